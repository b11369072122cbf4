/*
 * A full-screen vertical ad card without images that builds its description from the ad's text
 * plus an ad tag, and draws that tag as a rounded, shadowed label at the end of the text.
 * updateData and onConfigurationChanged both set the plain text first and then post appendTag,
 * which needs the text view's layout to measure ellipsizing. updateCardBg picks a rounded
 * background for dark or light mode, and resetSize hides the barrage view on larger screens.
 */
package com.quadedor.vv.ad.view.vertical;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.NewDefaultAdCard;
import com.quadedor.vv.ad.view.ThemeManager;

import logging.LogUtils2;

import app.ad.config.AdConfigManager;

import utils.DarkModeUtils;
import utils.ResourceUtils;
import utils.ScreenUtils;
import utils.ShadowBackgroundSpan;
import utils.StringUtils2;

/**
 *@Description:    默认无图广告
 */
public class KxkAdFullScreenVerticalDefaultCard extends NewDefaultAdCard {

    public KxkAdFullScreenVerticalDefaultCard(Context context) {
        super(context);
    }

    public KxkAdFullScreenVerticalDefaultCard(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public KxkAdFullScreenVerticalDefaultCard(final Context context, final AttributeSet attrs,
        final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected int getLayoutResId() {
        return R.layout.kxk_ad_render_default_ad_card_view_full;
    }

    @Override protected void initView() {
        super.initView();
        resetSize();
        setDarkMode(DarkModeUtils.isDarkMode());
    }

    @Override protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final String text = UgcSdkUnifyAdUtils.getDescText(mAdsItem, mIsThird, mTitleStr)
            + UgcSdkUnifyAdUtils.getAdTag(mAdsItem);
        mDefaultCardDescTv.setContentText(text);
        // Posted so it runs after the new text has been laid out; appendTag returns early while
        // getLayout is still null.
        mDefaultCardDescTv.post(new Runnable() {
            @Override public void run() {
                try {
                    appendTag(text);
                } catch (Exception e) {
                    LogUtils2.logException(e);
                }
            }
        });
        // Puts the download button back at full opacity after the configuration change.
        if (mAdDownLoadButton != null) {
            mAdDownLoadButton.setAlpha(1f);
        }
    }

    protected void resetSize() {
        // 屏幕尺寸等级小于3时不处理
        if (ScreenUtils.getScreenSizeLevel(getContext())
            < 3) {
            return;
        }
        if (mBarrageView != null) {
            mBarrageView.setVisibility(View.GONE);
        }
    }

    @Override protected void updateData(final AdsItem adsItem, final boolean needUpdateCount) {
        super.updateData(adsItem, needUpdateCount);
        final String text = UgcSdkUnifyAdUtils.getDescText(adsItem, mIsThird, mTitleStr)
            + UgcSdkUnifyAdUtils.getAdTag(mAdsItem);
        mDefaultCardDescTv.setContentText(text);
        mDefaultCardDescTv.post(new Runnable() {
            @Override public void run() {
                try {
                    appendTag(text);
                } catch (Exception e) {
                    LogUtils2.logException(e);
                }
            }
        });
        if (mAdDownLoadButton != null) {
            // API 28 and above use a fixed radius of 5.0; older versions read the radius from
            // AdConfigManager.
            float radius = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? 5.0f
                : AdConfigManager.getInstance().getRadius(3);
            mAdDownLoadButton.setButtonRadius(radius);
        }
    }

    @Override protected void updateCardBg(final boolean isDarkMode) {
        RelativeLayout cardContainer = findViewById(R.id.rl_card_container);
        ThemeManager themeManager = ThemeManager.getInstance();
        boolean isIconColor = themeManager.isIconColor();
        //圆角处理
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // Every branch shares the 18dp rounded rectangle; only the fill colour varies.
        gradientDrawable.setCornerRadius(ResourceUtils.dp2px(18.0f));
        if (isDarkMode) {
            //主题色
            int themeColor = R.color.kxk_ad_render_icon_color;
            int newColor = themeManager.getThemeColor(ResourceUtils.getColor(themeColor));
            // In dark mode, the theme colour replaces the default icon colour only when the theme
            // reports isIconColor.
            if (isIconColor) {
                gradientDrawable.setColor(newColor);
            } else {
                gradientDrawable.setColor(ResourceUtils.getColor(themeColor));
            }
        } else {
            gradientDrawable.setColor(
                ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
        }
        cardContainer.setBackground(gradientDrawable);
    }

    @Override public View getImmersiveAdCard() {
        return mRlCardContainer;
    }

    private void appendTag(String text) {
        if (mDefaultCardDescTv == null) {
            return;
        }
        final Layout textViewLayout = mDefaultCardDescTv.getLayout();
        if (textViewLayout == null) {
            return;
        }
        if (StringUtils2.isEmpty(text)) {
            return;
        }

        // Reads the ellipsis count of the last line, so the count is 0 when the whole text fits.
        int ellipsisCount = textViewLayout.getEllipsisCount(mDefaultCardDescTv.getLineCount() - 1);
        float textSize = mDefaultCardDescTv.getTextSize();
        // Characters reserved for the label's extra width: about 10dp divided by the text size,
        // plus 0.5, rounded up. For example, 10dp of 30px with a 30px text size gives ceil(1.5) =
        // 2, and a text size under 1px falls back to 1.
        int count = textSize < 1 ? 1 : (int) Math.ceil(ResourceUtils.dp2px(10.0f) / textSize + 0.5f);
        String appendTxt = UgcSdkUnifyAdUtils.getAdTag(mAdsItem);
        // Cut point: the text length minus the tag, the reserved characters, the ellipsized
        // characters and one more for the space, e.g. 40 - 2 - 2 - 5 - 1 = 30.
        int ellipsisIndex = text.length() - appendTxt.length() - Math.max(1, count) - ellipsisCount - 1;
        // Rewrites the text only when the view actually ellipsized and the cut point is positive,
        // so short or fully visible text keeps its original form, which already ends with the tag.
        if (ellipsisCount > 0 && ellipsisIndex > 0 && ellipsisIndex < text.length() + 1) {
            text = text.substring(0, ellipsisIndex) + "… " + appendTxt;
        }
        SpannableString spannableString = new SpannableString(text);
        Context context = mDefaultCardDescTv.getContext();
        int radius = ResourceUtils.dp2px(2.0f);
        // Label colours switch on mDarkMode, and the start and end colours are passed to
        // ShadowBackgroundSpan as single-element arrays.
        int bkColorStart = Color.parseColor(mDarkMode ? "#1FFFFFFF" : "#0A000000");
        int bkColorEnd = Color.parseColor(mDarkMode ? "#FFFFFF" : "#5C000000");
        int stroke = Color.parseColor(mDarkMode ? "#00FFFFFF" : "#00000000");
        ShadowBackgroundSpan shadowSpan = new ShadowBackgroundSpan(context, radius,
            new int[]{bkColorStart}, new int[]{bkColorEnd}, stroke);
        shadowSpan.setTextSizePx(ResourceUtils.dp2px(9.0f));
        shadowSpan.setBold(false);
        shadowSpan.setStrokeWidth(ResourceUtils.dp2px(1.0f));
        shadowSpan.setPadding(ResourceUtils.dp2px(2.0f));
        // The span covers exactly the last appendTxt.length() characters, which are the tag in
        // both the cut and the uncut text; for example, a 2-character tag at the end of 30
        // characters spans 28 to 30.
        spannableString.setSpan(shadowSpan, spannableString.length() - appendTxt.length(),
            spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mDefaultCardDescTv.setText(spannableString);
    }
}
