// Stand-in for the vivo network SDK (com.vivo.network.okhttp3.vivo: vivo additions to a relocated OkHttp 3; not served
// by any registry): a speed estimate (BandwidthEvaluateManager).
package com.vivo.network.okhttp3.vivo.networkquality;

public class NetworkQualityOutParameter {
    /** Bytes per second; 0 when nothing was measured. */
    public long networkSpeed;
    /** How many transfers the estimate rests on. */
    public int sampleCount;
}
