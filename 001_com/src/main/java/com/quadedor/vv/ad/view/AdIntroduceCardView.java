/*
 * Builds the immersive ad overlay shown on a video: it inflates a layout with a foldable title, an
 * "@source" name, a download button, an optional barrage and one of two ad cards, then drives a
 * timed reveal sequence through the inherited mHandler. startAnimation resets state and posts
 * runnables at the ad item's gap delays: barrage at gap1, button slide-in at gap2, button recolor
 * at gap3, and the floating ad card at gap4 or after the light-interaction window. The floating
 * card slides up in two chained translation stages and hides the info area, and closing it fades
 * the info area back in. Unlock-eligible ads use a slide card view instead, and focus and
 * visibility changes remove or re-post the card runnables through the flags mIsRemoveCountdown,
 * mIsExecutionAnimation and mIsVisibility.
 */
package com.quadedor.vv.ad.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import immersive.AdCardViewListener;
import immersive.ImmersiveAdCard;
import com.quadedor.vv.ad.listener.ImmersiveListener;

import com.quadedor.vv.ad.AdRenderExportInstance;
import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.ad.lightInteraction.LightInteractionController;
import com.quadedor.vv.ad.lightInteraction.LightInteractionHelper;
import com.quadedor.vv.ad.lightInteraction.LightInteractionViewHandler;
import com.quadedor.vv.ad.model.AdsItem;
import app.ad.config.AdConfigManager;
import com.quadedor.vv.ad.utils.BezierInterpolatorUtils;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.sixelements.SheetLifecycleHelper;
import com.quadedor.vv.ad.view.slidingLayout.AdSmallVideoSlidingView;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;
import com.vivo.adsdk.common.web.WebViewPreloadHelper;

import common.AdSdkSettings;
import common.LogUtils2;
import report.AdEventTracker;
import com.quadedor.vv.ad.utils.AdShowReporter;
import style.CornerRadiusConfig;
import task.SafeRunnable2;
import utils.ColorUtils2;
import utils.DarkModeUtils;
import com.quadedor.news.base.utils.ResourceUtils;
import utils.ScreenUtils;

/**
 * 广告介绍布局
 */
@SuppressLint("ViewConstructor")
public class AdIntroduceCardView extends BaseKxkAdIntroduceCardView {

    private static final String TAG = "AdIntroduceCardView";

    /**
     * 透明度动画执行时间
     */
    private static final int ADS_FLOAT_VIEW_ANIMATOR_TIME = 300;

    /**
     * gap1延时时间
     */
    private static final int IMMERSIVE_GAP_1 = 1000;

    /**
     * gap2延时时间
     */
    private static final int IMMERSIVE_GAP_2 = 2000;

    /**
     * gap3延时时间
     */
    private static final int IMMERSIVE_GAP_3 = 3000;

    /**
     * gap4延时时间
     */
    private static final int IMMERSIVE_GAP_4 = 5000;

    /**
     * 光感默认展示时间
     */
    private static final int IMMERSIVE_LIGHT_INTERACTION_SHOW_TIME = 4000;

    /**
     * 下载按钮
     */
    private AdDownLoadButton mAdDownloadBtn;

    /**
     * View动画
     */
    private ObjectAnimator mAdsAreaViewAnimatorIn;

    /**
     * 下载Layout
     */
    private FrameLayout mBtnDownloadLayout;

    /**
     * 广告和点赞评论条UI
     */
    private ObjectAnimator mAdsFloatViewAnimator;

    /**
     * Second stage of the floating card slide, from -2×margin to -margin; it is created anew in
     * playFloatViewAnimator2 each time stage one ends.
     */
    private ObjectAnimator mAdsFloatViewAnimator2;

    /**
     * Bridge handed to LightInteractionController so the controller can reach the card listener,
     * forward status codes and toggle the info area.
     */
    private LightInteractionViewHandler mInteractionViewHandler;

    /**
     * Used for the info area's move-up when the download button appears at gap2.
     */
    private final Interpolator mInterpolator1 = BezierInterpolatorUtils.create(0.33f, 0f, 0.67f, 1f);

    /**
     * Used for the info area's alpha fade-in in adsInfoAreaVisible; it has the same curve as
     * mInterpolator3.
     */
    private final Interpolator mInterpolator2 = BezierInterpolatorUtils.create(0.2f, 0.7f, 0.6f, 1f);

    /**
     * Used for stage one of the floating card slide.
     */
    private final Interpolator mInterpolator3 = BezierInterpolatorUtils.create(0.2f, 0.7f, 0.6f, 1f);

    /**
     * Used for stage two of the floating card slide, the settle from -2×margin to -margin.
     */
    private final Interpolator mInterpolator4 = BezierInterpolatorUtils.create(0.19f, 0f, 0.33f, 1f);

    /**
     * 当前广告卡片
     */
    private DefaultAdCard mCurrentAdCard;

    /**
     * 标题文本
     */
    private FoldTextView mTitleTv;

    /**
     * 弹幕View
     */
    private BarrageView mBarrageView;

    /**
     * Told through onAdCardShown once the floating card finishes its second slide stage.
     */
    private SlideLeftView mSlideLeftView;

    /**
     * Video length set through setAdTotalTime; startAnimation compares it with the gap delays, and
     * isShowAdsFloatView receives it to decide whether the card is scheduled.
     */
    private long mTotalTime;

    /**
     * Re-show path posted by againShowAdCardView; it clears mIsRemoveCountdown first so a later
     * focus loss can mark the countdown as removed again.
     */
    private SafeRunnable2 mAdsAgainFloatViewRunnable = new SafeRunnable2(new Runnable() {
        @Override
        public void run() {
            mIsRemoveCountdown = false;
            showAdsFloatView();
        }
    });

    /**
     * Main floating card runnable, posted from executeAdsFloatViewRunnable.
     */
    private SafeRunnable2 mAdsFloatViewRunnable = new SafeRunnable2(new Runnable() {
        @Override
        public void run() {
            showAdsFloatView();
            // Type 2 additionally auto-clicks the slide card's top content one second after the
            // card is shown.
            if (mAdsItem.adJumpImmersiveType == 2) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentAdSlideCardView != null && mCurrentAdSlideCardView.getSlidingTopContentView() != null) {
                            // The click is posted to the view's own queue rather than called
                            // directly inside the handler callback.
                            mCurrentAdSlideCardView.getSlidingTopContentView().post(() -> performSlidingClick());
                        }

                        if (mAdsItem != null) {
                            // Resetting the type to 0 keeps the auto-click from repeating the next
                            // time this runnable runs.
                            mAdsItem.adJumpImmersiveType = 0;
                        }
                    }

                    // Only reached after the null checks above have passed for
                    // mCurrentAdSlideCardView and its top content view.
                    private void performSlidingClick() {
                        mCurrentAdSlideCardView.getSlidingTopContentView().performClick();
                    }
                }, 1000);
            }
        }
    });


    /**
     * Fields are assigned before init() because init reads mAdsItem, mImmersiveListener and the
     * title and name overrides while building the views.
     */
    public AdIntroduceCardView(Context context, AdsItem adsInfoItem, ImmersiveListener immersiveListener, ImmersiveParams immersiveParams) {
        super(context);
        mAdsItem = adsInfoItem;
        mImmersiveListener = immersiveListener;
        mImmersiveParams = immersiveParams;
        init();
    }

    /**
     * Variant that also carries third-party flag, name, title and icon overrides; initData passes
     * them to UgcSdkUnifyAdUtils and to the chosen card.
     */
    public AdIntroduceCardView(Context context, AdsItem adsInfoItem, boolean isThird, String adName, String titleStr, String icon, ImmersiveListener immersiveListener, ImmersiveParams immersiveParams) {
        super(context);
        mAdsItem = adsInfoItem;
        mIsThird = isThird;
        mAdName = adName;
        mTitleStr = titleStr;
        mIconUrl = icon;
        mImmersiveListener = immersiveListener;
        mImmersiveParams = immersiveParams;
        init();
    }

    /**
     * Must run after initData, since mCurrentAdCard stays null until initData picks a card; with
     * no card, no close listener is set.
     */
    private void addListener() {
        if (mCurrentAdCard == null) {
            return;
        }

        // 关闭广告卡片
        mCurrentAdCard.setOnAdsCloseClickListener(() -> adsInfoAreaVisible(true));
    }

    /**
     * 广告信息流悬浮窗显示与消失
     */
    private void adsFloatViewVisible(final DefaultAdCard current) {
        // Unlock-eligible ads never use the floating card: the slide view is shown only when its
        // state is 0, and the method returns either way.
        if (UgcSdkUnifyAdUtils.isUnlockAdEligible(getContext(), mAdsItem)) {
            mIsIndividualAdCard = true;
            if (mCurrentAdSlideCardView != null && mCurrentAdSlideCardView.getCurrentState() == 0) {
                hideAdAreaLayoutRelated(current);
                showAdsSlideView();
            }
            return;
        } else {
            mIsIndividualAdCard = false;
            // The slide view is hidden for ordinary ads so the floating card is the only card
            // shown.
            if (mCurrentAdSlideCardView != null) {
                mCurrentAdSlideCardView.setVisibility(View.GONE);
            }
        }
        if (current == null) {
            return;
        }
        // The item is bound again on every show, so the card reflects the current mAdsItem.
        current.setAdsItem(mAdsItem, mIsThird);
        // Canceling a running stage one also fires its end listener, which starts stage two, so
        // stage two is checked and canceled after it.
        if (mAdsFloatViewAnimator != null && mAdsFloatViewAnimator.isRunning()) {
            mAdsFloatViewAnimator.cancel();
        }
        if (mAdsFloatViewAnimator2 != null && mAdsFloatViewAnimator2.isRunning()) {
            mAdsFloatViewAnimator2.cancel();
        }

        // Stage one is built only once, so the start offset uses the card's measured height at the
        // first show; for example, a height of 300, a margin of 20 and a comment bar of 50 start
        // the card at 370 px and end it at -40 px.
        if (mAdsFloatViewAnimator == null) {
            int measuredHeight = current.getMeasuredHeight();
            int margin = ResourceUtils.getDimenPixelSize(R.dimen.kxk_ad_render_card_margin_bottom);
            int startY = measuredHeight + margin + ResourceUtils.getDimenPixelSize(R.dimen.kxk_ad_render_bottom_comment_height);
            mAdsFloatViewAnimator = ObjectAnimator.ofFloat(current, View.TRANSLATION_Y, startY, -(margin * 2));
            mAdsFloatViewAnimator.setInterpolator(mInterpolator3);
            mAdsFloatViewAnimator.setDuration(250);
            mAdsFloatViewAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    playFloatViewAnimator2(current);
                }
            });
        }
        // The animator starts before the card is made visible, so the card first appears at the
        // off-screen offset rather than at its resting place.
        mAdsFloatViewAnimator.start();
        current.setVisibility(View.VISIBLE);

        if (mImmersiveListener != null) {
            // Status 0 is reported when the floating card comes up; adsInfoAreaVisible reports 8
            // when the info area returns.
            mImmersiveListener.onStatusChanged(0);
        }
        // The info area and barrage are hidden after the card is shown, so the two never stay on
        // screen together.
        hideAdAreaLayoutRelated(current);
    }

    /**
     * 预下载广告图片和icon
     */
    private void downloadPictureInAdvance() {
        // Uses the same isShowAdsFloatView check as the scheduling code, so images are fetched
        // only for ads whose card will be posted.
        if (isShowAdsFloatView(mAdsItem, mTotalTime)) {
            mCurrentAdCard.downloadPictureAndIcon(mAdsItem, mIsThird);
        }
    }

    /**
     * 执行显示广告流悬浮窗
     */
    private void executeAdsFloatViewRunnable() {
        // Without an item or handler nothing is scheduled, and the floating card never appears for
        // this run.
        if (mAdsItem == null || mHandler == null) {
            return;
        }

        // Ordinary ads post the card once, at immersiveGap4 measured from startAnimation.
        if (!LightInteractionHelper.isLightInteractionAd(mAdsItem)) {
            if (isShowAdsFloatView(mAdsItem, mTotalTime)) {
                mHandler.postDelayed(mAdsFloatViewRunnable, mAdsItem.immersiveGap4);
            }
        } else {
            // Light-interaction ads reset the controller and then wait until gap2 to see whether
            // the interaction became active.
            if (mAdLightViewController != null) {
                mAdLightViewController.reset();
            }

            mHandler.postDelayed(new SafeRunnable2(new Runnable() {
                @Override
                public void run() {
                    if (mAdsItem == null) {
                        return;
                    }

                    if (mAdLightViewController != null && mAdLightViewController.isActive()) {
                        int iiaGap = mAdsItem.lightInteractionShowTime;
                        int gap = mAdsItem.immersiveGap2;
                        // The remaining wait is measured from gap2: showTime 4000 and gap2 2000
                        // post the card 2000 ms later, 4000 ms after start; a showTime below gap2
                        // clamps to 0.
                        int time = iiaGap < gap ? 0 : iiaGap - gap;
                        if (isShowAdsFloatView(mAdsItem, mTotalTime)) {
                            mHandler.postDelayed(mAdsFloatViewRunnable, time);
                        }
                    } else {
                        int imGap = mAdsItem.immersiveGap4;
                        int gap = mAdsItem.immersiveGap2;
                        // With no active interaction, the card keeps the gap4 timing: gap4 5000
                        // and gap2 2000 give a further 3000 ms, 5000 ms in total.
                        int time = imGap < gap ? 0 : imGap - gap;
                        if (isShowAdsFloatView(mAdsItem, mTotalTime)) {
                            mHandler.postDelayed(mAdsFloatViewRunnable, time);
                        }
                    }
                }
            }), mAdsItem.immersiveGap2);
        }
    }

    /**
     * 隐藏广告信息区域view
     */
    private void hideAdAreaLayoutRelated(DefaultAdCard current) {
        // Hides the info area and barrage, then has the card set up its own barrage.
        if (mAdAreaLayout != null) {
            mAdAreaLayout.setVisibility(View.GONE);
        }

        View barrageView = getBarrageView();
        if (barrageView != null) {
            barrageView.setVisibility(View.GONE);
        }

        if (current != null) {
            current.initBarrageView();
        }
    }

    /**
     * 初始化数据
     */
    private void init() {
        // Inflation must come first because every findViewById below reads from this layout.
        inflate(getContext(), R.layout.kxk_ad_render_ugc_ad_introduce_card, this);
        mAdAreaLayout = (LinearLayout) findViewById(R.id.ll_ad_area);

        mTitleTv = findViewById(R.id.tv_ad_title);
        mTitleTv.setTypeface(FontTypeFaceUtils.getVariableTypeface(55, 0));
        mAdNameTv = findViewById(R.id.tv_ad_name);
        mAdNameTv.setTypeface(FontTypeFaceUtils.getVariableTypeface(65, 0));
        Context context = getContext();
        if (context instanceof Activity) {
            // The name limit is applied only when the context is an Activity, since applyTextLimit
            // takes one.
            ScreenUtils.applyTextLimit((Activity) context, mAdNameTv, 7);
        }

        initCouponData();
        // When a coupon is shown, mBarrageView stays null, so getBarrageView returns null and
        // every barrage step is skipped.
        if (AdShowReporter.getInstance().shouldShowCoupon(mAdsItem, mImmersiveListener)) {
            initCouponView();
        } else {
            mBarrageView = findViewById(R.id.immersive_barrageView);
            mBarrageView.setTag(1);
            mBarrageView.setVisibility(View.GONE);
        }
        mAdNameTv.setTag(2);
        mTitleTv.setTag(3);

        mAdAreaLayout.setTag(23);
        // Both cards come from the layout; initData keeps one of them as mCurrentAdCard.
        DefaultAdCard mCurrentNormalAdCard = findViewById(R.id.ads_default_card_view);
        DefaultAdCard mCurrentHeadFigureAdCard = findViewById(R.id.ads_head_figure_card_view);

        // The stub id depends on the new-slide-card style setting in AdConfigManager.
        mAdsNewSlideCardViewStub = findViewById(
                AdConfigManager.getInstance().isNewSlideCardStyle() ? R.id.view_stub_ads_slide_card_new_view : R.id.view_stub_ads_slide_card_view);

        // The button and its container start hidden; startAnimation reveals them at gap2.
        mBtnDownloadLayout = findViewById(R.id.btn_ad_download_lay);
        mBtnDownloadLayout.setVisibility(GONE);
        mAdDownloadBtn = findViewById(R.id.btn_ad_download);
        mAdDownloadBtn.setTypeface(FontTypeFaceUtils.getVariableTypeface(80, 0));
        mAdDownloadBtn.setImmersiveListener(mImmersiveListener);
        mAdDownloadBtn.setVisibility(GONE);
        mAdDownloadBtn.setTag(4);
        // Colors and radius are applied before setData initializes the button state.
        updateBtnColor();
        updateBtnRadius();
        //初始化下载按钮的状态
        mAdDownloadBtn.setData(mAdsItem, "ad_view_area_normal_card");
        //设置深色模式索引状态不生效
        DarkModeUtils.disableForceDark(mAdDownloadBtn);
        DarkModeUtils.disableForceDark(mAdNameTv);
        //初始化数据
        initData(mCurrentNormalAdCard, mCurrentHeadFigureAdCard);
        // The handler must exist before the controller is built, because the controller receives
        // it in its constructor.
        initIKxkAdLightInteractionViewHandler();
        mAdLightViewController = new LightInteractionController(mAdsItem, this, mInteractionViewHandler);
        // 如果设备非深色模式，则自动切换至极简模式
        boolean isMini = AdSdkSettings.isSimpleModeEnabled() || !DarkModeUtils.isDarkMode();
        SheetLifecycleHelper.bindView(getContext(), findViewById(R.id.six_elements_layout), mAdsItem, isMini);
        //添加事件
        addListener();
        // The slide card is created only for unlock-eligible ads; for others
        // mCurrentAdSlideCardView stays unset and the slide paths skip.
        if (UgcSdkUnifyAdUtils.isUnlockAdEligible(getContext(), mAdsItem)) {
            mIsIndividualAdCard = true;
            initCurrentAdSlideCard();
        } else {
            mIsIndividualAdCard = false;
        }
        ViewGroup.LayoutParams layoutParams = mAdAreaLayout.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rlLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            // Wide layouts with more than three columns that show a coupon use a 50 dp right
            // margin; every other case uses 70 dp. This applies only under a RelativeLayout
            // parent.
            if (ScreenUtils.getColumnCount(getContext()) > 3
                    && AdShowReporter.getInstance().shouldShowCoupon(mAdsItem, mImmersiveListener)) {
                rlLayoutParams.rightMargin = ResourceUtils.dpToPx(50f);
            } else {
                rlLayoutParams.rightMargin = ResourceUtils.dpToPx(70f);
            }
            mAdAreaLayout.setLayoutParams(rlLayoutParams);
        }
    }

    /**
     * 初始化数据
     */
    private void initData(DefaultAdCard mCurrentAdCard, DefaultAdCard mCurrentHeadFigureAdCard) {
        // With a null item nothing is set up and no card is chosen, so mCurrentAdCard stays null.
        if (mAdNameTv != null && null != mAdsItem) {
            String adTitleText = UgcSdkUnifyAdUtils.getAdTitle(mAdsItem, mIsThird, mTitleStr);
            if (!TextUtils.isEmpty(adTitleText)) {
                // The title folds to 2 lines and expands to at most 7.
                mTitleTv.setFoldMaxLines(2);
                mTitleTv.setUnFoldMaxLine(7);
                mTitleTv.setFoldEndText(ResourceUtils.getString(R.string.kxk_ad_render_text_expand));
                mTitleTv.setUnFoldEndText(ResourceUtils.getString(R.string.kxk_ad_render_text_close));
                mTitleTv.setOriginTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_origin_text_color));
                mTitleTv.setEndColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                mTitleTv.setEndTextSize(ResourceUtils.spToPx(getContext(), 14f));
                mTitleTv.setEndTypeface(FontTypeFaceUtils.getVariableTypeface(70, 0));
                mTitleTv.setFold(true);
                mTitleTv.setFoldCallback(new FoldTextView.StatusCallback() {
                    @Override
                    public void status(boolean isFold, boolean isUser) {
                        // Only fold changes not made by the user trigger this: a bidding ad gets
                        // unlockEvent while the export instance is not locked, then event 3 is
                        // reported and the info area is clicked.
                        if (!isUser) {
                            if (mAdsItem != null && mAdsItem.biddingAd == 1 && !AdRenderExportInstance.getInstance().isLocked()) {
                                AdRenderExportInstance.getInstance().unlockEvent();
                            }

                            if (mAdAreaLayout != null) {
                                AdEventTracker.getInstance().reportEvent(3);
                                mAdAreaLayout.performClick();
                            }
                        }
                    }
                });
                mTitleTv.appendTag(UgcSdkUnifyAdUtils.getAdTextWithTag(mAdsItem));
                AdTagSpan tagSpan = new AdTagSpan();
                tagSpan.setRadius(ResourceUtils.dpToPx(2f));
                tagSpan.setBgColor(ResourceUtils.getColor(R.color.kxk_ad_render_tag_page_bg_ad_color));
                tagSpan.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_tag_page_text_ad_color));
                tagSpan.setTextSize(ResourceUtils.dpToPx(10f));
                tagSpan.setMargin(ResourceUtils.dpToPx(4f));

                int padding = ResourceUtils.dpToPx(4f);
                tagSpan.setPaddingLeft(padding);
                tagSpan.setPaddingTop(padding);
                tagSpan.setPaddingRight(padding);
                tagSpan.setPaddingBottom(padding);
                mTitleTv.setTagSpan(tagSpan);
                // A trailing space is appended to the title before it is set as content.
                adTitleText = adTitleText + " ";
                mTitleTv.setContentText(adTitleText);
                mTitleTv.setVisibility(VISIBLE);
            } else {
                mTitleTv.setVisibility(GONE);
            }

            mAdNameTv.setVisibility(View.VISIBLE);

            String sourceName = UgcSdkUnifyAdUtils.getSourceName(mAdsItem, mIsThird, mAdName);
            // The source name is shown with an "@" prefix.
            String name = "@" + sourceName;
            mAdNameTv.setContentText(name);

            // The head-figure card is used only when appInfo has an origin or video ground
            // picture; a missing appInfo or two empty pictures fall back to the normal card.
            if (mAdsItem.appInfo == null) {
                this.mCurrentAdCard = mCurrentAdCard;
            } else if (TextUtils.isEmpty(mAdsItem.appInfo.originGroundPic) && TextUtils.isEmpty(mAdsItem.appInfo.videoGroundPic)) {
                this.mCurrentAdCard = mCurrentAdCard;
            } else {
                this.mCurrentAdCard = mCurrentHeadFigureAdCard;
            }

            this.mCurrentAdCard.setImmersiveListener(mImmersiveListener);
            this.mCurrentAdCard.setAdModel(mAdsItem, mIsThird, mAdName, mTitleStr, mIconUrl);
        }
    }

    private void initIKxkAdLightInteractionViewHandler() {
        // Relays controller callbacks: the listener comes from the inherited mIAdCardViewListener,
        // status goes to mImmersiveListener, and visibility goes to adsInfoAreaVisible.
        mInteractionViewHandler = new LightInteractionViewHandler() {
            @Override
            public AdCardViewListener getAdCardViewListener() {
                return mIAdCardViewListener;
            }

            @Override
            public void onStatusChanged(int status) {
                if (mImmersiveListener != null) {
                    mImmersiveListener.onStatusChanged(status);
                }
            }

            @Override
            public void onInfoAreaVisibleChanged(boolean visible) {
                adsInfoAreaVisible(visible);
            }
        };
    }

    /**
     * Runs from stage one's end listener; it moves the card from -2×margin to -margin over 300 ms,
     * and with a margin of 20 the card settles at -20 px.
     */
    private void playFloatViewAnimator2(final DefaultAdCard current) {
        final int margin = ResourceUtils.getDimenPixelSize(R.dimen.kxk_ad_render_card_margin_bottom);
        mAdsFloatViewAnimator2 = ObjectAnimator.ofFloat(current, View.TRANSLATION_Y, -(margin * 2), -margin);
        mAdsFloatViewAnimator2.setInterpolator(mInterpolator4);
        mAdsFloatViewAnimator2.setDuration(300);
        mAdsFloatViewAnimator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The slide-left view is notified only after the card has settled.
                if (mSlideLeftView != null) {
                    mSlideLeftView.onAdCardShown();
                }
            }
        });
        mAdsFloatViewAnimator2.start();
    }

    /**
     * Three color sources in order: the theme color in dark theme, then the ad's bottomButtonRgb,
     * then the primary resource color. When not in dark theme and the item is null, nothing is
     * changed.
     */
    private void updateBtnColor() {
        ThemeManager themeManager = ThemeManager.getInstance();
        int theme = themeManager.applyTheme(ResourceUtils.getColor(R.color.kxk_ad_render_primary_03));
        if (themeManager.isDarkTheme()) {
            mAdDownloadBtn.setBackgroundColor(theme);
            mAdDownloadBtn.setBackgroundSecondColor(theme);
            mAdDownloadBtn.setBackgroundThirdAlphaColor(ColorUtils2.withAlpha(theme, 0.4f));
            mAdDownloadBtn.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mAdDownloadBtn.setPreTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mAdDownloadBtn.setNextTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mAdDownloadBtn.setProgressTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
        } else if (mAdsItem != null) {
            if (mAdsItem.appInfo != null) {
                String colorHex = mAdsItem.appInfo.bottomButtonRgb;
                if (!TextUtils.isEmpty(colorHex)) {
                    // The parse falls back to primary_03 for the tint, while the two backgrounds
                    // fall back to the download-button color.
                    int tintColor = ColorUtils2.parseColorOr(colorHex, ResourceUtils.getColor(R.color.kxk_ad_render_primary_03));
                    mAdDownloadBtn.setBackgroundColor(ColorUtils2.parseColorOr(colorHex, ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color)));
                    mAdDownloadBtn.setBackgroundSecondColor(ColorUtils2.parseColorOr(colorHex, ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color)));
                    // The third color is the tint at 40% alpha.
                    mAdDownloadBtn.setBackgroundThirdAlphaColor(ColorUtils2.withAlpha(tintColor, 0.4f));
                    mAdDownloadBtn.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                    mAdDownloadBtn.setPreTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                    mAdDownloadBtn.setNextTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                    mAdDownloadBtn.setProgressTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                } else {
                    mAdDownloadBtn.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                    mAdDownloadBtn.setBackgroundSecondColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                    mAdDownloadBtn.setBackgroundThirdAlphaColor(ResourceUtils.getColor(R.color.kxk_ad_render_third_ad_download_third_alpha_color));
                    mAdDownloadBtn.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                    mAdDownloadBtn.setPreTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                    mAdDownloadBtn.setNextTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                    mAdDownloadBtn.setProgressTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                }
            } else {
                mAdDownloadBtn.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_primary_03));
                mAdDownloadBtn.setBackgroundSecondColor(ResourceUtils.getColor(R.color.kxk_ad_render_primary_03));
                mAdDownloadBtn.setBackgroundThirdColor(ResourceUtils.getColor(R.color.kxk_ad_render_third_ad_download_third_alpha_color));
                mAdDownloadBtn.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                mAdDownloadBtn.setPreTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                mAdDownloadBtn.setNextTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                mAdDownloadBtn.setProgressTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            }
        }
    }

    private void updateBtnRadius() {
        if (mAdDownloadBtn != null) {
            // Radius key 5 is used on API 28 and above, key 3 below.
            mAdDownloadBtn.setButtonRadius(CornerRadiusConfig.getInstance().getRadius(Build.VERSION.SDK_INT >= 28 ? 5 : 3));
        }
    }

    @Override
    protected void adsInfoAreaVisible(boolean animator) {
        if (mAdAreaLayout == null) {
            return;
        }
        mAdAreaLayout.setVisibility(View.VISIBLE);
        if (mImmersiveListener != null) {
            mImmersiveListener.onStatusChanged(8);
        }

        View barrageView = getBarrageView();
        if (barrageView != null) {
            barrageView.setVisibility(View.VISIBLE);
        }

        if (mAdsAreaViewAnimatorIn != null && mAdsAreaViewAnimatorIn.isRunning()) {
            mAdsAreaViewAnimatorIn.cancel();
        }

        // A new animator is built on every call after any running one is canceled, so the fade
        // always restarts from alpha 0.
        mAdsAreaViewAnimatorIn = ObjectAnimator.ofFloat(mAdAreaLayout, View.ALPHA, 0f, 1f);
        mAdsAreaViewAnimatorIn.setInterpolator(mInterpolator2);
        if (animator) {
            mAdsAreaViewAnimatorIn.setDuration(300);
        } else {
            mAdsAreaViewAnimatorIn.setDuration(0);
        }
        mAdsAreaViewAnimatorIn.start();
    }

    @Override
    protected void againShowAdCardView() {
        if (!mIsVisibility) {
            return;
        }

        if (!mIsIndividualAdCard) {
            return;
        }

        if (mIsRemoveCountdown && !mIsExecutionAnimation) {
            if (mHandler != null) {
                mHandler.postDelayed(mAdsAgainFloatViewRunnable, 1500L);
            }
        }
    }

    /**
     * 取消动画 removeCallBacks removeCallBacksAndMessages动画.cancel
     */
    @Override
    public void cancelAnimation() {
        // Clears every pending runnable on the handler, including the gap-timed steps from
        // startAnimation.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mAdDownloadBtn != null) {
            // The button is reset to the first download color so the next run begins from it.
            mAdDownloadBtn.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color1));
            mAdDownloadBtn.setBackgroundSecondColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color1));
        }

        if (mAdsAreaViewAnimatorIn != null) {
            mAdsAreaViewAnimatorIn.cancel();
        }

        // Stage one is canceled before stage two because canceling stage one fires its end
        // listener and starts stage two.
        if (mAdsFloatViewAnimator != null) {
            mAdsFloatViewAnimator.cancel();
        }

        if (mAdsFloatViewAnimator2 != null) {
            mAdsFloatViewAnimator2.cancel();
        }

        if (mCurrentAdCard != null) {
            mCurrentAdCard.cancelAnimation();
        }

        if (mAdsAreaViewFadeOut != null) {
            mAdsAreaViewFadeOut.cancel();
        }
    }

    /**
     * view被销毁 清空布局和资源释放
     */
    @Override
    public void destroy() {
        // Cancels all animations and pending steps before the barrage, preload cache and slide
        // view are released.
        cancelAnimation();
        if (mBarrageView != null) {
            mBarrageView.clearBarrage();
        }
        // Drops any preloaded web page cached for this ad's link.
        WebViewPreloadHelper.getInstance().removeCache(mAdsItem.linkUrl);
        if (mCurrentAdSlideCardView != null) {
            mCurrentAdSlideCardView.onDestroy();
        }
    }

    /**
     * 广告信息区域
     *
     * @return View
     */
    @Override
    public LinearLayout getAdAreaLayout() {
        return mAdAreaLayout;
    }

    @Override
    public View getAdCardView() {
        // The same eligibility check as adsFloatViewVisible decides which view counts as the ad
        // card.
        if (UgcSdkUnifyAdUtils.isUnlockAdEligible(getContext(), mAdsItem)) {
            return mCurrentAdSlideCardView;
        } else {
            return mCurrentAdCard;
        }
    }

    @Override
    public AdDownLoadButton getAdDownLoadButton() {
        return mAdDownloadBtn;
    }

    @Override
    public View getBarrageView() {
        return mBarrageView;
    }

    /**
     * 获取广告卡片
     *
     * @return ImmersiveAdCard
     */
    @Override
    public ImmersiveAdCard getImmersiveAdCard() {
        // Returns the chosen normal or head-figure card even when the slide view is in use.
        return mCurrentAdCard;
    }

    @Override
    public View getKxkAdLightInteractionView() {
        if (mAdLightViewController == null) {
            return null;
        }
        return mAdLightViewController.getView();
    }

    @Override
    public View getTitleView() {
        return mTitleTv;
    }

    @Override
    public boolean isBlockBottomCommentClick() {
        if (mAdLightViewController == null) {
            return false;
        }
        return mAdLightViewController.isBlockingComment();
    }

    @Override
    public boolean isThirdAd() {
        return mIsThird;
    }

    @Override
    public void onAdVisibilityChanged(boolean isVisibility) {
        // Stored for againShowAdCardView, which re-posts the card only while the ad is visible.
        mIsVisibility = isVisibility;
        // Leaving the screen with an individual card marks it not shown, then destroys, hides and
        // resets the slide view and clears the static opened flag shared by all sliding views.
        if (!isVisibility && mIsIndividualAdCard) {
            if (mIAdCardViewListener != null) {
                mIAdCardViewListener.setCardShown(false);
            }
            if (mCurrentAdSlideCardView != null) {
                mCurrentAdSlideCardView.onDestroy();
                mCurrentAdSlideCardView.setVisibility(GONE);
                mCurrentAdSlideCardView.reset(1);
                AdSmallVideoSlidingView.sIsOpened = false;
            }
        }
        if (mAdLightViewController != null) {
            // The controller is told about every visibility change, not only when an individual
            // card is used.
            mAdLightViewController.setVisibleToUser(isVisibility);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAdLightViewController != null) {
            // Lets the light-interaction controller release what it holds once this view leaves
            // the window.
            mAdLightViewController.onDetach();
        }

    }

    @Override
    public void onPlayPositionUpdate(int scaleVal, int type) {
        if (mAdLightViewController != null) {
            mAdLightViewController.onPlayPosition(scaleVal, type);
        }
    }

    @Override
    public void onVideoStateChange(int state, long currentPosition) {
        if (mAdLightViewController != null) {
            mAdLightViewController.onVideoStateChange(state, currentPosition);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The button's radius and colors are refreshed each time the view becomes visible.
        if (visibility == VISIBLE) {
            updateBtnRadius();
            updateBtnColor();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Gaining focus may re-post the card, and losing it cancels the pending card runnables.
        if (hasWindowFocus) {
            againShowAdCardView();
        } else {
            removeAdsFloatViewRunnable();
        }
    }

    public void removeAdsFloatViewRunnable() {
        // Only individual cards are affected; the flag tells againShowAdCardView that a countdown
        // was dropped and should be re-posted.
        if (mHandler != null && mIsIndividualAdCard) {
            mIsRemoveCountdown = true;
            mHandler.removeCallbacks(mAdsAgainFloatViewRunnable);
            mHandler.removeCallbacks(mAdsFloatViewRunnable);
        }
    }

    public void setAdAreaViewVisibility(int visibility) {
        if (mAdAreaLayout != null) {
            mAdAreaLayout.setVisibility(visibility);
        }

        if (getBarrageView() != null) {
            getBarrageView().setVisibility(visibility);
        }
    }

    @Override
    public void setAdTotalTime(long totalTime) {
        mTotalTime = totalTime;
    }

    @Override
    public void setDarkMode(boolean isDarkMode) {
        View rootView = findViewById(R.id.six_elements_layout);
        SheetLifecycleHelper.setDarkMode(rootView, true);
        if (isDarkMode) {
            // The dark-mode name color is a resource color, and light mode uses white.
            mAdNameTv.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_name_color));
        } else {
            mAdNameTv.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
        }
        // The current card also gets the dark-mode flag.
        mCurrentAdCard.setDarkMode(isDarkMode);
    }

    @Override
    public void setDownloadButtonText() {
    }

    @Override
    public void setSlideLeftView(SlideLeftView slideLeftView) {
        mSlideLeftView = slideLeftView;
    }

    protected void showAdsFloatView() {
        // While a coupon is shown, the floating card is never displayed.
        if (isShowCoupon) {
            return;
        }
        if (mAdAreaLayout == null) {
            return;
        }
        // An active light interaction takes the card's place: its view and the info area are
        // hidden, and the ad stops counting as an individual card.
        if (mAdLightViewController != null && mAdLightViewController.isActive()) {
            mAdLightViewController.hideView();
            hideAdAreaLayoutRelated(mCurrentAdCard);
            mIsIndividualAdCard = false;
        } else {
            // 重置动画阻断状态
            if (mAdLightViewController != null) {
                // Clears the controller's suppression so a later interaction can run again.
                mAdLightViewController.isSuppressed = false;
            }
            adsFloatViewVisible(mCurrentAdCard);
        }

        // The slide card is marked shown only when a slide view and listener exist and no light
        // interaction is active.
        if (mCurrentAdSlideCardView == null || mIAdCardViewListener == null) {
            return;
        }

        if (mAdLightViewController != null && mAdLightViewController.isActive()) {
            return;
        }
        mIAdCardViewListener.setCardShown(true);
    }

    /**
     * 展示个性化落地页
     */
    @Override
    public void showIndividuationLadingPage() {
        // Pending card runnables are removed first so none of them shows a card over the landing
        // page.
        removeAdsFloatViewRunnable();
        super.showIndividuationLadingPage();
        setAdAreaViewVisibility(View.GONE);
        if (mCurrentAdSlideCardView != null) {
            mCurrentAdSlideCardView.showIndividuationLadingPage();
        }
    }

    /**
     * 开始执行动画 移除Runnable,首次进来执行
     * 开启弹幕，跑马灯start
     */
    @Override
    public void startAnimation() {
        // Flags are reset before the null check, so they are cleared even when the run aborts.
        mIsSlideCardInit = false;
        mIsExecutionAnimation = false;
        mIsRemoveCountdown = false;
        if (mAdsItem == null) {
            LogUtils2.w(TAG, "mAdsItem is null");
            return;
        }
        // Clears steps left from any earlier run before new ones are posted.
        mHandler.removeCallbacksAndMessages(null);
        if (mCurrentAdCard != null && mCurrentAdCard.getVisibility() == View.VISIBLE) {
            mCurrentAdCard.setVisibility(GONE);
        }
        // The info area is shown instantly, with no fade, at the start of each run.
        adsInfoAreaVisible(false);
        // The coupon path replaces the whole timed sequence below.
        if (isShowCoupon) {
            showCouponCardView();
            return;
        }
        //间隔超出视频总时长时使用默认时间
        if (mTotalTime <= mAdsItem.immersiveGap1 || mTotalTime <= mAdsItem.immersiveGap2 || mTotalTime <= mAdsItem.immersiveGap3 ||
                mTotalTime < mAdsItem.immersiveGap4 || mTotalTime <= mAdsItem.lightInteractionShowTime) {
            mAdsItem.immersiveGap1 = IMMERSIVE_GAP_1;
            mAdsItem.immersiveGap2 = IMMERSIVE_GAP_2;
            mAdsItem.immersiveGap3 = IMMERSIVE_GAP_3;
            mAdsItem.immersiveGap4 = IMMERSIVE_GAP_4;
            mAdsItem.lightInteractionShowTime = IMMERSIVE_LIGHT_INTERACTION_SHOW_TIME;
        }

        // 预下载广告图片和icon
        downloadPictureInAdvance();
        // 广告弹幕延迟显示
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

        // Neutral color applied to the button while it slides in at gap2, before gap3 applies the
        // ad's own color.
        int bottomButtonColor = ResourceUtils.getColor(R.color.kxk_ad_render_third_ad_download_btn_color2);
        if (mBtnDownloadLayout != null) {
            mBtnDownloadLayout.setVisibility(GONE);
        }

        if (mAdDownloadBtn != null) {
            mAdDownloadBtn.setVisibility(GONE);
            // The button is hidden again here so each run reveals it afresh at gap2.
            mAdDownloadBtn.setAllowShader(true);
        }

        // 延迟展示下载按钮并执行广告信息区域上移动画
        mHandler.postDelayed(new SafeRunnable2(new Runnable() {
            @Override
            public void run() {
                int buttonHeight;
                if (mBtnDownloadLayout != null && mAdDownloadBtn != null) {
                    mAdDownloadBtn.setBackgroundColor(bottomButtonColor);
                    mAdDownloadBtn.setBackgroundSecondColor(bottomButtonColor);
                    mAdDownloadBtn.setBackgroundThirdAlphaColor(bottomButtonColor);
                    buttonHeight = ResourceUtils.getDimenPixelSize(R.dimen.kxk_ad_render_btn_download_height);

                    // The info area starts one button height lower and rises to 0 as the button
                    // appears; a 40 px button starts it at 40.
                    ObjectAnimator immerseOutAnimator = ObjectAnimator.ofFloat(mAdAreaLayout,
                            View.TRANSLATION_Y, buttonHeight, 0);
                    immerseOutAnimator.setInterpolator(mInterpolator1);
                    immerseOutAnimator.setDuration(300);
                    immerseOutAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mAdDownloadBtn.setAllowShader(true);
                        }
                    });

                    mBtnDownloadLayout.setVisibility(VISIBLE);
                    mAdDownloadBtn.setVisibility(VISIBLE);
                    immerseOutAnimator.start();
                }
            }
        }), mAdsItem.immersiveGap2);

        // At gap3 the button gets its final colors: the parsed bottomButtonRgb with a 40% alpha
        // third color, or primary_03 when appInfo or the color is missing.
        mHandler.postDelayed(new SafeRunnable2(new Runnable() {
            @Override
            public void run() {
                if (mAdDownloadBtn != null) {
                    int tintColor;
                    AdsItem.AppInfo appInfo = mAdsItem.appInfo;
                    if (appInfo != null && !TextUtils.isEmpty(appInfo.bottomButtonRgb)) {
                        tintColor = ColorUtils2.parseColorOr(mAdsItem.appInfo.bottomButtonRgb, ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                    } else {
                        tintColor = ResourceUtils.getColor(R.color.kxk_ad_render_primary_03);
                    }

                    mAdDownloadBtn.setAllowShader(true);
                    if (mAdsItem.appInfo == null) {
                        mAdDownloadBtn.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_primary_03));
                        mAdDownloadBtn.setBackgroundSecondColor(ResourceUtils.getColor(R.color.kxk_ad_render_primary_03));
                        mAdDownloadBtn.setBackgroundThirdAlphaColor(ResourceUtils.getColor(R.color.kxk_ad_render_third_ad_download_third_alpha_color));
                    } else if (!TextUtils.isEmpty(mAdsItem.appInfo.bottomButtonRgb)) {
                        mAdDownloadBtn.setBackgroundColor(tintColor);
                        mAdDownloadBtn.setBackgroundSecondColor(tintColor);
                        mAdDownloadBtn.setBackgroundThirdAlphaColor(ColorUtils2.withAlpha(tintColor, 0.4f));
                    } else {
                        mAdDownloadBtn.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_primary_03));
                        mAdDownloadBtn.setBackgroundSecondColor(ResourceUtils.getColor(R.color.kxk_ad_render_primary_03));
                        mAdDownloadBtn.setBackgroundThirdAlphaColor(ResourceUtils.getColor(R.color.kxk_ad_render_third_ad_download_third_alpha_color));
                    }
                    mAdDownloadBtn.setVisibility(VISIBLE);
                }

            }
        }), mAdsItem.immersiveGap3);

        // The floating card is scheduled last, after the gap values are final.
        executeAdsFloatViewRunnable();
    }

    @Override
    public void startTransformAnim() {
        // The floating card is shown right away here instead of waiting for its scheduled
        // runnable.
        super.startTransformAnim();
        showAdsFloatView();
    }
}
