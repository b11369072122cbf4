/*
 * Shows an ad card over a small-video feed item with two faces: a folded header (avatar, source
 * name, title, slide tip) and an expandable sheet that holds a landing-page WebView, a dislike
 * icon and a download button. The show and dismiss methods drive an AdSlidingLayout's fold, open
 * and close animations with a 300 ms duration. The layout reports back through a
 * ChildScrollListener and a SlidingCallback, which swap header and sheet visibility, dim the
 * background, toggle WebView URL overriding and forward each event to the host's SlidingListener.
 * initData must run with a non-null item before any landing-page load, because startLoadDetail
 * reads the item's link URL and the JSON built there.
 */
package com.quadedor.vv.ad.view.slidingLayout;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.quadedor.vv.ad.listener.AdDownloadListener;
import com.quadedor.vv.ad.listener.ImmersiveListener;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.ad.AdRenderExportInstance;
import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.utils.GlideUtils;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.AdDownLoadButton;
import com.quadedor.vv.ad.view.FullPlayerApi;
import com.quadedor.vv.baselibrary.ui.view.RoundCornerImageView;
import com.quadedor.vv.ad.view.sixelements.SheetLifecycleHelper;
import com.quadedor.vv.ad.view.slidingCard.SlidingWebView;
import com.torviria.core.utils.VViewUtils;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;
import com.vivo.adsdk.ads.immersive.utlis.ImmersiveJumpUtil;
import com.vivo.adsdk.common.VivoADSDK;
import com.vivo.adsdk.common.web.WebViewHepler;
import com.vivo.adsdk.common.web.WebViewPreloadHelper;

import adreport.AdEventTracker;
import adbase.AdSdkSettings;
import adbase.LogUtils2;
import app.ad.config.AdConfigManager;
import adjump.AdClickHandler;
import adutils.AccessibilityHelper;
import adutils.AdJsonUtils;
import adutils.DarkModeUtils;
import adutils.DensityUtils2;
import utils.ResourceUtils;

import java.util.HashMap;

/**
 * Registers itself as the download button's AdDownloadListener, so download status changes arrive
 * in onDownloadStatus and can block folding up.
 */
public class AdSmallVideoSlidingViewV2 extends AdSmallVideoSlidingView implements AdDownloadListener {

    private static final String TAG = "VideoSlidingNewView";

    /**
     * startLoadDetail ignores a call that comes within this many milliseconds of the last accepted
     * one; see isRepeatClick.
     */
    public static final long CLICK_INTERVAL = 400;//点击间隔时间
    /**
     * Used as the duration for every fold, open, close and closeToClose call made on
     * mSlidingLayout here.
     */
    private static final int DURATION_OPEN = 300;
    /**
     * The constructor's context; startLoadDetail only builds a WebView when it is an Activity,
     * since WebViewHepler takes an Activity.
     */
    private Context mContext;

    private AdSlidingLayout mSlidingLayout;

    /**
     * Null until initData runs with a non-null item; later it feeds the WebView helper's ad model
     * and the unlock dismiss wrapper.
     */
    private String mAdJson;//广告json
    private AdDownLoadButton mCommonDownLoadApkView;

    private AdSmallVideoSlidingView.SlidingListener mSlidingListener;

    //folded：
    private RoundCornerImageView mUserIcon;//用户头像
    private TextView mUserName;//用户名
    private TextView mUserDesc;//用户信息描述
    private ImageView mDetailsClose;//关闭img

    private View mTopContentView;
    private View mSlideTipContainer;

    //open:
    private View mBottomContentView;
    private ImageView mBottomUserIcon;
    private TextView mBottomUserName;
    private ImageView mNegativeIc;

    private WebViewHepler mWebViewHepler;
    /**
     * Last status pushed by the download button; onFold reads it again to keep mTopView hidden for
     * status 4.
     */
    private int mDownloadStatus;
    private FrameLayout mWebViewLayout;
    private FrameLayout mWebContainer;
    private RelativeLayout mSlideBottomLayout;

    private RelativeLayout mAdsdkDetailContent;
    private View mTopIc;

    private AdSlideTipController mAdSlideTipController;
    private LottieAnimationView mSlideBottomSlidingIcon;
    private RelativeLayout mSlideOpenTopArea;
    private View mTopView;
    /**
     * Sheet alpha from the previous onSlidingFoldOpen call, used to tell whether the alpha is
     * rising.
     */
    private float mLastAlpha;
    /**
     * Cleared by the fold, reset, opened, closed, open-start and drag-start callbacks; set in
     * onSlidingFoldOpen only when the sheet alpha reaches 1 while rising.
     */
    private boolean isReported;
    /**
     * Side margin of the card at progress 0 (16 dp); updateSlideViewWidth scales it down to 0 at
     * progress 1.
     */
    private int mCardMargin;
    /**
     * Top margin of the detail content at progress 0 (18 dp), scaled the same way as mCardMargin.
     */
    private int mCardTop;
    /**
     * Cleared on download status 4 and restored on status 0; other statuses leave it unchanged.
     * canFoldUp ANDs it with the host's answer.
     */
    private boolean mCanFoldUp = true;
    /**
     * Must be set before initData, because initCommonDownLoadApkView hands the value held at that
     * moment to the download button. onJumpClick reads it at click time.
     */
    protected ImmersiveListener mImmersiveListener;

    /**
     * Each constructor runs initView after super, so every view field is bound before the object
     * is used.
     */
    public AdSmallVideoSlidingViewV2(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AdSmallVideoSlidingViewV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AdSmallVideoSlidingViewV2(@NonNull Context context, @Nullable AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout to this view, so the findViewById
        // calls below search its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.kxk_ad_render_small_video_sliding_new_view, this);

        DarkModeUtils.apply(view);
        mContext = context;
        mSlidingLayout = (AdSlidingLayout) findViewById(R.id.adsdk_small_video_sliding);
        mAdsdkDetailContent = (RelativeLayout) findViewById(R.id.adsdk_detail_content);
        mSlideTipContainer = findViewById(R.id.kxk_ads_slide_tip_layout);
        mTopContentView = findViewById(R.id.top_content_view);
        if (mTopContentView != null) {
            mTopContentView.setTag(13);
        }
        mUserIcon = (RoundCornerImageView) findViewById(R.id.slide_top_user_icon);
        mUserIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mUserIcon.setRadius(AdConfigManager.getInstance().getCornerRadius(3));
        mUserName = (TextView) findViewById(R.id.slide_top_user_name);
        mUserDesc = (TextView) findViewById(R.id.slide_top_user_desc);

        mDetailsClose = (ImageView) findViewById(R.id.slide_bottom_small_video_detail_close);

        mCommonDownLoadApkView = (AdDownLoadButton) findViewById(R.id.common_downloader_apk_view);
        mCommonDownLoadApkView.setTag(13);
        // The button radius uses config key 4 on API 28 and above and key 3 below; the header
        // avatar always uses 3.
        mCommonDownLoadApkView.setButtonRadius(AdConfigManager.getInstance().getCornerRadius(Build.VERSION.SDK_INT >= 28 ? 4 : 3));
        mTopView = findViewById(R.id.adsdk_small_video_top_anim_container);

        mBottomContentView = findViewById(R.id.ads_small_slide_bottom_layout);
        mTopIc = findViewById(R.id.adsdk_small_video_top_view);
        mBottomUserIcon = findViewById(R.id.slide_bottom_user_icon);
        mBottomUserIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mBottomUserName = findViewById(R.id.slide_bottom_user_name);
        mNegativeIc = findViewById(R.id.adsdk_small_video_detail_card_dislike);
        mWebViewLayout = findViewById(R.id.ads_small_slide_bottom_content_layout);
        mWebContainer = findViewById(R.id.ads_small_slide_bottom_container);
        mSlideBottomSlidingIcon = findViewById(R.id.slide_bottom_sliding_icon);
        mSlideBottomLayout = findViewById(R.id.slide_bottom_text_layout);
        VViewUtils.z0(mWebViewLayout, 0);

        VViewUtils.j1(mWebContainer, DensityUtils2.dp2px(mContext, 30));
        mSlideOpenTopArea = findViewById(R.id.slide_open_view_top_area);
        // Hidden at start; its click listener below only matters once it is made visible.
        mSlideOpenTopArea.setVisibility(View.GONE);
        DarkModeUtils.apply(mTopIc);
        mCardMargin = DensityUtils2.dp2px(mContext, 16);
        mCardTop = DensityUtils2.dp2px(mContext, 18);
        // The close icon only collapses the card while the state is 4 and a SlidingListener is
        // set; otherwise the tap does nothing.
        mDetailsClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeToCloseState();
            }
        });
        // The tip container and the open top area share handleTopClick, so both react only in
        // state 4.
        mSlideTipContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleTopClick();
            }
        });
        mSlideOpenTopArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleTopClick();
            }
        });
        mNegativeIc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSlidingListener != null) {
                    mSlidingListener.onDislike();
                }
            }
        });
        mCommonDownLoadApkView.setAdImmersiveDownloadListener(this);
        // The Lottie hint loops until stopped: onOpened plays it, onFold pauses it and onClosed
        // cancels it.
        mSlideBottomSlidingIcon.setAnimation("kxk_ads_slide_up_tip.json");
        mSlideBottomSlidingIcon.setRepeatCount(ValueAnimator.INFINITE);
        mSlideBottomSlidingIcon.setRepeatMode(ValueAnimator.RESTART);
        // Has to come after mSlidingLayout is bound, because it registers callbacks on that
        // layout.
        initSlidingListener();
        AccessibilityHelper.setContentDescription(mDetailsClose, ResourceUtils.getString(R.string.kxk_ad_render_button_talk_back));
        AccessibilityHelper.addAction(mDetailsClose, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
    }

    /**
     * Needs both the layout and a SlidingListener and acts only in state 4; in any other state a
     * close tap is dropped.
     */
    private void closeToCloseState() {
        if (mSlidingLayout != null && mSlidingListener != null) {
            if (mSlidingLayout.getCurrentState() == 4) {
                mSlidingLayout.closeToClose(DURATION_OPEN);
            }
        }
    }

    /**
     * Forwards the tap to the host only in state 4, the state that isOpenState reports as open.
     */
    private void handleTopClick() {
        if (mSlidingLayout != null && mSlidingListener != null) {
            if (mSlidingLayout.getCurrentState() == 4) {
                mSlidingListener.onTopAreaClick();
            }
        }
    }

    /**
     * Debounces on wall-clock time against the inherited mLastClickTime, and only an accepted call
     * moves that time. Example: last accepted call at 1000 ms; a call at 1300 gives 300 ≤ 400, so
     * it is a repeat and the time stays 1000; a call at 1500 gives 500 > 400, so it is accepted
     * and the time becomes 1500.
     */
    @Override
    protected boolean isRepeatClick() {
        //限制重复点击间隔时间（毫秒）
        long time = System.currentTimeMillis();
        long delTime = time - mLastClickTime;
        if (delTime > CLICK_INTERVAL) {
            mLastClickTime = time;
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int getCurrentState() {
        // Returns 0 without a layout, which makes reset a no-op.
        return mSlidingLayout == null ? 0 : mSlidingLayout.getCurrentState();
    }

    @Override
    public boolean isOpenOrFoldState() {
        // True only for states 2 and 4; any other state, or no layout, gives false.
        if (mSlidingLayout != null) {
            int currentState = mSlidingLayout.getCurrentState();
            return currentState == 2 || currentState == 4;
        }
        return false;
    }

    @Override
    public boolean isMoving() {
        return mSlidingLayout != null && mSlidingLayout.isMoving();
    }

    @Override
    public View getSlidingTopContentView() {
        return mTopContentView;
    }

    @Override
    public View getSlideDownLoadView() {
        return mCommonDownLoadApkView;
    }

    /**
     * The item and params are stored before the null check. A null item therefore clears mAdsItem
     * but leaves the views showing earlier data, and later startLoadDetail calls would dereference
     * the null item.
     */
    @Override
    public void initData(AdsItem adsItem, boolean ugcSdkEnabled, String ugcSourceName, String ugcPortraitUrl, String ugcTitle, ImmersiveParams immersiveParams, final String fromPage) {
        this.mAdsItem = adsItem;
        this.mImmersiveParams = immersiveParams;
        if (mAdsItem == null) {
            return;
        }
        mAdJson = AdJsonUtils.toJson(mAdsItem);
        // One avatar URL feeds both the folded and the open header, so the two always match.
        final String iconUrl = UgcSdkUnifyAdUtils.getAvatarUrl(mAdsItem, UgcSdkUnifyAdUtils.isBiddingAd(mAdsItem), ugcPortraitUrl);
        GlideUtils.load(mUserIcon, iconUrl);
        GlideUtils.load(mBottomUserIcon, iconUrl);

        String sourceName = UgcSdkUnifyAdUtils.getSourceName(mAdsItem, ugcSdkEnabled, ugcSourceName);
        mUserName.setText(sourceName);//用户名
        mBottomUserName.setText(sourceName);

        String title = UgcSdkUnifyAdUtils.getAdTitle(mAdsItem, ugcSdkEnabled, ugcTitle);
        mUserDesc.setText(title);//信息描述

        initCommonDownLoadApkView(mAdsItem, fromPage);
        // Simple six-elements style applies when the settings ask for it or when dark mode is off.
        boolean simpleStyle = AdSdkSettings.isSimpleStyle() || !DarkModeUtils.isDarkMode();
        SheetLifecycleHelper.bindSixElements(getContext(), findViewById(R.id.six_elements_layout), mAdsItem, simpleStyle);
    }

    /**
     * Passes the current mImmersiveListener and applies the button style before setData, then
     * makes the button visible.
     */
    private void initCommonDownLoadApkView(AdsItem mAdsItem, String fromPage) {
        if (mAdsItem != null && mCommonDownLoadApkView != null) {
            if (mCommonDownLoadApkView != null) {
                mCommonDownLoadApkView.setImmersiveListener(mImmersiveListener);
                FullPlayerApi.applyButtonStyle(mCommonDownLoadApkView.getDownloadProgressButton(), mAdsItem);
                mCommonDownLoadApkView.setData(mAdsItem, fromPage);
                mCommonDownLoadApkView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Makes the view visible first, then sets style 1, a 233 dp fold height and the parent's
     * measured height. The fold animation starts only from state 0; in other states only the sizes
     * update. getParent must be a View here, so the card has to be attached.
     */
    @Override
    public void showFold() {
        setVisibility(VISIBLE);
        if (mSlidingLayout == null) {
            return;
        }
        mSlidingLayout.setStyle(1);
        mSlidingLayout.setFoldHeight(getFoldHeight());
        mSlidingLayout.setParentHeight(((View) getParent()).getMeasuredHeight());
        if (mSlidingLayout.getCurrentState() == 0) {
            mTopContentView.setVisibility(VISIBLE);
            mSlidingLayout.fold(DURATION_OPEN);
        }
    }

    @Override
    public void showIndividuationLadingPage() {
        // Runs the parent class's handling, then opens with the guide flag set.
        super.showIndividuationLadingPage();
        showLandingPage(true);
    }

    @Override
    public void showLandingPage() {
        showLandingPage(false);
    }

    /**
     * startLoadDetail runs in every state, subject to its debounce, but opening happens only from
     * state 0 or 2. The open is posted so the parent height is read after pending layout. The
     * header is hidden at once, before the posted open runs. mSlidingLayout is not null-checked
     * here.
     */
    @Override
    public void showLandingPage(final boolean playGuide) {
        startLoadDetail();
        if (mSlidingLayout.getCurrentState() == 0 ||
                mSlidingLayout.getCurrentState() == 2) {
            mSlidingLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSlidingLayout.setParentHeight(((View) getParent()).getMeasuredHeight());
                    mSlidingLayout.open(DURATION_OPEN, playGuide);
                    setVisibility(VISIBLE);
                }
            });
            mTopContentView.setVisibility(GONE);
        }
    }

    @Override
    public void dismissLandingPage() {
        // Closes only from state 4; in every other state the call is ignored.
        if (mSlidingLayout != null && mSlidingLayout.getCurrentState() == 4) {
            mSlidingLayout.close(DURATION_OPEN);
        }
    }

    /**
     * Does nothing in state 0. Otherwise it resets the layout style, clears the background dim and
     * card margins (progress 1), and restores mTopView to full alpha.
     */
    @Override
    public void reset(int style) {
        if (getCurrentState() == 0) {
            return;
        }
        if (mSlidingLayout != null) {
            mSlidingLayout.resetStyle(style);
        }
        updateBackgroundProgress(1);

        if (mTopView != null) {
            mTopView.setAlpha(1);
        }
    }

    /**
     * Every status goes to the tip controller. Status 4 hides mTopView only while the state is 2
     * and blocks folding up; status 0 shows it again and allows folding up. With status 4 and a
     * non-null mTopView, mSlidingLayout is dereferenced without a check.
     */
    @Override
    public void onDownloadStatus(int status) {
        mDownloadStatus = status;
        if (mAdSlideTipController != null) {
            mAdSlideTipController.onDownloadStatus(mDownloadStatus);
        }
        if (mDownloadStatus == 4) {
            if (mTopView != null && mSlidingLayout.getCurrentState() == 2) {
                mTopView.setVisibility(View.GONE);
            }
            mCanFoldUp = false;
        } else if (mDownloadStatus == 0) {
            if (mTopView != null) {
                mTopView.setVisibility(View.VISIBLE);
            }
            mCanFoldUp = true;
        }
    }

    private void initSlidingListener() {
        // Answers the layout's questions about the web content. Without a helper, or when the
        // helper's WebView is not a SlidingWebView, both edge checks return false.
        mSlidingLayout.setChildScrollListener(new AdSlidingLayout.ChildScrollListener() {
            @Override
            public boolean isContentBottom() {
                if (mWebViewHepler != null && mWebViewHepler.getCommonWebView() instanceof SlidingWebView) {
                    SlidingWebView slidingWebView = (SlidingWebView) mWebViewHepler.getCommonWebView();
                    return slidingWebView.isWebViewContentBottom();
                }
                return false;
            }

            @Override
            public boolean isContentTop() {
                if (mWebViewHepler != null && mWebViewHepler.getCommonWebView() instanceof SlidingWebView) {
                    SlidingWebView slidingWebView = (SlidingWebView) mWebViewHepler.getCommonWebView();
                    // A WebView that is GONE counts as being at its top.
                    return slidingWebView.isWebViewContentTop() || slidingWebView.getVisibility() == GONE;
                }
                return false;
            }

            @Override
            public boolean isOpenState() {
                // With no layout this reports open.
                return mSlidingLayout == null || mSlidingLayout.getCurrentState() == 4;
            }

            @Override
            public boolean isTouchBottomArea(int rx, int ry) {
                return isTouchBottomLayout(rx, ry);
            }
        });
        mSlidingLayout.setSlideListener(new AdSlidingLayout.SlidingCallback() {

            @Override
            public void onStateChanged(int state) {
                if (mSlidingListener != null) {
                    mSlidingListener.onStateChanged(state);
                }
            }

            // Creates the tip controller once, and only when shouldShow allows it. While a
            // controller exists the arrow animation height is 0; otherwise it is 40 dp. After that
            // the hint icon pauses, status 4 keeps mTopView hidden, and the header becomes
            // clickable while this view stops taking clicks.
            @Override
            public void onFold() {
                isReported = false;
                if (mAdSlideTipController == null && AdSlideTipController.shouldShow(AdSmallVideoSlidingViewV2.this)) {
                    mAdSlideTipController = new AdSlideTipController(AdSmallVideoSlidingViewV2.this);
                    mAdSlideTipController.setOnTipClickListener(() -> performTopClick());
                }
                if (mAdSlideTipController != null) {
                    mSlidingLayout.setTopArrowAnimHeight(0);
                    mAdSlideTipController.show();
                } else {
                    mSlidingLayout.setTopArrowAnimHeight(ResourceUtils.dp2px(40F));
                }
                if (mWebViewHepler != null) {
                    mWebViewHepler.setShouldOverrideUrlLoading(false);
                }
                if (mSlideBottomSlidingIcon != null && mSlideBottomSlidingIcon.isAnimating()) {
                    mSlideBottomSlidingIcon.pauseAnimation();
                }
                if (mDownloadStatus == 4 && mTopView != null) {
                    mTopView.setVisibility(GONE);
                }
                Log.d(TAG, "onFold");
                if (mSlidingListener != null) {
                    mSlidingListener.onFold();
                }
                onSlidingFold();
                if (mSlideTipContainer != null) {
                    mSlideTipContainer.setClickable(true);
                }
                setClickable(false);
            }

            // Sets click area 14 before performClick, so the value is already in the tracker when
            // the top content's click is dispatched.
            private void performTopClick() {
                if (mTopContentView != null) {
                    AdEventTracker.getInstance().setClickArea(14);
                    mTopContentView.performClick();
                }
            }

            @Override
            public void onReset() {
                isReported = false;
                if (mWebViewHepler != null) {
                    mWebViewHepler.setShouldOverrideUrlLoading(false);
                }
            }

            // Apart from onProgress in state 4, this is the only callback that turns URL
            // overriding on. It also hides the tip, restores full sheet alpha, flags the
            // personalized landing page in the SDK and makes this view take clicks in place of the
            // header.
            @Override
            public void onOpened() {
                isReported = false;
                if (mAdSlideTipController != null) {
                    mAdSlideTipController.hide();
                }
                Log.d(TAG, "onOpened");
                if (mSlidingListener != null) {
                    mSlidingListener.onOpened();
                }
                if (mWebViewHepler != null) {
                    mWebViewHepler.setShouldOverrideUrlLoading(true);
                }
                if (mSlideBottomSlidingIcon != null && !mSlideBottomSlidingIcon.isAnimating()) {
                    mSlideBottomSlidingIcon.playAnimation();
                }
                mBottomContentView.setAlpha(1f);
                VivoADSDK.getInstance().setPersonalizedLandingPageStatus(true);
                onSlidingOpen();
                if (mSlideTipContainer != null) {
                    mSlideTipContainer.setClickable(false);
                }
                setClickable(true);
            }

            // Clears the SDK landing-page flag. onSlidingClose then resets the layout style to 0
            // and restores the folded header.
            @Override
            public void onClosed(int state) {
                Log.d(TAG, "onClosed");
                isReported = false;
                if (mSlidingListener != null) {
                    mSlidingListener.onClosed(state);
                }
                if (mWebViewHepler != null) {
                    mWebViewHepler.setShouldOverrideUrlLoading(false);
                }
                if (mSlideBottomSlidingIcon != null && mSlideBottomSlidingIcon.isAnimating()) {
                    mSlideBottomSlidingIcon.cancelAnimation();
                }
                VivoADSDK.getInstance().setPersonalizedLandingPageStatus(false);
                onSlidingClose();
                setClickable(false);
            }

            // Starts loading the page as soon as an open begins. If showLandingPage already called
            // startLoadDetail less than 400 ms earlier, this second call is dropped by the
            // debounce.
            @Override
            public void onOpenStart() {
                isReported = false;
                if (mSlidingListener != null) {
                    mSlidingListener.onOpenStart();
                }
                startLoadDetail();
            }

            @Override
            public void onDragEnd() {
                if (mSlidingListener != null) {
                    mSlidingListener.onDragEnd();
                }
            }

            // Serializes the current item again rather than reusing mAdJson, and passes tracking
            // extras only when params exist. It then notifies the immersive listener and reports
            // the click with area 13.
            @Override
            public void onJumpClick() {
                AdsItem adsItem = mAdsItem;
                String adJsonStr = AdJsonUtils.toJson(adsItem);
                ImmersiveParams params = mImmersiveParams;
                HashMap<String, Object> map = null;
                if (params != null) {
                    map = params.getTrackingExtParams();
                }
                AdClickHandler.handleClick(mContext, adJsonStr, null, map);
                ImmersiveListener listener = mImmersiveListener;
                if (listener != null) {
                    listener.onAdClick();
                }
                AdEventTracker.getInstance().reportClick(13, mAdsItem);
            }

            // At progress 1 or above the sheet alpha is forced to 1. URL overriding is on only
            // while the state is 4.
            @Override
            public void onProgress(float progress) {
                Log.d(TAG, "onProgress: progress:" + progress);
                if (mSlidingListener != null) {
                    mSlidingListener.onProgress(progress);
                }
                if (progress >= 1) {
                    mBottomContentView.setAlpha(1f);
                }
                if (mWebViewHepler != null) {
                    mWebViewHepler.setShouldOverrideUrlLoading(getCurrentState() == 4);
                }
            }

            @Override
            public void onDragStart() {
                isReported = false;
                if (mSlidingListener != null) {
                    mSlidingListener.onDragStart();
                }
                if (mWebViewHepler != null) {
                    mWebViewHepler.setShouldOverrideUrlLoading(false);
                }
            }

            // Every query also turns URL overriding off. The result is the host's answer ANDed
            // with mCanFoldUp, or mCanFoldUp alone when no host listener is set.
            @Override
            public boolean canFoldUp() {
                if (mWebViewHepler != null) {
                    mWebViewHepler.setShouldOverrideUrlLoading(false);
                }
                if (mSlidingListener != null) {
                    return mSlidingListener.canFoldUp() && mCanFoldUp;
                }
                return mCanFoldUp;
            }

            // Only state 3 drives the header and sheet cross-fade and turns URL overriding off;
            // other states are only forwarded.
            @Override
            public void onFoldProgress(float progress, int state) {
                Log.d(TAG, "onFoldProgress: progress:" + progress + ", state:" + state);
                if (mSlidingListener != null) {
                    mSlidingListener.onFoldProgress(progress, state);
                }
                if (state == 3) {
                    onSlidingFoldOpen(progress);
                    if (mWebViewHepler != null) {
                        mWebViewHepler.setShouldOverrideUrlLoading(false);
                    }
                }
            }
        });
    }

    /**
     * rx and ry are compared with on-screen positions, so callers must pass raw screen
     * coordinates.
     */
    private boolean isTouchBottomLayout(int ux, int uy) {
        if (mSlideBottomLayout == null) {
            return false;
        }
        return isViewContains(mSlideBottomLayout, ux, uy);
    }

    /**
     * Both edges count as inside. Example: a view at (100, 200) sized 50×40 covers x 100–150 and y
     * 200–240, so a touch at (150, 240) returns true.
     */
    private boolean isViewContains(View view, int rx, int ry) {
        int[] l = new int[2];
        view.getLocationOnScreen(l);
        int x = l[0];
        int y = l[1];
        int w = view.getWidth();
        int h = view.getHeight();
        if (rx < x || rx > x + w || ry < y || ry > y + h) {
            return false;
        }

        return true;
    }

    /**
     * The debounce comes first and records the time even if a later check returns. The WebView is
     * rebuilt unless a helper already exists and the preload cache holds a WebView for this link.
     * A rebuild clears the old helper, empties the container, wraps a new SlidingWebView with the
     * model built from mAdJson, loads the link and resumes it. mAdsItem must be non-null here.
     */
    private void startLoadDetail() {
        if (isRepeatClick()) {//重复点击
            return;
        }
        if (!(mContext instanceof Activity)) {
            return;
        }
        if (mWebViewHepler == null || WebViewPreloadHelper.getInstance()
                .getPreloadWebView(mAdsItem.linkUrl) == null) {
            if (mWebViewHepler != null) {
                mWebViewHepler.clear();
            }
            mWebViewLayout.removeAllViews();
            //初始化WebView
            SlidingWebView commonWebView = new SlidingWebView(mContext);
            mWebViewHepler = new WebViewHepler((Activity) mContext, commonWebView,
                    ImmersiveJumpUtil.toADModel(mAdJson), null, mWebViewLayout, null,
                    null, System.currentTimeMillis(), false);
            if (UgcSdkUnifyAdUtils.isUnlockEnabled()) {
                mWebViewHepler.setActionDismiss(AdRenderExportInstance.getInstance().getUgcSdkActionDismissWrapper(mAdJson));
            }
            mWebViewLayout.addView(mWebViewHepler.getWebViewContainer());
            // Scales the web container slightly wider than its bounds on the x axis.
            mWebViewLayout.setScaleX(1.01f);
            mWebViewHepler.loadUrl(mAdsItem.linkUrl);
            onResume();
        }
    }

    @Override
    protected void showDetail() {
        showLandingPage();
    }

    private int getFoldHeight() {
        return ResourceUtils.dp2px(233F);
    }

    /**
     * Background alpha is 154 × (1 − progress): progress 0 gives 154, 0.5 gives 77 and 1 gives
     * fully transparent. The card margins follow the same progress.
     */
    private void updateBackgroundProgress(float progress) {
        setBackgroundColor(Color.argb((int) (154f * (1 - progress)), 0, 0, 0));
        updateSlideViewWidth(progress);
    }

    /**
     * Example: progress 0.5 gives side margins of 8 dp and a top margin of 9 dp. When the side
     * margin is unchanged the method returns before the top margin check, so the top margin is
     * updated only when the side margin changed.
     */
    private void updateSlideViewWidth(float progress) {
        if (null != mSlidingLayout && mSlidingLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            int w = (int) ((1 - progress) * mCardMargin);
            if (((ViewGroup.MarginLayoutParams) mSlidingLayout.getLayoutParams()).leftMargin == w) {
                return;
            }
            ((ViewGroup.MarginLayoutParams) mSlidingLayout.getLayoutParams()).leftMargin = w;
            ((ViewGroup.MarginLayoutParams) mSlidingLayout.getLayoutParams()).rightMargin = w;
            mSlidingLayout.requestLayout();
        }
        if (mAdsdkDetailContent != null) {
            int margin = (int) ((1 - progress) * mCardTop);
            if (((ViewGroup.MarginLayoutParams) mAdsdkDetailContent.getLayoutParams()).topMargin == margin) {
                return;
            }
            ((ViewGroup.MarginLayoutParams) mAdsdkDetailContent.getLayoutParams()).topMargin = margin;
            mAdsdkDetailContent.requestLayout();
        }
    }

    /**
     * Swaps the header for the sheet and applies progress 0, meaning full dim and full card
     * margins.
     */
    private void onSlidingOpen() {
        if (mTopContentView != null) {
            mTopContentView.setVisibility(View.GONE);
        }
        if (mBottomContentView != null) {
            mBottomContentView.setVisibility(VISIBLE);
        }
        updateBackgroundProgress(0);
    }


    /**
     * Resets both alphas to 1, because a cross-fade can stop with either view partly faded.
     */
    private void onSlidingFold() {
        if (mBottomContentView != null) {
            mBottomContentView.setVisibility(View.GONE);
            mBottomContentView.setAlpha(1);
        }
        if (mTopContentView != null) {
            mTopContentView.setVisibility(View.VISIBLE);
            mTopContentView.setAlpha(1);
        }
    }

    /**
     * Header alpha is 1 for progress below 0, 0 for 0 to 0.75, and 4p − 3 above that; for example
     * 0.875 gives 0.5 and 1 gives 1. The sheet gets 1 minus that, so the header fades in only over
     * the last quarter. isReported is set when the sheet alpha reaches 1 and is higher than on the
     * last call. mTopView and mBottomContentView are used without null checks.
     */
    private void onSlidingFoldOpen(float progress) {
        if (mTopContentView != null) {
            float alpha = 4 * progress - 3;
            if (progress < 0) {
                alpha = 1;
            } else if (progress < 0.75f) {
                alpha = 0;
            }
            if (alpha > 0 && mTopContentView.getVisibility() != View.VISIBLE) {
                mTopContentView.setVisibility(View.VISIBLE);
            }
            LogUtils2.d(TAG, "onSlidingFoldOpen  progress：" + progress + " alpha：" + alpha);
            mTopContentView.setAlpha(alpha);
            mTopView.setAlpha(alpha);
            if (alpha < 1 && mBottomContentView.getVisibility() != View.VISIBLE) {
                mBottomContentView.setVisibility(View.VISIBLE);
            }
            alpha = 1f - alpha;
            mBottomContentView.setAlpha(alpha);
            if (alpha >= 1f) {
                if (alpha > mLastAlpha) {
                    if (!isReported) {
                        isReported = true;
                    }
                }
            }
            mLastAlpha = alpha;
        }
        updateBackgroundProgress(progress);
    }

    @Override
    public void setSlidingListener(AdSmallVideoSlidingView.SlidingListener listener) {
        mSlidingListener = listener;
    }

    /**
     * Resets the style to 0 before restoring the folded visuals, the same steps reset takes for a
     * non-zero style.
     */
    private void onSlidingClose() {
        if (mSlidingLayout != null) {
            mSlidingLayout.resetStyle(0);
        }
        onSlidingFold();
    }

    /**
     * Nulling the helper makes the next startLoadDetail build a fresh WebView.
     */
    @Override
    public void onDestroy() {
        if (mWebViewHepler != null) {
            mWebViewHepler.clear();
            mWebViewHepler = null;
        }
    }

    @Override
    public void setImmersiveListener(ImmersiveListener listener) {
        this.mImmersiveListener = listener;
    }

    @Override
    public AdDownLoadButton getAdDownLoadButton() {
        return mCommonDownLoadApkView;
    }

    /**
     * Forwards to the WebView helper; this does nothing until startLoadDetail has built one, and
     * startLoadDetail calls it itself after a load.
     */
    @Override
    public void onResume() {
        if (mWebViewHepler != null) {
            mWebViewHepler.onResume();
        }
    }

    /**
     * Forwards to the WebView helper; without one this does nothing.
     */
    @Override
    public void onPause() {
        if (mWebViewHepler != null) {
            mWebViewHepler.onPause();
        }
    }
}
