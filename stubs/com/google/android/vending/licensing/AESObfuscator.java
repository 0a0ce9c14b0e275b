/*
 * Stand-in for the store's licensing library: the obfuscator that a policy keeps its cached
 * answers with. The stand-in checker caches nothing, so this only holds what it is given.
 */
package com.google.android.vending.licensing;

public class AESObfuscator {
    final byte[] salt;
    final String applicationId;
    final String deviceId;

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
        this.salt = salt;
        this.applicationId = applicationId;
        this.deviceId = deviceId;
    }
}
