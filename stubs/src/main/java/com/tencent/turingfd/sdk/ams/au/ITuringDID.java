// Stand-in for Tencent TuringFD (com.tencent.turingfd.sdk.ams.au.ITuringDID; not served by any registry): a device id result (none is ever made here).
package com.tencent.turingfd.sdk.ams.au;

public interface ITuringDID {
    
}
