/*
 * Builds the end card shown after an ad finishes: it inflates a layout, wires the download button
 * and the replay and close actions, and fills the avatar, source name and title from the AdsItem
 * plus the optional override strings. Both constructors run initView, then initNormalAdData, then
 * initCommonData, so every view lookup is done before data is bound. startEndCardCountDown runs a
 * timer with a 1000 ms interval whose finish asks the ImmersiveListener to dismiss with
 * COUNT_FINISH, while the close text dismisses with CLICK_CLOSE. Avatar loading reports back on
 * the main looper and records success in mLoadIconSuccess, which setDarkMode reads before painting
 * a default avatar background.
 */
package com.quadedor.vv.ad.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.quadedor.vv.ad.listener.ImmersiveListener;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.ad.baselibrary.utils.GlideUtils;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.sixelements.SheetLifecycleHelper;
import com.torviria.core.utils.VRoundedCornerDrawable;

import app.ad.config.AdConfigManager;
import com.quadedor.vv.ad.utils.AdShowReporter;
import s7.LogUtils2;
import task.SafeRunnable2;
import x7.BlurUtils;
import utils.ColorUtils2;
import x7.CustomCountDownTimer;
import x7.DarkModeUtils;
import utils.ResourceUtils;
import utils.ViewUtils;

/**
 * The ViewConstructor lint is suppressed because this view can only be created through
 * constructors that take ad data, not the standard inflation signatures.
 */
@SuppressLint("ViewConstructor")
public class AdEndingCardView extends ImmersiveViewContainer {
    private static final String TAG = AdEndingCardView.class.getSimpleName();

    private View mRootView;
    private View mOneLevelView;
    private RoundCornerImageView mAdsUserIcon;
    private ADTextView mAdsAuthor;
    private TextImageView mAdsTittle;
    private TextView mAdsReplay;
    private AdDownLoadButton mAdDownLoadButton;
    private RelativeLayout mUserRelativeLayout;
    private TextView mCountDownTimeTv;
    private View mDivider;
    private TextView mCloseTv;
    private CustomCountDownTimer mCustomCountDownTimer;
    /**
     * Remaining seconds of the end-card countdown; -1 until a countdown starts, 0 after
     * cancelEndCardCountDown, and reused by reStartEndCardCountDown as the new starting value.
     */
    private int mCountDown = -1;
    private AdsItem mAdsItem;
    private boolean mIsThird;
    private String mAdName;
    private String mTitleStr;
    private String mIconUrl;
    private ImmersiveListener mImmersiveListener;
    private boolean mDarkMode = false;
    /**
     * Written inside runnables posted to the main looper and read by setDarkMode; true means a
     * bitmap replaced the avatar, so no default background is needed.
     */
    private volatile boolean mLoadIconSuccess = false;
    /**
     * Glide callbacks may arrive off the main thread, so every view update from them is posted
     * through this handler.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());

    public AdEndingCardView(Context context, AdsItem AdsItem, ImmersiveListener fullMatchAdListener) {
        super(context);
        // mAdsItem must be assigned before initView, because initView passes it to
        // SheetLifecycleHelper.init.
        mAdsItem = AdsItem;
        mImmersiveListener = fullMatchAdListener;
        initView();
        initNormalAdData();
        initCommonData();
    }

    /**
     * Unlike the first constructor, which leaves mIsThird false and the overrides null, this one
     * supplies a third-party flag and override strings that the UgcSdkUnifyAdUtils getters weigh
     * against the AdsItem.
     */
    public AdEndingCardView(Context context, AdsItem AdsItem, boolean isThirdAd, String sourceName, String adTitle, String icon,
            ImmersiveListener fullMatchAdListener) {
        super(context);
        mAdsItem = AdsItem;
        mIsThird = isThirdAd;
        mAdName = sourceName;
        mTitleStr = adTitle;
        mIconUrl = icon;
        mImmersiveListener = fullMatchAdListener;
        initView();
        initNormalAdData();
        initCommonData();
    }

    private void initCommonData() {
        setUserIcon();
        setBottomAdName();
        setTitleAndDesc();
    }

    private void initNormalAdData() {
        if (mAdDownLoadButton != null) {
            mAdDownLoadButton.setImmersiveListener(mImmersiveListener);
            // Colors and radius are applied before setData binds the item; onVisibilityChanged
            // applies them again later.
            updateBtnColor();
            updateBtnRadius();
            mAdDownLoadButton.setData(mAdsItem, "ad_view_area_ending_card");
        }

        mAdsReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mReplayListener belongs to the parent container; while it is null, replay clicks
                // do nothing.
                if (mReplayListener != null) {
                    mReplayListener.onClick(v);
                }
            }
        });

        mCloseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImmersiveListener != null) {
                    // Exceptions from the listener are caught and logged, so a failing dismiss
                    // handler cannot propagate out of the click.
                    try {
                        mImmersiveListener.onAdDismiss(UgcSdkUnifyAdUtils.DismissReason.CLICK_CLOSE);
                    } catch (Throwable exception) {
                        LogUtils2.logError(TAG, "mCountDownRunnable run run onAdDismiss " + exception.getMessage());
                    }
                }
            }
        });
    }

    private void initView() {
        inflate(getContext(), R.layout.kxk_ad_render_layout_ugc_ads_ending_card_view, this);
        mRootView = findViewById(R.id.ll_ads_ending_card_root_view);
        mOneLevelView = findViewById(R.id.rl_ads_ending_card_container);
        mAdsUserIcon = findViewById(R.id.iv_ad_user_round_icon);
        mAdsAuthor = findViewById(R.id.tv_thrid_ad_author);
        mAdsAuthor.setTypeface(FontTypeFaceUtils.getVariableTypeface(60, Typeface.NORMAL));
        mAdsTittle = findViewById(R.id.tv_thrid_ad_title);
        mAdsTittle.setTypeface(FontTypeFaceUtils.getVariableTypeface(60, Typeface.NORMAL));
        mAdsReplay = findViewById(R.id.tv_thrid_ad_replay);
        mAdsReplay.setTypeface(FontTypeFaceUtils.getVariableTypeface(80, Typeface.NORMAL));
        mAdDownLoadButton = findViewById(R.id.btn_thrid_ad_down);
        mAdDownLoadButton.setTypeface(FontTypeFaceUtils.getVariableTypeface(80, Typeface.NORMAL));
        mAdDownLoadButton.setTag(8);

        mUserRelativeLayout = findViewById(R.id.rl_info_container);
        // Only the info container is null-checked; the other lookups are dereferenced right away
        // and must exist in the layout.
        if (mUserRelativeLayout != null) {
            mUserRelativeLayout.setTag(7);
        }

        mCountDownTimeTv = findViewById(R.id.tv_countdown_time);
        mCountDownTimeTv.setTypeface(FontTypeFaceUtils.getVariableTypeface(55, Typeface.NORMAL));

        mDivider = findViewById(R.id.tv_divider);

        mCloseTv = findViewById(R.id.tv_close_ad);
        mCloseTv.setTypeface(FontTypeFaceUtils.getVariableTypeface(55, Typeface.NORMAL));
        // Dark-mode styling is applied to the container itself and to each child view that was
        // looked up.
        DarkModeUtils.applyDarkMode(this);
        DarkModeUtils.applyDarkMode(mRootView);
        DarkModeUtils.applyDarkMode(mAdsUserIcon);
        DarkModeUtils.applyDarkMode(mAdsAuthor);
        DarkModeUtils.applyDarkMode(mAdsTittle);
        DarkModeUtils.applyDarkMode(mAdsReplay);
        DarkModeUtils.applyDarkMode(mAdDownLoadButton);
        DarkModeUtils.applyDarkMode(mUserRelativeLayout);
        DarkModeUtils.applyDarkMode(mCountDownTimeTv);
        DarkModeUtils.applyDarkMode(mCloseTv);
        mRootView.setVisibility(View.VISIBLE);
        // mAdsItem is already set here because both constructors assign it before calling
        // initView.
        SheetLifecycleHelper.init(getContext(), findViewById(R.id.six_elements_layout), mAdsItem, true);
        setBlur(mRootView);
    }

    private void setBlur(View target) {
        if (target == null) return;
        // Blurs the target with a config built from a 32 dp radius converted to pixels; the null
        // guard covers a missing view.
        BlurUtils.applyBlur(target, 4, BlurUtils.createBlurConfig(ResourceUtils.dpToPx(32f)), true, null);
    }

    @Override
    public AdDownLoadButton getAdDownLoadButton() {
        return mAdDownLoadButton;
    }

    @Override
    public View getUserLayout() {
        return mUserRelativeLayout;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Each time the card becomes visible, button colors and radius are reapplied, and the
        // button text is replaced with the coupon string when AdShowReporter says a coupon should
        // show.
        if (visibility == View.VISIBLE) {
            updateBtnColor();
            updateBtnRadius();
            if (mAdDownLoadButton != null) {
                if (AdShowReporter.getInstance().shouldShowCoupon(mAdsItem, mImmersiveListener)) {
                    mAdDownLoadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_ending_card_get_coupon));
                }
            }
        }
    }

    @Override
    public boolean isThirdAd() {
        return mIsThird;
    }

    @Override
    public void startEndCardCountDown(int countdown) {
        // A positive value shows the text and divider and starts a timer of countdown × 1000 ms;
        // for example, 5 gives a 5000 ms timer whose text starts at 5. Zero or a negative value
        // hides both.
        mCountDown = countdown;

        if (mCountDown > 0) {
            mCountDownTimeTv.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
            mCountDownTimeTv.setText(
                    ResourceUtils.getFormattedString(R.string.kxk_ad_render_card_auto_play_next_s, mCountDown));
            mCustomCountDownTimer = new CustomCountDownTimer(mCountDown * 1000L, 1000L, mTimerListener);
            mCustomCountDownTimer.start();
        } else {
            mCountDownTimeTv.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void reStartEndCardCountDown() {
        // Restarts from whatever mCountDown now holds. If a 5 s countdown is paused after two
        // ticks, mCountDown is 3 and a 3000 ms timer starts. After cancelEndCardCountDown it is 0,
        // so the text is hidden instead.
        startEndCardCountDown(mCountDown);
    }

    @Override
    public void pauseEndCardCountDown() {
        if (mCustomCountDownTimer != null) {
            // Pausing keeps mCountDown, so reStartEndCardCountDown resumes from the remaining
            // seconds.
            mCustomCountDownTimer.cancel();
        }
    }

    @Override
    public void cancelEndCardCountDown() {
        if (mCustomCountDownTimer != null) {
            mCustomCountDownTimer.cancel();
        }
        // Zeroing the count makes any later reStartEndCardCountDown take the hide branch rather
        // than starting a new timer.
        mCountDown = 0;
        mCountDownTimeTv.setVisibility(View.GONE);
        mDivider.setVisibility(View.GONE);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Each tick writes the current value and then decrements it, clamped at 1, so the shown number
     * never drops below 1 however many ticks arrive.
     */
    CustomCountDownTimer.CountDownListener mTimerListener = new CustomCountDownTimer.CountDownListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            mCountDownTimeTv.setText(
                    ResourceUtils.getFormattedString(R.string.kxk_ad_render_card_auto_play_next_s, mCountDown));
            mCountDown--;
            if (mCountDown < 1) {
                mCountDown = 1;
            }
        }

        @Override
        public void onFinish() {
            // The final text is set first; the text and divider are hidden only when a listener
            // exists, so with no listener the final text stays on screen.
            String text = ResourceUtils
                    .getFormattedString(R.string.kxk_ad_render_card_auto_play_next_works, mCountDown);
            mCountDownTimeTv.setText(text);
            if (mImmersiveListener != null) {
                try {
                    ViewUtils.setVisibility(mCountDownTimeTv, GONE);
                    ViewUtils.setVisibility(mDivider, GONE);
                    mImmersiveListener.onAdDismiss(UgcSdkUnifyAdUtils.DismissReason.COUNT_FINISH);
                } catch (Throwable exception) {
                    LogUtils2.logError(TAG, "mCountDownRunnable run run onAdDismiss " + exception.getMessage());
                }
            }
        }
    };

    private void setBottomAdName() {
        if (mAdsAuthor != null && mAdsItem != null) {
            // UgcSdkUnifyAdUtils chooses the name from the item, the third-party flag and the
            // override passed to the constructor.
            String name = UgcSdkUnifyAdUtils.getSourceName(mAdsItem, mIsThird, mAdName);
            mAdsAuthor.setContentText(name);
        }
    }

    private void setTitleAndDesc() {
        if (mAdsTittle != null && mAdsItem != null) {
            String title = UgcSdkUnifyAdUtils.getAdTitle(mAdsItem, mIsThird, mTitleStr);
            // A whitespace-only title leaves the title text as laid out, but the detail suffix
            // below is appended either way.
            if (!TextUtils.isEmpty(title.trim())) {
                mAdsTittle.setContentText(title);
            }

            String descText = ResourceUtils.getString(R.string.kxk_ad_render_text_detail);
            mAdsTittle.setAppendText(descText);
            mAdsTittle.setAppendTextColor("#FFFFFF");
            // The appended suffix is white and matches the title's current text size.
            mAdsTittle.setAppendTextSize(mAdsTittle.getTextSize());
            mAdsTittle.setAppendTextTypeface(
                    FontTypeFaceUtils.getVariableTypeface(55, Typeface.NORMAL));
        }
    }

    private void setUserIcon() {
        if (mAdsItem == null) return;
        String iconUrl = UgcSdkUnifyAdUtils.getAvatarUrl(mAdsItem, mIsThird, mIconUrl);
        GlideUtils.load(mAdsUserIcon, iconUrl, new GlideUtils.ImageLoadCallback() {
            @Override
            public void onSuccess(final Bitmap bitmap) {
                // Both callbacks wrap their work in SafeRunnable2 and post it to the main handler
                // before touching views.
                mUiHandler.post(new SafeRunnable2(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is set before the bitmap is applied, so a later setDarkMode
                        // skips the default background.
                        mLoadIconSuccess = true;
                        if (mAdsUserIcon != null) {
                            ((AppCompatImageView) mAdsUserIcon).setImageBitmap(bitmap);
                        }
                    }
                }));
            }

            @Override
            public void onFail() {
                mUiHandler.post(new SafeRunnable2(new Runnable() {
                    @Override
                    public void run() {
                        mLoadIconSuccess = false;
                        if (mAdsUserIcon != null) {
                            // On failure the default rounded background is drawn using the
                            // dark-mode flag current at that moment.
                            setAdUserIconCorner();
                        }
                    }
                }));
            }
        });
        if (mAdsUserIcon != null) {
            // The corner radius is set right away, without waiting for the load result.
            mAdsUserIcon.setRadius(AdConfigManager.getInstance().getRadiusPx(3));
        }
    }

    /**
     * Left empty: in this class the button text comes from setData and the coupon swap in
     * onVisibilityChanged.
     */
    @Override
    public void setDownloadButtonText() {

    }

    @Override
    public void startEndCardEnterAnimation() {
        // The root background fades between two black shades while the card's alpha goes from 0 to
        // 1, both linear and played together over 200 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator rootBgAnimator = ValueAnimator
                .ofArgb(ResourceUtils.getColor(R.color.kxk_ad_render_common_black), ResourceUtils.getColor(R.color.kxk_ad_render_common_black1));
        rootBgAnimator.setDuration(200);
        rootBgAnimator.setInterpolator(new LinearInterpolator());
        rootBgAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (int) animation.getAnimatedValue();
                mRootView.setBackgroundColor(color);
            }
        });

        ValueAnimator oneLevelAnimator = ValueAnimator.ofFloat(0, 1);
        oneLevelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                mOneLevelView.setAlpha(alpha);
            }
        });
        oneLevelAnimator.setDuration(200);
        oneLevelAnimator.setInterpolator(new LinearInterpolator());

        animatorSet.setDuration(200);
        animatorSet.playTogether(rootBgAnimator, oneLevelAnimator);
        animatorSet.start();
    }

    /**
     * 深色和非深色模式下的按钮颜色计算
     */
    private void updateBtnColor() {
        // In dark mode, both background colors take the theme color derived from primary_03, and
        // the third color is that color at 40% alpha. In light mode, appInfo.bottomButtonRgb is
        // used when set, and defaults otherwise. In light mode with no AdsItem, nothing changes.
        if (mAdDownLoadButton == null) return;
        ThemeManager themeManager = ThemeManager.getInstance();
        int primaryColor = ResourceUtils.getColor(R.color.kxk_ad_render_primary_03);
        int themeColor = themeManager.getThemeColor(primaryColor);
        if (themeManager.isDarkMode()) {
            mAdDownLoadButton.setBackgroundColor(themeColor);
            mAdDownLoadButton.setBackgroundSecondColor(themeColor);
            int alpha = ColorUtils2.withAlpha(themeColor, 0.4f);
            mAdDownLoadButton.setBackgroundThirdAlphaColor(alpha);

            mAdDownLoadButton.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mAdDownLoadButton.setPreTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mAdDownLoadButton.setNextTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mAdDownLoadButton.setProgressTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
        } else if (mAdsItem != null) {
            if (mAdsItem.appInfo != null) {
                AdsItem.AppInfo appInfo = mAdsItem.appInfo;
                String bottomButtonRgb = appInfo.bottomButtonRgb;
                if (!TextUtils.isEmpty(bottomButtonRgb)) {
                    // The 40% shade is parsed with primary_03 as the second argument, while the
                    // two background colors use the download-button color.
                    int parseColor = ColorUtils2
                            .parseColor(bottomButtonRgb, ResourceUtils.getColor(R.color.kxk_ad_render_primary_03));
                    mAdDownLoadButton.setBackgroundColor(
                            ColorUtils2.parseColor(bottomButtonRgb,
                                    ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color)));
                    mAdDownLoadButton.setBackgroundSecondColor(
                            ColorUtils2.parseColor(bottomButtonRgb,
                                    ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color)));
                    mAdDownLoadButton.setBackgroundThirdAlphaColor(ColorUtils2.withAlpha(parseColor, 0.4f));
                } else {
                    mAdDownLoadButton.setBackgroundColor(
                            ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                    mAdDownLoadButton.setBackgroundSecondColor(
                            ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                    mAdDownLoadButton.setBackgroundThirdAlphaColor(
                            ResourceUtils.getColor(R.color.kxk_ad_render_third_ad_download_third_alpha_color));
                }
            } else {
                mAdDownLoadButton
                        .setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                mAdDownLoadButton
                        .setBackgroundSecondColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                mAdDownLoadButton.setBackgroundThirdColor(
                        ResourceUtils.getColor(R.color.kxk_ad_render_third_ad_download_third_alpha_color));
            }

            // Text colors are white in every branch that reaches here, the same as in dark mode.
            mAdDownLoadButton.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mAdDownLoadButton.setPreTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mAdDownLoadButton.setNextTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mAdDownLoadButton.setProgressTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
        }
    }

    /**
     * 设置默认按钮圆角
     */
    private void updateBtnRadius() {
        ThemeManager.getInstance();
        int roundRadius;
        int sdkInt = Build.VERSION.SDK_INT;
        // API 28 and higher uses radius level 5 and older versions use 3; for example, API 28
        // gives getRadiusPx(5).
        if (sdkInt >= 28) {
            roundRadius = 5;
        } else {
            roundRadius = 3;
        }
        if (mAdDownLoadButton != null) {
            mAdDownLoadButton.setButtonRadius(AdConfigManager.getInstance().getRadiusPx(roundRadius));
        }
    }

    /**
     * 设置头像的默认圆角背景，深色模式下使用不同颜色
     */
    public void setAdUserIconCorner() {
        // The fill color depends on mDarkMode and the stroke is 1 dp; radius level 3 matches the
        // one setUserIcon applies. A null drawable leaves the background unchanged.
        int avatarColor = ResourceUtils.getColor(mDarkMode ? R.color.kxk_ad_render_icon_color2 : R.color.kxk_ad_render_icon_color1);
        int avatarStrokeColor = ResourceUtils.getColor(R.color.kxk_ad_render_icon_stroke_color);
        VRoundedCornerDrawable drawable = AdConfigManager.getInstance()
                .createCornerDrawable(getContext(), 3, avatarColor, avatarStrokeColor,
                        ResourceUtils.dpToPx(1f));
        if (drawable != null && mAdsUserIcon != null) {
            mAdsUserIcon.setBackground(drawable);
        }
    }

    @Override
    public void setDarkMode(boolean darkMode) {
        super.setDarkMode(darkMode);
        SheetLifecycleHelper.setDarkMode(findViewById(R.id.six_elements_layout), true);
        // mDarkMode is stored before setAdUserIconCorner runs, so the default avatar uses the new
        // mode.
        mDarkMode = darkMode;
        if (!mLoadIconSuccess) {//如果加载图片成功，这里就不在设置view的背景为默认背景
            setAdUserIconCorner();
        }
    }
}
