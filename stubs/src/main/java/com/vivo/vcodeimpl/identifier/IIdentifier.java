// Stand-in for the vivo VCode data-report SDK's implementation (com.vivo.vcodeimpl; no registry serves it):
// where the SDK reads device identifiers from (the app answers; null when it has none).
package com.vivo.vcodeimpl.identifier;

public interface IIdentifier {
    String getOaid();
    String getVaid();
    String getAaid();
    String getDid();
    String getGuid();
    String getGaid();
    String getEmmcid();
    String getSN();
    String getAsid();
}
