/*
 * Stand-in for the store's licensing library: the callback type that the app implements.
 */
package com.google.android.vending.a;

import com.google.android.vending.licensing.LicenseCheckerCallback;

public interface m extends LicenseCheckerCallback {
}
