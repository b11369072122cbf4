/*
 * Renders a sliding ad panel over a small-video page: a collapsed top strip with advertiser icon,
 * name, description and a download button, and a lower detail area that hosts a landing-page
 * WebView. The view inflates its layout once, then wires AdSlidingLayout callbacks that forward
 * each movement phase to an external SlidingListener, swap visibility and alpha between top and
 * bottom content, and switch whether the WebView helper intercepts URL loads. initData must run
 * before the landing page loads, since startLoadDetail reads the stored ad item's link URL and
 * JSON. Download status reported through AdDownloadListener decides whether folding up is allowed
 * and whether the top area is shown. The onResume, onPause and onDestroy calls are passed to the
 * WebView helper when one exists.
 */
package com.quadedor.vv.ad.view.slidingLayout;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.ad.listener.AdDownloadListener;
import com.quadedor.vv.ad.listener.ImmersiveListener;

import com.quadedor.vv.ad.AdRenderExportInstance;
import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.utils.GlideUtils;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.AdDownLoadButton;
import com.quadedor.vv.ad.view.FullPlayerApi;
import com.quadedor.vv.baselibrary.ui.view.RoundCornerImageView;
import com.quadedor.vv.ad.view.sixelements.SheetLifecycleHelper;
import com.torviria.core.utils.VViewUtils;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;
import com.vivo.adsdk.ads.immersive.utlis.ImmersiveJumpUtil;
import com.vivo.adsdk.common.VivoADSDK;
import com.vivo.adsdk.common.web.WebViewHepler;
import com.vivo.adsdk.common.web.WebViewPreloadHelper;
import com.vivo.ic.multiwebview.CommonWebView;

import adtrack.AdEventTracker;
import adreport.ImmersiveTracker;
import adbase.AdSdkSettings;
import adbase.LogUtils2;
import app.ad.config.AdConfigManager;
import adutil.AdJsonHelper;
import adutil.DarkModeUtils;
import utils.ResourceUtils;

import java.util.HashMap;

public class AdSmallVideoSlidingOldView extends AdSmallVideoSlidingView implements AdDownloadListener {

    private static final String TAG = "AdSmallVideoSlidingView";

    /**
     * Minimum gap in milliseconds between accepted calls to isRepeatClick; a call exactly 400 ms
     * after the last accepted one still counts as a repeat because the check is strictly greater.
     */
    public static final long CLICK_INTERVAL = 400;

    /**
     * Animation duration passed to close when dismissing the landing page; showFold and
     * showLandingPage pass the literal 300 instead.
     */
    private static final int DURATION_OPEN = 300;

    private ImageView mNegativeIc;

    // 滑动布局的控件
    private AdSlidingLayout mSlidingLayout;//对拖动状态的控制
    private View mTopContentView;
    private RoundCornerImageView mUserIcon;// 滑动布局未展开时顶部的图标
    private TextView mUserName;
    private TextView mUserDesc;
    private AdDownLoadButton mCommonDownLoadApkView;
    private View mTopView;

    // 收起时顶部内容
    private View mTopIc;


    private ImageView mBottomUserIcon;
    private TextView mBottomUserName;
    private View mDetailContent;


    private Context mContext;

    private AdSmallVideoSlidingView.SlidingListener mSlidingListener;
    protected ImmersiveListener mImmersiveListener;

    // 当前广告的下载状态
    private int mDownloadStatus;

    private RelativeLayout mSlideOpenTopArea;
    private View mBottomContentView;

    // 落地页 WebView 处理类
    private WebViewHepler mWebViewHepler;
    /**
     * Container into which startLoadDetail places the WebView helper's container; it is emptied
     * each time a new helper is built.
     */
    private FrameLayout mWebViewLayout;
    /**
     * JSON form of the current ad item, built in initData and used to create the landing-page ad
     * model and the dismiss wrapper.
     */
    private String mAdJson;
    /**
     * Cleared by download status 4 and restored by status 0; canFoldUp ANDs it with the listener's
     * answer, so either side can block folding up.
     */
    private boolean mCanFoldUp = true;
    /**
     * Bottom alpha from the previous onSlidingFoldOpen call, compared with the new alpha to detect
     * the step where the bottom content becomes fully opaque.
     */
    private float mLastAlpha;
    /**
     * Set once the bottom content reaches full opacity during a fold-open drag and cleared by most
     * other sliding callbacks, so that transition is noted only once per movement.
     */
    private boolean isReported;
    /**
     * Created lazily on the first fold where AdSlideTipController.shouldShowTip allows it, then
     * reused for later folds, opens and download updates.
     */
    private AdSlideTipController mAdSlideTipController;

    public AdSmallVideoSlidingOldView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AdSmallVideoSlidingOldView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AdSmallVideoSlidingOldView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view, looks up the children, applies corner radii and click
     * handlers, then registers the sliding callbacks; the lookups must come first because the
     * handlers and initSlidingListener use these fields. Views used here without null checks, such
     * as the user icons, download button, tip layout and top areas, must exist in the layout or
     * construction fails.
     */
    private void initView(Context context) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.kxk_ad_render_small_video_sliding_view, this);
        DarkModeUtils.adapt(rootView);
        mContext = context;
        mSlidingLayout = findViewById(R.id.adsdk_small_video_sliding);
        View slideTipLayout = findViewById(R.id.kxk_ads_slide_tip_layout);

        mTopContentView = findViewById(R.id.top_content_view);
        if (mTopContentView != null) {
            mTopContentView.setTag(13);
        }

        mUserIcon = findViewById(R.id.slide_top_user_icon);
        mUserIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mUserIcon.setRadius(AdConfigManager.getInstance().getCornerRadius(3));
        mUserName = findViewById(R.id.slide_top_user_name);
        mUserDesc = findViewById(R.id.slide_top_user_desc);

        mCommonDownLoadApkView = findViewById(R.id.common_downloader_apk_view);
        mCommonDownLoadApkView.setTag(13);
        int radius = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? 4 : 3;
        mCommonDownLoadApkView.setButtonRadius(AdConfigManager.getInstance().getCornerRadius(radius));
        mTopView = findViewById(R.id.adsdk_small_video_top_anim_container);
        mBottomContentView = findViewById(R.id.ads_small_slide_bottom_layout);
        mTopIc = findViewById(R.id.adsdk_small_video_top_view);

        mBottomUserIcon = findViewById(R.id.slide_bottom_user_icon);
        mBottomUserIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mBottomUserName = findViewById(R.id.slide_bottom_user_name);
        mNegativeIc = findViewById(R.id.adsdk_small_video_detail_card_dislike);

        mWebViewLayout = findViewById(R.id.ads_small_slide_bottom_content_layout);
        mSlideOpenTopArea = findViewById(R.id.slide_open_view_top_area);


        mDetailContent = findViewById(R.id.adsdk_detail_content);
        float roundRadius = AdConfigManager.getInstance().getCornerRadius(6);
        float[] radiusArr = {roundRadius, roundRadius, 0, 0};
        VViewUtils.i1(mDetailContent, radiusArr);

        DarkModeUtils.adapt(mTopIc);

        // The slide tip, the opened-state top area and the top animation container all go through
        // handleTopClick, so a tap on any of them acts only when the layout is in state 4.
        slideTipLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                handleTopClick();
            }
        });
        mSlideOpenTopArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                handleTopClick();
            }
        });
        // 负反馈图标
        mNegativeIc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSlidingListener != null) {
                    mSlidingListener.onOpened();
                }
            }
        });
        //顶部区域点击
        mTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                handleTopClick();
            }
        });
        mCommonDownLoadApkView.setAdImmersiveDownloadListener(this);
        initSlidingListener();
    }

    /**
     * Asks the listener to fold the panel only when the sliding layout reports state 4, the same
     * state isOpenState treats as open; taps in any other state, or before a listener is set, do
     * nothing.
     */
    private void handleTopClick() {
        if (mSlidingLayout != null && mSlidingListener != null) {
            if (mSlidingLayout.getCurrentState() == 4) {
                mSlidingListener.onFolded();
            }
        }
    }

    private void initSlidingListener() {
        // Child scroll rules are fixed: content never reports it can scroll up, always reports it
        // can scroll down and never claims a touch point for child scrolling, so dragging is left
        // to the sliding layout; only isOpenState varies with the current state.
        mSlidingLayout.setChildScrollListener(new AdSlidingLayout.ChildScrollListener() {
            @Override
            public boolean canChildScrollUp() {
                return false;
            }

            @Override
            public boolean canChildScrollDown() {
                return true;
            }

            @Override
            public boolean isOpenState() {
                // A missing sliding layout is treated as open.
                return mSlidingLayout == null || mSlidingLayout.getCurrentState() == 4;
            }

            @Override
            public boolean canScrollChild(int x, int y) {
                return false;
            }
        });
        // Each callback forwards to the external SlidingListener when one is set, and most also
        // reset isReported and decide whether the WebView helper overrides URL loading: only
        // onOpened and onProgress in state 4 turn it on, while fold, closing, close, state reset,
        // canFoldUp and fold progress in state 3 turn it off.
        mSlidingLayout.setSlideListener(new AdSlidingLayout.SlidingCallback() {
            @Override
            public void onDetailOpen() {
                isReported = false;
                if (mSlidingListener != null) {
                    mSlidingListener.onDetailOpen();
                }
                // Loading here as well as in showLandingPage prepares the page however the detail
                // is opened; isRepeatClick inside startLoadDetail skips a second load that arrives
                // within 400 ms.
                startLoadDetail();
            }

            @Override
            public void onDetailClick() {
                // The tracker receives a fresh JSON of the current item rather than the cached
                // mAdJson, plus the tracking extra parameters when immersive params exist, or null
                // otherwise.
                String realJson = AdJsonHelper.toJson(mAdsItem);
                ImmersiveParams params = mImmersiveParams;
                HashMap<String, String> paramsMap = null;
                if (params != null) {
                    paramsMap = params.getTrackingExtParams();
                }
                ImmersiveTracker.trackClick(mContext, realJson, null, paramsMap);
                if (mImmersiveListener != null) {
                    mImmersiveListener.onDetailClick();
                }
                AdEventTracker.getInstance().reportEvent(13, mAdsItem);
            }

            @Override
            public void onFold() {
                isReported = false;
                // The tip controller is built at most once; when it exists the top arrow animation
                // height is set to 0 and the tip is shown, otherwise a 40 dp arrow animation
                // height is used.
                if (mAdSlideTipController == null && AdSlideTipController.shouldShowTip(AdSmallVideoSlidingOldView.this)) {
                    mAdSlideTipController = new AdSlideTipController(AdSmallVideoSlidingOldView.this);
                    mAdSlideTipController.setOnTipClick(() -> clickTopContent());
                }
                if (mAdSlideTipController != null) {
                    mSlidingLayout.setTopArrowAnimHeight(0);
                    mAdSlideTipController.showTip();
                } else {
                    mSlidingLayout.setTopArrowAnimHeight(ResourceUtils.dp2px(40f));
                }
                if (mWebViewHepler != null) {
                    mWebViewHepler.setShouldOverrideUrlLoading(false);
                }
                // With download status 4 the top view stays hidden after folding, matching
                // onDownloadStatus, which hides it in state 2.
                if (mDownloadStatus == 4 && mTopView != null) {
                    mTopView.setVisibility(View.GONE);
                }
                Log.d(TAG, "onFold");
                if (mSlidingListener != null) {
                    mSlidingListener.onFold();
                }
                // The visibility reset runs after the listener is notified, leaving the bottom
                // content gone and the top content fully visible.
                onSlidingFold();
            }

            // Tapping the tip records click area 14 with the event tracker before simulating a tap
            // on the top content, so the click is attributed to that area.
            private void clickTopContent() {
                if (mTopContentView != null) {
                    AdEventTracker.getInstance().setClickArea(14);
                    mTopContentView.performClick();
                }
            }

            @Override
            public boolean canFoldUp() {
                // URL interception is turned off as soon as the layout asks whether it may fold
                // up, before the answer is known.
                if (mWebViewHepler != null) {
                    mWebViewHepler.setShouldOverrideUrlLoading(false);
                }
                if (mSlidingListener != null) {
                    // Both the listener and the download state must allow it; with no listener
                    // only the download state decides.
                    return mSlidingListener.canFoldUp() && mCanFoldUp;
                }
                return mCanFoldUp;
            }

            @Override
            public void onOpened() {
                isReported = false;
                if (mAdSlideTipController != null) {
                    mAdSlideTipController.hideTip();
                }
                Log.d(TAG, "onOpened");
                if (mSlidingListener != null) {
                    mSlidingListener.onOpening();
                }
                if (mWebViewHepler != null) {
                    mWebViewHepler.setShouldOverrideUrlLoading(true);
                }
                // Restores full opacity in case a fold-open drag left the bottom content partly
                // transparent.
                mBottomContentView.setAlpha(1.0f);
                // The SDK's personalized landing page status is set true on open and back to false
                // in onClosed.
                VivoADSDK.getInstance().setPersonalizedLandingPageStatus(true);
                onSlidingOpen();
            }

            @Override
            public void onClosing() {
                isReported = false;
                if (mSlidingListener != null) {
                    mSlidingListener.onClosing();
                }
                if (mWebViewHepler != null) {
                    mWebViewHepler.setShouldOverrideUrlLoading(false);
                }
            }

            @Override
            public void onProgress(float progress) {
                Log.d(TAG, "onProgress: progress:" + progress);
                if (mSlidingListener != null) {
                    mSlidingListener.onProgress(progress);
                }
                // Once progress reaches 1 the bottom content is forced opaque, whatever alpha
                // earlier fold progress left on it.
                if (progress >= 1.0) {
                    mBottomContentView.setAlpha(1);
                }
                if (mWebViewHepler != null) {
                    // getCurrentState reads the sliding layout, so interception follows whether it
                    // has reached state 4 at this point of the drag.
                    mWebViewHepler.setShouldOverrideUrlLoading(getCurrentState() == 4);
                }

            }

            @Override
            public void onClosed(int reason) {
                Log.d(TAG, "onClosed");
                isReported = false;
                if (mSlidingListener != null) {
                    mSlidingListener.onClosed(reason);
                }
                if (mWebViewHepler != null) {
                    mWebViewHepler.setShouldOverrideUrlLoading(false);
                }
                VivoADSDK.getInstance().setPersonalizedLandingPageStatus(false);
                onSlidingClose();
            }

            @Override
            public void onFoldStart() {
                if (mSlidingListener != null) {
                    mSlidingListener.onFoldStart();
                }
            }

            @Override
            public void onStateReset() {
                isReported = false;
                if (mWebViewHepler != null) {
                    mWebViewHepler.setShouldOverrideUrlLoading(false);
                }
            }

            @Override
            public void onFoldProgress(float progress, int state) {
                Log.d(TAG, "onFoldProgress: progress:" + progress + ", state:" + state);
                if (mSlidingListener != null) {
                    mSlidingListener.onFoldProgress(progress, state);
                }
                // Only state 3 drives the crossfade between top and bottom content; fold progress
                // in other states is just forwarded.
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
     * Hands the immersive listener, the download style and the item with its token to the download
     * button and makes it visible; returns early when the item is null.
     */
    private void initCommonDownLoadApkView(AdsItem item, String pkg) {

        if (item == null || mCommonDownLoadApkView == null || mCommonDownLoadApkView == null) {
            return;
        }
        mCommonDownLoadApkView.setImmersiveListener(mImmersiveListener);
        FullPlayerApi.bindDownloadStyle(mCommonDownLoadApkView.getDownloadProgressButton(), item);
        mCommonDownLoadApkView.setData(item, pkg);
        mCommonDownLoadApkView.setVisibility(View.VISIBLE);
    }

    /**
     * Crossfades top and bottom content during a fold-open drag. Below 0.75 the top content stays
     * transparent, from 0.75 to 1 its alpha rises linearly as 4p−3, and negative progress keeps it
     * opaque; the bottom content always gets the complement. For example, progress 0.9 gives top
     * alpha 0.6 and bottom 0.4, and progress 0.75 gives 0 and 1.
     */
    private void onSlidingFoldOpen(float progress) {
        if (mTopContentView == null) {
            return;
        }
        // 进度超过 0.75 后顶部内容逐渐显现，底部内容随之淡出
        float alpha = 1;
        if (progress < 0) {
            alpha = 1;
        } else if (progress < 0.75) {
            alpha = 0;
        } else {
            alpha = 4 * progress - 3;
        }
        // Visibility is switched on only when needed: the top content appears as soon as it has
        // any opacity, and the bottom content as soon as the top is not fully opaque.
        if (alpha > 0 && mTopContentView.getVisibility() != View.VISIBLE) {
            mTopContentView.setVisibility(View.VISIBLE);
        }
        LogUtils2.d(TAG, "onSlidingFoldOpen  progress：" + progress + " alpha：" + alpha);
        mTopContentView.setAlpha(alpha);
        if (alpha < 1 && mBottomContentView.getVisibility() != View.VISIBLE) {
            mBottomContentView.setVisibility(View.VISIBLE);
        }
        alpha = 1 - alpha;
        mBottomContentView.setAlpha(alpha);
        // isReported flips only on the step where the bottom reaches full opacity coming up from a
        // lower value, and stays set until another sliding callback clears it.
        if (alpha >= 1 && alpha > mLastAlpha && !isReported) {
            isReported = true;
        }
        mLastAlpha = alpha;
    }

    /**
     * Resets the sliding layout's style with no delay, then applies the folded visibility so the
     * next open starts from the top strip.
     */
    private void onSlidingClose() {
        if (mSlidingLayout != null) {
            mSlidingLayout.resetStyle(0);
        }
        onSlidingFold();
    }

    /**
     * Restores the collapsed look: bottom content gone with its opacity reset to 1, top content
     * shown at full opacity, undoing any partial crossfade.
     */
    private void onSlidingFold() {
        if (mBottomContentView != null) {
            mBottomContentView.setVisibility(GONE);
            mBottomContentView.setAlpha(1);
        }
        if (mTopContentView != null) {
            mTopContentView.setVisibility(VISIBLE);
            mTopContentView.setAlpha(1);
        }

    }


    /**
     * Opposite of onSlidingFold; alpha is left untouched here, and onOpened sets the bottom
     * content's alpha to 1.
     */
    private void onSlidingOpen() {
        if (mTopContentView != null) {
            mTopContentView.setVisibility(View.GONE);
        }
        if (mBottomContentView != null) {
            mBottomContentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setImmersiveListener(ImmersiveListener immersiveListener) {
        mImmersiveListener = immersiveListener;
    }

    @Override
    public void setSlidingListener(SlidingListener slidingListener) {
        mSlidingListener = slidingListener;
    }

    /**
     * Fold height is 233 dp converted to pixels for the current screen density.
     */
    private int getFoldHeight() {
        return ResourceUtils.dp2px(233f);
    }

    /**
     * Does nothing in state 0; otherwise asks the sliding layout to reset its style after the
     * given delay.
     */
    @Override
    public void reset(int delay) {
        int state = getCurrentState();
        if (state == 0) {
            return;
        }

        if (mSlidingLayout != null) {
            mSlidingLayout.resetStyle(delay);
        }
    }

    /**
     * Shows this view and puts the layout into style 1 with the fold height and the parent's
     * measured height, so it must be attached under a View parent. The 300 ms fold animation
     * starts only from state 0; in any other state only the sizes are updated.
     */
    @Override
    public void showFold() {
        setVisibility(View.VISIBLE);
        mSlidingLayout.setStyle(1);
        mSlidingLayout.setFoldHeight(getFoldHeight());
        mSlidingLayout.setParentHeight(((View) (getParent())).getMeasuredHeight());
        if (mSlidingLayout.getCurrentState() == 0) {
            mTopContentView.setVisibility(View.VISIBLE);
            mSlidingLayout.fold(300);
        }
    }

    /**
     * Runs the parent class's handling first, then opens the landing page with isShowAuthDialog
     * set to true.
     */
    @Override
    public void showIndividuationLadingPage() {
        super.showIndividuationLadingPage();
        showLandingPage(true);
    }

    /**
     * Accepts a call only if more than CLICK_INTERVAL ms have passed since the last accepted one,
     * and updates the timestamp only on acceptance. Example: accepted at 1000, then 1300 is a
     * repeat and the stamp stays 1000, then 1401 is accepted.
     */
    @Override
    protected boolean isRepeatClick() {
        long current = System.currentTimeMillis();
        if (current - mLastClickTime > CLICK_INTERVAL) {
            mLastClickTime = current;
            return false;
        }
        return true;
    }

    @Override
    protected void showDetail() {
        showLandingPage();
    }


    @Override
    public void showLandingPage() {
        showLandingPage(false);
    }

    /**
     * Starts the WebView load first, then opens only from states 0 or 2. The parent-height read
     * and the open call are posted to run on a later pass of the main thread, while the top
     * content is hidden at once; in other states only the load is attempted.
     */
    @Override
    public void showLandingPage(boolean isShowAuthDialog) {
        startLoadDetail();

        if (mSlidingLayout.getCurrentState() == 0 || mSlidingLayout.getCurrentState() == 2) {
            mSlidingLayout.post(() -> {
                mSlidingLayout.setParentHeight(((View) (getParent())).getMeasuredHeight());
                mSlidingLayout.open(300, isShowAuthDialog);
                setVisibility(View.VISIBLE);
            });
            mTopContentView.setVisibility(View.GONE);
        }
    }

    /**
     * Closes with DURATION_OPEN only in state 4; other states are left as they are.
     */
    @Override
    public void dismissLandingPage() {
        if (mSlidingLayout.getCurrentState() == 4) {
            mSlidingLayout.close(DURATION_OPEN);
        }
    }

    /**
     * True for states 2 and 4, false otherwise or when the layout is missing.
     */
    @Override
    public boolean isOpenOrFoldState() {
        boolean foldOrOpen = false;
        if (mSlidingLayout != null) {
            int state = mSlidingLayout.getCurrentState();
            foldOrOpen = state == 2 || state == 4;
        }
        return foldOrOpen;
    }

    @Override
    public boolean isMoving() {
        return mSlidingLayout != null && mSlidingLayout.isMoving();
    }

    /**
     * Reports 0 when there is no sliding layout, the same state that reset treats as nothing to
     * do.
     */
    @Override
    public int getCurrentState() {
        int state = 0;
        if (mSlidingLayout == null) {
            return state;
        }
        return mSlidingLayout.getCurrentState();
    }

    @Override
    public void onResume() {
        if (mWebViewHepler != null) {
            mWebViewHepler.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mWebViewHepler != null) {
            mWebViewHepler.onPause();
        }
    }

    /**
     * Clears and drops the helper so a later startLoadDetail builds a new one; until then onResume
     * and onPause do nothing.
     */
    @Override
    public void onDestroy() {
        if (mWebViewHepler != null) {
            mWebViewHepler.clear();
            mWebViewHepler = null;
        }

    }

    /**
     * Stores the status and forwards it to the tip controller. Status 4 blocks folding up and
     * hides the top view if the layout is in state 2; status 0 shows the top view again and allows
     * folding up; any other status changes neither.
     */
    @Override
    public void onDownloadStatus(int status) {
        mDownloadStatus = status;
        if (mAdSlideTipController != null) {
            mAdSlideTipController.updateDownloadStatus(status);
        }
        if (status == 4) {
            if (mTopView != null && mSlidingLayout.getCurrentState() == 2) {
                mTopView.setVisibility(View.GONE);
            }
            mCanFoldUp = false;
        } else if (status == 0) {
            if (mTopView != null) {
                mTopView.setVisibility(View.VISIBLE);
            }
            mCanFoldUp = true;
        }
    }

    /**
     * Stores the item and immersive params before the null check, so a null item clears them but
     * leaves the views as they were. Otherwise it caches the item's JSON, loads the avatar into
     * both icons, sets the source name and title text, sets up the download button with the report
     * token and binds the six-elements block.
     */
    @Override
    public void initData(AdsItem adsItem, boolean isBiddingAd, String biddingSource, String
            biddingIcon, String biddingDesc, ImmersiveParams immersiveParams, String reportToken) {
        mAdsItem = adsItem;
        mImmersiveParams = immersiveParams;
        if (adsItem == null) {
            return;
        }
        mAdJson = AdJsonHelper.toJson(mAdsItem);
        // The icon uses the item's own bidding check, while the name and title use the isBiddingAd
        // argument.
        String iconUrl = UgcSdkUnifyAdUtils.getAvatarUrl(mAdsItem,
                UgcSdkUnifyAdUtils.isBiddingAd(mAdsItem), biddingIcon);
        GlideUtils.load(mUserIcon, iconUrl);
        GlideUtils.load(mBottomUserIcon, iconUrl);
        String sourceName = UgcSdkUnifyAdUtils.getSourceName(mAdsItem,
                isBiddingAd, biddingSource);
        mUserName.setText(sourceName);
        mBottomUserName.setText(sourceName);
        String desc = UgcSdkUnifyAdUtils.getAdTitle(mAdsItem,
                isBiddingAd, biddingDesc);
        mUserDesc.setText(desc);
        initCommonDownLoadApkView(mAdsItem, reportToken);

        // 六元素信息
        boolean open = AdSdkSettings.isSixElementsEnabled() || !DarkModeUtils.isNightMode();
        View sixElementsLayout = findViewById(R.id.six_elements_layout);
        SheetLifecycleHelper.bindSixElements(getContext(), sixElementsLayout, mAdsItem, open);
    }

    /**
     * Builds and loads the landing-page WebView. It skips repeat calls within 400 ms and
     * non-Activity contexts, and it needs initData to have set the item because it reads the
     * item's link URL. An existing helper is kept only when a preloaded WebView exists for that
     * URL; otherwise the container is emptied, the old helper cleared, and a new helper built,
     * attached and loaded.
     */
    private void startLoadDetail() {
        if (isRepeatClick()) {
            return;
        }
        if (!(mContext instanceof Activity)) {
            return;
        }
        if (mWebViewHepler == null || WebViewPreloadHelper.getInstance().getPreloadWebView(mAdsItem.linkUrl) == null) {
            mWebViewLayout.removeAllViews();
            if (mWebViewHepler != null) {
                mWebViewHepler.clear();
            }
            mWebViewHepler = new WebViewHepler((Activity) mContext, new CommonWebView(mContext),
                    ImmersiveJumpUtil.toADModel(mAdJson), null, mWebViewLayout, null, null,
                    System.currentTimeMillis(), false);
            // The dismiss action wrapper is attached only when unlock is enabled.
            if (UgcSdkUnifyAdUtils.isUnlockEnabled()) {
                mWebViewHepler.setActionDismiss(AdRenderExportInstance
                        .getInstance().getUgcSdkActionDismissWrapper(mAdJson));
            }
            mWebViewLayout.addView(mWebViewHepler.getWebViewContainer());
            mWebViewHepler.loadUrl(mAdsItem.linkUrl);
            // Calls this view's onResume, which forwards to the new helper, so it is resumed right
            // after loading starts.
            onResume();
        }
    }

    @Override
    public View getSlidingTopContentView() {
        return mTopContentView;
    }

    /**
     * Both getters return the same download button, typed as a plain View here and as
     * AdDownLoadButton in getAdDownLoadButton.
     */
    @Override
    public View getSlideDownLoadView() {
        return mCommonDownLoadApkView;
    }

    @Override
    public AdDownLoadButton getAdDownLoadButton() {
        return mCommonDownLoadApkView;
    }
}
