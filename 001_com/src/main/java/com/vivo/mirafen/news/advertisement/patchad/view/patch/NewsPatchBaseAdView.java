/*
 * Supplies the overlay parts of a patch ad on top of BaseAdNativeView: a top and a bottom shadow
 * bar sized to the orientation's shadow height, and a full-size ending card. Each part is built in
 * a create hook that also keeps a reference to it. Taps in the bars go to listeners the class
 * inherits (countdown close, back, feedback close, full screen), and mute toggles go to
 * setMuteState. Progress, pause, visibility and download-button requests are routed to the bar or
 * card that owns the widget, and they do nothing or return null until that part exists.
 * setReversePatchNativeView resizes and re-lays out all three parts when the orientation flag
 * changes.
 */
package com.vivo.mirafen.news.advertisement.patchad.view.patch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.hiboard.news.advertisement.patchad.view.BaseAdNativeView;
import com.vivo.mirafen.news.advertisement.patchad.view.endingcard.NewsPatchAdEndingCardView;
import com.vivo.mirafen.news.advertisement.patchad.view.listener.OnPatchAdBackListener;
import com.vivo.mirafen.news.advertisement.patchad.view.listener.OnPatchAdCountdownListener;
import com.vivo.mirafen.news.advertisement.patchad.view.listener.OnPatchAdPlayProgressListener;
import com.vivo.mirafen.news.advertisement.patchad.view.shadow.NewsPatchAdBottomView;
import com.vivo.mirafen.news.advertisement.patchad.view.shadow.NewsPatchAdTopView;
import com.vivo.mirafen.news.advertisement.utils.PatchAdViewUtils;
import com.vivo.mirafen.news.info.ADInfo;

/**
 * 浮层广告基本页面
 */
public abstract class NewsPatchBaseAdView extends BaseAdNativeView implements OnPatchAdPlayProgressListener {

    private ProgressBar mLoadProgressBar;

    /**
     * Each of these is null until its create hook runs, which is why every method that delegates
     * to them checks for null first.
     */
    private NewsPatchAdEndingCardView mCardView;
    private NewsPatchAdTopView mNewsPatchAdTopView;
    private NewsPatchAdBottomView mNewsPatchAdBottomView;

    public NewsPatchBaseAdView(Context context) {
        this(context, null);
    }

    public NewsPatchBaseAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsPatchBaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseAdNativeView buildView(Context context, ADInfo adInfo, float playPercent) {
        BaseAdNativeView baseAdNativeView = super.buildView(context, adInfo, playPercent);
        // The top bar gets this view as its image progress listener only when no play condition is
        // set and createTopShadowView has already made the bar; otherwise the bar gets no progress
        // source here.
        if (mPlayCondition == null && mNewsPatchAdTopView != null) {
            mNewsPatchAdTopView.setImageProgress(this);
        }
        return baseAdNativeView;
    }

    @Override
    protected RelativeLayout.LayoutParams createTopLayoutParams(final Context context) {
        // The bar spans the full width, and its height is the shadow height for the current
        // orientation; createBottomLayoutParams computes the same height, so the two bars match.
        final int topLayoutPaddingPx = PatchAdViewUtils.INSTANCE.getShadowHeight(context,
                isLandscapeScreen());
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topLayoutPaddingPx);
    }

    @Override
    protected View createTopShadowView(final Context context) {
        mNewsPatchAdTopView = new NewsPatchAdTopView(context);
        mNewsPatchAdTopView.setData(mAdInfo);
        mNewsPatchAdTopView.setChildLayoutParams(isLandscapeScreen());
        // The listeners are read when the event fires, not when the bar is made, so a listener set
        // later still receives the event, and a null one turns the event into a no-op.
        mNewsPatchAdTopView.setCountdownListener(value -> {
            if(mCountdownListener != null) {
                mCountdownListener.onAdClose(value);
            }
        });

        mNewsPatchAdTopView.setBackListener(() -> {
            if (mBackListener != null) {
                mBackListener.onBack();
            }
        });
        return mNewsPatchAdTopView;
    }

    @Override
    protected RelativeLayout.LayoutParams createBottomLayoutParams() {
        final int bottomLayoutPaddingPx = PatchAdViewUtils.INSTANCE.getShadowHeight(getContext(),
                isLandscapeScreen());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, bottomLayoutPaddingPx);
        // Pins this bar to the bottom edge; the top params carry no rule, so that bar sits at the
        // top of the RelativeLayout.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return params;
    }

    @Override
    protected View createBottomShadowView(Context context) {
        mNewsPatchAdBottomView = new NewsPatchAdBottomView(context);
        mNewsPatchAdBottomView.setData(mAdInfo);
        mNewsPatchAdBottomView.setChildLayoutParams(isLandscapeScreen());

        mNewsPatchAdBottomView.setCloseListener(v -> mCloseListener.onClickFeedback(v));

        mNewsPatchAdBottomView.setFullScreenListener(() -> mFullScreenListener.onScreenChanged());

        // Mute toggles go to setMuteState, which is empty here; a subclass that overrides it
        // receives each new mute state.
        mNewsPatchAdBottomView.setMuteListener(this::setMuteState);
        return mNewsPatchAdBottomView;
    }

    public void setMuteState(final boolean isMuted) {

    }

    /**
     * The ending card covers the whole parent, unlike the shadow bars, whose height is set from
     * the shadow height.
     */
    @Override
    protected RelativeLayout.LayoutParams createEndingCardLayoutParams(final Context context) {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected View createEndingCardView(final Context context) {
        mCardView = new NewsPatchAdEndingCardView(context);
        mCardView.setChildLayoutParams(this.isLandscapeScreen());
        mCardView.setData(mAdInfo);
        return mCardView;
    }

    /**
     * Returns null until createBottomShadowView has run.
     */
    @Override
    public TextView getDownloadButton() {
        return mNewsPatchAdBottomView!= null ? mNewsPatchAdBottomView.getDownloadButton() : null;
    }

    @Override
    public void hideJalveZaButton() {
        if (mNewsPatchAdBottomView != null) {
            mNewsPatchAdBottomView.hideJalveZaButton();
        }
    }

    @Override
    public TextView getEndingCardDownloadButton() {
        return mCardView != null ? mCardView.getEndingCardDownloadView() : null;
    }

    @Override
    public void setVisibility(final int visibility) {
        if (mNewsPatchAdBottomView != null) {
            mNewsPatchAdBottomView.setProgressBarVisibility(visibility);
        }
    }

    @Override
    public void setAdPaused(boolean paused) {
        super.setAdPaused(paused);
        if (mNewsPatchAdTopView != null) {
            mNewsPatchAdTopView.setAdPaused(paused);
        }
    }

    @Override
    public void setProgress(int progress) {
        // Progress values reach the bottom bar unchanged; before that bar exists they are dropped.
        if (mNewsPatchAdBottomView != null) {
            mNewsPatchAdBottomView.setProgress(progress);
        }
    }

    @Override
    public void setSecondaryProgress(final int secondaryProgress) {
        if (mNewsPatchAdBottomView != null) {
            mNewsPatchAdBottomView.setSecondaryProgress(secondaryProgress);
        }
    }

    /**
     * The flag fills the role that isLandscapeScreen() plays elsewhere: it picks the shadow height
     * and the child layout of each part. Heights are set by mutating the existing params, which
     * the cast expects to be the RelativeLayout params built by createTopLayoutParams and
     * createBottomLayoutParams.
     */
    @Override
    public void setReversePatchNativeView(final boolean reversePatchNativeView) {
        if (mCardView != null) {
            mCardView.setChildLayoutParams(reversePatchNativeView);
        }
        if (mNewsPatchAdTopView != null) {
            final int topPadding = PatchAdViewUtils.INSTANCE.getShadowHeight(getContext(),
                    reversePatchNativeView);
            ((RelativeLayout.LayoutParams)mNewsPatchAdTopView.getLayoutParams()).height = topPadding;
            mNewsPatchAdTopView.setChildLayoutParams(reversePatchNativeView);
        }
        if (mNewsPatchAdBottomView != null) {
            final int bottomPadding = PatchAdViewUtils.INSTANCE.getShadowHeight(getContext(),
                    reversePatchNativeView);
            ((RelativeLayout.LayoutParams)mNewsPatchAdBottomView.getLayoutParams()).height = bottomPadding;
            mNewsPatchAdBottomView.setChildLayoutParams(reversePatchNativeView);
        }
    }
}
