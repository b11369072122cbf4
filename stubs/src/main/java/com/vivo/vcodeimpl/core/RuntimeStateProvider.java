// Stand-in for the vivo VCode data-report SDK's implementation (com.vivo.vcodeimpl; no registry serves it):
// the tree's readable name for the SDK's obfuscated way to the run-time state: b() is RuntimeState.
package com.vivo.vcodeimpl.core;

public final class RuntimeStateProvider {
    private RuntimeStateProvider() { }

    public static RuntimeState b() { return RuntimeState.getInstance(); }
}
