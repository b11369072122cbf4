// Stand-in for Tencent TuringFD (com.tencent.turingfd.sdk.ams.au.ITuringPermissionRuntime; not served by any registry): answers whether a runtime permission may be used.
package com.tencent.turingfd.sdk.ams.au;

public interface ITuringPermissionRuntime {
    boolean a();
}
