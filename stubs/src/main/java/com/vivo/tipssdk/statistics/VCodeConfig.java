// Stand-in for the vivo tips SDK's statistics part (com.vivo.tipssdk.statistics; the rest of com.vivo.tipssdk stands
// in the tree): the VCode set-up the host gives the SDK (its identifier rules).
package com.vivo.tipssdk.statistics;

public class VCodeConfig {
    private final IIdentifierInter identifier;

    public VCodeConfig(IIdentifierInter identifier) { this.identifier = identifier; }

    public IIdentifierInter getVCodeIdentifier() { return identifier; }
}
