package com.vivo.tipssdk.callback;

/**
 * Result of TipsSdk.smartNotiCondition: whether a smart notification may be shown now.
 */
public interface OnSmartNotiConditionListener {
    void onResult(boolean allowed);
}
