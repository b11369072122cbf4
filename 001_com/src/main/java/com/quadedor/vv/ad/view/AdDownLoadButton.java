/*
 * Wraps one DownloadProgressButton, created in init and centred in this touch-animated container,
 * and forwards progress, state, label text, colours, radius, typeface and shader settings to it.
 * Most of these forwards return early when the child is null. Download tracking belongs to an
 * AdDownloadButtonHelper, which the first non-null setData builds around this view. The window
 * lifecycle drives that helper: attaching registers it, detaching unregisters it and resets the
 * button, and becoming visible refreshes the download state. Status codes passed to
 * realStateCallBack go on to the listener set with setAdImmersiveDownloadListener.
 */
package com.quadedor.vv.ad.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quadedor.vv.ad.listener.AdDownloadListener;
import com.quadedor.vv.ad.listener.ImmersiveListener;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.AdDownloadButtonHelper;

import utils.ResourceUtils;

/**
 * 默认情况下，按钮在容器中居中
 */
public class AdDownLoadButton extends AdDownLoadButtonContainer {
    private static final String TAG = "AdDownLoadButton";

    /**
     * Assigned once in init and never replaced here, so the null checks below only guard calls
     * that arrive before init has run.
     */
    private DownloadProgressButton downloadProgressButton;

    private boolean isAdCommentView;

    /**
     * Stays null until setData runs, so every lifecycle hook below does nothing for a view that
     * never received data.
     */
    private AdDownloadButtonHelper mAdDownloadButtonHelper;

    private AdDownloadListener mDownloadListener;

    /**
     * Only stored here and applied inside setData, so setImmersiveListener must be called before
     * setData (or setData called again) for the helper to get it.
     */
    private ImmersiveListener mImmersiveListener;

    public AdDownLoadButton(Context context) {
        super(context);
        init(context, null);
    }

    public AdDownLoadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AdDownLoadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Hands the child the same attrs this view was built with, then gives it the primary and
     * second background colours from resources before adding it.
     */
    private void init(Context context, AttributeSet attrs) {
        // The child is match-parent in both directions; the centre rules keep it in the middle
        // whenever it ends up smaller than the container.
        LayoutParams layoutParams = new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        downloadProgressButton = new DownloadProgressButton(context, attrs);

        downloadProgressButton.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_download_progress_color));
        downloadProgressButton.setBackgroundSecondColor(ResourceUtils.getColor(R.color.kxk_ad_render_download_progress_second_color));
        addView(downloadProgressButton, layoutParams);
    }

    @Override
    public void changeProgress(float progress) {
        // Unlike the other forwards this one has no null check, so it relies on init having
        // created the child.
        downloadProgressButton.changeProgress(progress);
    }

    public String getCurrentText() {
        // Falls back to an empty string when no child exists; getContent returns this value as
        // well.
        return downloadProgressButton != null ? downloadProgressButton.getCurrentText() : "";
    }

    @Override
    public void setProgress(float progress) {
        if (downloadProgressButton == null) {
            return;
        }

        downloadProgressButton.setProgress(progress);
    }

    @Override
    public void setState(int state) {
        if (downloadProgressButton == null) {
            return;
        }

        // Only codes 1, 3 and 4 are mapped (reset, pause, finish); any other value leaves the
        // button unchanged.
        if (state == 3) {
            downloadProgressButton.pause();
        } else if (state == 4) {
            downloadProgressButton.finish();
        } else if (state == 1) {
            downloadProgressButton.reset();
        }
    }


    public DownloadProgressButton getDownloadProgressButton() {
        return downloadProgressButton;
    }

    @Override
    public void setBackgroundColor(int color) {
        if (downloadProgressButton == null) {
            return;
        }

        downloadProgressButton.setBackgroundColor(color);
    }

    public void setBackgroundSecondColor(int color) {
        if (downloadProgressButton == null) {
            return;
        }

        downloadProgressButton.setBackgroundSecondColor(color);
    }

    public void setBackgroundThirdColor(int color) {
        if (downloadProgressButton == null) {
            return;
        }

        downloadProgressButton.setBackgroundThirdColor(color);
    }

    public void setBackgroundFourColor(int color) {
        if (downloadProgressButton == null) {
            return;
        }

        downloadProgressButton.setBackgroundFourColor(color);
    }

    public void setBackgroundThirdAlphaColor(int color) {
        if (downloadProgressButton == null) {
            return;
        }

        downloadProgressButton.setBackgroundThirdAlphaColor(color);
    }

    public void setTextColor(int color) {
        if (downloadProgressButton == null) {
            return;
        }

        downloadProgressButton.setTextColor(color);
    }

    public void setTextCoverColor(int color) {
        if (downloadProgressButton == null) {
            return;
        }

        downloadProgressButton.setTextCoverColor(color);
    }

    public void setNextTextColor(int color) {
        if (downloadProgressButton == null) {
            return;
        }
        downloadProgressButton.setNextTextColor(color);
    }

    public void setPreTextColor(int color) {
        if (downloadProgressButton == null) {
            return;
        }
        downloadProgressButton.setPreTextColor(color);
    }

    public void setProgressTextColor(int color) {
        if (downloadProgressButton == null) {
            return;
        }
        downloadProgressButton.setProgressTextColor(color);
    }

    /**
     * 设置按钮的圆角弧度
     */
    public void setButtonRadius(float radius) {
        if (downloadProgressButton == null) {
            return;
        }
        downloadProgressButton.setButtonRadius(radius);
    }

    public void setTextSize(int size) {
        if (downloadProgressButton == null) {
            return;
        }

        downloadProgressButton.setTextSize(size);
    }

    @Override
    public String getContent() {
        return getCurrentText();
    }

    @Override
    public void setContent(String content) {
        if (downloadProgressButton == null) {
            return;
        }

        // Replaces the label shown by the child; getContent reads it back through getCurrentText.
        downloadProgressButton.setCurrentText(content);
    }

    @Override
    public void setContent(int content) {

    }

    public void setImmersiveListener(ImmersiveListener immersiveListener) {
        mImmersiveListener = immersiveListener;
    }

    /**
     * A null item is ignored. The helper is created only on the first call, so later calls with
     * another item keep the first item and from value and only re-apply the immersive listener.
     */
    public void setData(AdsItem adsItem, String from) {
        if (adsItem == null) {
            return;
        }

        if (mAdDownloadButtonHelper == null) {
            mAdDownloadButtonHelper = new AdDownloadButtonHelper(adsItem, this, from);
        }

        mAdDownloadButtonHelper.setImmersiveListener(mImmersiveListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the helper's download tracking and resets the button; onAttachedToWindow registers
        // again if the view comes back.
        if (mAdDownloadButtonHelper != null) {
            mAdDownloadButtonHelper.unregisterDownload();
        }

        if (downloadProgressButton != null) {
            downloadProgressButton.reset();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only a change to VISIBLE triggers a refresh of the download state; hiding the view does
        // nothing.
        if (visibility == View.VISIBLE) {
            if (mAdDownloadButtonHelper != null) {
                mAdDownloadButtonHelper.refreshDownloadState();
            }

        }
    }

    /**
     * Lets callers register without waiting for another attach, for example when setData runs
     * after the view is already attached; does nothing before setData.
     */
    public void registerDownload() {
        if (mAdDownloadButtonHelper != null) {
            mAdDownloadButtonHelper.registerDownload();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with unregisterDownload in onDetachedFromWindow, and only registers when setData
        // has already created the helper.
        if (mAdDownloadButtonHelper != null) {
            mAdDownloadButtonHelper.registerDownload();
        }
    }

    public void setAdImmersiveDownloadListener(AdDownloadListener listener) {
        mDownloadListener = listener;
    }

    @Override
    public void realStateCallBack(int realState) {
        // The raw status code is passed on unchanged; it is dropped when no listener has been set.
        if (mDownloadListener != null) {
            mDownloadListener.onDownloadStatus(realState);
        }
    }

    public void setTypeface(Typeface bold) {

        if (downloadProgressButton == null) {
            return;
        }
        downloadProgressButton.setTypeface(bold);
    }

    /**
     * 设置光效是否显示，true：显示，false:不显示
     */
    public void setAllowShader(boolean allowShader) {
        if (downloadProgressButton != null) {
            downloadProgressButton.setAllowShader(allowShader);
        }
    }

    public void setAdCommentView(boolean adCommentView) {
        isAdCommentView = adCommentView;
    }

    @Override
    public boolean isAdCommentView() {
        return isAdCommentView;
    }

    /**
     * Only shrinks: width 400 with maxWidth 300 becomes 300, while width 200 stays 200.
     * MATCH_PARENT (-1) and WRAP_CONTENT (-2) are never above a non-negative max, so they are left
     * alone. The cast requires LinearLayout params, that is, a LinearLayout parent.
     */
    public void setDownloadButtonMaxWidth(int maxWidth) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        if (layoutParams.width <= maxWidth) {
            return;
        } else {
            layoutParams.width = maxWidth;
        }
        setLayoutParams(layoutParams);
    }
}
