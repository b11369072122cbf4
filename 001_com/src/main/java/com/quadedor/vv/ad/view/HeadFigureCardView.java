/*
 * Builds an ad card, 275dp tall, with a header picture above a title, description, icon frame and
 * download button. initView looks up the header views, keeps DarkModeUtils from forcing dark
 * colors on four of them, sizes the header and inherited views from dimension resources, and binds
 * the six-elements layout. updateData shows the promote slogan as the description. setDarkMode
 * picks text colors, backgrounds and a rounded icon frame for each mode. downloadPictureAndIcon
 * loads a header picture, crops it to a 16:9 strip from the top and fades it in. The fade animator
 * is shared with cancelAnimation, which clears it so that a later load can fade in again.
 */
package com.quadedor.vv.ad.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.ad.baselibrary.utils.GlideUtils;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.BezierInterpolatorUtils;
import com.quadedor.vv.ad.view.sixelements.SheetLifecycleHelper;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import app.ad.config.AdConfigManager;
import task.SafeRunnable2;
import uiutils.BlurUtils;
import utils.DarkModeUtils;
import utils.ResourceUtils;

/**
 * 头图样式视图.
 *
 */
public class HeadFigureCardView extends DefaultAdCard {
    private static final String TAG = "HeadFigureCardView";

    private RelativeLayout mHeadFigureParent;
    private ImageView mBottomImageView;
    private RelativeLayout mHeadFigureLayout;
    private ImageView mHeadFigureAreaIv;
    private ImageView mHeadFigureMask;
    private View mHeadFigrureBelow;

    /**
     * Fades the header image in. It is created only on a successful load when none exists, and
     * cancelAnimation resets it to null.
     */
    private ObjectAnimator animator;

    /**
     * Easing curve for the header fade-in, built by BezierInterpolatorUtils from the four values
     * shown.
     */
    private final Interpolator mInterpolator1 = BezierInterpolatorUtils.create(0.33f, 0f, 0.67f, 1);
    /**
     * Chains to the three-argument constructor with null attributes and a default style of 0.
     */
    public HeadFigureCardView(Context context) {
        this(context, null);
    }

    public HeadFigureCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadFigureCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        // The layout must define every id that initView and initDisplayHeadFigureView look up,
        // because the layout params of those views are read without null checks.
        return R.layout.kxk_ad_render_ugc_ads_head_figure_card_view;
    }

    @Override
    public int getCardHeight() {
        // A fixed card height of 275dp, converted to pixels by ResourceUtils.dp2px.
        return ResourceUtils.dp2px(275);
    }

    @Override
    protected void initView() {
        // super.initView runs first because initDisplayHeadFigureView resizes inherited views such
        // as mDefaultCardTitleTv, mAdDownLoadButton and mDefaultCardIconIv, which must be set by
        // then.
        super.initView();
        mHeadFigureParent = findViewById(R.id.rl_head_figure_parent);
        mHeadFigureLayout = findViewById(R.id.rl_head_figure_layout);
        mHeadFigureAreaIv = findViewById(R.id.iv_head_figure_area);
        mHeadFigureMask = findViewById(R.id.iv_head_figure_mask);
        mHeadFigrureBelow = findViewById(R.id.rl_head_figure_below_layout);
        mBottomImageView = findViewById(R.id.iv_default_card_icon_bottom);
        // DarkModeUtils handles these four views instead of the system; setDarkMode gives several
        // of them explicit colors or backgrounds.
        DarkModeUtils.disableForceDark(mBottomImageView);
        DarkModeUtils.disableForceDark(mHeadFigureParent);
        DarkModeUtils.disableForceDark(mHeadFigrureBelow);
        DarkModeUtils.disableForceDark(mHeadFigureAreaIv);
        initDisplayHeadFigureView();
        // Binds with mAdsItem as it stands when initView runs; updateData does not bind it again
        // here.
        SheetLifecycleHelper.bindSixElements(getContext(), findViewById(R.id.six_elements_layout), mAdsItem);
    }

    @Override
    protected void setBlur(View adParentContentView) {
        // The blur radius is 30dp converted to pixels and then passed through BlurUtils.toRadius.
        BlurUtils.applyBlur(this, 4,
                BlurUtils.toRadius(ResourceUtils.dp2px(30.0f)), true, null);
    }

    @Override
    protected void updateData(AdsItem adsItem, boolean isRefresh) {
        // Runs super first, so the slogan replaces the description only when it is non-empty.
        // Otherwise the text set by super stays.
        super.updateData(adsItem, isRefresh);
        if (adsItem != null && adsItem.appInfo != null && !TextUtils.isEmpty(adsItem.appInfo.promoteSlogan)) {
            mDefaultCardDescTv.setText(adsItem.appInfo.promoteSlogan);
        }
    }

    @Override
    @SuppressFBWarnings(value = "DB_DUPLICATE_BRANCHES")
    protected Drawable getAdCardCloseDrawable() {
        // Both branches return the same drawable, so the close icon looks the same in dark and
        // light mode.
        if (mDarkMode) {
            return ResourceUtils.getDrawable(R.drawable.kxk_ad_render_big_card_close_white10000);
        }
        return ResourceUtils.getDrawable(R.drawable.kxk_ad_render_big_card_close_white10000);
    }

    @Override
    public void setDarkMode(boolean darkMode) {
        // After super, each branch sets the title and description colors, the close icon, the
        // header and lower-area backgrounds, and the icon frame, so switching modes overwrites
        // every one of these.
        super.setDarkMode(darkMode);
        if (darkMode) {
            mDefaultCardTitleTv.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_name_color));
            mDefaultCardDescTv.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white2));
            mDefaultCardCloseIv.setImageDrawable(getAdCardCloseDrawable());
            mHeadFigureAreaIv.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_figure_area_dark_bg));
            mHeadFigrureBelow.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_figure_area_below_bg));
            // A new GradientDrawable on each call gives the icon frame its fill, a 3dp corner
            // radius from AdConfigManager.dp2px and a 1dp stroke from ResourceUtils.dp2px.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(ResourceUtils.getColor(R.color.kxk_ad_render_icon_color2));
            gradientDrawable.setCornerRadius(AdConfigManager.getInstance().dp2px(3));
            gradientDrawable.setStroke(ResourceUtils.dp2px(1), ResourceUtils.getColor(R.color.kxk_ad_render_icon_stroke_color));
            mBottomImageView.setBackground(gradientDrawable);
        } else {
            mDefaultCardTitleTv.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mDefaultCardDescTv.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_black5));
            mDefaultCardCloseIv.setImageDrawable(getAdCardCloseDrawable());
            mHeadFigureAreaIv.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_figure_area_bg));
            mHeadFigrureBelow.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            // Builds the same frame shape as the dark branch, with light-mode fill and stroke
            // colors.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(ResourceUtils.getColor(R.color.kxk_ad_render_icon_color1));
            gradientDrawable.setCornerRadius(AdConfigManager.getInstance().dp2px(3));
            gradientDrawable.setStroke(ResourceUtils.dp2px(1), ResourceUtils.getColor(R.color.kxk_ad_render_common_black2));
            mBottomImageView.setBackground(gradientDrawable);
        }
    }

    /**
     * These size hooks read dimension resources and are protected so a subclass can supply other
     * spacing. initDisplayHeadFigureView reads the title bottom margin, description top margin,
     * icon top margin and header height through these hooks.
     */
    protected int getCardTitleMargeTop() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_title_margin_top);
    }

    protected int getCardTitleMargeBottom() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_title_margin_bottom);
    }

    protected int getCardDesMargeTop() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_subtitle_margin_top);
    }

    protected int getCardIconMargeTop() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_icon_margin_top);
    }

    protected int getHeadFigureLayoutHeight() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ad_card_head_figure_layout_height);
    }

    /**
     * Reads the same dimension as getCardIconMargeTop.
     */
    protected int getHeadFigureIconMarginTop() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_icon_margin_top);
    }

    /**
     * Each block casts a view's layout params to its parent's type, changes them and sets them
     * back so a new layout is requested. If the layout moves a view under a different parent type,
     * the cast throws ClassCastException.
     */
    protected void initDisplayHeadFigureView() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mHeadFigureParent.getLayoutParams();
        // Only the width of the header parent is forced, to the card view width dimension; its
        // height comes from the layout.
        layoutParams.width = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ad_card_view_width);
        mHeadFigureParent.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mHeadFigureLayout.getLayoutParams();
        // Goes through getHeadFigureLayoutHeight so a subclass can change the header height.
        layoutParams1.height = getHeadFigureLayoutHeight();
        mHeadFigureLayout.setLayoutParams(layoutParams1);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mHeadFigureMask.getLayoutParams();
        layoutParams2.height = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_head_figure_mask_height);
        mHeadFigureMask.setLayoutParams(layoutParams2);

        // ad title
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) mDefaultCardTitleTv.getLayoutParams();
        titleLayoutParams.width = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_title_width);
        // The title gets a start margin and a bottom margin only; its top and end margins are 0.
        titleLayoutParams.setMargins(ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_title_margin_start), 0, 0, getCardTitleMargeBottom());
        mDefaultCardTitleTv.setLayoutParams(titleLayoutParams);

        // ad des
        RelativeLayout.LayoutParams desLayoutParams = (RelativeLayout.LayoutParams) mDefaultCardDescTv.getLayoutParams();
        desLayoutParams.width = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_subtitle_width);
        // The description reuses the title's start margin, so the two texts line up on the left.
        desLayoutParams.setMargins(ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_title_margin_start), getCardDesMargeTop(), 0, 0);
        mDefaultCardDescTv.setLayoutParams(desLayoutParams);

        // bottom download

        FrameLayout.LayoutParams btnLayoutParams = (FrameLayout.LayoutParams) mAdDownLoadButton.getLayoutParams();
        btnLayoutParams.width = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_download_btn_width);
        btnLayoutParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_download_btn_height);
        btnLayoutParams.setMargins(0, ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_download_btn_margin_top), 0, ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_download_btn_margin_bottom));
        mAdDownLoadButton.setLayoutParams(btnLayoutParams);

        // icon
        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) mRlCardIconLayout.getLayoutParams();
        // Sets the height of the icon container to the icon width dimension, which matches the two
        // images sized below; its width is left as the layout gives it.
        layoutParams4.height = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_icon_width);
        layoutParams4.setMargins(ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_icon_margin_start), getCardIconMargeTop(), 0, 0);
        mRlCardIconLayout.setLayoutParams(layoutParams4);

        // imageview bottom
        RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) mBottomImageView.getLayoutParams();
        layoutParams5.width = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_icon_width);
        layoutParams5.height = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_icon_width);
        // The bottom image gets the same square size as the icon and zero margins.
        layoutParams5.setMargins(0, 0, 0, 0);
        mBottomImageView.setLayoutParams(layoutParams5);

        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) mDefaultCardIconIv.getLayoutParams();
        layoutParams3.width = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_icon_width);
        layoutParams3.height = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_icon_width);
        layoutParams3.setMargins(0, 0, 0, 0);
        mDefaultCardIconIv.setLayoutParams(layoutParams3);
    }

    /**
     * The empty body means the base fontSizeLimit never runs for this card.
     */
    @Override
    protected void fontSizeLimit() {
    }

    @Override
    protected void initDownloadBottomTypeface() {
        if (mAdDownLoadButton != null) {
            // The download button text uses FontTypeFaceUtils.getVariableTypeface(75, 0) in place
            // of the base typeface.
            mAdDownLoadButton.setTypeface(FontTypeFaceUtils.getVariableTypeface(75,0));
        }
    }

    @Override
    public void downloadPictureAndIcon(AdsItem adsItem, boolean isRefresh) {
        // super handles its own loading first; the header picture is then loaded only when both
        // the item and its appInfo are non-null.
        super.downloadPictureAndIcon(adsItem, isRefresh);
        if (adsItem == null) {
            return;
        }
        AdsItem.AppInfo appInfo = adsItem.appInfo;
        if (appInfo == null) {
            return;
        }

        // Prefers originGroundPic and falls back to videoGroundPic. If both are empty, headPic
        // stays empty and no load is started, so the header view is not changed here.
        String headPic = "";
        if (!TextUtils.isEmpty(appInfo.originGroundPic)) {
            headPic = appInfo.originGroundPic;
        } else if (!TextUtils.isEmpty(appInfo.videoGroundPic)) {
            headPic = appInfo.videoGroundPic;
        }
        if (!TextUtils.isEmpty(headPic)) {
            GlideUtils.load(mHeadFigureAreaIv, headPic,
                    new GlideUtils.ImageLoadCallback() {
                        @Override
                        public void onFail() {

                        }

                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            // The crop, the image update and the animator work are posted through
                            // mUiHandler rather than run directly in the load callback.
                            mUiHandler.post(new SafeRunnable2(new Runnable() {
                                @Override
                                public void run() {
                                    if (mHeadFigureAreaIv != null) {
                                        int width = bitmap.getWidth();
                                        // Crops from the top to at most a 16:9 strip. For example, a width
                                        // of 1080 gives a height of 1080 * 9 / 16 = 607, with
                                        // integer division.
                                        int height2 = Math.min(width * 9 / 16, bitmap.getHeight());
                                        // Crops from the origin with a height capped by the
                                        // bitmap's own height, which keeps createBitmap inside the
                                        // bounds. For example, a 1080×500 picture gives min(607,
                                        // 500) = 500 rows.
                                        Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, width, height2);
                                        mHeadFigureAreaIv.setImageBitmap(bitmap1);
                                        // A running fade is cancelled first. A new fade is built
                                        // and started only when no animator exists, which is after
                                        // construction or after cancelAnimation.
                                        if (animator != null && animator.isRunning()) {
                                            animator.cancel();
                                        }
                                        if (animator == null) {
                                            animator = ObjectAnimator.ofFloat(mHeadFigureAreaIv, "alpha", 0, 1);
                                            animator.setInterpolator(mInterpolator1);
                                            animator.setDuration(200L);
                                            animator.start();
                                        }
                                    }

                                }
                            }));
                        }
                    });
        }
    }

    @Override
    public void cancelAnimation() {
        // Cancels the header fade and drops the animator, so the next successful load builds and
        // starts a fresh one.
        super.cancelAnimation();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

}
