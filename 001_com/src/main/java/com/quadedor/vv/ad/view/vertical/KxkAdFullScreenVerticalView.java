/*
 * Shows a full-screen vertical video ad and plays a timed reveal sequence each time the ad becomes
 * visible. startAnimation clears pending steps, shows the info area at once, then posts four
 * main-thread steps at configured delays: barrage, download-button slide-up, button colours, and
 * an info-area fade-out. The fade-out's end callback swaps in a card inflated lazily from a
 * ViewStub, which slides up in two stages. Closing the card fades the info area back in, and that
 * fade's end hides the card again. The title is built either as a tag-only label or as a foldable
 * title with an ellipsized tag.
 */
package com.quadedor.vv.ad.view.vertical;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import immersive.ImmersiveAdCard;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.model.AdDataModel;
import app.ad.config.AdConfigManager;
import com.quadedor.vv.ad.utils.BezierInterpolatorUtils;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.AdDownLoadButton;
import com.quadedor.vv.ad.view.AdTagSpan;
import animation5.CubicBezierInterpolator;
import com.quadedor.vv.ad.view.DefaultAdCard;
import com.quadedor.vv.ad.view.FoldTextView;
import com.quadedor.vv.ad.view.barrage.AdSmallVideoBarrageView;
import com.quadedor.vv.ad.view.horizontal.KxkAdFullScreenBaseView;
import com.quadedor.vv.ad.view.sixelements.SheetLifecycleHelper;

import log.LogUtils2;
import font.AdFonts;
import task.SafeRunnable2;
import tracker.AdEventTracker;
import utils.ColorUtils2;
import util.DarkModeUtils;
import util.DensityUtils2;
import utils.ResourceUtils;
import utils.ScreenUtils;
import util.TextLayoutUtils;
import util.TextSizeUtils;

@SuppressLint("ViewConstructor")
public class KxkAdFullScreenVerticalView extends KxkAdFullScreenBaseView {

    /**
     * Duration in milliseconds, shared by the fade-in in adsInfoAreaVisible and the fade-out in
     * showAdsFloatView.
     */
    private static final int ADS_FLOAT_VIEW_ANIMATOR_TIME = 200; // 广告信息视图的渐隐渐显动画时长

    /**
     * Overshoot in pixels: the first card stage ends at -12 and the second returns to 0, which
     * gives a small bounce past the resting position.
     */
    private static final int CARD_VIEW_SECOND_ANIMATION_Y = 12; // 卡片第二段动画的 translationY

    /**
     * Used only for the info-area slide-up in the gap2 step of startAnimation.
     */
    private final Interpolator mSlideInterpolator = BezierInterpolatorUtils.create(0.33f, 0.00f, 0.67f, 1.00f); // 广告区域上移动画采用贝塞尔曲线cubic-bezier(0.33, 0.00, 0.67, 1.00)
    /**
     * Main-looper handler that carries every timed step; startAnimation removes all of its
     * callbacks before posting, so a restart never leaves steps from an earlier run queued.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    protected LinearLayout mAdAreaLayout; // 悬浮的广告区域视图
    protected FoldTextView mAdTitle;
    private AdSmallVideoBarrageView mBarrageView;

    /**
     * Recreated on every adsInfoAreaVisible call, each time with a new end listener.
     */
    private ObjectAnimator mAdsAreaViewAnimatorFadeIn;
    /**
     * Built once in showAdsFloatView and reused afterwards, so its single end listener is attached
     * only once.
     */
    private ObjectAnimator mAdsAreaViewAnimatorFadeOut;

    private ObjectAnimator mCardViewAnimatorFadeInFirst; // 卡片页第一段渐显动画
    private ObjectAnimator mCardViewAnimatorFadeInSecond; // 卡片页第二段渐显动画

    /**
     * A ViewStub can be inflated only once, so initCurrentAdCard checks mCurrentAdCard first and
     * never calls inflate a second time.
     */
    private ViewStub mDefaultCardViewViewStub;
    protected DefaultAdCard mCurrentAdCard; // 当前的卡片页视图

    // 广告信息视图
    private SafeRunnable2 mAdsFloatViewRunnable = new SafeRunnable2(new Runnable() {
        @Override
        public void run() {
            showAdsFloatView();
        }
    });

    /**
     * init dereferences views found by id without null checks, so the layout must already be in
     * place when the constructor reaches it.
     */
    public KxkAdFullScreenVerticalView(AdDataModel adDataModel) {
        super(adDataModel);
        init();
    }

    /**
     * Each change to visible restarts the whole timed sequence from the beginning. Becoming hidden
     * cancels nothing here.
     */
    @Override
    public void onAdVisibilityChanged(boolean isVisible) {
        super.onAdVisibilityChanged(isVisible);
        if (isVisible) {
            startAnimation();
        }
    }

    /**
     * Both the barrage and the download button start out hidden; startAnimation reveals them later
     * at gap1 and gap2. resetSize runs last because it needs the barrage's layout params.
     */
    private void init() {
        // 顶部提示文案, 采用视频的文案
        TextView fullAdHotHint = (TextView)findViewById(R.id.full_ad_hot_hint);
        fullAdHotHint.setText(ResourceUtils.getString(R.string.kxk_ad_render_full_host_hint_video));
        mAdAreaLayout = (LinearLayout)findViewById(R.id.ll_ad_area);
        mAdTitle = (FoldTextView)findViewById(R.id.tv_ad_title);
        mAdTitle.setTag(110);
        mBarrageView = (AdSmallVideoBarrageView)findViewById(R.id.immersive_barrageView_new);
        mBarrageView.setTag(111);
        mBarrageView.setIsThird(mIsThird);
        mBarrageView.setVisibility(View.GONE);
        mDefaultCardViewViewStub = (ViewStub)findViewById(R.id.view_stub_ads_default_card_view);
        DarkModeUtils.applyDarkMode(mAdAreaLayout);
        mAdDownLoadButton.setVisibility(View.GONE);
        setTitleAndAdsTag();
        addListener();
        initCurrentAdCard();
        // The six-elements layout is bound here with a false flag; its effect lies inside
        // SheetLifecycleHelper.
        SheetLifecycleHelper.bind(getContext(), findViewById(R.id.six_elements_layout), mAdsItem, false);
        resetSize();
    }

    /**
     * Lazily inflates the card and wires it up. It returns early whenever a prerequisite is
     * missing, so every caller null-checks mCurrentAdCard afterwards.
     */
    private void initCurrentAdCard() {
        if (mCurrentAdCard != null) {
            return;
        }
        if (mDefaultCardViewViewStub == null) {
            return;
        }
        if (mAdsItem == null) {
            return;
        }
        DefaultAdCard view = (DefaultAdCard)mDefaultCardViewViewStub.inflate();
        mCurrentAdCard = view;
        if (mCurrentAdCard == null) {
            return;
        }
        mCurrentAdCard.setImmersiveListener(mImmersiveAdListener);
        mCurrentAdCard.setAdModel(mAdsItem, mIsThird, mAdName, mTitle, mAvatarUrl);
        mCurrentAdCard.registerDownload();
        // The close button animates the info area back in; that fade's end listener then hides the
        // card.
        mCurrentAdCard.setOnAdsCloseClickListener(new DefaultAdCard.OnAdsCloseClickListener() {
            @Override
            public void onClose() {
                adsInfoAreaVisible(true);
            }
        });
    }

    /**
     * Runs when the info-area fade-out ends. It clears the individual-card flag, starts image and
     * icon downloads, and makes the card visible but fully transparent until its slide begins.
     */
    private void adsFloatViewVisible() {
        mIsIndividualAdCard = false;
        initCurrentAdCard();
        if (mCurrentAdCard == null) {
            return;
        }
        downloadPictureInAdvance(); // 图片预下载
        mCurrentAdCard.setAlpha(0f);
        changeAdCardViewVisible(View.VISIBLE);
        // Posting defers the work until after layout, so getMeasuredHeight returns the card's real
        // height for the starting offset.
        mCurrentAdCard.post(new Runnable() {
            @Override
            public void run() {
                // 先给初值.
                mCurrentAdCard.setAdsItem(mAdsItem, mIsThird);
                if ((mCardViewAnimatorFadeInFirst != null) && mCardViewAnimatorFadeInFirst.isRunning()) {
                    mCardViewAnimatorFadeInFirst.cancel();
                }
                // The first-stage animator is built once, so its start offset is the height
                // measured on the first run. For a 600px card it moves 600 to -12 in 250ms, then
                // the second stage moves -12 to 0 in 300ms.
                if (mCardViewAnimatorFadeInFirst == null) {
                    mCardViewAnimatorFadeInFirst = ObjectAnimator.ofFloat(mCurrentAdCard, View.TRANSLATION_Y,
                        mCurrentAdCard.getMeasuredHeight(), -CARD_VIEW_SECOND_ANIMATION_Y);
                    mCardViewAnimatorFadeInFirst.setInterpolator(new CubicBezierInterpolator(0.20f, 0.70f, 0.60f, 1.00f));
                    mCardViewAnimatorFadeInFirst.setDuration(250L);
                    mCardViewAnimatorFadeInFirst.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The second stage is created anew each time the first stage ends.
                            mCardViewAnimatorFadeInSecond = ObjectAnimator.ofFloat(mCurrentAdCard, View.TRANSLATION_Y,
                                -CARD_VIEW_SECOND_ANIMATION_Y, 0);
                            mCardViewAnimatorFadeInSecond.setInterpolator(new CubicBezierInterpolator(0.19f, 0.00f, 0.33f, 1.00f));
                            mCardViewAnimatorFadeInSecond.setDuration(300L);
                            mCardViewAnimatorFadeInSecond.start();
                        }

                        @Override
                        public void onAnimationStart(@NonNull Animator animation) {
                            // Alpha is raised only when motion begins, so the card never flashes
                            // at its resting spot before sliding in from below.
                            mCurrentAdCard.setAlpha(1f);
                        }
                    });
                }
                mCardViewAnimatorFadeInFirst.start();
                mCurrentAdCard.initBarrageView();
            }
        });
    }

    private void downloadPictureInAdvance() {
        mCurrentAdCard.downloadPictureAndIcon(mAdsItem, mIsThird);
    }

    /**
     * Only non-third ads get this: a barrage click records a tracking event and forwards to the
     * title's click handler.
     */
    private void addListener() {
        if (mIsThird) {
            return;
        }
        if (mBarrageView == null) {
            return;
        }
        mBarrageView.addListener(() -> {
            if(mAdTitle != null) {
                AdEventTracker.getInstance().track(111);
                mAdTitle.performClick();
            }
        });
    }

    /**
     * Returns at once if the area is already visible, so repeated calls do not restart the fade.
     * With isAnimator false the duration is 0, so the area appears in one frame. In both cases the
     * card is hidden at the end.
     */
    public void adsInfoAreaVisible(boolean isAnimator) {
        if (mAdAreaLayout == null) {
            return;
        }
        if (mAdAreaLayout.getVisibility() == VISIBLE) {
            return;
        }
        mAdAreaLayout.setVisibility(VISIBLE);
        if ((mAdsAreaViewAnimatorFadeIn != null) && mAdsAreaViewAnimatorFadeIn.isRunning()) {
            mAdsAreaViewAnimatorFadeIn.cancel();
        }
        mAdsAreaViewAnimatorFadeIn = ObjectAnimator.ofFloat(mAdAreaLayout,View.ALPHA, 0f, 1f);
        mAdsAreaViewAnimatorFadeIn.setInterpolator(new CubicBezierInterpolator(0.25f, 0.25f, 0.75f, 0.75f));
        if (isAnimator) {
            mAdsAreaViewAnimatorFadeIn.setDuration(ADS_FLOAT_VIEW_ANIMATOR_TIME);
        } else {
            mAdsAreaViewAnimatorFadeIn.setDuration(0L);
        }
        mAdsAreaViewAnimatorFadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                changeAdCardViewVisible(GONE);
            }
        });
        mAdsAreaViewAnimatorFadeIn.start();
    }

    /**
     * Keeps the card's visibility and the immersive listener's notification in step; both of them
     * receive the same value.
     */
    private void changeAdCardViewVisible(int visible) {
        if (mCurrentAdCard != null) {
            mCurrentAdCard.setVisibility(visible);
        }
        if (mImmersiveAdListener != null) {
            mImmersiveAdListener.onVisibilityChanged(visible);
        }
    }

    /**
     * Runs at gap4. It returns if the layout or the ad item is null; otherwise it restarts the
     * fade-out, whose end hides the area and reveals the card.
     */
    private void showAdsFloatView() {
        if (mAdAreaLayout == null) {
            return;
        }
        if (mAdsItem == null) {
            return;
        }
        // A running fade-out is cancelled first, so a second start cannot overlap it.
        if ((mAdsAreaViewAnimatorFadeOut != null) && mAdsAreaViewAnimatorFadeOut.isRunning()) {
            mAdsAreaViewAnimatorFadeOut.cancel();
        }
        if (mAdsAreaViewAnimatorFadeOut == null) {
            mAdsAreaViewAnimatorFadeOut = ObjectAnimator.ofFloat(mAdAreaLayout,
                View.ALPHA, 1f, 0f);
            mAdsAreaViewAnimatorFadeOut.setInterpolator(new CubicBezierInterpolator(0.25f, 0.25f, 0.75f, 0.75f));
            mAdsAreaViewAnimatorFadeOut.setDuration(ADS_FLOAT_VIEW_ANIMATOR_TIME);
            mAdsAreaViewAnimatorFadeOut.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (mAdAreaLayout != null) {
                        mAdAreaLayout.setVisibility(GONE);
                    }
                    adsFloatViewVisible();
                }

            });
        }
        mAdsAreaViewAnimatorFadeOut.start();
    }

    @Override
    public ImmersiveAdCard getImmersiveAdCard() {
        return mCurrentAdCard;
    }

    @Override
    public TextView getVideoTitle() {
        return null;
    }

    @Override
    public TextView getAppTitle() {
        return findViewById(R.id.tv_ad_name);
    }

    @Override
    public ImageView getBackView() {
        return findViewById(R.id.full_download_back_icon);
    }

    @Override
    public ImageView getIcon() {
        return (ImageView)findViewById(R.id.full_ad_icon);
    }

    @Override
    public View getDislikeView() {
        return findViewById(R.id.full_download_dislike);
    }

    @Override
    public View getEndingView() {
        // 结束页
        return findViewById(R.id.full_download_ending);
    }

    @Override
    public TextView getAdFlagView() {
        return findViewById(R.id.full_ad_flag_view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.kxk_ad_render_vertical_full_screen;
    }

    /**
     * The countdown length is derived from mAdDuration together with the ad item.
     */
    @Override
    protected int getAdCountdownTime() {
        return UgcSdkUnifyAdUtils.getDurationSeconds(mAdDuration, mAdsItem);
    }

    /**
     * detail title
     */
    @Override
    public View getTitleView() {
        return mAdTitle;
    }

    @Override
    public View getBarrageView() {
        return mBarrageView;
    }

    /**
     * gap1 弹幕动画
     * gap2 下载按钮显示
     * gap3 按钮底色
     * gap4 广告信息面板飞出
     */
    @Override
    public void startAnimation() {
        if (mAdsItem == null) {
            LogUtils2.warn("KxkAdFullScreenBaseView", "mAdsItem is null");
            return;
        }
        // Clears any steps still pending from an earlier run, including mAdsFloatViewRunnable.
        mHandler.removeCallbacksAndMessages(null);
        // Puts the view back to its starting state: card hidden, barrage cleared and hidden, and
        // button hidden.
        if ((mCurrentAdCard != null) && (mCurrentAdCard.getVisibility() == View.VISIBLE)) {
            changeAdCardViewVisible(View.GONE);
        }
        if((mBarrageView != null) && (mBarrageView.getVisibility() == View.VISIBLE)) {
            mBarrageView.clearBarrage();
            mBarrageView.setVisibility(View.GONE);
        }
        if(mAdDownLoadButton != null && (mAdDownLoadButton.getVisibility() == View.VISIBLE)) {
            mAdDownLoadButton.setVisibility(View.GONE);
        }
        // Shows the info area immediately with no animation. If it is already visible, nothing
        // changes.
        adsInfoAreaVisible(false);
        // The configured gaps are multiplied by 1000 because postDelayed takes milliseconds; a gap
        // of 3 becomes 3000.
        mAdsItem.immersiveGap1 = AdConfigManager.getInstance().getGap1() * 1000;
        mAdsItem.immersiveGap2 = AdConfigManager.getInstance().getGap2() * 1000;
        mAdsItem.immersiveGap3 = AdConfigManager.getInstance().getGap3() * 1000;
        mAdsItem.immersiveGap4 = AdConfigManager.getInstance().getGap4() * 1000;
        // gap1 step: shows the barrage, loads the ad's barrage list and starts scrolling it.
        mHandler.postDelayed(new SafeRunnable2(new Runnable() {
            @Override
            public void run() {
                if (mBarrageView != null) {
                    mBarrageView.setVisibility(View.VISIBLE);
                    if (mAdsItem != null) {
                        mBarrageView.setBarrageItemList(mAdsItem.barrageList);
                        mBarrageView.startBarrageViewAnimation();
                    }
                }
            }
        }), mAdsItem.immersiveGap1);

        // gap2 step: gives all three button background colours the same value and shows the
        // button. The info area then slides up from one button height to 0, and the shader is
        // enabled only after the slide ends.
        mHandler.postDelayed(new SafeRunnable2(new Runnable() {
            @Override
            public void run() {
                if(mAdDownLoadButton != null) {
                    mAdDownLoadButton.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdDownLoadButton == null) {
                                return;
                            }
                            mAdDownLoadButton.setBackgroundColor(Color.parseColor("#1AFFFFFF"));
                            mAdDownLoadButton.setBackgroundSecondColor(Color.parseColor("#1AFFFFFF"));
                            mAdDownLoadButton.setBackgroundThirdAlphaColor(Color.parseColor("#1AFFFFFF"));
                            // The slide distance equals the download button's height dimension, so
                            // the info area begins exactly one button lower.
                            int height = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_btn_download_height);
                            ObjectAnimator translationAnim = ObjectAnimator.ofFloat(mAdAreaLayout, View.TRANSLATION_Y, height,
                                0f);
                            translationAnim.setInterpolator(mSlideInterpolator);
                            translationAnim.setDuration(300L);
                            translationAnim.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    mAdDownLoadButton.setAllowShader(true);
                                }
                            });
                            mAdDownLoadButton.setVisibility(View.VISIBLE);
                            translationAnim.start();
                        }
                    });
                }
            }
        }), mAdsItem.immersiveGap2);

        // gap3 step: a colour from the ad's app info takes priority. parseColorOr falls back to
        // the fixed value when that string does not parse; without app info, two fixed colours
        // give the button its two-colour fill.
        mHandler.postDelayed(new SafeRunnable2(new Runnable() {
            @Override
            public void run() {
                if(mAdDownLoadButton != null) {
                    if(mAdsItem.appInfo != null && !TextUtils.isEmpty(mAdsItem.appInfo.bottomButtonRgb)) {
                        String adsBtnColor = mAdsItem.appInfo.bottomButtonRgb; // 优先使用后台给的颜色
                        mAdDownLoadButton.setBackgroundColor(ColorUtils2.parseColorOr(adsBtnColor, Color.parseColor("#ff2D48")));
                        mAdDownLoadButton.setBackgroundSecondColor(ColorUtils2.parseColorOr(adsBtnColor, Color.parseColor("#ff2D48")));
                    } else  {
                        mAdDownLoadButton.setBackgroundColor(Color.parseColor("#37A3F1"));
                        mAdDownLoadButton.setBackgroundSecondColor(Color.parseColor("#8E66F0"));
                    }
                    mAdDownLoadButton.setVisibility(View.VISIBLE);
                }
            }
        }), mAdsItem.immersiveGap3);

        // gap4 step: fades the info area out, which in turn brings in the card.
        mHandler.postDelayed(mAdsFloatViewRunnable,mAdsItem.immersiveGap4);
    }

    /**
     * title 设置文案
     */
    protected void setTitleAndAdsTag() {
        if (mAdTitle == null) {
            return;
        }
        if (mAdsItem == null) {
            return;
        }
        String adTextWithTag = UgcSdkUnifyAdUtils.getAdTextWithTag(mAdsItem);
        String adTitle = UgcSdkUnifyAdUtils.getAdTitle(mAdsItem, mIsThird, mTitle);
        if (!TextUtils.isEmpty(adTitle)) {
            adTitle = adTitle.replace(" ", "");
        }
        if (TextUtils.isEmpty(adTitle)) {
            GradientDrawable tagDrawable = new GradientDrawable();
            tagDrawable.setCornerRadius(DensityUtils2.dp2px(getContext(), 2f));
            tagDrawable.setColor(Color.parseColor("#33FFFFFF"));
            mAdTitle.setText(adTextWithTag);
            mAdTitle.setTextSize(10);
            ViewGroup.LayoutParams layoutParams = mAdTitle.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            mAdTitle.setBackground(tagDrawable);
        } else {
            mAdTitle.setFoldMaxLines(2);
            mAdTitle.setUnFoldMaxLine(4);
            mAdTitle.setFoldEndText(ResourceUtils.getString(R.string.kxk_ad_render_text_expand));
            mAdTitle.setUnFoldEndText(ResourceUtils.getString(R.string.kxk_ad_render_text_close));

            // title 打标签
            TextPaint paint = new TextPaint();
            // The tag may take at most 111dp. breakText returns how many characters fit within
            // that width at the scaled 10dp tag size.
            float maxTagWidth = DensityUtils2.dp2px(getContext(), 111);
            paint.setTextSize(TextSizeUtils.getScaledTextSize(getContext(), DensityUtils2.dp2px(getContext(), 10),
                6));
            paint.setTypeface(AdFonts.tagTypeface);
            int count = adTextWithTag.length();
            int breakMeasureCount = paint.breakText(adTextWithTag,0, count, false,
                maxTagWidth, null);
            float dotWidth = paint.measureText("…");
            // If only part of the tag fits, it becomes an ellipsis plus the last index characters.
            // For example, with count 20 and index 12, substring(8) keeps characters 8 to 19.
            if (breakMeasureCount < count) {
                int index = TextLayoutUtils.getEllipsisStart(adTextWithTag, paint, count,
                    breakMeasureCount, dotWidth, false);
                adTextWithTag = "…" + adTextWithTag.substring(count - index);
            }
            mAdTitle.appendTag(adTextWithTag);
            mAdTitle.setOriginTextColor(Color.parseColor("#FFFFFF"));
            mAdTitle.setEndColor(Color.parseColor("#FFFFFF"));
            mAdTitle.setEndTextSize(DensityUtils2.dp2px(getContext(), 15));
            mAdTitle.setEndTypeface(AdFonts.endTypeface);

            AdTagSpan tagSpan = new AdTagSpan();
            tagSpan.setTextColor(Color.parseColor("#80FFFFFF"));
            tagSpan.setTextSize(TextSizeUtils.getScaledTextSize(getContext(), DensityUtils2.dp2px(getContext(), 10),
                6));
            tagSpan.setTypeface(AdFonts.tagTypeface);
            tagSpan.setBackgroundColor(Color.parseColor("#3DFFFFFF"));
            tagSpan.setPaddingLeft(DensityUtils2.dp2px(getContext(), 4f));
            tagSpan.setPaddingRight(DensityUtils2.dp2px(getContext(), 4f));
            tagSpan.setPaddingTop(DensityUtils2.dp2px(getContext(), 4f));
            tagSpan.setPaddingBottom(DensityUtils2.dp2px(getContext(), 4f));
            tagSpan.setCornerRadius(DensityUtils2.dp2px(getContext(), 2f));
            mAdTitle.setTagLeftMargin(DensityUtils2.dp2px(getContext(), 4f));
            mAdTitle.setTagSpan(tagSpan);
            DarkModeUtils.applyDarkMode(mAdTitle);
            mAdTitle.setFold(true);

            // The callback acts only when fold is false. It then records a tracking event and
            // performs a click on this whole view.
            mAdTitle.setFoldCallback(new FoldTextView.StatusCallback() {
                @Override
                public void status(boolean isFoldChanged, boolean fold) {
                    if (!fold) {
                        // 收起时需要跳转, 展开则不跳转
                        AdEventTracker.getInstance().track(110);
                        performClick();
                    }
                }
            });
            // The content text is set last, after the tag, colours, span and fold state have all
            // been configured.
            mAdTitle.setContentText(adTitle);
        }
        mAdTitle.setVisibility(VISIBLE);
    }

    @Override
    public View getCardView() {
        return findViewById(R.id.full_video_content);
    }

    @Override
    public AdDownLoadButton getDownloadButton() {
        return (AdDownLoadButton)findViewById(R.id.btn_ad_download);
    }

    @Override
    public UgcSdkUnifyAdUtils.DismissType getDismissType() {
        return UgcSdkUnifyAdUtils.DismissType.AD_VIDEO;
    }

    /**
     * Sizes the barrage to the screen class. Below level 3 it is two lines and 76dp tall;
     * otherwise it is a single line and 42dp tall.
     */
    protected void resetSize() {
        if (mBarrageView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mBarrageView.getLayoutParams();
        if (ScreenUtils.getScreenLevel(this.getContext()) < 3) {
            mBarrageView.setUp2TwoLines(true);
            layoutParams.height = ResourceUtils.dpToPx(76f);
        } else {
            mBarrageView.setUp2SingLines(true);
            layoutParams.height = ResourceUtils.dpToPx(42f);
        }
        mBarrageView.setLayoutParams(layoutParams);
    }


}
