package com.quadedor.vv.ad.feedback;

/**
 * Told which shield reason the user picked in an ad feedback list.
 */
public interface ShieldCallback {

    void onShieldItemClick(int position, UgcSdkAdShieldItemBean item);
}
