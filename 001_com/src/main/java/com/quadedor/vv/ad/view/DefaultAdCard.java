/*
 * Renders an immersive ad card inside a FrameLayout: an icon, a title and description, a download
 * button, an optional barrage strip and a six-elements area, all on a blurred card root. The
 * constructor inflates the layout from getLayoutResId and looks up views in initView. Callers then
 * set listeners, bind data through setAdModel and setAdsItem/updateData, and load the icon with
 * downloadPictureAndIcon, whose callbacks post back to the main thread. mDarkMode and
 * mLoadIconSuccess are shared state read by setDarkMode, the button and background updaters and
 * the icon callbacks, and setDarkMode reruns on every visibility and configuration change. Closing
 * slides the card down with animators held in one shared AnimatorSet, hides it and then notifies
 * the close listener.
 */
package com.quadedor.vv.ad.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import immersive.ImmersiveAdCard;
import com.quadedor.vv.ad.listener.ImmersiveListener;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.ad.baselibrary.utils.GlideUtils;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.AdSwitchManager;
import com.quadedor.vv.ad.utils.BezierInterpolatorUtils;
import com.quadedor.vv.ad.utils.ShortNativeAdIndustryHelper;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.barrage.AdSmallVideoBarrageView;
import com.quadedor.vv.ad.view.sixelements.SheetLifecycleHelper;

import com.torviria.core.blur.f;

import report.AdEventTracker;

import adsdk.AdSdkSettings;

import app.ad.config.AdConfigManager;

import task.SafeRunnable2;

import common.BlurUtils;
import utils.ColorUtils2;
import common.CollectionUtils;
import common.DarkModeUtils;
import utils.ResourceUtils;
import common.TextSizeUtils;

/**
 * Subclasses can swap the layout through getLayoutResId and extend initView. Both run from the
 * constructor, so an override executes before the subclass's own field initializers have run.
 */
public class DefaultAdCard extends FrameLayout implements ImmersiveAdCard {

    private static final String TAG = "DefaultAdCard";
    /**
     * The same tag is put on both the card root and the card container in initView.
     */
    protected static final int VIEW_TAG_CARD_ROOT = 5;
    public AdsItem mAdsItem;
    public RelativeLayout mRlCardContainer;
    public View mCardRoot;
    public View mCloseLay;

    /**
     * 专门用来播放Ov标签滑动动画的Set
     */
    public AnimatorSet mAdsFloatViewAnimatorSet = new AnimatorSet();

    /**
     * Duration in milliseconds of each of the two steps in the close-click sequence, so the whole
     * sequence lasts 360 ms.
     */
    private static final int ONE_ANIMATION_DURATION = 180;
    /**
     * Icon fade-in animator. It is created on the first successful icon load and stays set until
     * cancelAnimation clears it.
     */
    private ObjectAnimator animator;

    public interface OnAdsCloseClickListener {
        void onClose();
    }

    /**
     * Called after a close animation has ended and the card is GONE; when null, closing only hides
     * the card.
     */
    public OnAdsCloseClickListener mOnAdsCloseClickListener;
    protected ImageView mDefaultCardCloseIv;
    protected RoundCornerImageView mDefaultCardIconIv;
    protected ADTextView mDefaultCardTitleTv;
    protected ADTextView mDefaultCardDescTv;
    protected RelativeLayout mRlCardIconLayout;
    protected AdDownLoadButton mAdDownLoadButton;
    protected AdSmallVideoBarrageView mBarrageView;
    protected boolean mIsThird;
    /**
     * Fallback title and name handed to the text helpers in updateData; set by setAdModel.
     */
    protected String mTitleStr;
    protected String mAdName;
    private String mIconUrl;
    /**
     * Whether the last icon load succeeded. It is written in callbacks posted to the main thread
     * and read by setDarkMode to choose between a transparent background and the placeholder
     * shape.
     */
    protected volatile boolean mLoadIconSuccess = false;

    protected ImmersiveListener mImmersiveListener;

    /**
     * Easing curves: mInterpolator drives the upward close step, mInterpolator1 the icon fade and
     * mInterpolator2 the downward close step.
     */
    private final Interpolator mInterpolator = BezierInterpolatorUtils.create(0.54f, 0.18f, 0.70f, 1.0f);
    private final Interpolator mInterpolator1 = BezierInterpolatorUtils.create(0.33f, 0.f, 0.67f, 1.0f);
    private final Interpolator mInterpolator2 = BezierInterpolatorUtils.create(0.40f, 0f, 0.88f, 0.41f);

    /**
     * Current dark state used by the button, background and icon styling; it is assigned only in
     * setDarkMode.
     */
    protected boolean mDarkMode = false;

    /**
     * Main-thread handler that the icon load callbacks post to, so their view changes run on the
     * UI thread.
     */
    protected Handler mUiHandler = new Handler(Looper.getMainLooper());

    public DefaultAdCard(Context context) {
        this(context, null);
    }

    public DefaultAdCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultAdCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated before initView because initView looks up its children by id.
        View.inflate(getContext(), getLayoutResId(), this);
        initView();
    }

    /**
     * Stops a running close animation and the icon fade. Clearing animator lets the next
     * successful icon load fade in again.
     */
    public void cancelAnimation() {
        if (mAdsFloatViewAnimatorSet.isRunning()) {
            mAdsFloatViewAnimatorSet.cancel();
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public void close() {
        if (mAdsFloatViewAnimatorSet.isRunning()) {
            mAdsFloatViewAnimatorSet.cancel();
        }
        // Slides the card from its resting position down by its own measured height over 300 ms; a
        // card 300 px tall ends 300 px below where it started. An unmeasured card has height 0 and
        // hides without moving.
        ObjectAnimator oa = ObjectAnimator.ofFloat(this, "translationY", 0.0f, getMeasuredHeight());
        oa.setInterpolator(new CubicBezierInterpolator(0.2f, 0.7f, 0.6f, 1.0f));
        oa.setDuration(300);
        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                setVisibility(GONE);
                if (mOnAdsCloseClickListener != null) {
                    mOnAdsCloseClickListener.onClose();
                }
            }
        });
        // A fresh set replaces the shared field, so a later cancelAnimation or close cancels this
        // run.
        mAdsFloatViewAnimatorSet = new AnimatorSet();
        mAdsFloatViewAnimatorSet.playSequentially(oa);
        mAdsFloatViewAnimatorSet.start();
    }

    public void closeCard() {
        // Returns early when the card is already hidden, so the slide-out and the close callback
        // do not run a second time.
        if (getVisibility() == GONE) {
            return;
        }
        close();
    }

    /**
     * Loads the ad icon into the icon view. A null item does nothing and the view keeps its
     * current image.
     */
    public void downloadPictureAndIcon(final AdsItem adsItem, boolean isThird) {

        if (adsItem == null) {
            return;
        }

        String adIcon;
        // For short native UGC ads, when that switch is on, the URL comes from the cover-image
        // helper; otherwise it comes from the avatar helper. Both get mIconUrl from setAdModel, so
        // setAdModel should run first.
        if (AdSwitchManager.getInstance().isShortNativeAdEnabled() && adsItem.isUgcNativeAd()) {
            adIcon = ShortNativeAdIndustryHelper.getCoverImageUrl(adsItem, isThird, mIconUrl);
        } else {
            adIcon = UgcSdkUnifyAdUtils.getAvatarUrl(adsItem, isThird, mIconUrl);
        }

        GlideUtils.load(mDefaultCardIconIv, adIcon, new GlideUtils.ImageLoadCallback() {
            @Override
            public void onSuccess(final Bitmap bitmap) {
                mUiHandler.post(new SafeRunnable2(() -> {
                    {
                        // 防止回调时View已经被回收
                        mLoadIconSuccess = true;
                        if (mDefaultCardIconIv != null) {
                            mDefaultCardIconIv.setImageBitmap(bitmap);
                            mDefaultCardIconIv.setBackgroundColor(Color.TRANSPARENT);
                            mDefaultCardIconIv.setBorderColor(getDefaultIconBorderColor());
                            mDefaultCardIconIv.setRadius(AdConfigManager.getInstance().dpToPx(3));

                            // A running fade is cancelled. The fade starts only when animator is
                            // null, so only the first success after construction or after
                            // cancelAnimation fades in.
                            if (animator != null && animator.isRunning()) {
                                animator.cancel();
                            }
                            if (animator == null) {
                                animator = ObjectAnimator.ofFloat(mDefaultCardIconIv, "alpha", 0F, 1F);
                                animator.setInterpolator(mInterpolator1);
                                animator.setDuration(200);
                                animator.start();
                            }
                        }
                    }
                }));
            }

            @Override
            public void onFail() {
                mUiHandler.post(new SafeRunnable2(() -> {
                    {
                        // 防止回调时View已经被回收
                        mLoadIconSuccess = false;
                        if (mDefaultCardIconIv != null) {
                            // On failure the icon gets a rounded placeholder whose fill and 1 dp
                            // stroke follow mDarkMode at the time the callback runs. These are the
                            // same shapes setDarkMode builds.
                            GradientDrawable myGrad = new GradientDrawable();
                            myGrad.setCornerRadius(AdConfigManager.getInstance().dpToPx(3));
                            if (!mDarkMode) {
                                myGrad.setColor(ResourceUtils.getColor(R.color.kxk_ad_render_icon_color1));
                                myGrad.setStroke(ResourceUtils.dp2px(1F), ResourceUtils.getColor(R.color.kxk_ad_render_common_black2));
                                mDefaultCardIconIv.setBorderColor(getDefaultIconBorderColor());
                            } else {
                                myGrad.setColor(ResourceUtils.getColor(R.color.kxk_ad_render_icon_color2));
                                myGrad.setStroke(ResourceUtils.dp2px(1F), ResourceUtils.getColor(R.color.kxk_ad_render_icon_stroke_color));
                                mDefaultCardIconIv.setBorderColor(getDefaultIconBorderColor());
                            }
                            mDefaultCardIconIv.setRadius(AdConfigManager.getInstance().dpToPx(3));
                            mDefaultCardIconIv.setBackground(myGrad);
                        }
                    }
                }));
            }
        });
    }

    /**
     * 字体大小限制
     */
    protected void fontSizeLimit() {
        TextSizeUtils.limitTextSize(getContext(), mDefaultCardTitleTv, 6);
        TextSizeUtils.limitTextSize(getContext(), mDefaultCardDescTv, 6);
    }

    protected Drawable getAdCardCloseDrawable() {
        // Dark mode keeps the white close icon; light mode picks the OS-theme variant or the
        // default one.
        int resId = R.drawable.kxk_ad_render_card_close_white10000;
        if (!mDarkMode) {
            if (ThemeManager.getInstance().isOsTheme()) {
                // 关闭，适配OS4.0(黑色)
                resId = R.drawable.kxk_ad_render_card_close10000_os4_0;
            } else {
                resId = R.drawable.kxk_ad_render_card_close10000;
            }

        }
        return ResourceUtils.getDrawable(resId);
    }

    @Override
    public View getBarrageView() {
        return mBarrageView;
    }

    public int getCardHeight() {
        // Fixed card height of 164 dp, converted to pixels for the current screen density.
        return ResourceUtils.dp2px(164);
    }

    @ColorInt
    protected int getDefaultIconBorderColor() {
        return ResourceUtils.getColor(mDarkMode ? R.color.kxk_ad_render_icon_stroke_color
                : R.color.kxk_ad_render_common_black2);
    }

    @Override
    public View getDownloadView() {
        return mAdDownLoadButton;
    }

    @Override
    public View getImmersiveAdCard() {
        return mCardRoot;
    }

    protected int getLayoutResId() {
        return R.layout.kxk_ad_render_default_ugc_ad_card_view;
    }

    /**
     * 初始化弹幕组件
     */
    public void initBarrageView() {

        // Without a barrage view in the layout, the method does nothing.
        if (mBarrageView == null) {
            return;
        }
        // Clearing first drops items from an earlier ad before the new list is set.
        mBarrageView.clearBarrage();

        // 是否第三方
        mBarrageView.setIsThird(UgcSdkUnifyAdUtils.isBiddingAd(mAdsItem));

        // Only for non-bidding ads in dark style does a barrage item click report a click and then
        // forward it to the card root. In every other case no listener is registered.
        if (!UgcSdkUnifyAdUtils.isBiddingAd(mAdsItem) && AdSdkSettings.isDarkStyle()) {
            mBarrageView.addListener(new AdSmallVideoBarrageView.BarrageItemClickListener() {
                @Override
                public void onItemClick() {
                    if (getImmersiveAdCard() != null) {
                        // 埋点上报
                        AdEventTracker.getInstance().reportClick(1);
                        getImmersiveAdCard().performClick();
                    }
                }
            });
        }

        // 设置弹幕
        if (mAdsItem != null && !CollectionUtils.isEmpty(mAdsItem.barrageList)) {
            // The barrage is shown only when the item has a non-empty list. Otherwise it is
            // cleared again and set to GONE.
            mBarrageView.setVisibility(View.VISIBLE);

            if (!AdSdkSettings.isDarkStyle()) {
                // In light style true is passed to setUp2SingLines; in dark style that setting is
                // left as it was.
                mBarrageView.setUp2SingLines(true);
            }

            mBarrageView.setMaxEms(9);
            mBarrageView.setBarrageItemList(mAdsItem.barrageList);
            mBarrageView.startBarrageViewAnimation();
        } else {
            mBarrageView.clearBarrage();
            mBarrageView.setVisibility(View.GONE);
        }
    }

    /**
     * Reapplies the download button's typeface with the same weight that initView uses.
     */
    protected void initDownloadBottomTypeface() {
        if (mAdDownLoadButton != null) {
            mAdDownLoadButton.setTypeface(FontTypeFaceUtils.getVariableTypeface(80, 0));
        }
    }

    protected void initView() {

        mCardRoot = findViewById(R.id.card_root);
        if (mCardRoot != null) {
            mCardRoot.setTag(VIEW_TAG_CARD_ROOT);
        }

        mRlCardContainer = findViewById(R.id.rl_card_container);
        if (mRlCardContainer != null) {
            mRlCardContainer.setTag(VIEW_TAG_CARD_ROOT);
        }

        mRlCardIconLayout = findViewById(R.id.rl_ads_icon_layout);
        mDefaultCardIconIv = findViewById(R.id.iv_default_card_icon);
        // The layout must contain the icon, title, description and download button ids, because
        // they are dereferenced here without null checks. The card root, container and barrage
        // view are optional.
        mDefaultCardIconIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mDefaultCardTitleTv = findViewById(R.id.tv_default_card_title);
        mDefaultCardTitleTv.setTypeface(FontTypeFaceUtils.getVariableTypeface(60, 0));
        mCloseLay = findViewById(R.id.default_card_close_lay);
        mDefaultCardCloseIv = findViewById(R.id.iv_default_card_close);
        mDefaultCardDescTv = findViewById(R.id.tv_default_card_desc);
        mDefaultCardDescTv.setTypeface(FontTypeFaceUtils.getVariableTypeface(55, 0));
        mAdDownLoadButton = findViewById(R.id.common_downloader_apk_view);
        mAdDownLoadButton.setTextSize(16);
        mAdDownLoadButton.setTag(6);
        mAdDownLoadButton.setTypeface(FontTypeFaceUtils.getVariableTypeface(80, 0));

        mBarrageView = findViewById(R.id.ad_card_barrageView);
        if (mBarrageView != null) {
            mBarrageView.setTag(1);
        }

        DarkModeUtils.setupNightMode(mDefaultCardIconIv);
        DarkModeUtils.setupNightMode(mDefaultCardTitleTv);
        DarkModeUtils.setupNightMode(mCloseLay);
        DarkModeUtils.setupNightMode(mDefaultCardCloseIv);
        DarkModeUtils.setupNightMode(mDefaultCardDescTv);
        DarkModeUtils.setupNightMode(mAdDownLoadButton);
        DarkModeUtils.setupNightMode(this);

        // The text size limit and the blur are applied last, after every view has been looked up.
        fontSizeLimit();

        setBlur(mCardRoot);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // A configuration change can flip night mode, so the blur is rebuilt and setDarkMode
        // rereads the system night state.
        super.onConfigurationChanged(newConfig);
        if (mCardRoot != null) {
            setBlur(mCardRoot);
        }
        setDarkMode(DarkModeUtils.isNightMode());
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // When the card becomes visible, the button and background are refreshed with the stored
        // mDarkMode. setDarkMode then runs on every visibility change and restyles again using the
        // current night state.
        if (visibility == VISIBLE) {
            updateBtnRadius();
            updateBtnColor(mDarkMode, mAdsItem);
            updateCardBg(mDarkMode);
        }
        setDarkMode(DarkModeUtils.isNightMode());
    }

    public void registerDownload() {
        if (mAdDownLoadButton != null) {
            mAdDownLoadButton.registerDownload();
        }
    }

    /**
     * Binds the item to the button under a fixed area name; subclasses can override this to bind a
     * different button.
     */
    protected void setAdDownloadBtnData(AdDownLoadButton buttonBottom, AdsItem adsItem) {
        if (buttonBottom != null) {
            buttonBottom.setData(adsItem, "ad_view_area_transform_card");
        }
    }

    /**
     * Stores the item and the fallback name, title and icon URL that updateData and
     * downloadPictureAndIcon read later. Call setImmersiveListener before this, because the
     * listener is passed to the button only here.
     */
    public void setAdModel(AdsItem adsItem, boolean isThird, String adName, String titleStr, String iconUrl) {
        this.mAdsItem = adsItem;
        this.mAdName = adName;
        this.mTitleStr = titleStr;
        this.mIconUrl = iconUrl;
        mIsThird = isThird;

        if (mAdDownLoadButton != null) {
            mAdDownLoadButton.setImmersiveListener(mImmersiveListener);
            updateBtnRadius();
            updateBtnColor(mDarkMode, adsItem);
            setAdDownloadBtnData(mAdDownLoadButton, mAdsItem);
        }

        // 6要素数据绑定
        boolean isDarkMode = AdSdkSettings.isDarkStyle() || DarkModeUtils.isNightMode();
        // The six-elements area is dark when either the SDK dark style or system night mode is on.
        // setDarkMode, by contrast, uses mDarkMode alone.
        SheetLifecycleHelper.bindData(getContext(), findViewById(R.id.six_elements_layout), mAdsItem, isDarkMode);
    }

    /**
     * 设置数据
     */
    public void setAdsItem(final AdsItem adsItem, boolean isThird) {
        updateData(adsItem, isThird);
    }

    /**
     * 设置毛玻璃效果
     */
    protected void setBlur(View rootView) {
        // A null root is ignored.
        if (rootView == null) {
            return;
        }
        // The blur radius is 30 dp converted to pixels; the other settings go to the blur helper
        // as they stand.
        f blurConfig = BlurUtils.createBlurConfig(ResourceUtils.dp2px(30));
        blurConfig.L(2);
        BlurUtils.applyBlur(rootView, 4, blurConfig, true, null);
    }

    /**
     * Stores the dark state, then restyles the button, background, six-elements area, text colors,
     * icon background and close icon. The title, description, icon and close views must exist.
     */
    public void setDarkMode(boolean model) {
        mDarkMode = model;
        updateBtnColor(mDarkMode, mAdsItem);
        updateBtnRadius();
        updateCardBg(mDarkMode);

        // 6要素暗色模式
        SheetLifecycleHelper.updateDarkMode(findViewById(R.id.six_elements_layout), mDarkMode);

        if (mDarkMode) {
            mDefaultCardTitleTv.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white1));
            mDefaultCardDescTv.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white2));
            // Without a loaded icon, the view shows the same rounded placeholder that onFail
            // builds. With one, the background is cleared so only the bitmap shows.
            if (!mLoadIconSuccess) {
                GradientDrawable myGrad = new GradientDrawable();
                myGrad.setColor(ResourceUtils.getColor(R.color.kxk_ad_render_icon_color2));
                myGrad.setCornerRadius(AdConfigManager.getInstance().dpToPx(3));
                myGrad.setStroke(ResourceUtils.dp2px(1F), ResourceUtils.getColor(R.color.kxk_ad_render_icon_stroke_color));
                mDefaultCardIconIv.setBackground(myGrad);
            } else {
                mDefaultCardIconIv.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            mDefaultCardTitleTv.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_black4));
            mDefaultCardDescTv.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_card_subtitle_color));
            if (!mLoadIconSuccess) {
                GradientDrawable myGrad = new GradientDrawable();
                myGrad.setColor(ResourceUtils.getColor(R.color.kxk_ad_render_icon_color1));
                myGrad.setCornerRadius(AdConfigManager.getInstance().dpToPx(3));
                myGrad.setStroke(ResourceUtils.dp2px(1F), ResourceUtils.getColor(R.color.kxk_ad_render_common_black2));
                mDefaultCardIconIv.setBackground(myGrad);
            } else {
                mDefaultCardIconIv.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        mDefaultCardCloseIv.setImageDrawable(getAdCardCloseDrawable());
        mDefaultCardIconIv.setBorderColor(getDefaultIconBorderColor());
        mDefaultCardIconIv.setRadius(AdConfigManager.getInstance().dpToPx(3));
    }

    public void setImmersiveListener(ImmersiveListener listener) {
        this.mImmersiveListener = listener;
    }

    /**
     * 设置关闭回调
     */
    public void setOnAdsCloseClickListener(final AdsItem adsItem, boolean isThird) {
        // The click handler is installed only when both an item and the close layout exist;
        // neither the item nor isThird is used otherwise.
        if (adsItem != null && mCloseLay != null) {
            mCloseLay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close animations share one AnimatorSet field, so a running sequence is
                    // cancelled before a fresh set is created for the new animators.
                    if (mAdsFloatViewAnimatorSet.isRunning()) {
                        mAdsFloatViewAnimatorSet.cancel();
                    }
                    // 1st，卡片从原始位置向上运动，底部留多大空间，向上运动这段距离
                    int height1 = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_margin_bottom);
                    // 底部评论输入框总高度
                    int height2 = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_bottom_comment_height);

                    // Step one jumps to one bottom margin above rest and rises to two. With a 24
                    // px margin, it moves from -24 to -48 px.
                    ObjectAnimator oa1 = ObjectAnimator.ofFloat(DefaultAdCard.this, TRANSLATION_Y, -height1, -height1 * 2);
                    oa1.setInterpolator(mInterpolator);
                    oa1.setDuration(ONE_ANIMATION_DURATION);

                    // 2nd，卡片立即向下，从原始位置继续向下运动，直至，底部高度 + 被评论输入框自身
                    ObjectAnimator oa2 = ObjectAnimator.ofFloat(DefaultAdCard.this, TRANSLATION_Y, -height1 * 2,
                            getMeasuredHeight() + height1 + height2);
                    oa2.setInterpolator(mInterpolator2);
                    oa2.setDuration(ONE_ANIMATION_DURATION);

                    // Only the last step carries the end listener, so hiding and the close
                    // callback follow the full 360 ms sequence.
                    oa2.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            setVisibility(GONE);
                            if (mOnAdsCloseClickListener != null) {
                                mOnAdsCloseClickListener.onClose();
                            }
                        }
                    });
                    mAdsFloatViewAnimatorSet = new AnimatorSet();
                    mAdsFloatViewAnimatorSet.playSequentially(oa1, oa2);
                    mAdsFloatViewAnimatorSet.start();
                }
            });
        }
    }

    /**
     * Picks button colors in three cases: an OS theme uses the theme's primary color, otherwise
     * the ad's button color string is used, and otherwise defaults apply. With no OS theme and a
     * null item, the colors are left unchanged.
     */
    public void updateBtnColor(boolean IsDarkModel, AdsItem adsItem) {

        if (mAdDownLoadButton == null) {
            return;
        }

        updateBtnRadius();

        ThemeManager manager = ThemeManager.getInstance();
        int primaryColor;
        // The theme manager receives the resource color as a fallback, asked for in its light or
        // its dark form.
        if (!IsDarkModel) {
            primaryColor = manager.getPrimaryColor(ResourceUtils.getColor(R.color.kxk_ad_render_primary_03));
        } else {
            primaryColor = manager.getDarkPrimaryColor(ResourceUtils.getColor(R.color.kxk_ad_render_primary_03));
        }

        if (manager.isOsTheme()) {
            mAdDownLoadButton.setBackgroundColor(primaryColor);
            mAdDownLoadButton.setBackgroundSecondColor(primaryColor);
            mAdDownLoadButton.setBackgroundThirdAlphaColor(ColorUtils2.withAlpha(primaryColor, 0.2F));
            // A non-white primary gets white text, with next and progress text in the primary
            // color. A white primary instead sets every text color to one cover color taken from
            // the theme's system color.
            if (primaryColor != ResourceUtils.getColor(R.color.kxk_ad_render_common_white)) {
                mAdDownLoadButton.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                mAdDownLoadButton.setPreTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                mAdDownLoadButton.setNextTextColor(primaryColor);
                mAdDownLoadButton.setProgressTextColor(primaryColor);
            } else {
                // 白色新增黑色处理
                int textCoverColor = manager.getSystemColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_black3));
                mAdDownLoadButton.setTextCoverColor(textCoverColor);
                mAdDownLoadButton.setTextColor(textCoverColor);
                mAdDownLoadButton.setPreTextColor(textCoverColor);
                mAdDownLoadButton.setNextTextColor(textCoverColor);
                mAdDownLoadButton.setProgressTextColor(textCoverColor);
            }
        } else if (adsItem != null) {
            // button颜色
            if (adsItem.appInfo != null) {
                String rgb = adsItem.appInfo.bottomButtonRgb;
                // An empty color string falls back to the default button colors. Otherwise the
                // string is parsed with a fallback color per call, so an unparsable string still
                // yields resource colors.
                if (TextUtils.isEmpty(rgb)) {
                    mAdDownLoadButton.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                    mAdDownLoadButton.setBackgroundSecondColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                    mAdDownLoadButton.setBackgroundThirdColor(ResourceUtils.getColor(R.color.kxk_ad_render_third_ad_download_btn_color3));
                    mAdDownLoadButton.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                    mAdDownLoadButton.setPreTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                    mAdDownLoadButton.setNextTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                    mAdDownLoadButton.setProgressTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                } else {
                    int desaturatorCardColor = ColorUtils2.parseColor(rgb, ResourceUtils.getColor(R.color.kxk_ad_render_primary_03));
                    mAdDownLoadButton.setBackgroundColor(ColorUtils2.parseColor(rgb, ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color)));
                    mAdDownLoadButton.setBackgroundSecondColor(ColorUtils2.parseColor(rgb, ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color)));
                    // The third background is the parsed color at 20% alpha.
                    mAdDownLoadButton.setBackgroundThirdAlphaColor(ColorUtils2.withAlpha(desaturatorCardColor, 0.2f));
                    mAdDownLoadButton.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                    mAdDownLoadButton.setPreTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                    mAdDownLoadButton.setNextTextColor(ColorUtils2.parseColor(rgb, ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color)));
                    mAdDownLoadButton.setProgressTextColor(ColorUtils2.parseColor(rgb, ResourceUtils.getColor(R.color.kxk_ad_render_common_white)));
                }
            } else {
                // Without appInfo, all three backgrounds use the default button color and all text
                // is white.
                mAdDownLoadButton.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                mAdDownLoadButton.setBackgroundSecondColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                mAdDownLoadButton.setBackgroundThirdColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                mAdDownLoadButton.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                mAdDownLoadButton.setPreTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                mAdDownLoadButton.setNextTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                mAdDownLoadButton.setProgressTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            }
        }
    }

    public void updateBtnRadius() {
        ThemeManager.getInstance();

        if (mAdDownLoadButton != null) {
            // Button corners are 5 dp from Android 9 (API 28) on and 3 dp below it.
            mAdDownLoadButton.setButtonRadius(AdConfigManager.getInstance().dpToPx(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? 5 : 3));
        }
    }

    protected void updateCardBg(boolean darkModel) {
        // Builds the card background as a rounded rectangle whose radius comes from the theme
        // corner level through getBgRadius.
        ThemeManager manager = ThemeManager.getInstance();
        boolean isOsTheme = manager.isOsTheme();
        int bgRadius = manager.getCornerLevel();

        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setShape(GradientDrawable.RECTANGLE);
        myGrad.setCornerRadius(ResourceUtils.dp2px(getBgRadius(bgRadius)));
        // In dark mode the fill is the theme's system color on OS themes and the resource color
        // otherwise; in light mode it is always white.
        if (darkModel) {
            int colorId = R.color.kxk_ad_render_icon_color;
            int themeColor = manager.getSystemColor(ResourceUtils.getColor(colorId));
            if (isOsTheme) {
                myGrad.setColor(themeColor);
                setBackground(myGrad);
            } else {
                myGrad.setColor(ResourceUtils.getColor(colorId));
            }
        } else {
            myGrad.setColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
        }

        setBackground(myGrad);
        // card_root gets the same radius when it is a RoundRectLayout, so its corners match the
        // background.
        View card = findViewById(R.id.card_root);
        if (card instanceof RoundRectLayout) {
            ((RoundRectLayout) card).setCornerRadius(ResourceUtils.dp2px(getBgRadius(bgRadius)));
        }
    }

    /**
     * Fills the title and description and installs the close click handler; a null item leaves the
     * card as is. The title reads mAdsItem and mIsThird stored by setAdModel while the description
     * reads the argument, so setAdModel should come first with the same item.
     */
    protected void updateData(final AdsItem adsItem, boolean isThird) {

        if (adsItem == null) {
            return;
        }

        mDefaultCardTitleTv.setContentText(UgcSdkUnifyAdUtils.getSourceName(mAdsItem, mIsThird, mAdName));
        mDefaultCardDescTv.setContentText(UgcSdkUnifyAdUtils.getAdTitle(adsItem, mIsThird, mTitleStr));

        setOnAdsCloseClickListener(adsItem, isThird);
    }

    public void setOnAdsCloseClickListener(OnAdsCloseClickListener onAdsCloseClickListener) {
        this.mOnAdsCloseClickListener = onAdsCloseClickListener;
    }

    /**
     * Maps a theme corner level to a radius in dp: 0 gives 10, 1 and 4 give 30, 2 gives 42 and 3
     * gives 59. Any other level falls back to 30. For level 2, updateCardBg uses 42 dp.
     */
    public int getBgRadius(int bgRadius) {
        int radius = 30;
        switch (bgRadius) {
            case 0:
                radius = 10;
                break;
            case 1:
                radius = 30;
                break;
            case 2:
                radius = 42;
                break;
            case 3:
                radius = 59;
                break;

            case 4:
                radius = 30;
                break;
        }
        return radius;
    }
}
