/*
 * Base class for a full-screen ad card: subclasses supply the layout, the child views and the
 * countdown length, and this class wires them up once during construction. The constructor copies
 * the ad data, seeds the countdown and calls initView. initView inflates the layout, sets titles
 * and fonts, attaches click handlers that report an event and then notify the listener or forward
 * to the card's own click, loads the icon and styles the download button. After that, the card
 * drives a one-second countdown through onAdViewCountDown and window-focus changes. When the
 * countdown finishes, the listener is told to dismiss the card.
 */
package com.quadedor.vv.ad.view.horizontal;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import listener.ImmersiveListener;

import com.bumptech.glide.request.RequestOptions;
import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.ad.baselibrary.utils.GlideUtils;
import com.quadedor.vv.ad.model.AdDataModel;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.AdDownLoadButton;
import com.quadedor.vv.ad.view.ImmersiveViewContainer;
import com.quadedor.vv.ad.view.FullPlayerApi;
import com.quadedor.vv.ad.view.ThemeManager;

import report.AdEventTracker;
import log.LogUtils2;
import app.ad.config.AdConfigManager;
import task.SafeRunnable2;
import utils.ColorUtils2;
import tools.CustomCountDownTimer;
import utils.ViewUtils;
import tools.DarkModeUtils;
import utils.ResourceUtils;

public abstract class KxkAdFullScreenBaseView extends ImmersiveViewContainer {
    protected static final String TAG = "KxkAdFullScreenBaseView";

    public static final long CUNT_DOWN_DELAY_TIME = 1 * 1000L;

    protected String mAdName;
    protected String mTitle;
    protected String mAvatarUrl;
    protected ImmersiveListener mImmersiveAdListener;
    protected boolean mIsThird;
    // 尾帧弹层显示状态
    private boolean mIsShowing;
    protected RequestOptions mImageLoaderOptions =
            (RequestOptions) new RequestOptions().centerCrop().g0(R.drawable.kxk_ad_render_bind_load_fail_bg)
                    .m(R.drawable.kxk_ad_render_bind_load_fail_bg);
    protected AdsItem mAdsItem;
    protected AdDownLoadButton mAdDownLoadButton;
    /**
     * Seconds currently shown by the countdown: seeded from getAdCountdownTime, decremented by
     * each timer tick and set to 0 on cancel.
     */
    protected int mCountDown = -1;
    /**
     * Remaining seconds saved on window-focus loss and used to resume; -1 means nothing is saved,
     * and startEndCardCountDown starts nothing for it because it is below 1.
     */
    protected int mPauseCountDown = -1;
    // 广告来源：1.全屏后贴
    private int mAdFrom;
    protected long mAdDuration;

    private ImageView mAdIcon;
    private TextView mAppTitle;
    private TextView mVideoTitle;
    /**
     * Main-looper handler used to deliver image-load results to the icon view on the UI thread.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());

    private CustomCountDownTimer mCustomCountDownTimer;

    private TextView mCountDownTextView;

    private View mCountDownSplitView;

    /**
     * Field order matters: mAdFrom and mImmersiveAdListener must be set before initView because
     * isShowCountdown reads them, and mCountDown must be set before initView because it is written
     * into the countdown label. initView runs from this constructor, so the subclass getters it
     * calls run before the subclass's own field initializers and constructor body.
     */
    public KxkAdFullScreenBaseView(AdDataModel adDataModel) {
        super(adDataModel.d);
        mAdName = adDataModel.a;
        mTitle = adDataModel.b;
        mAvatarUrl = adDataModel.c;
        mImmersiveAdListener = adDataModel.g;
        mIsThird = adDataModel.h;
        mAdsItem = adDataModel.e;
        // Flags the ad item as full-screen; the item must be non-null here because it is
        // dereferenced.
        mAdsItem.isFullScreen = true;
        mAdFrom = adDataModel.i;
        mAdDuration = adDataModel.f;
        // Called from the base constructor, so an override cannot rely on its own subclass's
        // fields.
        mCountDown = getAdCountdownTime();
        initView();
    }

    /**
     * One listener is shared by every timer this view creates; as a field initializer it exists
     * before the constructor body runs, even though it is declared after it.
     */
    private CustomCountDownTimer.CountDownListener mTimerListener = new CustomCountDownTimer.CountDownListener() {
        @Override
        public void onTick(long l) {
            // Decrement first, then clamp, so the label never drops below 1 and onFinish hides it
            // instead. Example: a stored 6 shows 5, 4, 3, 2, 1 on successive ticks, and any
            // further tick keeps showing 1.
            if (--mCountDown < 1) {
                mCountDown = 1;
            }
            mCountDownTextView.setText(String.valueOf(mCountDown));

        }

        @Override
        public void onFinish() {
            // Hides the label and separator, then asks the listener to dismiss with COUNT_FINISH
            // and the subclass's dismiss type.
            ViewUtils.setVisibility(mCountDownTextView, GONE);
            ViewUtils.setVisibility(mCountDownSplitView, GONE);
            if (null != mImmersiveAdListener) {
                mImmersiveAdListener.onDismiss(getDismissType(), UgcSdkUnifyAdUtils.DismissReason.COUNT_FINISH);
            }
        }
    };

    protected abstract int getAdCountdownTime();

    public boolean isEndingCard() {
        return false;
    }

    public abstract AdDownLoadButton getDownloadButton();

    public abstract TextView getAdFlagView();

    public abstract TextView getVideoTitle();

    public abstract TextView getAppTitle();

    public abstract ImageView getIcon();

    public abstract ImageView getBackView();


    public abstract View getCardView();

    public abstract View getEndingView();

    public abstract View getDislikeView();

    public abstract int getLayoutId();


    @Override
    public void onAdVisibilityChanged(boolean isVisibility) {
        // Any visibility change discards the resume point saved on focus loss.
        mPauseCountDown = -1;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        LogUtils2.d(TAG, "onWindowFocusChanged hasWindowFocus = " + hasWindowFocus +
                " , mCountDown = " + mCountDown + " , mPauseCountDown = " + mPauseCountDown +
                " , mIsShowing = " + mIsShowing);
        // Focus changes act only between a state-0 start and a cancel; otherwise the countdown is
        // left alone.
        if (!mIsShowing) {
            return;
        }
        if (hasWindowFocus) {
            if (isShowCountdown()) {
                // 从暂停时记录的剩余秒数继续倒计时
                startEndCardCountDown(mPauseCountDown);
            }
        } else {
            // Save the displayed value before stopping the timer. On regain, startEndCardCountDown
            // adds one, so the first tick shows the same number again. Example: paused at 3,
            // resume stores 4, and the next tick shows 3.
            mPauseCountDown = mCountDown;
            pauseEndCardCountDown();
        }
    }


    // state: 0 展示，1 暂停，其他 取消
    @Override
    public void onAdViewCountDown(int state) {
        LogUtils2.d(TAG, "onAdViewCountDown type = " + state + " , mCountDown = " + mCountDown);
        // State 0 always restarts from the full configured length; only a focus regain resumes
        // from mPauseCountDown.
        if (state == 0) {
            mIsShowing = true;
            if (isShowCountdown()) {
                ViewUtils.setVisibility(mCountDownTextView, VISIBLE);
                ViewUtils.setVisibility(mCountDownSplitView, VISIBLE);
                mCountDown = getAdCountdownTime();
                startEndCardCountDown(mCountDown);
            } else {
                ViewUtils.setVisibility(mCountDownTextView, GONE);
                ViewUtils.setVisibility(mCountDownSplitView, GONE);
            }
        } else if (state == 1) {
            // Pause stops the timer but leaves mIsShowing true, so a later focus regain can
            // restart it.
            pauseEndCardCountDown();
        } else {
            // Any other state, including the 2 passed by destroy, cancels and clears mIsShowing.
            cancelEndCardCountDown();
        }
    }

    protected void initView() {
        // Inflates the subclass layout into this container, and every findViewById below depends
        // on it.
        inflate(getContext(), getLayoutId(), this);
        mCountDownTextView = findViewById(R.id.count_down);
        mCountDownSplitView = findViewById(R.id.count_down_split);
        if (!isShowCountdown()) {
            ViewUtils.setVisibility(mCountDownTextView, GONE);
            ViewUtils.setVisibility(mCountDownSplitView, GONE);
        } else {
            ViewUtils.setVisibility(mCountDownTextView, VISIBLE);
            ViewUtils.setVisibility(mCountDownSplitView, VISIBLE);
            // When isShowCountdown is true, the layout must contain count_down, because setText is
            // called on it without a null check.
            mCountDownTextView.setText(String.valueOf(mCountDown));
        }
        // 创意标签
        TextView tx = findViewById(R.id.full_ad_hot_hint);
        FontTypeFaceUtils.applyFontWeight(tx, FontTypeFaceUtils.FontWeight.MEDIUM_500);
        // 标题
        mVideoTitle = getVideoTitle();
        FontTypeFaceUtils.applyFontWeight(mVideoTitle, FontTypeFaceUtils.FontWeight.MEDIUM_500);


        mAppTitle = getAppTitle();
        FontTypeFaceUtils.applyFontWeight(mAppTitle, FontTypeFaceUtils.FontWeight.MEDIUM_500);
        final String sourceName = UgcSdkUnifyAdUtils.getSourceName(mAdsItem, mIsThird, mAdName);
        // 来源名称
        if (mAppTitle != null) {
            mAppTitle.setText(sourceName);
            // Tapping the source name, the title or the icon reports its own event id, then hands
            // off to this card's click handling through performClick.
            mAppTitle.setOnClickListener(v -> {
                AdEventTracker.getInstance().reportEvent(109);
                KxkAdFullScreenBaseView.this.performClick();
            });
        }

        final String adTitle = UgcSdkUnifyAdUtils.getAdTitle(mAdsItem, mIsThird, mTitle);
        if (mVideoTitle != null) {
            mVideoTitle.setText(adTitle);
            mVideoTitle.setOnClickListener(v -> {
                AdEventTracker.getInstance().reportEvent(110);
                KxkAdFullScreenBaseView.this.performClick();
            });
        }

        TextView flage = getAdFlagView();
        if (flage != null) {
            DarkModeUtils.adaptDarkMode(flage);
            flage.setVisibility(VISIBLE);
            String flagText = UgcSdkUnifyAdUtils.getAdTextWithTag(mAdsItem);
            flage.setText(flagText);
        }

        // 返回
        View backView = getBackView();
        if (backView != null) {
            // Back reports event 105 with the ad item and only notifies the listener; it does not
            // dismiss the card itself.
            backView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdEventTracker.getInstance().reportAdEvent(105, mAdsItem);
                    if (null != mImmersiveAdListener) {
                        mImmersiveAdListener.onBackClick();
                    }
                }
            });
        }

        // 尾帧点击空白区域消失
        View ending = getEndingView();
        if (ending != null) {
            // Tapping the ending view reports event 106, then dismisses the card with CLICK_CLOSE.
            ending.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdEventTracker.getInstance().reportAdEvent(106, mAdsItem);
                    if (null != mImmersiveAdListener) {
                        mImmersiveAdListener.onDismiss(getDismissType(),
                                UgcSdkUnifyAdUtils.DismissReason.CLICK_CLOSE);
                    }
                }
            });
        }

        // 不喜欢
        View disLike = getDislikeView();
        if (disLike != null) {
            disLike.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdEventTracker.getInstance().reportAdEvent(107, mAdsItem);
                    if (null != mImmersiveAdListener) {
                        mImmersiveAdListener.onDislike(mAdsItem);
                    }
                }
            });
        }

        mAdIcon = getIcon();
        if (mAdIcon != null) {
            mAdIcon.setOnClickListener(v -> {
                AdEventTracker.getInstance().reportEvent(108);
                KxkAdFullScreenBaseView.this.performClick();
            });
        }
        // Must follow the mAdIcon assignment above, because the loaded image is written into
        // mAdIcon.
        setUserIcon();

        // 下载和打开按钮
        initAdDownloadButton();

        // The tag separates ending cards (103) from normal cards (101); the download button gets
        // the matching 104/102 pair in initAdDownloadButton.
        setTag(isEndingCard() ? 103 : 101);
    }

    protected void initAdDownloadButton() {
        // The subclass must return a non-null button here, because it is dereferenced immediately.
        mAdDownLoadButton = getDownloadButton();
        FullPlayerApi
                .bindProgressButton(mAdDownLoadButton.getDownloadProgressButton(), mAdsItem);
        mAdDownLoadButton.setImmersiveListener(mImmersiveAdListener);
        mAdDownLoadButton.setData(mAdsItem, getAdsTitleString());

        mAdDownLoadButton.setTypeface(FontTypeFaceUtils
                .getVariableTypeface(80, 0));

        mAdDownLoadButton.setTag(isEndingCard() ? 104 : 102);
        DarkModeUtils.adaptDarkMode(mAdDownLoadButton);
        // Styling is applied once here and again by onVisibilityChanged each time the view becomes
        // visible.
        updateBtnRadius();
        updateBtnColor();
    }

    @Override
    public AdDownLoadButton getAdDownLoadButton() {
        return mAdDownLoadButton;
    }

    protected String getAdsTitleString() {
        return "ad_view_area_normal_card";
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Reapplies radius and colours on every change to VISIBLE, so the button follows the
        // config and theme current at that moment; both methods accept a null button.
        if (visibility == View.VISIBLE) {
            updateBtnRadius();
            updateBtnColor();
        }
    }


    /**
     * 更新背景圆角
     */
    protected void updateBtnRadius() {
        ThemeManager.getInstance();
        if (mAdDownLoadButton != null) {
            // Android P and later pass 5 to the radius config lookup, while older releases pass 3;
            // the returned radius is applied unchanged.
            boolean is28 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
            mAdDownLoadButton
                    .setButtonRadius(AdConfigManager.getInstance().getButtonRadius(is28 ? 5 : 3));
        }
    }

    /**
     * 更新下载按钮的颜色
     * 夜间模式
     * 厂商的颜色
     */
    protected void updateBtnColor() {
        if (mAdDownLoadButton == null) {
            return;
        }
        ThemeManager themeManager = ThemeManager.getInstance();
        // Looks up the theme colour with primary_03 passed as the default.
        int themeColor = themeManager.getThemeColor(
                ResourceUtils.getColor(R.color.kxk_ad_render_primary_03));
        // Three cases: an enabled theme paints everything in the theme colour; otherwise an ad
        // item's app bottomButtonRgb is used when present; otherwise fixed resource colours are
        // used. With the theme off and no ad item, nothing is changed.
        if (themeManager.isThemeColorEnabled()) {
            mAdDownLoadButton.setBackgroundColor(themeColor);
            mAdDownLoadButton.setBackgroundSecondColor(themeColor);

            // The third background is the theme colour at 40% opacity.
            mAdDownLoadButton.setBackgroundThirdAlphaColor(
                    ColorUtils2.alphaColor(themeColor, 0.4f));

            mAdDownLoadButton.setTextColor(
                    ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mAdDownLoadButton.setPreTextColor(
                    ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mAdDownLoadButton.setNextTextColor(
                    ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mAdDownLoadButton.setProgressTextColor(
                    ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
        } else if (mAdsItem != null) {
            int sysColor = ResourceUtils.getColor(R.color.kxk_ad_render_primary_03);
            if (mAdsItem.appInfo != null
                    && !TextUtils.isEmpty(mAdsItem.appInfo.bottomButtonRgb)) {
                String colorstr = mAdsItem.appInfo.bottomButtonRgb;
                // The same string is parsed twice with different fallbacks: primary_03 for the 40%
                // alpha layer, and the download-button colour for the two main backgrounds.
                sysColor = ColorUtils2.parseColor(colorstr, sysColor);

                mAdDownLoadButton.setBackgroundColor(
                        ColorUtils2
                                .parseColor(colorstr, ResourceUtils.getColor(
                                        R.color.kxk_ad_render_ad_download_btn_color)));
                mAdDownLoadButton.setBackgroundSecondColor(
                        ColorUtils2
                                .parseColor(colorstr, ResourceUtils.getColor(
                                        R.color.kxk_ad_render_ad_download_btn_color)));

                mAdDownLoadButton.setBackgroundThirdAlphaColor(
                        ColorUtils2.alphaColor(sysColor, 0.4f));
            } else if (mAdsItem.appInfo != null) {
                mAdDownLoadButton.setBackgroundColor(
                        ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                mAdDownLoadButton.setBackgroundSecondColor(
                        ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));

                mAdDownLoadButton.setBackgroundThirdAlphaColor(
                        ResourceUtils.getColor(R.color.kxk_ad_render_third_ad_download_third_alpha_color));
            } else {
                mAdDownLoadButton.setBackgroundColor(
                        ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                mAdDownLoadButton.setBackgroundSecondColor(
                        ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));

                mAdDownLoadButton.setBackgroundThirdColor(
                        ResourceUtils.getColor(R.color.kxk_ad_render_third_ad_download_third_alpha_color));
            }
            // Text colours are white in each non-theme branch.
            mAdDownLoadButton
                    .setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mAdDownLoadButton.setPreTextColor(
                    ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mAdDownLoadButton
                    .setNextTextColor(
                            ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mAdDownLoadButton
                    .setProgressTextColor(
                            ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
        }
    }


    /**
     * Checks run in order. mAdFrom 1 always shows the countdown. Otherwise auto-scroll must be on,
     * which needs a non-null listener. Then the ad must pass one of the two UgcSdkUnifyAdUtils
     * checks or be an ending card.
     */
    public boolean isShowCountdown() {
        // 1: 全屏后贴
        if (mAdFrom == 1) {
            LogUtils2.d(TAG, "isShowCountdown KXK_AD_FROM_FULL_SCREEN_POSTERIOR");
            return true;
        }
        if (!mImmersiveAdListener.isAutoScrollOpen()) {
            LogUtils2.d(TAG, "isShowCountdown isAutoScrollOpen off");
            return false;
        }
        if (!UgcSdkUnifyAdUtils.isFileFlag2Ad(mAdsItem)
                && !UgcSdkUnifyAdUtils
                .isSpecialFlag3Ad(mAdsItem) && !isEndingCard()) {
            return false;
        }
        LogUtils2.d(TAG, "isShowCountdown this = " + this);
        return true;
    }


    @Override
    public void startEndCardCountDown(int countDown) {
        // Values below 1, including the -1 reset marker and the 0 left by cancel, start nothing.
        if (countDown < 1) {
            LogUtils2.d(TAG, "startEndCardCountDown return countDown < 1");
            return;
        }
        // Stores one more than requested, so the first tick's decrement shows the requested value.
        // Example: a request of 5 stores 6, and the timer runs 6*1000-1000 = 5000 ms at 1000 ms
        // intervals.
        countDown = countDown + 1;
        LogUtils2.d(TAG, "startEndCardCountDown countDown = " + countDown);
        mCountDown = countDown;
        if (countDown > 0) {
            // Cancels any running timer first, so only one timer drives mCountDown.
            if (null != mCustomCountDownTimer) {
                mCustomCountDownTimer.cancel();
            }
            // 剩余时间  倒计时间隔
            mCustomCountDownTimer = new CustomCountDownTimer(countDown * 1000L - 1000L, 1000L, mTimerListener);
            mCustomCountDownTimer.start();
        }
    }

    @Override
    public void pauseEndCardCountDown() {
        // Pause only cancels the timer; mCountDown keeps the last displayed value for a later
        // resume.
        if (null != mCustomCountDownTimer) {
            mCustomCountDownTimer.cancel();
        }
    }

    @Override
    public void cancelEndCardCountDown() {
        mIsShowing = false;
        if (null != mCustomCountDownTimer) {
            mCustomCountDownTimer.cancel();
        }
        // Resets the displayed count; the next state-0 call reloads it from getAdCountdownTime.
        mCountDown = 0;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Passing 2 goes through the cancel branch, so the timer stops when the view is destroyed.
        onAdViewCountDown(2);
    }

    public abstract UgcSdkUnifyAdUtils.DismissType getDismissType();

    /**
     * Nothing loads without an ad item. The URL is chosen from the ad item, the third-party flag
     * and the avatar URL given to the constructor.
     */
    private void setUserIcon() {
        if (mAdsItem == null) {
            return;
        }
        String url = UgcSdkUnifyAdUtils.getAvatarUrl(mAdsItem, mIsThird, mAvatarUrl);
        GlideUtils.load(mAdIcon, url,
                new GlideUtils.ImageLoadCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // Both callbacks post to the main-looper handler, so view updates run on
                        // the UI thread whichever thread the loader calls back on; each one
                        // rechecks mAdIcon for null.
                        mUiHandler.post(new SafeRunnable2(new Runnable() {
                            @Override
                            public void run() {
                                if (mAdIcon != null) {
                                    mAdIcon.setImageBitmap(bitmap);
                                }
                            }
                        }));
                    }

                    @Override
                    public void onFail() {
                        mUiHandler.post(new SafeRunnable2(new Runnable() {
                            @Override
                            public void run() {
                                if (mAdIcon != null) {
                                    // On failure, the icon gets a fallback background with a 16 dp
                                    // corner radius, a fill colour and a 1 dp stroke, all
                                    // converted to pixels.
                                    GradientDrawable drawable = new GradientDrawable();
                                    drawable.setCornerRadius(ResourceUtils.dp2px(16));
                                    drawable.setColor(
                                            ResourceUtils
                                                    .getColor(R.color.kxk_ad_render_icon_color1));
                                    drawable.setStroke(ResourceUtils.dp2px(1),
                                            ResourceUtils
                                                    .getColor(R.color.kxk_ad_render_icon_stroke_color));
                                    mAdIcon.setBackground(drawable);
                                }
                            }
                        }));
                    }
                });
    }
}
