package com.vivo.hiboard.privacy;

/** Answer to the privacy dialog. */
public interface PrivacyDialogCallback {
    void onNegativeBtnClick();

    void onPositiveBtnClick();
}
