package com.vivo.hiboard.basemodules.message;

/** Posted on the event bus when a page asks to leave the keyguard (e.g. the news detail page opens). */
public class DismissKeyguardEvent {
    private boolean dismiss;

    public boolean isDismiss() {
        return dismiss;
    }

    public void setDismiss(boolean dismiss) {
        this.dismiss = dismiss;
    }
}
