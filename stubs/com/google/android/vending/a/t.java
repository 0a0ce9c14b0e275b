/*
 * Stand-in for the store's licensing library: the policy that the checker consults. The stand-in
 * checker always refuses, so the policy only holds what it is given.
 */
package com.google.android.vending.a;

import android.content.Context;

import com.google.android.vending.licensing.AESObfuscator;

public class t {
    final Context context;
    final AESObfuscator obfuscator;

    public t(Context context, AESObfuscator obfuscator) {
        this.context = context;
        this.obfuscator = obfuscator;
    }
}
