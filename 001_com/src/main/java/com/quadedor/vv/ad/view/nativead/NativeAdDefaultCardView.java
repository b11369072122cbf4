/*
 * Renders a short-video native ad card whose description ends in a highlighted ad tag. When short
 * video is enabled in AdConfigManager, updateData builds mDescText from either the scene guide
 * text or the ad title, followed by a space and the tag text. updateDescText then posts a render
 * step that sets that text and lets appendTag trim it and put a shadowed background span on the
 * tag. setDarkMode recolors the card, button and texts and re-renders mDescText.
 * downloadPictureAndIcon picks the icon: an asset for live or non-entertainment scenes, or a
 * resized view before deferring to the parent.
 */
package com.quadedor.vv.ad.view.nativead;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.DrawableCompat;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.ad.model.AdShortVideoScene;
import com.quadedor.vv.ad.model.AdsItem;
import app.ad.config.AdConfigManager;
import com.quadedor.vv.ad.utils.ShortNativeAdIndustryHelper;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.NewDefaultAdCard;
import com.quadedor.vv.baselibrary.ui.view.RoundCornerImageView;
import com.quadedor.vv.ad.view.ThemeManager;
import com.quadedor.vv.ad.view.sixelements.SheetLifecycleHelper;

import s7.LogUtils2;

import u7.CornerRadiusProvider;

import x7.DensityUtils2;
import utils.DarkModeUtils;
import utils.ResourceUtils;
import utils.ScreenUtils;
import x7.ShadowBackgroundSpan;
import utils.StringUtils2;

/**
 * 作用：短视频适配的原生广告默认卡片样式
 */
public class NativeAdDefaultCardView extends NewDefaultAdCard {

    /**
     * Ellipsis plus a space, inserted between the truncated description and the tag when the last
     * line is ellipsized.
     */
    private static final String AD_RENDER_ELLIPSIS = "… ";
    /**
     * Last description built by updateData; it ends with the tag text, and appendTag styles that
     * tail. setDarkMode re-renders it only when it is non-null, so a dark-mode switch before any
     * data leaves the text alone.
     */
    private String mDescText;

    public NativeAdDefaultCardView(Context context) {
        super(context);
    }

    public NativeAdDefaultCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdDefaultCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 拼接添加标签
     */
    private void appendTag(String text) {
        // Each guard leaves whatever text is already set, so the description shows without a tag
        // span.
        if (mDefaultCardDescTv == null) {
            return;
        }

        final Layout layout = mDefaultCardDescTv.getLayout();
        // Before the text view has been measured it has no Layout, and the ellipsis count below
        // cannot be read.
        if (layout == null) {
            return;
        }

        if (StringUtils2.isEmpty(text)) {
            return;
        }

        //判断文本是否有省略
        final int ellipsizeCount = layout.getEllipsisCount(mDefaultCardDescTv.getLineCount() - 1);
        //获取每个字的宽度
        float textSize = mDefaultCardDescTv.getTextSize();
        // spaceNum is how many characters of width to reserve for the tag's padding: 10dp,
        // enlarged by 1.25 per column beyond two, divided by the text size and rounded up after
        // adding 0.5. For example, 30px base at 3 columns becomes (int)37.5 = 37; with a 42px text
        // size, 37/42 + 0.5 ≈ 1.38, so ceil gives 2.
        int spaceNum;
        // A text size below one pixel would make the division blow up, so one character is
        // reserved instead.
        if (textSize < 1f) {
            spaceNum = 1;
        } else {
            int baseSpaceWidth = ResourceUtils.dpToPx(10);
            int columns = ScreenUtils.getScreenColumns(getContext());
            if (columns > 2) {
                //多列时按列数放大空格宽度
                baseSpaceWidth = (int) (baseSpaceWidth * Math.pow(1.25, columns - 2));
            }
            //空格占几个字
            spaceNum = (int) Math.ceil(baseSpaceWidth / textSize + 0.5f);
        }
        // The tag must match the tail of text, because the span below covers the last
        // bottomText.length() characters.
        final String bottomText = UgcSdkUnifyAdUtils.getAdTextWithTag(mAdsItem);
        // Characters left after dropping the tag, reserving room for the tag padding and dropping
        // the characters hidden by the ellipsis.
        final int truncateWords = text.length() - bottomText.length() - Math.max(spaceNum, 1) - ellipsizeCount;
        if (ellipsizeCount > 0) {
            // Three more characters are dropped to make room for the ellipsis. With 24 from the
            // example, start is 21, so the result is the first 21 characters, then "… ", then the
            // tag. A start outside 1..text.length() skips truncation and keeps the full text.
            final int start = truncateWords - 3;
            if (start > 0 && start < text.length() + 1) {
                //截断 text，拼接上省略号 … 和标签
                text = text.substring(0, start) + AD_RENDER_ELLIPSIS + bottomText;
            }
        }
        // The rebuilt text always ends with bottomText, whether or not it was truncated, so the
        // span range below lines up with the tag.
        SpannableString ss = new SpannableString(text);
        // Tag colors follow DarkModeUtils, not the mDarkMode field, so the span matches the global
        // mode at render time.
        boolean isDarkMode = DarkModeUtils.isDarkMode();
        int fontColorLimit = ResourceUtils.getColor(isDarkMode
                ? R.color.kxk_ad_render_tag_page_text_gray_dark : R.color.kxk_ad_render_tag_page_text_gray_light);
        int bgColor = ResourceUtils.getColor(isDarkMode
                ? R.color.kxk_ad_render_tag_page_bg_gray_dark: R.color.kxk_ad_render_tag_page_bg_gray_light);
        ShadowBackgroundSpan span = new ShadowBackgroundSpan(mDefaultCardDescTv.getContext(),
                ResourceUtils.dpToPx(2), new int[]{bgColor}, new int[]{fontColorLimit},
                Color.parseColor("#00000000")
        );
        span.setBlurRadius(ResourceUtils.dpToPx(9));
        span.setAllowWrap(false);
        span.setOffsetX(ResourceUtils.dpToPx(1));
        span.setOffsetY(ResourceUtils.dpToPx(1));
        span.setSpread(ResourceUtils.dpToPx(2));
        // INCLUSIVE_INCLUSIVE lets text inserted at either edge of the tag take the same
        // background.
        ss.setSpan(span, ss.length() - bottomText.length(), ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mDefaultCardDescTv.setText(ss);
    }

    /**
     * Rendering is posted to the text view's message queue and runs after the current UI work. The
     * text is set first so appendTag measures the plain description. Exceptions are logged so a
     * bad span or index cannot crash the card.
     */
    private void updateDescText() {
        mDefaultCardDescTv.post(() -> {
            try {
                mDefaultCardDescTv.setText(mDescText);
                appendTag(mDescText);
            } catch (Exception e) {
                LogUtils2.logException(e);
            }
        });
    }


    /**
     * Applies a semi-bold weight and picks the corner-radius level by API: level 5 on Android 9
     * (P) and later, level 3 before it.
     */
    private void setDownloadButton() {
        if (mAdDownLoadButton == null) {
            return;
        }
        FontTypeFaceUtils.applyFontWeight(mAdDownLoadButton.getDownloadProgressButton(), FontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 适配 Android 9 版本对应的圆角大小
            mAdDownLoadButton.setButtonRadius(CornerRadiusProvider.getInstance().getCornerRadius(5));
        } else {
            mAdDownLoadButton.setButtonRadius(CornerRadiusProvider.getInstance().getCornerRadius(3));
        }
    }

    /**
     * Rounds the icon with radius level 3 only if the layout contains the icon view.
     */
    private void setIcon() {
        RoundCornerImageView iconIv = findViewById(R.id.iv_default_card_icon);
        if (iconIv != null) {
            iconIv.setRadius(CornerRadiusProvider.getInstance().getCornerRadius(3));
        }
    }

    /**
     * The live and non-entertainment paths set an asset icon and return without calling super.
     * Only the remaining path reaches the parent's picture and icon loading.
     */
    @Override
    public void downloadPictureAndIcon(AdsItem adsItem, boolean isEnterLive) {
        if (isEnterLive) {
            mAdDownLoadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_button_enter_live_default));
            // The asset is tinted black through a wrapped, mutated drawable, so the tint is not
            // shared with other users of the same drawable state. A null asset is still passed to
            // the view, which clears the icon.
            Drawable unifyIcon = ResourceUtils.getDrawableFromAsset("native/commerce.webp");
            if (unifyIcon != null) {
                DrawableCompat.setTint(DrawableCompat.wrap(unifyIcon).mutate(), ResourceUtils.getColor(R.color.kxk_ad_render_common_black1));
            }
            ((AppCompatImageView) mDefaultCardIconIv).setImageDrawable(unifyIcon);
            return;
        }
        // 根据短视频场次 分行业配置兜底icon
        if (AdConfigManager.getInstance().isShortVideoEnabled()
                && mAdsItem.shortVideoScene != null
                && !ShortNativeAdIndustryHelper.isEntertainmentScene(mAdsItem)) {
            String imagePath = ShortNativeAdIndustryHelper.getCategoryImage(mAdsItem.shortVideoScene.outsideIndustry);
            Drawable unifyIcon = ResourceUtils.getDrawableFromAsset(imagePath);
            if (unifyIcon != null) {
                DrawableCompat.setTint(DrawableCompat.wrap(unifyIcon).mutate(), ResourceUtils.getColor(R.color.kxk_ad_render_common_black1));
            }
            ((AppCompatImageView) mDefaultCardIconIv).setImageDrawable(unifyIcon);
            return;
        }

        // Resizes the icon slot by the image orientation before the parent loads the image.
        // Orientation 1 takes both width-bigger sizes, orientation 2 both height-bigger sizes, and
        // any other value mixes the height-bigger width with the width-bigger height.
        if (AdConfigManager.getInstance().isShortVideoEnabled()) {
            ViewGroup.LayoutParams layoutParams = mDefaultCardIconIv.getLayoutParams();
            int orientation = ShortNativeAdIndustryHelper.getImageOrientation(mAdsItem);
            switch (orientation) {
                case 1:
                    layoutParams.width = ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.kxk_ad_render_native_float_width_bigger_w);
                    layoutParams.height = ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.kxk_ad_render_native_float_width_bigger_h);
                    break;
                case 2:
                    layoutParams.width = ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.kxk_ad_render_native_float_height_bigger_w);
                    layoutParams.height = ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.kxk_ad_render_native_float_height_bigger_h);
                    break;
                case 0:
                default:
                    layoutParams.width = ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.kxk_ad_render_native_float_height_bigger_w);
                    layoutParams.height = ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.kxk_ad_render_native_float_width_bigger_h);
                    break;
            }
            mDefaultCardIconIv.setLayoutParams(layoutParams);
        }

        super.downloadPictureAndIcon(adsItem, isEnterLive);
    }

    @Override
    protected void fontSizeLimit() {
        FontTypeFaceUtils.applyFontWeight(mDefaultCardTitleTv, FontTypeFaceUtils.FontWeight.REGULAR_400);
        FontTypeFaceUtils.applyFontWeight(mDefaultCardDescTv, FontTypeFaceUtils.FontWeight.MEDIUM_500);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.kxk_ad_render_layout_native_default_ugc_ad_card_view;
    }

    @Override
    protected void initView() {
        super.initView();

        // On layouts with more than two columns, the card container is narrowed to 77% of the
        // screen width, e.g. 1600px becomes 1232px. The cast requires the container's parent to be
        // a FrameLayout.
        int columns = ScreenUtils.getScreenColumns(getContext());
        if (columns > 2) {
            int screenWidth = DensityUtils2.getScreenWidth(getContext());
            RelativeLayout mHeadFigureParentRL = findViewById(R.id.rl_card_container);
            FrameLayout.LayoutParams mHeadFigureParentLL = (FrameLayout.LayoutParams) mHeadFigureParentRL.getLayoutParams();
            mHeadFigureParentLL.width = (int) (screenWidth * 0.77);
            mHeadFigureParentRL.setLayoutParams(mHeadFigureParentLL);
        }
        // Runs after super.initView, which must already have inflated the layout.
        setIcon();
        setDownloadButton();
    }

    @Override
    public void setAdModel(AdsItem newAdsItem, boolean position, String requestId, String positionId, String videoId) {
        super.setAdModel(newAdsItem, position, requestId, positionId, videoId);
        // Styles the element sheet only after the parent has bound the new ad.
        SheetLifecycleHelper.applyStyle(findViewById(R.id.six_elements_layout), 10);
    }

    @Override
    public void setDarkMode(boolean isDarkMode) {
        mDarkMode = isDarkMode;
        updateBtnColor(mDarkMode, mAdsItem);
        updateBtnRadius();
        updateCardBg(mDarkMode);
        if (mDescText != null) {
            // The description is re-rendered so the tag span picks up the new gray colors.
            updateDescText();
        }
        SheetLifecycleHelper.updateDarkMode(findViewById(R.id.six_elements_layout), isDarkMode);
        if (isDarkMode) {
            ((TextView) mDefaultCardTitleTv).setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_card_replay_dark_color));
            ((TextView) mDefaultCardDescTv).setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white1));
        } else {
            ((TextView) mDefaultCardTitleTv).setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_black1));
            ((TextView) mDefaultCardDescTv).setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_black4));
        }
        mDefaultCardCloseIv.setImageDrawable(getAdCardCloseDrawable());
    }

    /**
     * Builds a fresh rectangle with 20dp corners each time. In dark mode it is filled with the
     * icon color, passed through ThemeManager's adjustment when a theme is enabled. In light mode
     * it is filled with white.
     */
    @Override
    protected void updateCardBg(boolean isDarkMode) {
        ThemeManager themeManager = ThemeManager.getInstance();
        boolean isThemeEnabled = themeManager.isThemeEnabled();
        int mainColor;
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(ResourceUtils.dpToPx(20));
        if (isDarkMode) {
            mainColor = themeManager.getAdjustedColor(ResourceUtils.getColor(R.color.kxk_ad_render_icon_color));
            // Every branch installs the rounded drawable as the background.
            if (isThemeEnabled) {
                // 绘制圆角背景
                gradientDrawable.setColor(mainColor);
                setBackground(gradientDrawable);
            } else {
                gradientDrawable.setColor(ResourceUtils.getColor(R.color.kxk_ad_render_icon_color));
                setBackground(gradientDrawable);
            }
        } else {
            gradientDrawable.setColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            setBackground(gradientDrawable);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void updateData(AdsItem item, boolean isThird) {
        if (item == null) {
            return;
        }
        // 开启短视频场景 根据场次分别进行展示
        if (AdConfigManager.getInstance().isShortVideoEnabled()) {
            FontTypeFaceUtils.applyFontWeight(mDefaultCardTitleTv, FontTypeFaceUtils.FontWeight.REGULAR_400);
            FontTypeFaceUtils.applyFontWeight(mDefaultCardDescTv, FontTypeFaceUtils.FontWeight.MEDIUM_500);
            // Entertainment scenes keep a fixed title and use the scene's guide text, or the
            // default guide string when that is empty, followed by the tag. A missing scene leaves
            // an empty description, which appendTag leaves untagged.
            if (ShortNativeAdIndustryHelper.isEntertainmentScene(item)) {
                mDefaultCardTitleTv.setText("\u5f71\u89c6\u7cbe\u9009");
                AdShortVideoScene shortVideoScene = mAdsItem.shortVideoScene;
                if (shortVideoScene != null) {
                    String guideText;
                    if (!StringUtils2.isEmpty(shortVideoScene.guideText)) {
                        guideText = mAdsItem.shortVideoScene.guideText + " " + UgcSdkUnifyAdUtils.getAdTextWithTag(mAdsItem);
                    } else {
                        guideText = ResourceUtils.getString(R.string.kxk_ad_render_native_card_default_guide) + " " + UgcSdkUnifyAdUtils.getAdTextWithTag(mAdsItem);
                    }
                    mDescText = guideText;
                } else {
                    mDescText = "";
                }
            } else {
                //非娱乐场景 去掉标题 将广告标题与标签拼接为描述
                mDefaultCardTitleTv.setVisibility(View.GONE);
                // The ad title moves into the description, so the hidden title view is not needed.
                String title = UgcSdkUnifyAdUtils.getAdTitle(item, mIsThird, mTitleStr);
                mDescText = title + " " + UgcSdkUnifyAdUtils.getAdTextWithTag(mAdsItem);
            }
            // The description render is posted, while the close listener is bound right away.
            updateDescText();
            setOnAdsCloseClickListener(item, isThird);
        } else {
            super.updateData(item, isThird);
        }
    }

}
