/*
 * Wraps one BaseAdNativeView in a FrameLayout and acts as its facade. Each lifecycle and state
 * call (destroy, pause, prepare, release, resume, ad pause, media listener, full-screen flag) is
 * forwarded to the wrapped view, guarded against a null reference. The two list methods collect
 * the views that callers treat as download buttons or as click targets, and both build a fresh
 * list on every call.
 */
package com.vivo.mirafen.news.advertisement.patchad.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mirafen.news.advertisement.patchad.view.listener.OnPatchAdMediaListener;

import java.util.ArrayList;
import com.vivo.hiboard.news.advertisement.patchad.view.BaseAdNativeView;

/**
 * 原生广告
 */
public class NewsPatchNativeView  extends FrameLayout {

    /**
     * Set once in the constructor and never replaced; each forwarding method below does nothing
     * while it is null.
     */
    private BaseAdNativeView mBaseAdNativeView;

    public NewsPatchNativeView(Context context, BaseAdNativeView baseAdNativeView) {
        super(context);
        mBaseAdNativeView = baseAdNativeView;
        // The wrapped view becomes the only child and is sized to its own content rather than
        // stretched to this frame.
        addView(mBaseAdNativeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void destroy() {
        if (mBaseAdNativeView != null) {
            mBaseAdNativeView.destroy();
        }
    }

    public ArrayList<View> getButtonViews() {
        // A new list is returned each time, empty when there is no wrapped view. It holds at most
        // two entries: the download button first, then the ending-card download button, each added
        // only when present.
        ArrayList<View> buttons = new ArrayList<>();
        if (mBaseAdNativeView != null) {
            if (mBaseAdNativeView.getDownloadButton() != null) {
                buttons.add(mBaseAdNativeView.getDownloadButton());
            }

            if (mBaseAdNativeView.getEndingCardDownloadButton() != null) {
                buttons.add(mBaseAdNativeView.getEndingCardDownloadButton());
            }
        }

        return buttons;
    }

    public ArrayList<View> getClickViews() {
        ArrayList<View> clicks = new ArrayList<>();
        if (mBaseAdNativeView != null) {
            // Unlike getButtonViews, this list puts the wrapped view itself first, so it has one
            // to three entries whenever the wrapped view exists.
            clicks.add(mBaseAdNativeView);

            if (mBaseAdNativeView.getDownloadButton() != null) {
                clicks.add(mBaseAdNativeView.getDownloadButton());
            }

            if (mBaseAdNativeView.getEndingCardDownloadButton() != null) {
                clicks.add(mBaseAdNativeView.getEndingCardDownloadButton());
            }
        }
        return clicks;
    }

    public void pause() {
        if (mBaseAdNativeView != null) {
            mBaseAdNativeView.pause();
        }
    }

    public void prepare() {
        if (mBaseAdNativeView != null) {
            mBaseAdNativeView.prepare();
        }
    }

    public void release() {
        if (mBaseAdNativeView != null) {
            mBaseAdNativeView.release();
        }
    }

    public void resume() {
        if (mBaseAdNativeView != null) {
            mBaseAdNativeView.resume();
        }
    }

    public void setAdPaused(boolean adPaused) {
        if (mBaseAdNativeView != null) {
            mBaseAdNativeView.setAdPaused(adPaused);
        }
    }

    public void setMediaListener(OnPatchAdMediaListener adMediaListener) {
        if (mBaseAdNativeView != null) {
            mBaseAdNativeView.setMediaListener(adMediaListener);
        }
    }

    public void setReversePatchNativeView(boolean isFullScreen) {
        if (mBaseAdNativeView != null) {
            mBaseAdNativeView.setReversePatchNativeView(isFullScreen);
        }
    }
}
