/*
 * Stand-in for the store's licensing library: the callback that a licence check reports to.
 * Only the members the app calls are here.
 */
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
    /** The licence was allowed. */
    void a();

    /** The licence was refused. */
    void b();

    /** The check could not be made. */
    void c();
}
