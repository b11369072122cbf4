// Stand-in for the vivo tips SDK's statistics part (com.vivo.tipssdk.statistics; the rest of com.vivo.tipssdk stands
// in the tree): which device identifiers the host allows the SDK's VCode reports to carry.
package com.vivo.tipssdk.statistics;

public interface IIdentifierInter {
    boolean imeiSupport();

    boolean snSupport();

    boolean vaidSupport();
}
