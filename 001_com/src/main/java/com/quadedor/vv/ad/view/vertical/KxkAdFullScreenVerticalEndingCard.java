/*
 * Shows the end-of-ad card for a vertical full-screen ad, built on the horizontal ending card's
 * base class with a vertical layout. initView looks up the author, description and replay views
 * and applies the current dark mode. startEndCardEnterAnimation slides the content up from the
 * screen bottom with a small overshoot while fading it in, and hideEndCardEnterAnimation slides
 * and fades it out. When the countdown reaches zero, and again on a configuration change,
 * initTitleTag rebuilds the description with the ad tag drawn as a bordered label at its end.
 * mDarkMode is shared by setDarkMode and the tag colours.
 */
package com.quadedor.vv.ad.view.vertical;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.ad.model.AdDataModel;
import com.quadedor.vv.ad.utils.BezierInterpolatorUtils;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.ADTextView;
import animation5.CubicBezierInterpolator;
import com.quadedor.vv.ad.view.horizontal.KxkAdFullScreenEndingCard;
import com.quadedor.vv.ad.view.sixelements.SheetLifecycleHelper;

import logging.LogUtils2;
import utils.DarkModeUtils;
import common.DensityUtils2;
import utils.ResourceUtils;
import common.ShadowBackgroundSpan;

/**
 * 竖屏全屏广告结束卡片
 */
@SuppressLint("ViewConstructor")
public class KxkAdFullScreenVerticalEndingCard extends KxkAdFullScreenEndingCard {

    /** 标题，作者 */
    private TextView mAdsAuthor, mAdsTittle, mAdsReplay;
    /** 包含所有子View */
    public LinearLayout mFinishedAdsView;
    /**
     * Eases only the first, overshooting stage of the entry slide.
     */
    private final Interpolator mInterpolator1 = BezierInterpolatorUtils.create(0.20f, 0.70f, 0.60f, 1f);
    /**
     * Eases the settling stage of the entry slide and the exit slide.
     */
    private final Interpolator mInterpolator2 = BezierInterpolatorUtils.create(0.19f, 0f, 0.33f, 1f);
    /**
     * Read later inside initTitleTag's posted task to pick the tag colours, so it must be updated
     * by setDarkMode before the title is rebuilt.
     */
    public boolean mDarkMode = DarkModeUtils.isDarkMode();

    public KxkAdFullScreenVerticalEndingCard(AdDataModel adsItem) {
        super(adsItem);
    }

    @Override
    public int getLayoutId() {
        return R.layout.kxk_ad_render_ending_card_vertical_full_screen;
    }

    /**
     * Both animators run for 300 ms. adListener is attached only to the slide, so its callbacks
     * follow the translation. The slide distance is the card's measured height, so an unmeasured
     * card does not move and only fades.
     */
    public void hideEndCardEnterAnimation(AnimatorListenerAdapter adListener) {
        ObjectAnimator tranAnimator = ObjectAnimator
                .ofFloat(mFinishedAdsView, "translationY", 0f, getMeasuredHeight());
        tranAnimator.setInterpolator(mInterpolator2);
        tranAnimator.setDuration(300);
        tranAnimator.addListener(adListener);
        tranAnimator.start();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mFinishedAdsView, "alpha", 1f, 0f);
        alphaAnimator.setInterpolator(new CubicBezierInterpolator(0.40f, 0f, 0.60f, 1f));
        alphaAnimator.setDuration(300);
        alphaAnimator.start();
    }

    /** 竖版广告落地页添加TAG标签 */
    public void initTitleTag() {
        // Same view as mAdsTittle, but it is used here as an ADTextView for setContentText.
        final ADTextView titleView = findViewById(R.id.full_ending_des);
        if (titleView == null || titleView.getPaint() == null) {
            return;
        }
        // The tag text is appended last, so the tag always forms the tail of the string.
        String adTitle = UgcSdkUnifyAdUtils
                .getAdTitle(mAdsItem, mIsThird, mTitle)
                + UgcSdkUnifyAdUtils.getAdTextWithTag(mAdsItem);
        // A one-element array lets the posted Runnable replace the title, because captured locals
        // cannot be reassigned.
        final String[] titleArray = {adTitle.trim()};
        // If the trimmed title is empty, nothing is set and the view keeps its previous text.
        if (TextUtils.isEmpty(titleArray[0])) {
            return;
        }
        titleView.setContentText(titleArray[0]);
        // Posting defers the work until after layout, so getLayout and the ellipsis count reflect
        // the text just set.
        titleView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Layout layout = titleView.getLayout();
                    if (layout == null) {
                        return;
                    }
                    //最后一行缩略信息
                    int ellipsisCount = layout.getEllipsisCount(titleView.getLineCount() - 1);

                    float titleTextSize = titleView.getTextSize();//px
                    int dotNum = 1;//“正文”末尾的个数
                    // For a text size under 1 px, the size is not used as a divisor and one
                    // character is reserved.
                    if (titleTextSize < 1){
                        dotNum = 1;
                    } else {
                        //按10dp估算末尾占用的字符数
                        dotNum = (int)Math.ceil((ResourceUtils.dpToPx(10) / titleTextSize) + 0.5f);
                    }
                    //带TAG标签的文本
                    final String adTextWithTag = UgcSdkUnifyAdUtils.getAdTextWithTag(mAdsItem);
                    //标签文本前的截断位置
                    int adTagStartIndex = titleArray[0].length() - adTextWithTag.length()
                            - Math.max(1, dotNum) - ellipsisCount - 1;

                    //有缩略信息
                    if (ellipsisCount > 0 && adTagStartIndex > 0 && adTagStartIndex < (titleArray[0].length() + 1)) {
                        // Continuing the example: the first 28 chars, then "…", a space and the
                        // 4-char tag give a 34-char title that keeps the tag visible.
                        titleArray[0] = titleArray[0].substring(0, adTagStartIndex) + "…"
                                + " " + adTextWithTag;
                    }
                    String content = titleArray[0];
                    SpannableString spannableString = new SpannableString(content);

                    Context context = titleView.getContext();
                    int radius = ResourceUtils.dpToPx(3);
                    // The fill, stroke and shadow colours depend on mDarkMode, so a mode change
                    // requires rerunning this method.
                    int[] bgColor = new int[]{Color.parseColor(mDarkMode ? "#1FFFFFFF" : "#0A000000")};
                    int[] stockColor = new int[]{Color.parseColor(mDarkMode ? "#FFFFFF" : "#5C000000")};
                    int shadowColor = Color.parseColor(mDarkMode ? "#00FFFFFF" : "#00000000");
                    ShadowBackgroundSpan tagSpan =
                            new ShadowBackgroundSpan(context, radius, bgColor, stockColor, shadowColor);
                    tagSpan.setTextSize(ResourceUtils.dpToPx(10));
                    tagSpan.setBoldText(false);
                    tagSpan.setStrokeWidth(ResourceUtils.dpToPx(1));
                    tagSpan.setVerticalPadding(ResourceUtils.dpToPx(1));
                    tagSpan.setHorizontalPadding(ResourceUtils.dpToPx(4));
                    // The span covers exactly the last adTextWithTag.length() characters, which
                    // are the tag in both the cut and uncut cases. An empty tag yields a
                    // zero-length span.
                    spannableString.setSpan(
                            tagSpan,
                            spannableString.length() - adTextWithTag.length(),
                            spannableString.length(),
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    titleView.setText(spannableString);
                } catch (Exception e) {
                    // On failure, the plain text from setContentText remains shown without the
                    // styled tag.
                    LogUtils2.logException(e);
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // The views are assigned before setDarkMode, because updateCardBg uses mFinishedAdsView
        // without a null check.
        mFinishedAdsView = findViewById(R.id.full_ending_content);
        mAdsAuthor = findViewById(R.id.full_ending_title);
        mAdsTittle = findViewById(R.id.full_ending_des);
        mAdsReplay = findViewById(R.id.full_ending_replay);
        setDarkMode(DarkModeUtils.isDarkMode());
    }

    @Override
    public void onAdViewCountDown(int second){
        super.onAdViewCountDown(second);
        // The tagged title is built only once the countdown reaches zero.
        if (second == 0){
            initTitleTag();
        }
    }

    /**
     * 当配置信息变化时触发
     *
     * @param newConfig 新配置
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Dark mode is re-read and the title rebuilt, since a new configuration can change the
        // colours and the line width that the ellipsis maths depends on.
        setDarkMode(DarkModeUtils.isDarkMode());
        initTitleTag();

        if (mAdDownLoadButton != null) {
            // The download button's alpha is restored to fully opaque after the configuration
            // change.
            mAdDownLoadButton.setAlpha(1f);
        }
    }

    /**
     * 设置夜间模式
     *
     * @param darkMode 是否夜间模式
     */
    @Override
    public void setDarkMode(boolean darkMode) {
        // Stored first, so any later initTitleTag uses the new mode.
        mDarkMode = darkMode;
        SheetLifecycleHelper.applyDarkMode(findViewById(R.id.six_elements_layout), darkMode);
        updateCardBg(darkMode);
        if (mAdsReplay != null) {
            // The replay typeface is applied in both modes; only the colours below differ.
            mAdsReplay.setTypeface(FontTypeFaceUtils.getVariableTypeface(60, 0));
        }
        if (darkMode) {
            if (mAdsAuthor != null) {
                mAdsAuthor.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white1));
            }
            if (mAdsTittle != null) {
                mAdsTittle.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white2));
            }
            if (mAdsReplay != null) {
                mAdsReplay.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_card_replay_dark_color));
            }
        } else {
            if (mAdsAuthor != null) {
                mAdsAuthor.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_black4));
            }
            if (mAdsTittle != null) {
                mAdsTittle.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_card_subtitle_color));
            }
            if (mAdsReplay != null) {
                mAdsReplay.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_card_replay_color));
            }
        }
    }

    @Override
    public void startEndCardEnterAnimation() {
        // The card stays invisible until the slide's onAnimationStart, so it is not seen before
        // the movement begins.
        setVisibility(INVISIBLE);
        ObjectAnimator tranAnimator =
                ObjectAnimator.ofFloat(mFinishedAdsView, "translationY", DensityUtils2.getScreenHeight(getContext()), -ResourceUtils.dpToPx(12));
        tranAnimator.setInterpolator(mInterpolator1);
        tranAnimator.setDuration(250);
        tranAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                ObjectAnimator tranAnimator2 = ObjectAnimator
                        .ofFloat(mFinishedAdsView, "translationY", -ResourceUtils.dpToPx(12), 0);
                tranAnimator2.setInterpolator(mInterpolator2);
                tranAnimator2.setDuration(300);
                tranAnimator2.start();
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                setVisibility(VISIBLE);
            }
        });
        tranAnimator.start();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mFinishedAdsView, "alpha", 0f, 1f);
        alphaAnimator.setInterpolator(new CubicBezierInterpolator(0.40f, 0f, 0.60f, 1f));
        alphaAnimator.setDuration(300);
        alphaAnimator.start();
    }

    protected void updateCardBg(boolean isDarkMode) {
        // Chooses the dark or light background drawable for the content container.
        Drawable drawable = ResourceUtils.getDrawable(isDarkMode ? R.drawable.kxk_ad_render_immersive_ads_flow_drak_bg
                : R.drawable.kxk_ad_render_immersive_ads_flow_bg);

        mFinishedAdsView.setBackground(drawable);
    }
}
