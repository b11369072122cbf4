/*
 * Runs the timed presentation of an immersive video ad. An info area shows the source name, a
 * folding title with an ad tag, a barrage and a download button, and it later gives way to a
 * bottom ad card or a slide card. startAnimation resets state and fixes the item's timing gaps,
 * then posts steps on mHandler: the barrage at gap1, the button slide-in at gap2 and its colours
 * at gap3. executeAdsFloatViewRunnable then schedules mAdsFloatViewRunnable, which fades the info
 * area out and brings in the card. Closing the card fades the info area back, which hides the
 * card. Losing window focus cancels the pending card steps, and regaining it may reschedule them.
 */
package com.quadedor.vv.ad.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import adcard.AdCardViewListener;
import adcard.ImmersiveAdCard;
import com.quadedor.vv.ad.listener.ImmersiveListener;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.lightInteraction.LightInteractionController;
import com.quadedor.vv.ad.lightInteraction.LightInteractionUtils;
import com.quadedor.vv.ad.lightInteraction.LightInteractionViewHandler;
import com.quadedor.vv.ad.model.AdsItem;
import app.ad.config.AdConfigManager;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.barrage.AdSmallVideoBarrageView;
import com.quadedor.vv.ad.view.slidingLayout.AdSmallVideoSlidingView;
import com.quadedor.vv.ad.view.sixelements.SheetLifecycleHelper;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;
import com.vivo.adsdk.common.web.WebViewPreloadHelper;

import font.AdFonts;
import log.LogUtils2;
import report.AdEventTracker;
import com.quadedor.vv.ad.utils.AdShowReporter;
import task.SafeRunnable2;
import shader.uniform.ButtonStyleConfig;
import utils.ColorUtils2;
import util.DarkModeUtils;
import util.DensityUtils2;
import utils.ResourceUtils;
import util.TextLayoutUtils;
import util.TextSizeUtils;
import com.quadedor.news.base.utils.ViewUtils;

/**
 * 简介卡片样式
 */
@SuppressLint("ViewConstructor")
public class AdIntroduceCardView30000 extends BaseKxkAdIntroduceCardView {
    private static final String TAG = "AdIntroduceCardView30000";
    /**
     * Card entry is two animators in a row: the first rises from below to an overshoot and is
     * built once and reused; the second settles the overshoot and is recreated every time the
     * first ends.
     */
    private ObjectAnimator mCardViewAnimatorFadeInFirst;
    private ObjectAnimator mCardViewAnimatorFadeInSecond;
    /**
     * The fade-in is rebuilt on each adsInfoAreaVisible call, while the fade-out below is built
     * once in showAdsFloatView and reused.
     */
    private ObjectAnimator mAdsAreaViewAnimatorFadeIn;
    private ObjectAnimator mAdsAreaViewAnimatorFadeOut;
    /**
     * Looked up only when no coupon is shown; with a coupon it stays null and the barrage steps do
     * nothing.
     */
    private AdSmallVideoBarrageView mBarrageView;
    /**
     * The default and head-figure stubs share one card field, so at most one of them is ever
     * inflated for this view.
     */
    private ViewStub mDefaultCardViewViewStub;
    private ViewStub mHeadFigureCardViewViewStub;
    public static final int SMALL_ADS_FLOAT_VIEW_ANIMATOR_TIME = 200;
    private static final int ADS_FLOAT_VIEW_ANIMATOR_TIME = 200;
    /**
     * Overshoot of the card entry, used directly as a translationY value in pixels without dp
     * conversion.
     */
    private static final int CARD_VIEW_SECOND_ANIMATION_Y = 12;
    /**
     * Fallback offsets in ms, counted from startAnimation; all five are written into the item
     * together when its own gaps don't fit the video length.
     */
    private static final int IMMERSIVE_GAP_1 = 1000;
    private static final int IMMERSIVE_GAP_2 = 2000;
    private static final int IMMERSIVE_GAP_3 = 3000;
    private static final int IMMERSIVE_GAP_4 = 5000;
    private static final int IMMERSIVE_LIGHT_INTERACTION_SHOW_TIME = 4000;
    protected AdDownLoadButton mAdDownloadBtn;
    protected FoldTextView mAdTitle;
    private LightInteractionViewHandler mInteractionViewHandler;
    protected DefaultAdCard mCurrentAdCard;
    private CollectGuideHelper mSlideLeftView;

    /**
     * Video length given through setAdTotalTime; startAnimation compares it with the gaps, and
     * isShowAdsFloatView receives it.
     */
    private long mTotalTime;

    public AdIntroduceCardView30000(Context context, AdsItem adsItem, boolean isThird, String adName, String titleString
        , String iconUrl, ImmersiveParams immersiveParams
        , ImmersiveListener immersiveListener) {
        // The arguments are stored before init() because init reads mAdsItem, mIsThird, mAdName,
        // mTitleStr, mIconUrl and mImmersiveListener while building the views.
        super(context);
        mAdsItem = adsItem;
        mIsThird = isThird;
        mAdName = adName;
        mTitleStr = titleString;
        mIconUrl = iconUrl;
        mImmersiveParams = immersiveParams;
        mImmersiveListener = immersiveListener;
        init();
    }

    private void addListener() {
        // Only non-third ads forward barrage clicks. A tapped barrage item is tracked and then
        // turned into a click on the source-name view, so it follows that view's click handling.
        if (!mIsThird) {
            if (mBarrageView != null) {
                mBarrageView.addListener(new AdSmallVideoBarrageView.BarrageItemClickListener() {
                    @Override
                    public void onItemClick() {
                        if (mAdNameTv != null) {
                            AdEventTracker.getInstance().trackEvent(1);
                            ((View) mAdNameTv).performClick();
                        }
                    }
                });
            }
        }
    }

    private void adsFloatViewVisible() {
        // Slide-card mode: the slide card is shown only from its state 0, and the bottom-card path
        // below is skipped.
        if (UgcSdkUnifyAdUtils.isUnlockAdEligible(getContext(), mAdsItem)) {
            mIsIndividualAdCard = true;
            if (mCurrentAdSlideCardView != null && mCurrentAdSlideCardView.getCurrentState() == 0) {
                showAdsSlideView();
            }
            return;
        }

        // 非滑动卡片流程恢复普通底部卡片展示
        mIsIndividualAdCard = false;
        initCurrentAdCard();
        if (mCurrentAdCard == null) {
            return;
        }
        // When the third-ad switch is off every ad counts as non-third here, so onAdCardPrepare
        // fires for all ads; when it is on, third ads skip it.
        boolean isThird = AdConfigManager.getInstance().isImmersiveThirdAdEnabled() ? mIsThird : false;
        if (mImmersiveListener != null && !isThird) {
            mImmersiveListener.onAdCardPrepare();
        }
        // 提前下载广告卡片图片和icon
        downloadPictureInAdvance();
        // Alpha 0 comes before VISIBLE so the card can take part in layout without showing at its
        // final place; onAnimationStart of the entry animator sets alpha back to 1.
        mCurrentAdCard.setAlpha(0f);
        changeAdCardViewVisible(VISIBLE);
        if (mSlideLeftView != null) {
            mSlideLeftView.show();
        }

        // Deferred with post so the card's measured height, which is the start offset of the rise,
        // is read after the visibility change instead of in this same call.
        mCurrentAdCard.post(new Runnable() {
            @Override
            public void run() {
                mCurrentAdCard.setAdsItem(mAdsItem, mIsThird);

                if (mCardViewAnimatorFadeInFirst != null && mCardViewAnimatorFadeInFirst.isRunning()) {
                    mCardViewAnimatorFadeInFirst.cancel();
                }

                // Built only on the first run, so the start offset is the height measured then.
                // Example: height 300 px gives translationY 300 → -12 over 250 ms, then -12 → 0
                // over 300 ms, 550 ms in all.
                if (mCardViewAnimatorFadeInFirst == null) {
                    mCardViewAnimatorFadeInFirst = ObjectAnimator.ofFloat(mCurrentAdCard, "translationY", mCurrentAdCard.getMeasuredHeight(), -CARD_VIEW_SECOND_ANIMATION_Y);
                    mCardViewAnimatorFadeInFirst.setInterpolator(new CubicBezierInterpolator(0.20f, 0.70f, 0.60f, 1.0f));
                    mCardViewAnimatorFadeInFirst.setDuration(250);
                    mCardViewAnimatorFadeInFirst.addListener(
                        new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Android calls onAnimationEnd also after cancel, so cancelling
                                // the first phase still creates and starts this settle phase.
                                super.onAnimationEnd(animation);
                                mCardViewAnimatorFadeInSecond = ObjectAnimator.ofFloat(mCurrentAdCard, "translationY", -CARD_VIEW_SECOND_ANIMATION_Y, 0f);
                                mCardViewAnimatorFadeInSecond.setInterpolator(new CubicBezierInterpolator(0.19f, 0, 0.33f, 1.0f));
                                mCardViewAnimatorFadeInSecond.setDuration(300);
                                mCardViewAnimatorFadeInSecond.start();
                            }

                            @Override
                            public void onAnimationStart(@NonNull Animator animation) {
                                mCurrentAdCard.setAlpha(1f);
                            }
                        });
                }

                mCardViewAnimatorFadeInFirst.start();

                mCurrentAdCard.initBarrageView();
            }
        });
    }

    /**
     * Card visibility and the listener callback change together; the listener is told even when no
     * bottom card has been inflated.
     */
    private void changeAdCardViewVisible(int visible) {
        if (mCurrentAdCard != null) {
            mCurrentAdCard.setVisibility(visible);
        }
        if (mImmersiveListener != null) {
            mImmersiveListener.onAdCardVisibilityChanged(visible);
        }
    }

    private void downloadPictureInAdvance() {
        // Prefetches the card picture and icon only when this item and duration qualify for the
        // float view, so the images are ready before the card rises.
        if (isShowAdsFloatView(mAdsItem, mTotalTime)) {
            mCurrentAdCard.downloadPictureAndIcon(mAdsItem, mIsThird);
        }
    }

    /**
     * 广告数据展示后检查是否需要展示广告信息区
     */
    private void executeAdsFloatViewRunnable() {
        // Every delay here is counted from the moment startAnimation calls this, the same origin
        // as the gap1–gap3 steps.
        if (mAdsItem == null || mHandler == null) {
            return;
        }

        // Light-interaction ads are prepared now and checked again at gap3. The float view's delay
        // is taken relative to gap3, because this runnable already fires then.
        if (LightInteractionUtils.isLightInteractionAd(mAdsItem)) {
            if (mAdLightViewController != null) {
                mAdLightViewController.prepareLightInteraction();
            }
            mHandler.postDelayed(new SafeRunnable2(new Runnable() {
                @Override
                public void run() {
                    if (mAdsItem == null) {
                        return;
                    }
                    if (mAdLightViewController != null && mAdLightViewController.isLightInteractionShowing()) {
                        // Example: lightInteractionShowTime 4000 and gap3 3000 post the float view
                        // 1000 ms later, 4000 ms after start. If the show time is below gap3 the
                        // delay clamps to 0.
                        int delayTime = mAdsItem.lightInteractionShowTime >= mAdsItem.immersiveGap3 ? mAdsItem.lightInteractionShowTime - mAdsItem.immersiveGap3 : 0;
                        if (isShowAdsFloatView(mAdsItem, mTotalTime)) {
                            mHandler.postDelayed(mAdsFloatViewRunnable, delayTime);
                        }
                    } else {
                        // 轻互动不生效时，检查是否可以展示广告信息区
                        // 同普通广告展示逻辑保持一致
                        int delayTime = mAdsItem.immersiveGap4 >= mAdsItem.immersiveGap3 ? mAdsItem.immersiveGap4 - mAdsItem.immersiveGap3 : 0;
                        if (isShowAdsFloatView(mAdsItem, mTotalTime)) {
                            mHandler.postDelayed(mAdsFloatViewRunnable, delayTime);
                        }
                    }
                }
            }), mAdsItem.immersiveGap3);
        } else {
            if (isShowAdsFloatView(mAdsItem, mTotalTime)) {
                // adJumpImmersiveType 2 shows the float view at once instead of waiting for gap4.
                mHandler.postDelayed(mAdsFloatViewRunnable, mAdsItem.adJumpImmersiveType == 2 ? 0 : mAdsItem.immersiveGap4);
            }
        }
    }

    private void initCurrentAdCard() {
        // No-op once a card exists, so repeated calls from init and adsFloatViewVisible don't
        // inflate twice; it also stops without the default stub or an item.
        if (mCurrentAdCard != null || mDefaultCardViewViewStub == null || mAdsItem == null) {
            return;
        }

        // The default card is used when the item has no appInfo or both ground pictures are empty;
        // any ground picture selects the head-figure card.
        if (mAdsItem.appInfo == null) {
            mCurrentAdCard = (DefaultAdCard) mDefaultCardViewViewStub.inflate();
        } else if (TextUtils.isEmpty(mAdsItem.appInfo.originGroundPic) && TextUtils.isEmpty(mAdsItem.appInfo.videoGroundPic)) {
            mCurrentAdCard = (DefaultAdCard) mDefaultCardViewViewStub.inflate();
        } else {
            mCurrentAdCard = (DefaultAdCard) mHeadFigureCardViewViewStub.inflate();
        }

        if (mCurrentAdCard == null) {
            return;
        }
        // The card starts GONE; adsFloatViewVisible makes it visible and animates it in later.
        ViewUtils.setVisibility(mCurrentAdCard, GONE);
        mCurrentAdCard.setImmersiveListener(mImmersiveListener);
        mCurrentAdCard.setAdModel(mAdsItem, mIsThird, mAdName, mTitleStr, mIconUrl);
        mCurrentAdCard.registerDownload();
        // Closing the card fades the info area back in; the end of that fade hides the card, so
        // area and card are not left both shown.
        mCurrentAdCard.setOnAdsCloseClickListener(new DefaultAdCard.OnAdsCloseClickListener() {
            @Override
            public void onClose() {
                adsInfoAreaVisible(true);
            }
        });
    }

    /**
     * Kept as a field so removeAdsFloatViewRunnable can cancel it by identity. For jump type 2,
     * one second after the float view starts it clicks the slide card's top content.
     */
    private final SafeRunnable2 mAdsFloatViewRunnable = new SafeRunnable2(new Runnable() {
        @Override
        public void run() {
            showAdsFloatView();
            if (mAdsItem.adJumpImmersiveType == 2) {
                mHandler.postDelayed(new Runnable() {
                    private void clickSlidingTopContent() {
                        mCurrentAdSlideCardView.getSlidingTopContentView().performClick();
                    }

                    @Override
                    public void run() {
                        if (mCurrentAdSlideCardView != null && mCurrentAdSlideCardView.getSlidingTopContentView() != null) {
                            // The click is posted to the top content view itself, so it runs on
                            // that view's queue after any pending work there.
                            mCurrentAdSlideCardView.getSlidingTopContentView().post(() -> clickSlidingTopContent());
                        }
                        if (mAdsItem != null) {
                            // Resetting the type to 0 limits the auto-click to once per item; the
                            // next schedule uses the normal gap4 delay.
                            mAdsItem.adJumpImmersiveType = 0;
                        }
                    }
                }, 1000);
            }
        }
    });

    private void initData() {
        // Runs only when both the name view and the item exist; an empty source name falls back to
        // a string resource, shown with an "@" prefix.
        if (mAdNameTv != null && mAdsItem != null) {
            mAdNameTv.setVisibility(VISIBLE);
            String adSourceName = UgcSdkUnifyAdUtils.getSourceName(mAdsItem, mIsThird, mAdName);
            if (TextUtils.isEmpty(adSourceName)) {
                adSourceName = ResourceUtils.getString(getContext(), R.string.kxk_ad_render_small_immersive_ads_reset);
            }
            mAdNameTv.setContentText("@" + adSourceName);
            setTitleAndAdsTag();
        }
    }

    private void initIKxkAdLightInteractionViewHandler() {
        // Bridges the light-interaction controller back to this view: it hands out the card
        // listener and routes visibility and info-area requests here.
        mInteractionViewHandler = new LightInteractionViewHandler() {

            @Override
            public AdCardViewListener getAdCardViewListener() {
                return mIAdCardViewListener;
            }

            @Override
            public void onImmersiveVisibilityChanged(int visibility) {
                if (mImmersiveListener != null) {
                    mImmersiveListener.onAdCardVisibilityChanged(visibility);
                }
            }

            @Override
            public void onAdsInfoAreaVisibilityChanged(boolean visible) {
                adsInfoAreaVisible(visible);
            }
        };
    }

    /**
     * 广告信息区
     *
     * @param isAnimation 是否带渐显动画
     */
    @Override
    public void adsInfoAreaVisible(boolean isAnimation) {
        // Returns early when the area is already VISIBLE, so repeat calls neither restart the fade
        // nor hide the card again.
        if (mAdAreaLayout == null) {
            return;
        }

        if (mAdAreaLayout.getVisibility() == VISIBLE) {
            return;
        }
        mAdAreaLayout.setVisibility(VISIBLE);
        if (mAdsAreaViewAnimatorFadeIn != null && mAdsAreaViewAnimatorFadeIn.isRunning()) {
            mAdsAreaViewAnimatorFadeIn.cancel();
        }
        // A fresh animator and end listener each call. With isAnimation false the duration is 0,
        // so the area appears at once, but the end callback still hides the card.
        mAdsAreaViewAnimatorFadeIn = ObjectAnimator.ofFloat(mAdAreaLayout, "alpha", 0, 1f);
        mAdsAreaViewAnimatorFadeIn.setInterpolator(new CubicBezierInterpolator(0.25f, 0.25f, 0.75f, 0.75f));
        if (isAnimation) {
            mAdsAreaViewAnimatorFadeIn.setDuration(ADS_FLOAT_VIEW_ANIMATOR_TIME);
        } else {
            mAdsAreaViewAnimatorFadeIn.setDuration(0);
        }
        mAdsAreaViewAnimatorFadeIn.addListener(
            new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    changeAdCardViewVisible(GONE);
                }
            });
        mAdsAreaViewAnimatorFadeIn.start();
    }

    @Override
    protected void againShowAdCardView() {
        // Re-shows the card only while the ad is visible and in slide-card mode, and only after
        // removeAdsFloatViewRunnable stopped a countdown with no animation run.
        if (!mIsVisibility) {
            return;
        }
        if (!mIsIndividualAdCard) {
            return;
        }
        if (mIsRemoveCountdown && !mIsExecutionAnimation) {
            if (mHandler != null) {
                // The 1500 ms wait runs from the moment focus returns.
                mHandler.postDelayed(mAdsAgainFloatViewRunnable, 1500);
            }
        }
    }

    private final SafeRunnable2 mAdsAgainFloatViewRunnable = new SafeRunnable2(new Runnable() {
        // Clears the countdown flag before showing, so the next focus gain won't schedule it again
        // unless focus is lost once more.
        @Override
        public void run() {
            mIsRemoveCountdown = false;
            showAdsFloatView();
        }
    });

    @Override
    public void cancelAnimation() {
        if (mHandler != null) {
            // Drops every pending step of the startAnimation timeline, including both float-view
            // runnables.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mAdDownloadBtn != null) {
            // 重置下载按钮背景色
            mAdDownloadBtn.setBackgroundColor(Color.parseColor("#1AFFFFFF"));
            mAdDownloadBtn.setBackgroundSecondColor(Color.parseColor("#1AFFFFFF"));
        }
        if (mAdsAreaViewAnimatorFadeIn != null) {
            mAdsAreaViewAnimatorFadeIn.cancel();
        }
        if (mAdsAreaViewAnimatorFadeOut != null) {
            mAdsAreaViewAnimatorFadeOut.cancel();
        }
        // The first phase is cancelled before the second: cancelling it ends it, which starts a
        // fresh second phase, and the cancel below then stops that one.
        if (mCardViewAnimatorFadeInFirst != null) {
            mCardViewAnimatorFadeInFirst.cancel();
        }
        if (mCurrentAdCard != null) {
            mCurrentAdCard.cancelAnimation();
        }
        if (mAdsAreaViewFadeOut != null) {
            mAdsAreaViewFadeOut.cancel();
        }
        if (mCardViewAnimatorFadeInSecond != null) {
            mCardViewAnimatorFadeInSecond.cancel();
        }
    }

    @Override
    public void changeAdsInfoAreaView(boolean isVisibility) {
        // 隐藏时不需要动画
        if (isVisibility) {
            adsInfoAreaVisible(true);
        } else {
            ViewUtils.setVisibility(mAdAreaLayout, GONE);
        }
    }

    @Override
    public void destroy() {
        // Stops animations and pending steps before releasing the slide card and barrage, then
        // drops the preloaded web page cached for this ad's link.
        cancelAnimation();
        if (mCurrentAdSlideCardView != null) {
            mCurrentAdSlideCardView.onDestroy();
        }
        if (mBarrageView != null) {
            mBarrageView.clearBarrage();
        }
        WebViewPreloadHelper.getInstance().removeCache(mAdsItem.linkUrl);
    }

    @Override
    public LinearLayout getAdAreaLayout() {
        return mAdAreaLayout;
    }

    @Override
    public View getAdCardView() {
        // Uses the same eligibility test as init and adsFloatViewVisible to pick the slide card or
        // the bottom card.
        return UgcSdkUnifyAdUtils.isUnlockAdEligible(getContext(), mAdsItem) ? mCurrentAdSlideCardView : (View) mCurrentAdCard;
    }

    @Override
    public AdDownLoadButton getAdDownLoadButton() {
        return mAdDownloadBtn;
    }

    @Override
    public View getBarrageView() {
        return mBarrageView;
    }

    @Override
    public ImmersiveAdCard getImmersiveAdCard() {
        return mCurrentAdCard;
    }

    @Override
    public View getKxkAdLightInteractionView() {
        return mAdLightViewController == null ? null : mAdLightViewController.getLightInteractionView();
    }

    protected int getLayoutId() {
        return R.layout.kxk_ad_render_introduce_card30000;
    }

    @Override
    public View getNameView() {
        return mAdNameTv;
    }

    @Override
    public View getTitleView() {
        return mAdTitle;
    }

    protected void init() {
        // The layout is inflated into this view first; every findViewById below depends on it.
        inflate(getContext(), getLayoutId(), this);
        mAdAreaLayout = findViewById(R.id.ll_ad_area);
        mAdAreaLayout.setTag(23);
        mAdNameTv = (ADTextView) findViewById(R.id.tv_ad_name);
        ((View) mAdNameTv).setTag(2);
        mAdTitle = findViewById(R.id.tv_ad_title);
        mAdTitle.setTag(3);
        initCouponData();
        // The coupon view and the barrage are alternatives: with a coupon the barrage field stays
        // null.
        if (AdShowReporter.getInstance().canShowCoupon(mAdsItem, mImmersiveListener)) {
            initCouponView();
        } else {
            mBarrageView = (AdSmallVideoBarrageView)findViewById(R.id.immersive_barrageView_new);
            mBarrageView.setTag(1);
            mBarrageView.setIsThird(mIsThird);
            mBarrageView.setVisibility(GONE);
        }

        mAdDownloadBtn = findViewById(R.id.btn_ad_download);
        // The button's maximum width is the screen width minus 66 dp; onConfigurationChanged
        // recomputes it.
        mAdDownloadBtn.setDownloadButtonMaxWidth(DensityUtils2.getScreenWidth(getContext()) - DensityUtils2.dpToPx(getContext(), 66));
        mAdDownloadBtn.setTag(4);
        mDefaultCardViewViewStub = findViewById(R.id.view_stub_ads_default_card_view);
        // A config switch picks which slide-card stub id is used.
        mAdsNewSlideCardViewStub = findViewById(AdConfigManager.getInstance().isNewSlideCardEnabled() ? R.id.view_stub_ads_slide_card_new_view : R.id.view_stub_ads_slide_card_view);
        mHeadFigureCardViewViewStub = findViewById(R.id.view_stub_ads_head_figure_card_view);
        mAdDownloadBtn.setImmersiveListener(mImmersiveListener);

        mAdDownloadBtn.setVisibility(GONE);

        // Base radius 5 on Android P and newer, else 3, passed through ButtonStyleConfig;
        // onVisibilityChanged repeats this.
        int buttonRadius = 3;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            buttonRadius = 5;
        }
        mAdDownloadBtn.setButtonRadius(ButtonStyleConfig.getInstance().getButtonRadius(buttonRadius));
        setAdDownloadBtnData(mAdDownloadBtn);
        DarkModeUtils.applyDarkModeStyle(mAdDownloadBtn);

        initData();
        addListener();
        // The card mode is fixed here from eligibility, and mIsIndividualAdCard records it for the
        // focus and visibility handlers.
        if (UgcSdkUnifyAdUtils.isUnlockAdEligible(getContext(), mAdsItem)) {
            mIsIndividualAdCard = true;
            initCurrentAdSlideCard();
        } else {
            mIsIndividualAdCard = false;
            initCurrentAdCard();
        }
        // Must come before the controller is built, because the controller receives
        // mInteractionViewHandler; in the other order it would get null.
        initIKxkAdLightInteractionViewHandler();
        mAdLightViewController = new LightInteractionController(mAdsItem, this, mInteractionViewHandler);
        SheetLifecycleHelper.bind(getContext(), findViewById(R.id.six_elements_layout), mAdsItem);
    }

    public boolean isAdCardViewShowing() {
        return mCurrentAdCard != null && mCurrentAdCard.getVisibility() == VISIBLE;
    }

    @Override
    public boolean isBlockBottomCommentClick() {
        // Without a controller, bottom comment clicks are never blocked.
        return mAdLightViewController == null ? false : mAdLightViewController.shouldBlockBottomCommentClick();
    }

    @Override
    public boolean isThirdAd() {
        return mIsThird;
    }

    @Override
    public void onAdVisibilityChanged(boolean isVisibility) {
        mIsVisibility = isVisibility;
        // In slide-card mode, leaving the screen tears the slide card down: the listener is told
        // it closed, then it is destroyed, hidden and reset.
        if (!mIsVisibility && mIsIndividualAdCard) {
            if (mIAdCardViewListener != null) {
                mIAdCardViewListener.onSlideCardStateChanged(false);
            }
            if (mCurrentAdSlideCardView != null) {
                mCurrentAdSlideCardView.onDestroy();
                mCurrentAdSlideCardView.setVisibility(GONE);
                mCurrentAdSlideCardView.reset(1);
                // Static flag, so clearing it affects every sliding view instance, not only this
                // one.
                AdSmallVideoSlidingView.sIsOpened = false;
            }
        }

        // The controller gets every visibility change, in either card mode.
        if (mAdLightViewController != null) {
            mAdLightViewController.onAdVisibilityChanged(isVisibility);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen width can change on rotation, so the button's width limit is recomputed from the
        // new width.
        mAdDownloadBtn.setDownloadButtonMaxWidth(DensityUtils2.getScreenWidth(getContext()) - DensityUtils2.dpToPx(getContext(), 66));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the light-interaction controller when the view leaves the window.
        if (mAdLightViewController != null) {
            mAdLightViewController.release();
        }
    }

    @Override
    public void onPlayPositionUpdate(final int currentWindowPosition, final int duration) {
        if (mAdLightViewController != null) {
            // Playback progress goes only to the light-interaction controller, which decides when
            // its interaction appears.
            mAdLightViewController.onPlayPosition(currentWindowPosition, duration);
        }
    }

    @Override
    public void onVideoStateChange(final int playState, final long videoPlayPosition) {
        if (mAdLightViewController != null) {
            mAdLightViewController.onVideoState(playState, videoPlayPosition);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Reapplies the button radius each time this view becomes VISIBLE.
        if (visibility == VISIBLE) {
            int buttonRadius = 3;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                buttonRadius = 5;
            }
            mAdDownloadBtn.setButtonRadius(ButtonStyleConfig.getInstance().getButtonRadius(buttonRadius));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Gaining focus may reschedule the card and takes touch focus; losing it cancels pending
        // card runnables.
        if (hasWindowFocus) {
            againShowAdCardView();
            requestFocus();
            setFocusableInTouchMode(true);
        } else {
            removeAdsFloatViewRunnable();
        }
    }

    public void removeAdsFloatViewRunnable() {
        // Acts only in slide-card mode. Setting mIsRemoveCountdown lets againShowAdCardView
        // reschedule the card when focus returns.
        if (mHandler != null && mIsIndividualAdCard) {
            mIsRemoveCountdown = true;
            mHandler.removeCallbacks(mAdsAgainFloatViewRunnable);
            mHandler.removeCallbacks(mAdsFloatViewRunnable);
        }
    }

    protected void setAdDownloadBtnData(AdDownLoadButton downLoadButton) {
        if (downLoadButton != null) {
            // Binds the ad to the button's progress view, then sets the button data with a fixed
            // area label.
            FullPlayerApi.bindAdData(downLoadButton.getDownloadProgressButton(), mAdsItem);
            downLoadButton.setData(mAdsItem,
                "ad_view_area_normal_card");
        }
    }

    @Override
    public void setAdTotalTime(long totalTime) {
        super.setAdTotalTime(totalTime);
        // The base class gets the value too; the copy here is read by startAnimation and the
        // float-view checks.
        mTotalTime = totalTime;
    }

    @Override
    public void setDarkMode(boolean dark) {
        super.setDarkMode(dark);
        // Without a bottom card nothing more is updated, including the six-elements layout.
        if (mCurrentAdCard == null) {
            return;
        }
        mCurrentAdCard.setDarkMode(dark);
        SheetLifecycleHelper.setDarkMode(findViewById(R.id.six_elements_layout), true);
    }

    @Override
    public void setDownloadButtonText() {

    }

    @Override
    public void setSlideLeftView(CollectGuideHelper slideLeftView) {
        mSlideLeftView = slideLeftView;
    }

    protected void setTitleAndAdsTag() {
        // Runs only when both the title view and the item exist. Spaces are stripped from the
        // title before the emptiness check, so a title made only of spaces counts as empty.
        if (mAdTitle != null && mAdsItem != null) {
            String adTagText = UgcSdkUnifyAdUtils.getAdTextWithTag(mAdsItem);
            String titleString = UgcSdkUnifyAdUtils.getAdTitle(mAdsItem, mIsThird, mTitleStr);
            if (!TextUtils.isEmpty(titleString)) {
                titleString = titleString.replace(" ", "");
            }
            // No title: the view shows just the tag text at size 10 on a rounded translucent
            // background, and its width is changed to wrap content.
            if (TextUtils.isEmpty(titleString)) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(DensityUtils2.dpToPx(getContext(), 2));
                drawable.setColor(Color.parseColor("#33FFFFFF"));
                mAdTitle.setText(adTagText);
                mAdTitle.setTextSize(10);
                ViewGroup.LayoutParams layoutParams = mAdTitle.getLayoutParams();
                if (layoutParams != null ) {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                mAdTitle.setBackground(drawable);
            } else {
                // The title folds to 2 lines and unfolds to 4, with "展开" and "收起" as the end
                // texts.
                mAdTitle.setFoldMaxLines(2);
                mAdTitle.setUnFoldMaxLine(4);
                mAdTitle.setFoldEndText("展开");
                mAdTitle.setUnFoldEndText("收起");

                TextPaint paint = new TextPaint();
                paint.setTextSize(TextSizeUtils.getAdaptiveTextSize(getContext(), DensityUtils2.dpToPxFloat(getContext(), 10), 6));
                Typeface regularTypeface = AdFonts.regularTypeface;
                paint.setTypeface(regularTypeface);
                int length = adTagText.length();
                // breakText counts how many leading characters fit in 111 dp at the tag's text
                // size.
                int measuredCount = paint.breakText(adTagText, 0, length, false, DensityUtils2.dpToPx(getContext(), 111), null);
                // Too long: the tag keeps its tail after a leading "…". With 20 characters of
                // which 14 fit, it becomes "…" plus the last startIndex characters, where
                // startIndex comes from TextLayoutUtils given the ellipsis width.
                if (measuredCount < length) {
                    String endEllipsis = "…";
                    float ellipsisWidth = paint.measureText(endEllipsis);
                    int startIndex = TextLayoutUtils.getTruncateStartIndex(adTagText, paint, length, measuredCount, ellipsisWidth, false);
                    adTagText = endEllipsis + adTagText.substring(length - startIndex);
                }
                mAdTitle.appendTag(adTagText);
                mAdTitle.setOriginTextColor(Color.parseColor("#FFFFFF"));
                mAdTitle.setEndColor(Color.parseColor("#FFFFFF"));
                mAdTitle.setEndTextSize(DensityUtils2.dpToPxFloat(getContext(), 15));
                mAdTitle.setEndTypeface(AdFonts.boldTypeface);
                AdTagSpan adTagSpan = new AdTagSpan();
                adTagSpan.setTextColor(Color.parseColor("#99FFFFFF"));
                adTagSpan.setTextSize(TextSizeUtils.getAdaptiveTextSize(getContext(), DensityUtils2.dpToPxFloat(getContext(), 10), 6));
                adTagSpan.setTypeface(regularTypeface);
                adTagSpan.setBackgroundColor(Color.parseColor("#2EFFFFFF"));
                adTagSpan.setCornerRadius(DensityUtils2.dpToPx(getContext(), 4));
                adTagSpan.setPaddingLeft(DensityUtils2.dpToPx(getContext(), 3));
                adTagSpan.setPaddingRight(DensityUtils2.dpToPx(getContext(), 4));
                adTagSpan.setPaddingTop(DensityUtils2.dpToPx(getContext(), 3));
                adTagSpan.setBorderWidth(DensityUtils2.dpToPx(getContext(), 2));
                mAdTitle.setTagLeftMargin(DensityUtils2.dpToPx(getContext(), 4));
                mAdTitle.setTagSpan(adTagSpan);
                DarkModeUtils.applyDarkModeStyle(mAdTitle);
                mAdTitle.setFold(true);
                mAdTitle.setFoldCallback(new FoldTextView.StatusCallback() {
                    @Override
                    public void status(boolean isFold, boolean isThirdFoldText) {
                        // Fold changes flagged as third fold text are ignored; any other change is
                        // tracked and clicks the ad area for third ads, or the name view
                        // otherwise.
                        if (isThirdFoldText) {
                            return;
                        }
                        View performClickView = mIsThird ? getAdAreaLayout() : (View) mAdNameTv;
                        if (performClickView != null) {
                            AdEventTracker.getInstance().trackEvent(3);
                            performClickView.performClick();
                        }
                    }
                });
                mAdTitle.setContentText(titleString);
            }
            mAdTitle.setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏广告信息区并展示广告卡片
     */
    protected void showAdsFloatView() {
        // With a coupon shown the info area never gives way to a card.
        if (isShowCoupon) {
            return;
        }
        if (mAdAreaLayout == null || mAdsItem == null) {
            return;
        }
        // A running fade-out is cancelled first so start() below begins again from alpha 1.
        if (mAdsAreaViewAnimatorFadeOut != null && mAdsAreaViewAnimatorFadeOut.isRunning()) {
            mAdsAreaViewAnimatorFadeOut.cancel();
        }

        if (mAdsAreaViewAnimatorFadeOut == null) {
            mAdsAreaViewAnimatorFadeOut = ObjectAnimator.ofFloat(mAdAreaLayout, "alpha", 1.0f, 0);
            mAdsAreaViewAnimatorFadeOut.setInterpolator(new CubicBezierInterpolator(0.25f, 0.25f, 0.75f, 0.75f));
            mAdsAreaViewAnimatorFadeOut.setDuration(ADS_FLOAT_VIEW_ANIMATOR_TIME);
            mAdsAreaViewAnimatorFadeOut.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (mAdAreaLayout != null) {
                            mAdAreaLayout.setVisibility(GONE);
                        }

                        // If light interaction is up when the fade ends, it is dismissed and
                        // slide-card mode is cleared, so the focus handlers stop rescheduling.
                        // Otherwise suppression is lifted and the card is shown.
                        if (mAdLightViewController != null && mAdLightViewController.isLightInteractionShowing()) {
                            mAdLightViewController.dismissLightInteraction();
                            mIsIndividualAdCard = false;
                        } else {
                            if (mAdLightViewController != null) {
                                mAdLightViewController.isSuppressed = false;
                            }
                            adsFloatViewVisible();
                        }
                    }
                });
        }
        // The slide-card listener is told the card opens only when light interaction isn't
        // showing.
        if (mCurrentAdSlideCardView != null && mIAdCardViewListener != null) {
            if (mAdLightViewController == null || !mAdLightViewController.isLightInteractionShowing()) {
                mIAdCardViewListener.onSlideCardStateChanged(true);
            }
        }
        mAdsAreaViewAnimatorFadeOut.start();
    }

    @Override
    public void showIndividuationLadingPage() {
        // Pending float-view steps are removed first so the timeline can't bring the card back
        // over the landing page.
        removeAdsFloatViewRunnable();
        super.showIndividuationLadingPage();
        if (mAdAreaLayout != null) {
            mAdAreaLayout.setVisibility(GONE);
        }
        if (mCurrentAdSlideCardView != null) {
            mCurrentAdSlideCardView.showIndividuationLadingPage();
        }
    }

    @Override
    public void startAnimation() {
        // Flags are reset on each run so focus handling from a previous run doesn't leak into this
        // one.
        mIsSlideCardInit = false;
        mIsExecutionAnimation = false;
        mIsRemoveCountdown = false;
        if (mAdsItem == null) {
            LogUtils2.log(TAG, "mAdsItem is null");
            return;
        }
        // Clears the previous run's pending steps before new ones are posted.
        mHandler.removeCallbacksAndMessages(null);

        if (mCurrentAdCard != null && mCurrentAdCard.getVisibility() == VISIBLE) {
            changeAdCardViewVisible(GONE);
        }
        if (mBarrageView != null && mBarrageView.getVisibility() == VISIBLE) {
            mBarrageView.clearBarrage();
            mBarrageView.setVisibility(GONE);
        }
        if (mAdDownloadBtn != null && mAdDownloadBtn.getVisibility() == VISIBLE) {
            mAdDownloadBtn.setVisibility(GONE);
        }

        // The info area comes back at once, with no fade, and its end callback hides the card.
        adsInfoAreaVisible(false);
        if (isShowCoupon) {
            showCouponCardView();
            return;
        }
        // If the video is too short for any of the item's offsets, all five are replaced and
        // written into the item. Example: 4500 ms total with gap4 6000 gives
        // 1000/2000/3000/5000/4000.
        if (mTotalTime <= mAdsItem.immersiveGap1 || mTotalTime <= mAdsItem.immersiveGap2 || mTotalTime <= mAdsItem.immersiveGap3 || mTotalTime < mAdsItem.immersiveGap4 || mTotalTime <=
            mAdsItem.lightInteractionShowTime) {
            mAdsItem.immersiveGap1 = IMMERSIVE_GAP_1;
            mAdsItem.immersiveGap2 = IMMERSIVE_GAP_2;
            mAdsItem.immersiveGap3 = IMMERSIVE_GAP_3;
            mAdsItem.immersiveGap4 = IMMERSIVE_GAP_4;
            mAdsItem.lightInteractionShowTime = IMMERSIVE_LIGHT_INTERACTION_SHOW_TIME;
        }
        mHandler.postDelayed(new SafeRunnable2(new Runnable() {
            @Override
            public void run() {
                // 展示弹幕
                if(mBarrageView != null) {
                    mBarrageView.setVisibility(VISIBLE);
                    // The barrage is made visible before the item is checked, so with no item it
                    // stays visible but empty.
                    if (mAdsItem == null) {
                        return;
                    }
                    mBarrageView.setBarrageItemList(mAdsItem.barrageList);
                    mBarrageView.startBarrageViewAnimation();
                }
            }
        }), mAdsItem.immersiveGap1);

        mHandler.postDelayed(new SafeRunnable2(new Runnable() {
            @Override
            public void run() {
                // 下载按钮滑入
                if (mAdDownloadBtn != null) {
                    // Posted to the button so the slide distance is read from its measured height
                    // when the post runs.
                    mAdDownloadBtn.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdDownloadBtn == null) {
                                return;
                            }
                            mAdDownloadBtn.setBackgroundColor(Color.parseColor("#1AFFFFFF"));
                            mAdDownloadBtn.setBackgroundSecondColor(Color.parseColor("#1AFFFFFF"));
                            mAdDownloadBtn.setBackgroundThirdAlphaColor(Color.parseColor("#1AFFFFFF"));

                            // Moves the whole info area, not the button, starting lower by the
                            // button's height, so the area rises as the button becomes visible.
                            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mAdAreaLayout, "translationY", mAdDownloadBtn.getMeasuredHeight(), 0);
                            objectAnimator.setInterpolator(new CubicBezierInterpolator(0.33f, 0f, 0.67f, 1f));
                            objectAnimator.setDuration(300);
                            objectAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);
                                    mAdDownloadBtn.setVisibility(VISIBLE);
                                }
                            });
                            objectAnimator.start();
                        }
                    });
                }
            }
        }), mAdsItem.immersiveGap2);

        mHandler.postDelayed(new SafeRunnable2(new Runnable() {
            @Override
            public void run() {
                if (mAdDownloadBtn != null) {
                    // At gap3 the button takes the item's own colour for both layers, falling back
                    // to a fixed red; without one it gets a two-colour pair.
                    if (mAdsItem.appInfo != null && !TextUtils.isEmpty(mAdsItem.appInfo.bottomButtonRgb)) {
                        String buttonRgb = mAdsItem.appInfo.bottomButtonRgb;
                        mAdDownloadBtn.setBackgroundColor(ColorUtils2.parseColorOrDefault(buttonRgb, Color.parseColor("#ff2D48")));
                        mAdDownloadBtn.setBackgroundSecondColor(ColorUtils2.parseColorOrDefault(buttonRgb, Color.parseColor("#ff2D48")));
                    } else {
                        mAdDownloadBtn.setBackgroundColor(Color.parseColor("#37A3F1"));
                        mAdDownloadBtn.setBackgroundSecondColor(Color.parseColor("#8E66F0"));
                    }
                    mAdDownloadBtn.setVisibility(VISIBLE);
                }
            }
        }), mAdsItem.immersiveGap3);

        // The float view is scheduled from this same moment, so every gap is an offset from
        // startAnimation.
        executeAdsFloatViewRunnable();
    }
}
