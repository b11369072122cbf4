// Stand-in for Tencent TuringFD (com.tencent.turingfd.sdk.ams.au.ITuringDeviceInfoProvider; not served by any registry): supplies device facts (a/b/c are the SDK's obfuscated getters).
package com.tencent.turingfd.sdk.ams.au;

public interface ITuringDeviceInfoProvider {
    String a(); String b(); String c();
}
