/*
 * Clips this spring-scrolling layout to a rectangle, depending on the news state and on whether
 * blur is wanted or supported, and lets nested scrolling start only from NestedScrollLayout
 * targets. updateOutline decides whether the news-state clip applies and posts applyOutlineClip so
 * the view has a measured size. When that size is unusable, shouldReClip stays set until checkClip
 * retries. onContentScale installs a separate scale-based clip, but only while the news-state clip
 * does not apply.
 */
package com.vivo.mirafen.ui.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.AppLog;

import com.vivo.mirafen.R;
import com.vivo.mirafen.news.NewsStateType;
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController;
import com.vivo.mirafen.ui.widget.nested.NestedScrollLayout;
import com.vivo.mirafen.utils.common.BlurUtils;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.sybenix.nestedScroll.SpringLinearLayout3;

public class SpringScrollLayout extends SpringLinearLayout3 {
    private static final String TAG = "SpringScrollLayout";
    // Set when the outline could not be applied yet and has to be retried via checkClip()
    private boolean shouldReClip = false;

    public SpringScrollLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpringScrollLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Sets the initial clip once the children are inflated, before the first layout pass.
        updateOutline();
    }

    private boolean mBottomOverScrollEnable = true;

    /**
     * Whether the layout may be pulled past its bottom edge; off while news sits below the feed.
     */
    public void setBottomOverScrollEnable(boolean enable) {
        mBottomOverScrollEnable = enable;
    }

    public void checkClip() {
        if (this.shouldReClip) {
            AppLog.info(TAG, "reClip");
            updateOutline();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns early when the news-state clip applies, so a scale change never replaces that
     * outline.
     */
    public void onContentScale(float widthScale) {
        if (shouldClipForNewsFloatedOrCardState()) {
            return;
        }
        // A full-width scale, or blur that is neither wanted nor supported, removes any clip.
        if (widthScale == 1.0f || (!ClickGuard.INSTANCE.shouldBlur() && !ClickGuard.INSTANCE.isBlurSupported())) {
            if (getClipToOutline()) {
                setClipToOutline(false);
            }
            setOutlineProvider(null);
            return;
        }
        final int height = getHeight();
        final int width = getWidth();
        // Before layout the size is zero, so the clip is dropped; unlike applyOutlineClip, this
        // does not set shouldReClip.
        if (height <= 0 || width <= 0) {
            AppLog.info(TAG, "onContentScale, invalid width = " + width + ", height = " + height);
            setClipToOutline(false);
            setOutlineProvider(null);
            return;
        }
        if (!getClipToOutline()) {
            setClipToOutline(true);
        }
        // Clip away the part of the content that the scale moved out of the visible area at the top
        final int clipTop = (int) ((height * (1.0f - widthScale)) / 2.0f);
        final int bottom = height + getResources().getDimensionPixelSize(R.dimen.main_feed_card_layout_margin_top);
        // width, clipTop and bottom are captured now, so the outline keeps these values until
        // onContentScale runs again.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRect(0, clipTop, width, bottom);
            }
        });
    }

    /**
     * True when news is closed or its state type is 1 or 2, realtime blur is not allowed, and blur
     * is either wanted or supported.
     */
    public boolean shouldClipForNewsFloatedOrCardState() {
        int newsStateType = NewsStateType.INSTANCE.getNewsStateType();
        return (!MainNewsSettingController.INSTANCE.isNewsOpened() || newsStateType == 1 || newsStateType == 2) && !BlurUtils.INSTANCE.isRealtimeBlurAllowed() && (ClickGuard.INSTANCE.shouldBlur() || ClickGuard.INSTANCE.isBlurSupported());
    }

    private void applyOutlineClip() {
        int height = getHeight();
        int width = getWidth();
        // On the main screen, a width equal to or greater than the height is handled like an
        // unmeasured size, and the flag is set so checkClip can retry.
        if (height <= 0 || width <= 0 || (ScreenUtils.INSTANCE.isMainScreen(getContext()) && width >= height)) {
            AppLog.info(TAG, "updateOutline, invalid width = " + width + ", height = " + height);
            setClipToOutline(false);
            setOutlineProvider(null);
            this.shouldReClip = true;
            return;
        }
        if (!getClipToOutline()) {
            setClipToOutline(true);
        }
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // The size is read each time the outline is computed, so the clip follows later
                // size changes; the top edge starts below the main_news_height offset.
                int top = SpringScrollLayout.this.getResources().getDimensionPixelOffset(R.dimen.main_news_height);
                int right = SpringScrollLayout.this.getWidth();
                int bottom = SpringScrollLayout.this.getHeight() + SpringScrollLayout.this.getResources().getDimensionPixelOffset(R.dimen.main_feed_card_layout_margin_top);
                AppLog.info(SpringScrollLayout.TAG, "left = 0, top = " + top + ", right = " + right + ", bottom = " + bottom);
                outline.setRect(0, top, right, bottom);
            }
        });
        this.shouldReClip = false;
    }

    public void updateOutline() {
        boolean shouldClip = shouldClipForNewsFloatedOrCardState();
        AppLog.debugLegacy(TAG, "updateOutline shouldClip = " + shouldClip);
        if (shouldClip) {
            // Posted so the clip is applied after the current layout work, when getWidth and
            // getHeight are more likely to be set.
            post(() -> applyOutlineClip());
            return;
        }
        setClipToOutline(false);
        setOutlineProvider(null);
        // Clearing the flag here makes later checkClip calls do nothing while no clip is wanted.
        this.shouldReClip = false;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int nestedScrollAxes, int type) {
        // Other targets return false, so this layout takes no part in their nested scroll.
        if (!(target instanceof NestedScrollLayout)) {
            return false;
        }
        return super.onStartNestedScroll(child, target, nestedScrollAxes, type);
    }
}
