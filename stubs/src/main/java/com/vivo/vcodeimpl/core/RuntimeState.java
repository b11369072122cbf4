// Stand-in for the vivo VCode data-report SDK's implementation (com.vivo.vcodeimpl; no registry serves it):
// the SDK's run-time gates: restricted, network not allowed, upload not allowed (nothing leaves the device).
// Obfuscated names the tree calls: e()=isRestricted, f()=isNetworkAllowed, g()=isUploadAllowed.
package com.vivo.vcodeimpl.core;

public class RuntimeState {
    private static final RuntimeState INSTANCE = new RuntimeState();

    RuntimeState() { }

    public static RuntimeState getInstance() { return INSTANCE; }

    public boolean isRestricted() { return true; }

    public boolean isNetworkAllowed() { return false; }

    public boolean isUploadAllowed() { return false; }

    public boolean e() { return isRestricted(); }

    public boolean f() { return isNetworkAllowed(); }

    public boolean g() { return isUploadAllowed(); }
}
