/*
 * Renders the end card shown after an immersive ad finishes: advertiser avatar, source name, a
 * title cut to two lines with a trailing tag span, a download button, an optional header picture,
 * and replay and close controls. The constructor inflates the layout, looks up the views and sizes
 * them from dimension resources, then wires click handlers and button colors, fills avatar, name
 * and title, and decides whether the header picture block is shown. Hosts drive the card through
 * the overridden container methods. startEndCardEnterAnimation slides the card in, the countdown
 * methods run an auto-advance timer whose remaining seconds live in mCountDown, and setDarkMode
 * recolors text and backgrounds. Replay, close and background taps go through closeView to the
 * inherited replay listener, while a finished countdown or a tap on its tip reports a dismissal to
 * the ImmersiveListener.
 */
package com.quadedor.vv.ad.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.quadedor.vv.ad.listener.ImmersiveListener;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.ad.baselibrary.utils.GlideUtils;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.BezierInterpolatorUtils;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.sixelements.SheetLifecycleHelper;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import com.quadedor.vv.ad.utils.AdShowReporter;
import s7.AdSdkSettings;
import app.logging.LogUtils2;
import com.quadedor.vv.ad.utils.AdConfigManager;
import task.SafeRunnable2;
import utils.ColorUtils2;
import utils.CustomCountDownTimer;
import utils.DarkModeUtils;
import utils.ResourceUtils;
import utils.ViewUtils;
import com.quadedor.vv.baselibrary.ui.view.RoundCornerImageView;

/**
 * 新尾帧
 */
@SuppressLint("ViewConstructor")
public class NewAdEndingCardView extends ImmersiveViewContainer {
    private static final String TAG = "NewAdEndingCardView";
    public String mAdName;
    public String mIconUrl;
    public String mAdDes;
    /**
     * Passed with the constructor-supplied name, icon URL and description to the
     * UgcSdkUnifyAdUtils lookups, so these decide which source each displayed value comes from;
     * also returned by isThirdAd.
     */
    protected boolean mIsThird;
    /**
     * Source for title, avatar, button colors and header picture; when null, each of those steps
     * returns early and leaves the inflated defaults.
     */
    public AdsItem mAdsItem;
    public ImmersiveListener mImmersiveListener;
    public RelativeLayout mFinishedAdsView;
    public RelativeLayout mUserRelativeLayout;
    /**
     * 自动滑动提示
     */
    private LinearLayout mAutoSlideTips;
    /**
     * 自动滑动倒计时
     */
    private TextView mCountDownTimeTv;
    /**
     * 自动播放下一个计时器
     */
    private CustomCountDownTimer mCustomCountDownTimer;
    private TextView mAdsReplay;
    /**
     * 跳过按钮
     */
    public ImageView mCloseIv;

    private AdDownLoadButton mAdDownLoadButton;

    /**
     * Cubic Bézier easing for the first entry slide, which moves the card up from below its
     * resting place to a 36px overshoot.
     */
    private final Interpolator mInterpolator1 = BezierInterpolatorUtils.create(0.2f, 0.7f, 0.6f, 1f);
    /**
     * Easing for the second entry step, which settles the card from the -36px overshoot back to 0.
     */
    private final Interpolator mInterpolator2 = BezierInterpolatorUtils.create(0.19f, 0.0f, 0.33f, 1f);

    /**
     * Seconds left on the auto-advance countdown: -1 before any start, 0 after cancel, otherwise
     * lowered once per timer tick, so reStartEndCardCountDown resumes from whatever value it
     * holds.
     */
    private long mCountDown = -1;
    private RoundCornerImageView mAdsUserIcon;
    private TextView mAdsAuthor;
    protected boolean mDarkMode = false;
    private TextView mAdsTittle;
    private RelativeLayout mRootView;
    private RelativeLayout mAdDownLoadLayout;
    private LinearLayout mLlReplayLayout;
    private View mRlEndCardParent;
    private ObjectAnimator mEntryAnimator1;
    private ImageView mPicBottomBg;
    private View mEmptyView;
    private ImageView mIvTopMask;
    /**
     * Set to true on the UI thread once the avatar bitmap is applied; setDarkMode reads it to
     * choose between a stroked placeholder background and a transparent one, and volatile makes
     * the write visible to any thread that reads it.
     */
    private volatile boolean mLoadIconSuccess = false;
    public RelativeLayout mOriginGroundPicRl;
    public ImageView mHeadFigureAreaIv;

    /**
     * The order of the calls matters: the layout must be inflated before initView can find views,
     * and the three data steps rely on the fields initView fills. getLayoutResId and initView are
     * overridable and run from here, so a subclass override executes before that subclass's own
     * field initializers.
     */
    public NewAdEndingCardView(Context context, AdsItem adsItem, boolean isThird, String adName,
                               String iconUrl, String adDes, ImmersiveListener immersiveListener) {
        super(context);
        this.mAdsItem = adsItem;
        this.mIsThird = isThird;
        this.mAdName = adName;
        this.mIconUrl = iconUrl;
        this.mAdDes = adDes;
        this.mImmersiveListener = immersiveListener;
        inflateView();
        initView();
        initNormalAdData();
        initCommonData();
        iniOriginGroundPic();
    }

    /**
     * Shared handler for replay, close and background taps. The countdown is cancelled only when
     * the inherited replay listener is set; without one the tap has no effect and the timer keeps
     * running.
     */
    private void closeView(View view) {
        if (mReplayListener != null) {
            mReplayListener.onClick(view);
            cancelEndCardCountDown();
        }
    }

    private void inflateView() {
        // Inflates with this container as the parent and attaches the result, so later
        // findViewById calls on this view resolve the layout's children.
        View.inflate(getContext(), getLayoutResId(), this);
    }

    private void initCommonData() {
        setUserIcon();
        setBottomAdName();
        setTitleAndDesc();
    }

    /**
     * Second half of the entry motion, started from the first animator's end callback: it moves
     * the card from the -36px overshoot back to rest over 200 ms.
     */
    private void playEndCardEnterAnimation2() {
        ObjectAnimator objectAnimator2;
        objectAnimator2 = ObjectAnimator.ofFloat(mRlEndCardParent, "translationY",
                -36f, 0f);
        objectAnimator2.setInterpolator(mInterpolator2);
        objectAnimator2.setDuration(200);
        objectAnimator2.start();
    }

    private void setBottomAdName() {
        if (mAdsAuthor != null && mAdsItem != null) {
            // The shown name is resolved from the item, the third-party flag and the
            // constructor-supplied name.
            mAdsAuthor.setText(UgcSdkUnifyAdUtils.getSourceName(mAdsItem, mIsThird, mAdName));
        }
    }

    /**
     * 标题和描述
     */
    private void setTitleAndDesc() {
        // Both the title view and the ad item are needed; if either is missing, or the resolved
        // title is empty, the title keeps its inflated text.
        if (mAdsTittle == null || mAdsItem == null) {
            return;
        }
        String adTitle = UgcSdkUnifyAdUtils.getAdTitle(mAdsItem, mIsThird, mAdDes);
        if (TextUtils.isEmpty(adTitle)) {
            return;
        }

        // The trimmed title's pixel width plus the tag width is compared with two full title
        // lines; truncation happens only when the sum is larger.
        float titleWidth = mAdsTittle.getPaint().measureText(adTitle.trim());
        float allTagWidth = ResourceUtils.getDimension(R.dimen.kxk_ad_render_comment_detail_tag_width);
        float allWidth = ResourceUtils.getDimension(R.dimen.kxk_ad_render_ending_card_title_width) * 2;
        if (titleWidth + allTagWidth > allWidth) {
            // 按两行可容纳的字数截断标题，并在末尾留出标签位置
            int widthTag = (int) ((allWidth - allTagWidth) / (mAdsTittle.getPaint().measureText("广告") / 2f) - 4f);
            String adTitleContent = adTitle.substring(0, widthTag);
            // The ellipsis is followed by two spaces; the last space is the character that the tag
            // span covers.
            String title = adTitleContent.trim() + "...  ";
            // Inflated without a parent; the view is reachable only through the TagClickSpan that
            // wraps it.
            View tagView = LayoutInflater.from(getContext()).inflate(R.layout.kxk_ad_render_endingcard_desc_tag, null);
            tagView.setVisibility(GONE);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(title);
            if (!TextUtils.isEmpty(title.trim())) {
                // The span covers only the final character of the built text, so the tag appears
                // right after the ellipsis.
                spannableStringBuilder.setSpan(new TagClickSpan(tagView), title.length() - 1, title.length(), 33);
                tagView.setVisibility(VISIBLE);
            } else {
                tagView.setVisibility(GONE);
            }
            mAdsTittle.setText(spannableStringBuilder);
        } else {
            // Titles that fit are set trimmed, with no tag span.
            mAdsTittle.setText(adTitle.trim());
        }
    }

    @Override
    public AdDownLoadButton getAdDownLoadButton() {
        return mAdDownLoadButton;
    }

    /**
     * The white close icon is used over a header picture and the grey variant without one;
     * iniOriginGroundPic calls this with the result of its picture check.
     */
    public void setCloseIconDrawable(boolean isHasOriginPic) {
        if (isHasOriginPic) {
            if (mCloseIv != null) {
                mCloseIv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.kxk_ad_render_card_close_icon));
            }
        } else {
            if (mCloseIv != null) {
                mCloseIv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.kxk_ad_render_card_grey_close_icon));
            }
        }
    }

    private void setUserIcon() {
        if (mAdsItem == null) {
            return;
        }
        // The avatar URL is resolved like the name. The load callback posts the bitmap to this
        // view's message queue so that it is applied on the UI thread, and a failed or null load
        // leaves the placeholder. After success the corner radius becomes 12dp, while setDarkMode
        // applies the configured radius, so whichever runs last decides.
        String url = UgcSdkUnifyAdUtils.getAvatarUrl(mAdsItem, mIsThird, mIconUrl);
        GlideUtils.load(mAdsUserIcon, url, new GlideUtils.ImageLoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (bitmap != null) {
                    SafeRunnable2 safeRunnable2 = new SafeRunnable2(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdsUserIcon != null) {
                                mAdsUserIcon.setImageBitmap(bitmap);
                                mLoadIconSuccess = true;
                                mAdsUserIcon.setRadius(ResourceUtils.dp2px(12f));
                            }
                        }
                    });
                    post(safeRunnable2);
                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Subclasses may return another layout; it must contain the ids initView looks up, with the
     * root and download layout as RelativeLayouts for the casts there to hold.
     */
    protected int getLayoutResId() {
        return R.layout.kxk_ad_render_ending_card_view_new;
    }

    @ColorInt
    protected int getDefaultIconBorderColor() {
        // The border color follows mDarkMode, which is why setDarkMode stores the flag before it
        // calls this.
        return ResourceUtils.getColor(mDarkMode ? R.color.kxk_ad_render_icon_stroke_color : R.color.kxk_ad_render_common_black2);
    }

    /**
     * 初始化视图
     */
    protected void initView() {
        mRootView = (RelativeLayout) findViewById(R.id.rl_end_root);
        mRlEndCardParent = findViewById(R.id.rl_end_card_parent);
        mFinishedAdsView = findViewById(R.id.ll_ads_ending_card_root_view);
        if (mFinishedAdsView != null) {
            mFinishedAdsView.setTag(7);
        }
        mAdsUserIcon = findViewById(R.id.iv_ad_user_round_icon);
        mAdsAuthor = findViewById(R.id.tv_thrid_ad_author);
        mIvTopMask = findViewById(R.id.iv_top_mask);
        mAdsTittle = findViewById(R.id.tv_thrid_ad_title);
        mLlReplayLayout = findViewById(R.id.ll_ad_replay_layout);
        mAdsReplay = findViewById(R.id.tv_thrid_ad_replay);
        mAdDownLoadLayout = (RelativeLayout) findViewById(R.id.common_downloader_layout);
        mAdDownLoadButton = findViewById(R.id.btn_thrid_ad_down);
        if (mAdDownLoadButton != null) {
            mAdDownLoadButton.setTag(8);
            mAdDownLoadButton.setTypeface(FontTypeFaceUtils.getVariableTypeface(75, 0));
        }
        mUserRelativeLayout = findViewById(R.id.rl_info_container);
        mAutoSlideTips = findViewById(R.id.ll_countdown_time_layout);
        mCountDownTimeTv = findViewById(R.id.tv_countdown_time);
        mPicBottomBg = findViewById(R.id.origin_pic_bottom_bg);
        // Force-dark is turned off for the button, the picture's bottom background and the card
        // parent, so the system keeps the colors this class sets on them.
        DarkModeUtils.disableForceDark(mAdDownLoadButton);
        DarkModeUtils.disableForceDark(mPicBottomBg);
        DarkModeUtils.disableForceDark(mRlEndCardParent);
        mCloseIv = findViewById(R.id.iv_end_card_close);
        mOriginGroundPicRl = findViewById(R.id.rl_origin_pic_layout);
        mHeadFigureAreaIv = findViewById(R.id.origin_pic);
        mEmptyView = findViewById(R.id.empty_view);
        // The six-elements block gets full detail when AdSdkSettings is enabled or the device is
        // not in night mode; detail is reduced only for the setting off together with night mode.
        boolean isShowDetail = AdSdkSettings.isEnabled() || !DarkModeUtils.isNightMode();
        SheetLifecycleHelper.bindData(getContext(), findViewById(R.id.six_elements_layout), mAdsItem, isShowDetail);
        // Runs last because it sizes views that the lookups above have just assigned.
        initDisplayView();
    }

    protected void setAdDownloadBtnData(AdDownLoadButton adDownLoadButton) {
        if (adDownLoadButton != null) {
            adDownLoadButton.setData(mAdsItem, "ad_view_area_ending_card");
        }
    }

    /**
     * Replaces sizes and margins with dimension resources, leaving other layout params untouched.
     * Each cast assumes the parent type of that view in the layout: the card root, auto-slide tip
     * and empty view sit in LinearLayouts, the top mask in a FrameLayout and the rest in
     * RelativeLayouts, so changing a parent in the layout requires changing the matching cast.
     */
    public void initDisplayView() {
        if (mFinishedAdsView != null) {
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) mFinishedAdsView.getLayoutParams();
            layoutParams.setMargins(ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_margin_start_end), 0,
                    ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_margin_start_end), 0);
            mFinishedAdsView.setLayoutParams(layoutParams);
        }

        if (mOriginGroundPicRl != null) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) mOriginGroundPicRl.getLayoutParams();
            layoutParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_origin_pic_height);
            mOriginGroundPicRl.setLayoutParams(layoutParams);
        }

        if (mIvTopMask != null) {
            FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) mIvTopMask.getLayoutParams();
            layoutParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_top_mask_height);
            mIvTopMask.setLayoutParams(layoutParams);
        }

        if (mPicBottomBg != null) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) mPicBottomBg.getLayoutParams();
            layoutParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_origin_pic_bottom_height);
            mPicBottomBg.setLayoutParams(layoutParams);
        }

        if (mAdsUserIcon != null) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) mAdsUserIcon.getLayoutParams();
            layoutParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_icon_height);
            layoutParams.width = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_icon_height);
            mAdsUserIcon.setLayoutParams(layoutParams);
        }

        if (mAdDownLoadLayout != null) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) mAdDownLoadLayout.getLayoutParams();
            layoutParams.setMargins(0, ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_ad_downloader_layout_top), 0, 0);
            mAdDownLoadLayout.setLayoutParams(layoutParams);
        }

        if (mAdDownLoadButton != null) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) mAdDownLoadButton.getLayoutParams();
            layoutParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_ad_down_height);
            layoutParams.width = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_ad_down_width);
            mAdDownLoadButton.setLayoutParams(layoutParams);
        }

        if (mLlReplayLayout != null) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) mLlReplayLayout.getLayoutParams();
            layoutParams.setMargins(0, ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_replay_layout_top), 0,
                    ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_replay_layout_bottom));
            mLlReplayLayout.setLayoutParams(layoutParams);
        }

        if (mAutoSlideTips != null) {
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) mAutoSlideTips.getLayoutParams();
            layoutParams.setMargins(0, ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_countdown_time_layout_top), 0, 0);
            mAutoSlideTips.setLayoutParams(layoutParams);
        }

        if (mEmptyView != null) {
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) mEmptyView.getLayoutParams();
            layoutParams.setMargins(0, ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_empty_view_top), 0, 0);
            mEmptyView.setLayoutParams(layoutParams);
        }
    }

    public void initNormalAdData() {
        if (mAdDownLoadButton != null) {
            // Color and radius are set before the listener and data are given to the button.
            updateBtnColor();
            updateBtnRadius();
            mAdDownLoadButton.setImmersiveListener(mImmersiveListener);
            setAdDownloadBtnData(mAdDownLoadButton);
        }
        if (mAdsReplay != null) {
            // Replay, close and background taps all go through closeView.
            mAdsReplay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeView(v);
                }
            });
        }

        if (mCloseIv != null) {
            mCloseIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeView(v);
                }
            });
        }

        if (mRootView != null) {
            mRootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeView(v);
                }
            });
        }

        if (mAutoSlideTips != null) {
            mAutoSlideTips.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the countdown tip reports a CLICK_CLOSE dismissal; anything the
                    // listener throws is logged instead of leaving the click handler.
                    if (mImmersiveListener != null) {
                        try {
                            mImmersiveListener.onAdDismiss(UgcSdkUnifyAdUtils.DismissReason.CLICK_CLOSE);
                        } catch (Throwable e) {
                            LogUtils2.warn(TAG, "mCountDownRunnable run run onAdDismiss " + e.getMessage());
                        }
                    }
                }
            });
        }
    }

    private void updateBtnRadius() {
        ThemeManager.getInstance();
        AdDownLoadButton adDownLoadButton = mAdDownLoadButton;
        if (adDownLoadButton != null) {
            // Asks the config manager for the corner radius with 5 on API 28 and above and 3
            // below.
            adDownLoadButton.setButtonRadius(AdConfigManager.getInstance().getCornerRadius(Build.VERSION.SDK_INT >= 28 ? 5 : 3));
        }
    }

    /**
     * Three color sources in order of priority. An enabled theme fills both backgrounds with the
     * theme color, with 40% of its alpha as the third color. Otherwise the item's bottomButtonRgb
     * fills them when present. Otherwise resource defaults apply, including a resource third
     * color. Every branch uses white text for all four text states.
     */
    public void updateBtnColor() {
        AdDownLoadButton downloadBtn = mAdDownLoadButton;
        if (downloadBtn == null) {
            return;
        }
        ThemeManager themeManager = ThemeManager.getInstance();
        int color = themeManager.getThemeColor(ResourceUtils.getColor(R.color.kxk_ad_render_primary_03));
        if (themeManager.isThemeEnabled()) {
            downloadBtn.setBackgroundColor(color);
            downloadBtn.setBackgroundSecondColor(color);
            downloadBtn.setBackgroundThirdAlphaColor(ColorUtils2.applyAlpha(color, 0.4f));
            int mTextColor = ResourceUtils.getColor(R.color.kxk_ad_render_common_white);
            downloadBtn.setTextColor(mTextColor);
            downloadBtn.setPreTextColor(mTextColor);
            downloadBtn.setNextTextColor(mTextColor);
            downloadBtn.setProgressTextColor(mTextColor);
        } else {
            if (mAdsItem != null && mAdsItem.appInfo != null) {
                boolean isSetColorSuccess = false;
                String bottomButtonRgb = mAdsItem.appInfo.bottomButtonRgb;
                if (!TextUtils.isEmpty(bottomButtonRgb)) {
                    // The third color's parse fallback is primary_03, while the backgrounds fall
                    // back to the download button color, so an unparsable string yields different
                    // fallbacks for the two.
                    int secondColor = ColorUtils2.parseColor(bottomButtonRgb, ResourceUtils.getColor(R.color.kxk_ad_render_primary_03));
                    downloadBtn.setBackgroundColor(ColorUtils2.parseColor(bottomButtonRgb, ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color)));
                    downloadBtn.setBackgroundSecondColor(ColorUtils2.parseColor(bottomButtonRgb, ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color)));
                    downloadBtn.setBackgroundThirdAlphaColor(ColorUtils2.applyAlpha(secondColor, 0.4f));
                    int mTextColor = ResourceUtils.getColor(R.color.kxk_ad_render_common_white);
                    downloadBtn.setTextColor(mTextColor);
                    downloadBtn.setPreTextColor(mTextColor);
                    downloadBtn.setNextTextColor(mTextColor);
                    downloadBtn.setProgressTextColor(mTextColor);
                    isSetColorSuccess = true;
                }
                // Returning here skips the resource defaults below; without an item, app info or
                // RGB string, the code falls through to them.
                if (isSetColorSuccess) {
                    return;
                }
            }
            downloadBtn.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
            downloadBtn.setBackgroundSecondColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
            downloadBtn.setBackgroundThirdColor(ResourceUtils.getColor(R.color.kxk_ad_render_third_ad_download_third_alpha_color));
            int mTextColor = ResourceUtils.getColor(R.color.kxk_ad_render_common_white);
            downloadBtn.setTextColor(mTextColor);
            downloadBtn.setPreTextColor(mTextColor);
            downloadBtn.setNextTextColor(mTextColor);
            downloadBtn.setProgressTextColor(mTextColor);
        }
    }


    /**
     * 跳过按钮样式对应的背景圆角
     */
    public int getBgRadius(int skipStyle) {
        // Maps the skip style to a radius: 0 to 10, 1 to 30, 2 to 42, 3 to 59, and any other
        // value, such as 7 or -1, to 30.
        if (skipStyle == 0) {
            return 10;
        } else if (skipStyle == 1) {
            return 30;
        } else if (skipStyle == 2) {
            return 42;
        } else if (skipStyle == 3) {
            return 59;
        } else {
            return 30;
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Each time the card becomes visible, the background is redrawn for the current mode, and
        // the button text becomes the coupon string when the reporter says a coupon should be
        // shown for this item.
        if (visibility == View.VISIBLE) {
            updateCardBg(mDarkMode);
            if (mAdDownLoadButton != null && AdShowReporter.getInstance().shouldShowCoupon(mAdsItem, mImmersiveListener)) {
                mAdDownLoadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_ending_card_get_coupon));
            }
        }
    }

    protected void updateCardBg(boolean isDarkMode) {
        // Picks the dark or light card drawable and applies it to the card root looked up in
        // initView.
        Drawable drawable = ResourceUtils.getDrawable(isDarkMode ? R.drawable.kxk_ad_render_immersive_ads_flow_drak_bg :
                R.drawable.kxk_ad_render_immersive_ads_flow_bg);
        mFinishedAdsView.setBackground(drawable);
    }

    @Override
    public void setDarkMode(boolean darkMode) {
        // Stored first, because getDefaultIconBorderColor at the end reads this field.
        mDarkMode = darkMode;
        SheetLifecycleHelper.setDarkMode(findViewById(R.id.six_elements_layout), darkMode);
        updateCardBg(darkMode);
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

            if (mPicBottomBg != null) {
                mPicBottomBg.setImageDrawable(ResourceUtils.getDrawable(R.drawable.kxk_ad_render_origin_pic_bottom_drak_bg));
            }

            if (mAdsUserIcon != null) {
                // The stroked placeholder background is drawn only while no avatar has loaded;
                // after a load the background is transparent so the bitmap is not framed.
                if (!mLoadIconSuccess) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(ResourceUtils.getColor(R.color.kxk_ad_render_icon_color2));
                    drawable.setCornerRadius(AdConfigManager.getInstance().getCornerRadius(3));
                    drawable.setStroke(ResourceUtils.dp2px(1f), ResourceUtils.getColor(R.color.kxk_ad_render_icon_stroke_color));
                    mAdsUserIcon.setBackground(drawable);
                } else {
                    mAdsUserIcon.setBackgroundColor(Color.TRANSPARENT);
                }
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

            if (mPicBottomBg != null) {
                mPicBottomBg.setImageDrawable(ResourceUtils.getDrawable(R.drawable.kxk_ad_render_origin_pic_bottom_bg));
            }

            if (mAdsUserIcon != null) {
                if (!mLoadIconSuccess) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(ResourceUtils.getColor(R.color.kxk_ad_render_icon_color1));
                    drawable.setCornerRadius(AdConfigManager.getInstance().getCornerRadius(3));
                    drawable.setStroke(ResourceUtils.dp2px(1f), ResourceUtils.getColor(R.color.kxk_ad_render_common_black2));
                    mAdsUserIcon.setBackground(drawable);
                } else {
                    mAdsUserIcon.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }
        // In both modes the border color and configured radius are applied last, after the
        // mode-specific background.
        if (mAdsUserIcon != null) {
            mAdsUserIcon.setBorderColor(getDefaultIconBorderColor());
            mAdsUserIcon.setRadius(AdConfigManager.getInstance().getCornerRadius(3));
        }

    }

    @Override
    public boolean isThirdAd() {
        return mIsThird;
    }

    @SuppressFBWarnings("ICAST_INTEGER_MULTIPLY_CAST_TO_LONG")
    @Override
    public void startEndCardCountDown(int adTime) {
        // Stored before the check, so a zero or negative time is kept too and a later restart also
        // hides the tip. For adTime 5, the label shows 5 at once and the timer runs 5000 ms in
        // 1000 ms steps.
        mCountDown = adTime;
        if (adTime > 0) {
            ViewUtils.setVisibility(mAutoSlideTips, VISIBLE);
            String count = ResourceUtils.getString(R.string.kxk_ad_render_card_auto_play_next_works, adTime);
            if (mCountDownTimeTv != null) {
                mCountDownTimeTv.setText(count);
            }
            mCustomCountDownTimer = new CustomCountDownTimer(adTime * 1000, 1000, mTimerListener);
            mCustomCountDownTimer.start();
            ViewUtils.setVisibility(mAutoSlideTips, VISIBLE);
        } else {
            ViewUtils.setVisibility(mAutoSlideTips, GONE);
        }

    }

    @Override
    public void reStartEndCardCountDown() {
        // Resumes from the remaining seconds; when mCountDown is 0 after a cancel, or -1 before
        // any start, this only hides the tip.
        startEndCardCountDown((int) mCountDown);
    }

    @Override
    public void pauseEndCardCountDown() {
        // Pausing stops the timer but keeps mCountDown and the visible tip, so a restart continues
        // from the same count.
        if (mCustomCountDownTimer != null) {
            mCustomCountDownTimer.cancel();
        }
    }

    @Override
    public void cancelEndCardCountDown() {
        // Zeroing the count makes a later restart do nothing beyond hiding the tip.
        if (mCustomCountDownTimer != null) {
            mCustomCountDownTimer.cancel();
        }
        mCountDown = 0L;
        ViewUtils.setVisibility(mAutoSlideTips, GONE);
    }

    @SuppressFBWarnings(value = "SIC_INNER_SHOULD_BE_STATIC_ANON")
    @Override
    public void startEndCardEnterAnimation() {
        // Entry animation: the card is hidden and the root background cleared, then after 100 ms
        // the card slides up from its measured height to -36px in 300 ms, the root gets its dim
        // background, and playEndCardEnterAnimation2 settles the card at 0.
        if (mRlEndCardParent == null) {
            return;
        }
        if (mRootView != null) {
            mRootView.setBackground(null);
        }
        mRlEndCardParent.setVisibility(View.GONE);
        // A running first step is cancelled before it restarts, so two runs never drive the same
        // property at once.
        if (mEntryAnimator1 != null && mEntryAnimator1.isRunning()) {
            mEntryAnimator1.cancel();
        }
        // Built once and reused, so its start value is the measured height at the first call; if
        // the card had not been measured yet, that start value is 0.
        if (mEntryAnimator1 == null) {
            mEntryAnimator1 = ObjectAnimator.ofFloat(mRlEndCardParent, "translationY",
                    mRlEndCardParent.getMeasuredHeight(), -36f);
            mEntryAnimator1.setInterpolator(mInterpolator1);
            mEntryAnimator1.setDuration(300);
            mEntryAnimator1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The dim root background is set only after the slide-in, matching the clear
                    // done when the animation began.
                    mRootView.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_ending_card_bg_color_3000));
                    playEndCardEnterAnimation2();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The card becomes visible only once the delayed animation starts, so it does
                    // not appear at its resting spot during the 100 ms delay.
                    mRlEndCardParent.setVisibility(View.VISIBLE);
                }
            });
        }
        mEntryAnimator1.setStartDelay(100);
        mEntryAnimator1.start();
    }

    @SuppressFBWarnings(value = "SIC_INNER_SHOULD_BE_STATIC_ANON")
    @Override
    public void playExitAnim(final ExitAnimCallback callback) {
        ObjectAnimator objectAnimator;
        // Slides the card from rest down by its measured height over 200 ms.
        objectAnimator = ObjectAnimator.ofFloat(mRlEndCardParent, "translationY",
                0, mRlEndCardParent.getMeasuredHeight());
        objectAnimator.setDuration(200);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        objectAnimator.start();
    }

    @Override
    public void setDownloadButtonText() {

    }

    @Override
    public View getUserLayout() {
        return mFinishedAdsView;
    }

    /**
     * Timer listener that updates the countdown label and reports completion.
     */
    CustomCountDownTimer.CountDownListener mTimerListener =
            new CustomCountDownTimer.CountDownListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick shows the held value and then lowers it, never below 1, so the
                    // label can't show 0 while ticking; mCountDown also becomes the resume point
                    // after a pause.
                    String count = ResourceUtils.getString(R.string.kxk_ad_render_card_auto_play_next_works, mCountDown);
                    if (mCountDownTimeTv != null) {
                        mCountDownTimeTv.setText(count);
                    }
                    mCountDown--;
                    if (mCountDown < 1) {
                        mCountDown = 1;
                    }
                }

                @Override
                public void onFinish() {
                    // On finish the remaining value is shown and a COUNT_FINISH dismissal is
                    // reported; the tip is hidden only when a listener exists and does not throw.
                    String count = ResourceUtils.getString(R.string.kxk_ad_render_card_auto_play_next_works, mCountDown);
                    if (mCountDownTimeTv != null) {
                        mCountDownTimeTv.setText(count);
                    }
                    if (mImmersiveListener != null) {
                        try {
                            mImmersiveListener.onAdDismiss(UgcSdkUnifyAdUtils.DismissReason.COUNT_FINISH);
                            ViewUtils.setVisibility(mAutoSlideTips, GONE);
                        } catch (Throwable e) {
                            LogUtils2.warn(TAG, "mCountDownRunnable run run onAdDismiss " + e.getMessage());
                        }
                    }
                }
            };

    public interface ExitAnimCallback {
    }

    public void iniOriginGroundPic() {
        // Runs only with both the picture block and the item present; otherwise the close icon and
        // container margins stay as inflated.
        if (mOriginGroundPicRl != null && mAdsItem != null) {
            if (mAdsItem.appInfo != null && (!TextUtils.isEmpty(mAdsItem.appInfo.originGroundPic)
                    || !TextUtils.isEmpty(mAdsItem.appInfo.videoGroundPic))) {
                // A header picture switches the close icon and moves the info container to the
                // with-picture top margin.
                setCloseIconDrawable(true);
                mOriginGroundPicRl.setVisibility(View.VISIBLE);
                if (mUserRelativeLayout != null) {
                    RelativeLayout.LayoutParams mLayoutParams =
                            (RelativeLayout.LayoutParams) mUserRelativeLayout.getLayoutParams();
                    setUserLayoutParams(true, mLayoutParams);
                    mUserRelativeLayout.setLayoutParams(mLayoutParams);
                }
                String originGroundPic = null;
                // originGroundPic takes priority; videoGroundPic is used only when the former is
                // empty.
                if (!TextUtils.isEmpty(mAdsItem.appInfo.originGroundPic)) {
                    originGroundPic = mAdsItem.appInfo.originGroundPic;
                } else if (!TextUtils.isEmpty(mAdsItem.appInfo.videoGroundPic)) {
                    originGroundPic = mAdsItem.appInfo.videoGroundPic;
                }
                GlideUtils.load(mHeadFigureAreaIv, originGroundPic, new GlideUtils.ImageLoadCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        SafeRunnable2 safeRunnable2 = new SafeRunnable2(new Runnable() {
                            @Override
                            public void run() {
                                if (mHeadFigureAreaIv != null) {
                                    // 按宽度的0.64裁剪头图顶部区域
                                    int width = bitmap.getWidth();
                                    Bitmap croppedBitmap =
                                            Bitmap.createBitmap(bitmap, 0, 0, width,
                                                    Math.min((int) (width * 0.64), bitmap.getHeight()));
                                    mHeadFigureAreaIv.setImageBitmap(croppedBitmap);
                                }
                            }
                        });
                        post(safeRunnable2);
                    }

                    @Override
                    public void onFail() {
                    }
                });
            } else {
                // Without a picture the block is removed from layout, the info container takes the
                // no-picture top margin, and the grey close icon is used.
                mOriginGroundPicRl.setVisibility(View.GONE);
                if (mUserRelativeLayout != null) {
                    RelativeLayout.LayoutParams mLayoutParams =
                            (RelativeLayout.LayoutParams) mUserRelativeLayout.getLayoutParams();
                    setUserLayoutParams(false, mLayoutParams);
                    mUserRelativeLayout.setLayoutParams(mLayoutParams);
                }
                setCloseIconDrawable(false);
            }
        }
    }

    public void setUserLayoutParams(boolean hasOriginPic, RelativeLayout.LayoutParams mLayoutParams) {
        // Only the top margin depends on the picture; start and end use the same dimension in both
        // cases and the bottom margin is always 0.
        if (mLayoutParams == null) {
            return;
        }
        if (hasOriginPic) {
            mLayoutParams.setMargins(ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_info_container_margin_start_end),
                    ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_info_container_margin_top), ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_info_container_margin_start_end), 0);
        } else {
            mLayoutParams.setMargins(ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_info_container_margin_start_end),
                    ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_info_container_margin_top_no_pic), ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_info_container_margin_start_end), 0);

        }
    }
}
