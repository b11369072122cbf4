// Stand-in for the vivo network SDK (com.vivo.network.okhttp3.vivo: vivo additions to a relocated OkHttp 3; not served
// by any registry): the SDK's network diagnosis; this stand-in keeps no diagnosis states, so clearing does nothing.
package com.vivo.network.okhttp3.vivo.networkdiagnosis;

public final class NetworkDiagnosis {
    private NetworkDiagnosis() { }

    public static void clearDiagnosisStatesCaches() { }
}
