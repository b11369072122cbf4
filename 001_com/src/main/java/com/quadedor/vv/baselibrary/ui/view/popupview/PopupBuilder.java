package com.quadedor.vv.baselibrary.ui.view.popupview;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Sets the options of a popup and shows it: {@code PopupBuilder.with(context).hasShadowBg(true)
 * .asCustom(view).show()}. {@code PopupBuilder.with(context).dismiss()} closes the popup that was
 * last shown through a builder.
 */
public class PopupBuilder {
    private static WeakReference<BasePopupView> sLastPopup;

    private final Context context;
    private boolean dismissOnTouchOutside = true;
    private boolean dismissOnBackPressed = true;
    private boolean hasShadowBg = true;
    private boolean hasBlur;
    private boolean enableDrag = true;

    public PopupBuilder(Context context) {
        this.context = context;
    }

    public static PopupBuilder with(Context context) {
        return new PopupBuilder(context);
    }

    public PopupBuilder dismissOnTouchOutside(boolean dismissOnTouchOutside) {
        this.dismissOnTouchOutside = dismissOnTouchOutside;
        return this;
    }

    public PopupBuilder dismissOnBackPressed(boolean dismissOnBackPressed) {
        this.dismissOnBackPressed = dismissOnBackPressed;
        return this;
    }

    public PopupBuilder hasShadowBg(boolean hasShadowBg) {
        this.hasShadowBg = hasShadowBg;
        return this;
    }

    public PopupBuilder hasBlur(boolean hasBlur) {
        this.hasBlur = hasBlur;
        return this;
    }

    public PopupBuilder enableDrag(boolean enableDrag) {
        this.enableDrag = enableDrag;
        return this;
    }

    /** Gives the options to the popup; the caller then shows it. */
    public BasePopupView asCustom(BasePopupView popupView) {
        popupView.dismissOnTouchOutside = dismissOnTouchOutside;
        popupView.dismissOnBackPressed = dismissOnBackPressed;
        popupView.hasShadowBg = hasShadowBg;
        popupView.hasBlur = hasBlur;
        popupView.enableDrag = enableDrag;
        sLastPopup = new WeakReference<>(popupView);
        return popupView;
    }

    /** Closes the popup last given to a builder, if it still shows. */
    public void dismiss() {
        BasePopupView popupView = sLastPopup != null ? sLastPopup.get() : null;
        if (popupView != null && popupView.isShow()) {
            popupView.dismiss();
        }
    }

    public static PopupBuilder create(Context context) {
        return new PopupBuilder(context);
    }

    /** A popup that is not cancelable closes neither on outside touch nor on back, only by dismiss. */
    public PopupBuilder setCancelable(boolean cancelable) {
        this.dismissOnTouchOutside = cancelable;
        this.dismissOnBackPressed = cancelable;
        return this;
    }

    /** Whether a touch outside the popup closes it (set after setCancelable, it overrides it). */
    public PopupBuilder setTouchOutside(boolean dismissOnTouchOutside) {
        return dismissOnTouchOutside(dismissOnTouchOutside);
    }

    public PopupBuilder setDraggable(boolean draggable) {
        return enableDrag(draggable);
    }

    public PopupBuilder setShadowEnabled(boolean enabled) {
        return hasShadowBg(enabled);
    }

    /** A shown popup always takes the focus (BasePopupView.show requests it); nothing to set. */
    public PopupBuilder setFocusable(boolean focusable) {
        return this;
    }

    /** A shown popup covers its page and always takes the touches on it; nothing to set. */
    public PopupBuilder setTouchable(boolean touchable) {
        return this;
    }

    /** A popup fills its page (the content view) and is laid out from its corner; no offset applies. */
    public PopupBuilder setOffset(int x, int y) {
        return this;
    }

    /** Gives the options to the popup, as asCustom does; the caller then shows it. */
    public BasePopupView setContentView(BasePopupView popupView) {
        return asCustom(popupView);
    }
}
