// Stand-in for the vivo VCode data-report SDK's implementation (com.vivo.vcodeimpl; no registry serves it):
// obfuscated way to the run-time state: b() is RuntimeState.
package com.vivo.vcodeimpl.core;

public final class l_2 {
    private l_2() { }

    public static RuntimeState b() { return RuntimeState.getInstance(); }
}
