/*
 * Sizes itself as a video card and places each child as a player that may be larger than the card,
 * so only a chosen region of the video shows. setVideoInfo stores that region and its aspect ratio
 * and requests layout; onMeasure then picks the card box from the ratio, computes a scale and a
 * player rect, and measureChilds and layoutChilds apply that rect to every child. Parts of a child
 * outside the card are hidden by the default ViewGroup child clipping.
 */
package com.quadedor.vv.search.player.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.player.SearchCropConfig;

import utils.ResourceUtils;

import video.VideoMarginUtils;

public class SearchVideoCropLayout extends ViewGroup {
    
    public static final float RATIO_K1 = SearchCropConfig.getInstance().verticalMinRatio;
    public static final float RATIO_K2 = SearchCropConfig.getInstance().verticalMaxRatio;
    public static final float RATIO_K3 = SearchCropConfig.getInstance().wideRatio;
    public static final float RATIO_K4 = SearchCropConfig.getInstance().ultraWideRatio;

    /**
     * Each config width is divided by 3 and then converted from dp to pixels.
     */
    public static final int SEARCH_CARD_A1 = ResourceUtils.dpToPx(SearchCropConfig.getInstance().searchCardWidthA / 3f);
    public static final int SEARCH_CARD_B1 = ResourceUtils.dpToPx(SearchCropConfig.getInstance().searchCardWidthB / 3f);
    public static final int HOT_CARD_A1 = ResourceUtils.dpToPx(SearchCropConfig.getInstance().hotCardWidthA / 3f);
    public static final int HOT_CARD_B1 = ResourceUtils.dpToPx(SearchCropConfig.getInstance().hotCardWidthB / 3f);

    private OnlineVideo mVideoInfo;
    private Rect mVideoRect;
    private Rect mPlayerRect;
    private int mVerticalWidth;

    private float mVideoRatio = 1;  // 视频区域的宽高比例。

    public SearchVideoCropLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public SearchVideoCropLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchVideoCropLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SearchVideoCropLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mVerticalWidth = SEARCH_CARD_A1;
        mVideoRect = new Rect();
        mPlayerRect = new Rect();
    }

    /**
     * 设置视频信息及视频区域，用于计算播放布局
     *
     * @param videoInfo 视频信息
     * @param left      视频区域的left值
     * @param top       视频区域的top值
     * @param right     视频区域的right值
     * @param bottom    视频区域的bottom值
     */
    public void setVideoInfo(OnlineVideo videoInfo, int left, int top, int right, int bottom) {
        if (videoInfo == null) {
            return;
        }
        // Equal video info returns early, so a new region for the same video is ignored.
        if (mVideoInfo != null && mVideoInfo.equals(videoInfo)) {
            return;
        }
        mVideoInfo = videoInfo;
        mVideoRect.set(left, top, right, bottom);
        // An empty region falls back to the whole video frame from VideoMarginUtils.
        if (mVideoRect.width() <= 0 || mVideoRect.height() <= 0) {
            mVideoRect.set(0, 0, VideoMarginUtils.getVideoWidth(mVideoInfo), VideoMarginUtils.getVideoHeight(mVideoInfo));
        }
        // Example: region 0,0,1920,1080 gives ratio 1.778; requestLayout then reruns measure with
        // this ratio.
        mVideoRatio = (mVideoRect.width() * 1.0f) / (mVideoRect.height() * 1.0f);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChilds();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // computeSize must run first because it fills the player rect that measureChilds reads.
        computeSize(widthMeasureSpec, heightMeasureSpec);
        measureChilds();
    }

    private void computeSize(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a region, default sizing applies and the player rect is left as it was, which is
        // empty before the first video.
        if (mVideoRect.width() <= 0) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
            return;
        }

        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        float height;
        float sx;
        LayoutParams lp = getLayoutParams();
        // Ratios are tested widest first. Above RATIO_K3 the box is full width with height width /
        // RATIO_K4, and the scale fits the region height, so a region wider than RATIO_K4 is cut
        // at the sides. Below RATIO_K1 the scale fits the region width with height width /
        // RATIO_K1, so the region is cut top and bottom.
        if (mVideoRatio > RATIO_K3) {
            width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            height = width / RATIO_K4;
            sx = height / mVideoRect.height();
            lp.width = LayoutParams.MATCH_PARENT;
        } else if (mVideoRatio > RATIO_K2) {
            width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            // Example: width 1080 and region 1920x1080 give height 607.5 and sx 0.5625.
            height = width / mVideoRatio;
            sx = height / mVideoRect.height();
            lp.width = LayoutParams.MATCH_PARENT;
        } else if (mVideoRatio >= RATIO_K1) {
            width = mVerticalWidth;
            height = width / mVideoRatio;
            sx = height / mVideoRect.height();
            lp.width = LayoutParams.WRAP_CONTENT;
        } else {
            width = mVerticalWidth;
            sx = (float) width / mVideoRect.width();
            lp.width = LayoutParams.WRAP_CONTENT;
            height = width / RATIO_K1;
        }
        // setLayoutParams writes the width mode back and, as the platform does, requests another
        // layout pass.
        setLayoutParams(lp);
        setMeasuredDimension(Math.round(width), Math.round(height));

        float vw = VideoMarginUtils.getVideoWidth(mVideoInfo) * sx;
        float vh = VideoMarginUtils.getVideoHeight(mVideoInfo) * sx;
        // vx and vy are how far the scaled region center sits from the box center, and the player
        // is shifted by their negatives to center the region. Example: video 1920x1080, region
        // 480,0,1440,1080 (ratio 0.889), vertical width 400 in the RATIO_K1 to RATIO_K2 branch:
        // height 450, sx 0.4167, vw 800, vx 200, so the player spans -200 to 600 and the box shows
        // the region.
        float vx = (mVideoRect.left + mVideoRect.width() / 2.0f) * sx - width / 2.0f;
        float vy = (mVideoRect.top + mVideoRect.height() / 2.0f) * sx - height / 2.0f;

        // The int cast truncates -vx toward zero before rounding, while top is rounded to nearest.
        mPlayerRect.left = Math.round((int) -vx);
        mPlayerRect.top = Math.round(-vy);
        mPlayerRect.right = Math.round(mPlayerRect.left + vw);
        mPlayerRect.bottom = Math.round(mPlayerRect.top + vh);
    }

    private void layoutChilds() {
        // A zero-width player rect means no video has been measured yet, so the children keep
        // their old positions.
        if (mPlayerRect.width() == 0) {
            return;
        }
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View view = getChildAt(i);
            if (view == null) {
                continue;
            }
            view.layout(mPlayerRect.left, mPlayerRect.top, mPlayerRect.right, mPlayerRect.bottom);
        }
    }

    private void measureChilds() {
        if (mPlayerRect == null) {
            return;
        }
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View view = getChildAt(i);
            if (view == null) {
                continue;
            }
            // With a non-negative size, getChildMeasureSpec returns an EXACTLY spec of that size.
            // Each child is therefore held to the player rect size, even when that is larger than
            // this view.
            view.measure(getChildMeasureSpec(MeasureSpec.EXACTLY, 0, mPlayerRect.width()),
                    getChildMeasureSpec(MeasureSpec.EXACTLY, 0, mPlayerRect.height()));
        }
    }
}
