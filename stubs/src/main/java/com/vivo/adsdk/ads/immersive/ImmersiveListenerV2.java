// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// callbacks of an immersive ad load.
package com.vivo.adsdk.ads.immersive;

import android.view.View;

public interface ImmersiveListenerV2 {
    void onADLoaded(IImmersiveAdResponseV2 response);
    void onNoAd(String msg);
    void onShow(IImmersiveAdResponseV2 response);
    void onClickAd(View view, boolean isClickButton, long clickTime);
    default void onClickBtnPre(int type) { }
    default void onDownloadTipsDialogShow() { }
    default void onDownloadTipsDialogDismiss() { }
}
