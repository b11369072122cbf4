/*
 * Shows an ad's avatar and a vertically scrolling list of text lines over a tinted mask, driven by
 * a MotionLayout transition. initView binds the avatar, the mask colour and the scroll listener,
 * and setScrollList supplies the lines. startAnim and finishAnim switch the root between its end
 * and start states, while isShowing stops either from running twice in a row. The scroll view's
 * callbacks drive the avatar: it shrinks from 48 to 36 dp when scrolling starts, snaps back to 48
 * dp when looping, and grows back and ends the animation when a single pass finishes.
 */
package com.quadedor.vv.note.ui.ad;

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

import com.bumptech.glide.request.target.CustomTarget;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.baselibrary.ui.view.CircleImageView;
import com.quadedor.vv.export.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uikit.CollectionUtils;
import utils.ResourceUtils;

import appstate.ContextUtils;

public class KxkSdkAdVerticalInfoView extends RelativeLayout {
    private AdsItem mAdsItem;
    /**
     * Total load attempts for the avatar, counting the first one.
     */
    private static final int REPEAT_LOAD = 3;
    // 动画过渡时间
    private static final int TIME_ANIM = 800;

    // 头像尺寸
    private static final int AVATAR_WIDTH_DEFAULT = 48;
    /**
     * Avatar size in dp while the text scrolls; AVATAR_WIDTH_DEFAULT is the resting size.
     */
    private static final int AVATAR_WIDTH_ANIM = 36;


    private MotionLayout mRootView;
    private CircleImageView mVerticalAvatar;
    private KxkSdkNoteVerticalScrollTextView mVerticalScrollText;
    private View mBgMask;

    // 动画是否展示中
    boolean isShowing = false;

    /**
     * Does not call initialize, so the child views stay null when the view is built with this
     * constructor.
     */
    public KxkSdkAdVerticalInfoView(Context context) {
        super(context);
    }

    public KxkSdkAdVerticalInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public KxkSdkAdVerticalInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void handleAvatarAnim(boolean isOpen) {
        // 头像缩放动画
        if (mVerticalAvatar == null) {
            return;
        }
        // With isOpen true the size animates from 36 to 48 dp, and with false from 48 to 36 dp,
        // each over 800 ms; width and height get the same value on each frame.
        ValueAnimator animator = ValueAnimator.ofInt(
                ResourceUtils.dp(isOpen ? AVATAR_WIDTH_ANIM : AVATAR_WIDTH_DEFAULT), ResourceUtils.dp(isOpen ? AVATAR_WIDTH_DEFAULT : AVATAR_WIDTH_ANIM)
        );
        animator.setInterpolator(new PathInterpolator(0.4f, 0, 0.6f, 1));
        animator.setDuration(TIME_ANIM);
        animator.addUpdateListener(animation -> {
            if (mVerticalAvatar == null) {
                return;
            }
            int val = (Integer) animation.getAnimatedValue();
            mVerticalAvatar.getLayoutParams().height = val;
            mVerticalAvatar.getLayoutParams().width = val;
            mVerticalAvatar.requestLayout();
        });
        animator.start();
    }

    /**
     * 加载布局并查找子 view
     *
     * @param context context
     */
    private void initialize(Context context) {
        View.inflate(context, R.layout.kxk_sdk_adsdk_ad_note_vertical_info_layout, this);
        // 根 view
        mRootView = findViewById(R.id.root_view);
        mVerticalScrollText = findViewById(R.id.adsdk_ad_vertical_name);
        // 头像 view
        mVerticalAvatar = findViewById(R.id.adsdk_ad_vertical_avatar);
        mBgMask = findViewById(R.id.kxk_sdk_horizontal_bg_mask);
        mVerticalAvatar.setBorderColor(R.color.kxk_color_stroke_page_light);
    }

    /**
     * 加载头像
     *
     * @param imageView 要加载图片的对象
     * @param url       图片地址
     * @param timeLimit 重复加载次数
     */
    private void loadIcon(final ImageView imageView, final String url, int timeLimit) {
        // Returns without loading when the context is no longer alive or the url is empty.
        if (!ContextUtils.isAlive(getContext())) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        com.bumptech.glide.Glide.with(getContext())
                .asBitmap()
                .fitCenter()
                .g0(R.drawable.ugc_video_default_user_icon)
                .U0(url)
                .K0(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable l1.f<? super Bitmap> transition) {
                        // On success the tag is cleared to mark that no retry is pending.
                        if (resource != null && !resource.isRecycled() && imageView != null) {
                            imageView.setImageDrawable(new BitmapDrawable(resource));
                            // 加载成功，置空tag，不需要重试
                            imageView.setTag(null);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (imageView == null) {
                            return;
                        }
                        // With timeLimit 3, the retries run with 2 and then 1; at 1, 1 - 1 is not
                        // above 0, so after the third failure the url is stored in the tag
                        // instead.
                        if (timeLimit - 1 > 0 && !TextUtils.isEmpty(url)) {
                            loadIcon(imageView, url, timeLimit - 1);
                        } else {
                            // 重试次数用完，把 url 记录到 tag
                            imageView.setTag(url);
                        }
                    }
                });
    }

    /**
     * 重置布局
     */
    private void resetLayout() {
        // Puts the avatar back to 48 dp at once, without animation.
        if (mVerticalAvatar != null) {
            mVerticalAvatar.getLayoutParams().height = ResourceUtils.dp(AVATAR_WIDTH_DEFAULT);
            mVerticalAvatar.getLayoutParams().width = ResourceUtils.dp(AVATAR_WIDTH_DEFAULT);
            mVerticalAvatar.requestLayout();
        }
    }

    /**
     * 根据标点符号拆分文本
     * 例如 text = “痛痛快快，洗洗澡” ==> return ["痛痛快快","洗洗澡"]
     *
     * @param text text
     * @return return
     */
    private List<String> splitByPunctuation(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // Splits on runs of Chinese or ASCII sentence punctuation; for example, "a,,b!" gives
            // ["a", "b"] because trailing empty strings are dropped, while ",a" gives ["", "a"].
            return Arrays.asList(text.split("[。，？！；,?!;]+"));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 结束滚动
     *
     * @param immediateStop 是否立即停止
     */
    public void finishAnim(boolean immediateStop) {
        // Does nothing unless startAnim has run since the last finish.
        if (!isShowing) {
            return;
        }
        // 是否展示中
        isShowing = false;
        // 默认view状态
        mRootView.transitionToState(R.id.start);

        if (mVerticalScrollText == null) {
            return;
        }
        // With immediateStop, stopPlay is called whether or not the text is running; otherwise,
        // finishPlay is called only while it is running.
        if (immediateStop) {
            // 立即停止滚动
            mVerticalScrollText.stopPlay();
        } else if (mVerticalScrollText.isRun()) {
            mVerticalScrollText.finishPlay();
        }
    }

    /**
     * Uses the third entry of the ad's colour list as the mask colour, so the list needs at least
     * three entries; a null list, a shorter list or an unparseable string falls back to the dark
     * mask colour.
     */
    public int getBgColor(AdsItem adsItem) {
        if (adsItem == null
                || adsItem.color == null
                || adsItem.color.size() <= 2) {
            return ResourceUtils.getColor(R.color.kxk_color_mask_common_dark);
        } else {
            try {
                return Color.parseColor(adsItem.color.get(2));
            } catch (Throwable e) {
                return ResourceUtils.getColor(R.color.kxk_color_mask_common_dark);
            }
        }
    }

    /**
     * 视图绑定
     */
    public void initView(AdsItem adsItem) {
        if (adsItem == null) {
            return;
        }

        mAdsItem = adsItem;

        // 头像
        String avatarUrl = UgcSdkUnifyAdUtils.getAvatarUrl(adsItem, false, "");
        // The icon load starts before resetLayout, which sets the avatar size to 48 dp right away.
        loadIcon(mVerticalAvatar, avatarUrl, REPEAT_LOAD);

        // 初始化头像
        resetLayout();

        if (mBgMask != null) {
            mBgMask.setBackgroundColor(getBgColor(adsItem));
        }

        // 字幕滚动，设置滚动数据
        mVerticalScrollText.setTextColor(ResourceUtils.getColor(R.color.color_white));
        // The scroll view's events drive the avatar animation and, at the end of a single pass,
        // finishAnim(false).
        mVerticalScrollText.setOnScrollListener(new KxkSdkNoteVerticalScrollTextView.ScrollListener() {
            @Override
            public void onScrollStart() {
                // 滚动开始
                handleAvatarAnim(false);
            }

            @Override
            public void onLoopStateChanged(boolean isLooping) {
                // Looping snaps the avatar straight back to its resting size; the end of a
                // one-time pass animates it back and returns the root to its start state.
                if (isLooping) {
                    // 循环
                    resetLayout();
                } else {
                    // 单次展示滚动结束
                    handleAvatarAnim(true);
                    finishAnim(false);
                }
            }

            @Override
            public void onPageChanged() {

            }
        });
    }

    /**
     * 设置滚动文案列表
     *
     * @param adsItem    广告
     * @param singleText 首条文案，为空时使用 splitText
     * @param splitText  弹幕列表为空时按标点符号拆分成多段显示
     */
    public void setScrollList(AdsItem adsItem, String singleText, String splitText) {
        // An item bound by initView is kept; adsItem is used only when none was bound.
        if (mAdsItem == null) {
            mAdsItem = adsItem;
        }
        List<String> textList = new ArrayList<>();
        // 首条文案 + 弹幕列表（或拆分的文案）
        textList.add(TextUtils.isEmpty(singleText) ? splitText : singleText);
        // Barrage lines take precedence; the split pieces of splitText are used only when the
        // barrage list is empty.
        if (!CollectionUtils.isEmpty(mAdsItem.barrageList)) {
            // 弹幕
            textList.addAll(mAdsItem.barrageList);
        } else {
            List<String> list = splitByPunctuation(splitText);
            if (!CollectionUtils.isEmpty(list)) {
                textList.addAll(list);
            }
        }
        // Looked up again in case initialize has not set it.
        if (mVerticalScrollText == null) {
            mVerticalScrollText = findViewById(R.id.adsdk_ad_vertical_name);
        }
        if (mVerticalScrollText != null) {
            mVerticalScrollText.setDataSource(textList);
        }
    }

    /**
     * 开始各个动画和滚动
     */
    public void startAnim() {
        // isShowing is set before the transition, so repeated calls do nothing until finishAnim
        // runs.
        if (isShowing) {
            // 已经显示动画，不需显示
            return;
        }
        // 同步 view 状态
        isShowing = true;
        // 开始过渡动画
        mRootView.transitionToEnd();

        // 滚动，单次滚动
        if (mVerticalScrollText != null && !mVerticalScrollText.isRun()) {
            // Playback starts only if the text is not already running.
            mVerticalScrollText.startPlay();
        }
    }
}
