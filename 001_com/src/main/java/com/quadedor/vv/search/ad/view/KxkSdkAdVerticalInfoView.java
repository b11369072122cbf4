/*
 * Shows an ad's avatar beside a vertically scrolling strip of keywords over a colored mask, driven
 * by a MotionLayout. initView binds an AdsItem: it loads the avatar with retries, restores the
 * 48dp size, tints the mask and registers a scroll listener; setScrollList then gives the
 * scrolling text its lines. startAnim and finishAnim share the isShowing flag to move the
 * MotionLayout between its end and start states and to start or stop the scroll. The scroll
 * callbacks shrink the avatar to 36dp when scrolling starts, and grow it back and end the
 * animation when a cycle change reports not finished.
 */
package com.quadedor.vv.search.ad.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.baselibrary.ui.view.CircleImageView;
import com.quadedor.vv.export.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.bumptech.glide.request.transition.Transition;

import com.quadedor.news.base.utils.CollectionUtils;
import utils.ResourceUtils;

import lifecycle.ContextUtils;

/**
 * @Description: 竖版视频 动态下载按钮中的滚动展示关键词
 */
public class KxkSdkAdVerticalInfoView extends RelativeLayout {

    /**
     * Avatar resize duration in milliseconds; the two widths below are in dp and are turned into
     * pixels with dp2px each time they are used.
     */
    private static final int TIME_ANIM = 800;
    /**
     * Total avatar load attempts: loadIcon retries while repeatLoad - 1 is above zero, so 3 gives
     * tries at 3, 2 and 1.
     */
    private static final int REPEAT_LOAD = 3;
    private static final int AVATAR_WIDTH_DEFAULT = 48;
    private static final int AVATAR_WIDTH_ANIM = 36;
    private MotionLayout mRootView;
    private KxkSdkVerticalScrollTextView mVerticalScrollText;
    private View mBgMask;
    private CircleImageView mVerticalAvatar;
    private AdsItem mAdsItem;


    /**
     * Set by startAnim and cleared by finishAnim, so a repeated call to either returns at once
     * instead of running the transition again.
     */
    boolean isShowing = false;

    public KxkSdkAdVerticalInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public KxkSdkAdVerticalInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * Unlike the other two constructors this one skips initialize, so no layout is inflated and
     * the child view fields stay null.
     */
    public KxkSdkAdVerticalInfoView(Context context) {
        super(context);
    }

    private void handleAvatarAnim(final boolean isScroll) {
        if (mVerticalAvatar == null) {
            return;
        }
        // isScroll true grows the avatar from 36dp to 48dp; false shrinks it from 48dp to 36dp.
        int dpFrom = isScroll ? AVATAR_WIDTH_ANIM : AVATAR_WIDTH_DEFAULT;
        int dpTo = isScroll ? AVATAR_WIDTH_DEFAULT : AVATAR_WIDTH_ANIM;

        ValueAnimator animator = ValueAnimator.ofInt(ResourceUtils.dp2px(dpFrom), ResourceUtils.dp2px(dpTo));
        // Cubic curve with control points (0.4, 0) and (0.6, 1), easing in and out.
        animator.setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.6f, 1.0f));
        animator.setDuration(TIME_ANIM);
        animator.addUpdateListener(animation -> {
            if (mVerticalAvatar == null) {
                return;
            }
            // Width and height get the same value on each frame so the circular avatar stays
            // square; requestLayout applies the new size.
            int dimensionValue = (Integer) animation.getAnimatedValue();
            mVerticalAvatar.getLayoutParams().height = dimensionValue;
            mVerticalAvatar.getLayoutParams().width = dimensionValue;
            mVerticalAvatar.requestLayout();
        });
        animator.start();
    }

    private void initialize(Context context) {
        inflate(context, R.layout.kxk_sdk_adsdk_ad_vertical_info_layout, this);
        mRootView = findViewById(R.id.root_view);
        mVerticalScrollText = findViewById(R.id.adsdk_ad_vertical_name);
        mVerticalAvatar = findViewById(R.id.adsdk_ad_vertical_avatar);
        mBgMask = findViewById(R.id.kxk_sdk_horizontal_bg_mask);
        mVerticalAvatar.setBorderColor(R.color.kxk_color_stroke_page_light);
    }

    /**
     * Loads url as a bitmap into imageView and shows the default user icon meanwhile; nothing
     * happens if the context is no longer alive or url is empty.
     */
    private void loadIcon(final ImageView imageView, String url, final int repeatLoad) {
        if (!ContextUtils.isAlive(getContext()) || TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(getContext()).asBitmap().fitCenter()
                .placeholder(R.drawable.ugc_video_default_user_icon)
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        if (bitmap == null || bitmap.isRecycled()) {
                            return;
                        }
                        //给imageview赋值，imageview不为空
                        if (imageView != null) {
                            // A successful load clears the tag, while the last failure below
                            // stores url in it, so the tag marks an avatar that could not be
                            // loaded.
                            imageView.setImageDrawable(new BitmapDrawable(bitmap));
                            imageView.setTag(null);
                        }

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (imageView == null) {
                            return;
                        }
                        // Retries with one attempt fewer; starting from 3 the calls run with 3, 2
                        // and 1, and the third failure sets the tag.
                        if ((repeatLoad - 1) > 0 && !TextUtils.isEmpty(url)) {
                            loadIcon(imageView, url, repeatLoad - 1);
                        } else {
                            imageView.setTag(url);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                });
    }

    /**
     * Snaps the avatar back to 48dp without animation, undoing any size left by an earlier resize.
     */
    private void resetLayout() {
        if (mVerticalAvatar != null) {
            mVerticalAvatar.getLayoutParams().height = ResourceUtils.dp2px(AVATAR_WIDTH_DEFAULT);
            mVerticalAvatar.getLayoutParams().width = ResourceUtils.dp2px(AVATAR_WIDTH_DEFAULT);
            mVerticalAvatar.requestLayout();
        }
    }

    /**
     * Splits on runs of the full-width full stop and on commas, question marks, exclamation marks
     * and semicolons in full-width or ASCII form; an ASCII period does not split. For example "Big
     * sale, today only!" gives ["Big sale", " today only"]: split drops trailing empty pieces but
     * keeps spaces. Empty input returns null.
     */
    private List<String> splitByPunctuation(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        try {
            // 同时按中英文标点分隔
            String regex = "[。，？！；,?!;]+";
            String[] sentences = input.split(regex);
            return Arrays.asList(sentences);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Reverts the MotionLayout to its start state; with isImmediate the scroll text gets stopPlay,
     * otherwise it gets finishPlay only while it is running.
     */
    public void finishAnim(boolean isImmediate) {
        if (!isShowing) {
            return;
        }
        isShowing = false;
        mRootView.transitionToState(R.id.start);
        if (mVerticalScrollText == null) {
            return;
        }
        if (isImmediate) {
            mVerticalScrollText.stopPlay();
        } else if (mVerticalScrollText.isRun()) {
            mVerticalScrollText.finishPlay();
        }
    }

    /**
     * Uses the third entry of item.color as the mask color, so the list needs at least three
     * entries; a missing item or list, or a string that Color.parseColor rejects, falls back to
     * the dark mask color.
     */
    public int getBgColor(AdsItem item) {
        if (item == null || item.color == null || item.color.size() <= 2) {
            return ResourceUtils.getColor(R.color.kxk_color_mask_common_dark);
        }
        try {
            return Color.parseColor(item.color.get(2));
        } catch (Throwable throwable) {
            return ResourceUtils.getColor(R.color.kxk_color_mask_common_dark);
        }
    }

    public void initView(AdsItem content) {
        if (content == null) {
            return;
        }
        // Kept so setScrollList can read its barrageList; a later setScrollList keeps this item
        // rather than its own argument.
        mAdsItem = content;
        String icon = UgcSdkUnifyAdUtils.getAvatarUrl(content, false, "");
        loadIcon(mVerticalAvatar, icon, REPEAT_LOAD);
        resetLayout();

        if (mBgMask != null) {
            mBgMask.setBackgroundColor(getBgColor(content));
        }

        mVerticalScrollText.setTextColor(ResourceUtils.getColor(R.color.kxk_sdk_lib_white));
        mVerticalScrollText.setOnScrollListener(new KxkSdkVerticalScrollTextView.ScrollListener() {
            @Override
            public void onScrollStarted() {
                // Scrolling has started, so the avatar shrinks to 36dp.
                handleAvatarAnim(false);
            }

            @Override
            public void onCycleChanged(boolean isFinish) {
                // A finished cycle snaps the avatar back to 48dp; otherwise the avatar grows back
                // with animation and finishAnim ends the show, clearing isShowing so that
                // startAnim can run again.
                if (isFinish) {
                    resetLayout();
                } else {
                    handleAvatarAnim(true);
                    finishAnim(false);
                }
            }

            @Override
            public void onTextSwitched() {

            }

        });
    }

    public void setScrollList(AdsItem adsItem, String title, String content) {
        if (mAdsItem == null) {
            mAdsItem = adsItem;
        }
        List<String> textList = new ArrayList<>();
        // The first line is the title, or content when the title is empty; the rest are the item's
        // barrageList when it has entries, else content split by punctuation. For example an empty
        // title, content "Big sale, today only!" and no barrage give ["Big sale, today only!",
        // "Big sale", " today only"].
        textList.add(TextUtils.isEmpty(title) ? content : title);
        if (!CollectionUtils.isEmpty(mAdsItem.barrageList)) {
            textList.addAll(mAdsItem.barrageList);
        } else {
            List<String> bottomContentList = splitByPunctuation(content);
            if (!CollectionUtils.isEmpty(bottomContentList)) {
                textList.addAll(bottomContentList);
            }
        }
        // Looked up again when the field is still unset.
        if (mVerticalScrollText == null) {
            mVerticalScrollText = findViewById(R.id.adsdk_ad_vertical_name);
        }
        if (mVerticalScrollText != null) {
            mVerticalScrollText.setDataSource(textList);
        }
    }

    /**
     * Moves the MotionLayout to its end state and starts the scroll only if the text is not
     * already running.
     */
    public void startAnim() {
        if (isShowing) {
            return;
        }
        isShowing = true;
        mRootView.transitionToEnd();
        if (mVerticalScrollText != null && !mVerticalScrollText.isRun()) {
            mVerticalScrollText.startPlay();
        }
    }

}
