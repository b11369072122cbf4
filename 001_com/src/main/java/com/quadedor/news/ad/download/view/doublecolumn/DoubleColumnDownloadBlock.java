/*
 * Adapts a KNAdTextColorProgressBar to the AdDownloadButton interface for a double-column download
 * button. A Builder gathers text size, text color, frame width, frame color, font weight and the
 * dynamic color switch, and fills zero values from resources; the constructor then copies them
 * into fields. bindView inflates the layout and pushes those values onto the progress bar. Later
 * calls pass status, text, progress and colors on to that bar, and each one returns quietly while
 * no bar is bound, so bindView must run first for any of them to take effect. Server colors from
 * bindServerColors are applied only while the switch is on.
 */
package com.quadedor.news.ad.download.view.doublecolumn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadedor.news.ad.download.view.AdDownloadButton;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.base.utils.StringUtils2;
import com.quadedor.news.base.utils.ThemeColorUtils;
import com.quadedor.news.bundle.R;

import java.util.List;

import app.log4.AppContextHolder;
import app.log4.LogUtil2;

public class DoubleColumnDownloadBlock implements AdDownloadButton {

    protected int textSize;
    protected int textColor;
    protected KNAdTextColorProgressBar progressBar;
    private int frameWidth;
    private int frameColor;
    private int fontWeight;
    private GradientDrawable background;
    private ClipDrawable clipDrawable;
    private LayerDrawable progressLayer;
    private TextView downloadBg;
    // 动态下载按钮开关，true 表示开启，false 表示关闭
    public boolean customColorEnabled;
    /**
     * Server-supplied color strings: index 0 gives the text, frame and config color, and index 1
     * gives the progress fill; firstColor and secondColor return null when the list is empty or
     * too short.
     */
    public List<String> colors;

    /**
     * Each setter except setCustomColorEnabled treats zero as unset and substitutes a default, a
     * resource value or a weight of 70; when the app context is unavailable, text size, frame
     * width and font weight stay at 0.
     */
    public static class Builder extends BlockStyleParams {
        private int frameWidth;
        private int frameColor;
        private int fontWeight;

        public Builder setTextSize2(int size) {
            if (size == 0 && AppContextHolder.requireAppContext() != null) {
                Context context = AppContextHolder.requireAppContext();
                size = context.getResources().getDimensionPixelSize(R.dimen.kn_ad_dimens_download_default_text_size);
            }
            super.setTextSize(size);
            return this;
        }

        public Builder setTextColor2(int color) {
            if (color == 0) {
                color = ResourceUtils.getColorValue(R.color.kn_ad_color_download_text_color);
            }
            super.setTextColor(color);
            return this;
        }

        public Builder setFrameWidth(int size) {
            if (size == 0 && AppContextHolder.getAppContext() != null) {
                Context context = AppContextHolder.getAppContext();
                size = context.getResources().getDimensionPixelSize(R.dimen.kn_ad_dimens_download_btn_frame);
            }
            this.frameWidth = size;
            return this;
        }

        public Builder setFrameColor(int color) {
            if (color == 0) {
                color = ResourceUtils.getColorValue(R.color.kn_ad_color_download_frame_color);
            }
            this.frameColor = color;
            return this;
        }

        public Builder setFontWeight(int fontWeight) {
            if (fontWeight == 0 && AppContextHolder.getAppContext() != null) {
                fontWeight = 70;
            }
            this.fontWeight = fontWeight;
            return this;
        }

        /**
         * 设置下载按钮动态色开关，默认为关闭
         */
        public Builder setCustomColorEnabled(boolean customColorEnabled) {
            // The switch is carried in the inherited bold field, and the block's constructor reads
            // builder.bold back as customColorEnabled, so calling setBold on the builder changes
            // the same switch.
            super.setBold(customColorEnabled);
            return this;
        }

        public DoubleColumnDownloadBlock build() {
            return new DoubleColumnDownloadBlock(this);
        }
    }


    /**
     * A null builder leaves every field at its Java default (0, false, null), so bindViews would
     * then apply zero text size, color and frame width.
     */
    public DoubleColumnDownloadBlock(Builder builder) {
        if (null == builder) {
            return;
        }
        this.textSize = builder.textSize;
        this.textColor = builder.textColor;
        this.frameWidth = builder.frameWidth;
        this.frameColor = builder.frameColor;
        this.fontWeight = builder.fontWeight;
        this.customColorEnabled = builder.bold;
    }

    /**
     * Uses only the first server color, for the config color, text and frame; with the switch off
     * or no color, the bar keeps its current colors. Color.parseColor throws
     * IllegalArgumentException for a string it can't parse, and nothing here catches it.
     */
    @Override
    public void bindUrlTextColor() {
        // 绑定颜色
        String colorString = firstColor();
        KNAdTextColorProgressBar adsDetailProgress = this.progressBar;
        // 需求：只有下载按钮动态色开关打开时，才修改下载按钮色值
        if (customColorEnabled && !TextUtils.isEmpty(colorString)) {
            if (adsDetailProgress != null) {
                adsDetailProgress.mConfigColor = Color.parseColor(colorString);
                adsDetailProgress.setTextColor(Color.parseColor(colorString));
                adsDetailProgress.setFrameColor(Color.parseColor(colorString));
            }
        }
    }

    @Override
    public void showStatusText(int downloadStatus, String btnInfo) {
        LogUtil2.info("SmallAdsDownLoadApkBlockV42", "downloadStatus====" + downloadStatus + "==btn_info==" + btnInfo);
        KNAdTextColorProgressBar adsDetailProgress = progressBar;
        if (adsDetailProgress == null) {
            return;
        }
        // A null btnInfo keeps the current label but still updates the status.
        if (null != btnInfo) {
            adsDetailProgress.setText(btnInfo, "", false);
        }
        adsDetailProgress.setDownloadStatus(downloadStatus);
    }

    /**
     * Picks two colors. The fill behind downloaded progress comes from the second server color
     * when the switch is on, else from backgroundColor, else from a blended resource color.
     * backgroundColor is the first server color when the switch is on and that color is non-null,
     * otherwise defaultColor, and it also becomes the text, frame and config color. Example:
     * colors ["#FF0000", "#00FF00"] with the switch on give a green fill with red text and frame;
     * with the switch off and defaultColor "#333333", all three are #333333.
     */
    @Override
    public void setDownloadTextAndBgColor(String defaultColor) {
        KNAdTextColorProgressBar adsDetailProgress = this.progressBar;
        if (adsDetailProgress == null) {
            return;
        }

        String colorString = firstColor();
        String backgroundColor = defaultColor;
        if (customColorEnabled && colorString != null) {
            backgroundColor = colorString;
        }
        Drawable progressDrawable = adsDetailProgress.getProgressDrawable();
        // The layer is cached only when the bar's drawable is a LayerDrawable; otherwise any layer
        // cached earlier stays in use.
        if (progressDrawable instanceof LayerDrawable) {
            progressLayer = (LayerDrawable) progressDrawable;
        }
        // background and clipDrawable are created once and reused, so later calls recolor the same
        // drawable that the clip already wraps.
        if (background == null) {
            background = new GradientDrawable();
        }
        float corner = ResourceUtils.getDimenPixelOffsetSafe(R.dimen.kn_ad_dimens_download_default_btn_corner);
        corner = ThemeColorUtils.scaleByOsVersion(corner);
        background.setCornerRadius(corner);
        // 下载中态背景色赋值
        String secondColor = secondColor();
        if (customColorEnabled && !TextUtils.isEmpty(secondColor)) {
            background.setColor(Color.parseColor(secondColor));
        } else if (!StringUtils2.isEmpty(backgroundColor)) {
            // 背景色深浅色渲染逻辑
            int defaultBgColor = Color.parseColor(backgroundColor);
            background.setColor(defaultBgColor);
        } else {
            int defaultBgColor = ResourceUtils.getColorValue(R.color.kn_ad_color_download_progress_downloading_color);
            int bgColor = ThemeColorUtils.getBlendedIconColor(defaultBgColor, false);
            background.setColor(bgColor);
        }
        if (clipDrawable == null) {
            // Clipping horizontally from the start makes the fill grow left to right with the
            // level ProgressBar gives its progress layer.
            clipDrawable = new ClipDrawable(background, Gravity.START, ClipDrawable.HORIZONTAL);
        }
        if (progressLayer != null) {
            progressLayer.setDrawableByLayerId(android.R.id.progress, clipDrawable);
        }

        //Set the font, border color based on the background colors
        if (!StringUtils2.isEmpty(backgroundColor)) {
            adsDetailProgress.mConfigColor = Color.parseColor(backgroundColor);
            adsDetailProgress.setTextColor(Color.parseColor(backgroundColor));
            adsDetailProgress.setFrameColor(Color.parseColor(backgroundColor));
        } else {
            // A zero config color makes the bar pick state-based text and frame colors on its next
            // draw instead of these.
            adsDetailProgress.mConfigColor = 0;
            adsDetailProgress.setTextColor(0);
            adsDetailProgress.setFrameColor(0);
        }
    }

    @Override
    public String getContent() {
        // The bar's getText returns an empty string rather than null, so trim always receives a
        // string once a bar is bound.
        return progressBar == null ? null : progressBar.getText().trim();
    }

    @Override
    public void setShowContent(int downloadStatus, String btnInfo, String apkName, String defaultColor) {
        LogUtil2.info("SmallAdsDownLoadApkBlockV42", "downloadStatus====" + downloadStatus + "==btn_info==" + btnInfo + "==pkgName==" + apkName);
        KNAdTextColorProgressBar adsDetailProgress = progressBar;
        if (adsDetailProgress == null) {
            return;
        }
        //Set the progress bar, text and frame colors
        setDownloadTextAndBgColor(defaultColor);
        if (null != btnInfo) {
            adsDetailProgress.setText(btnInfo, apkName, false);
        }
        adsDetailProgress.setDownloadStatus(downloadStatus);
    }

    @Override
    public void bindView(Context context, ViewGroup viewGroup) {
        // With a non-null root, View.inflate attaches the layout and returns the root, so
        // bindViews searches the whole group.
        View innerView = View.inflate(context, layoutId(), viewGroup);
        bindViews(innerView);
    }

    @Override
    public void setContent(String content) {
        KNAdTextColorProgressBar adsDetailProgress = this.progressBar;
        if (adsDetailProgress == null) {
            return;
        }
        adsDetailProgress.setText(content, "", false);
    }

    @Override
    public void bindServerColors(List<String> colors) {
        this.colors = colors;
    }

    @Override
    public void setProgress(float progress, String pkgName, String defaultColor) {
        KNAdTextColorProgressBar adsDetailProgress = progressBar;
        if (adsDetailProgress == null) {
            return;
        }
        // Colors are reapplied on every progress update, before the bar stores the new percentage
        // and label.
        setDownloadTextAndBgColor(defaultColor);
        adsDetailProgress.updateStateWithAppItem(progress, pkgName, defaultColor);
    }

    @Override
    public void setContentByType(int resId) {
        KNAdTextColorProgressBar adsDetailProgress = progressBar;
        if (adsDetailProgress == null) {
            return;
        }
        String text = ResourceUtils.getStringSafe(resId);
        adsDetailProgress.setText(text, "", false);
    }

    public String secondColor() {
        return CollectionUtils.isCollectionEmpty(colors) ? null : (colors.size() > 1 ? colors.get(1) : null);
    }

    public String firstColor() {
        return CollectionUtils.isCollectionEmpty(colors) ? null : colors.get(0);
    }

    public int layoutId() {
        return R.layout.kn_ad_layout_double_column_download_block;
    }

    /**
     * The layout is expected to contain the progress bar id, because the setup lines below use the
     * bar directly. The background TextView receives the frame drawable that the bar rebuilds on
     * each draw. Frame width and color go straight into the bar's fields, while font weight and
     * text size go through setters that update its paint.
     */
    public void bindViews(View contentView) {
        if (contentView == null) {
            return;
        }
        KNAdTextColorProgressBar adsDetailProgress = contentView.findViewById(R.id.ads_detail_progress_v42);
        this.progressBar = adsDetailProgress;

        downloadBg = contentView.findViewById(R.id.kxk_sdk_ad_double_column_download_ads_bg);
        // Starts with the default install prompt as the label.
        progressBar.setText(progressBar.getDownloadInitStr(), null, false);
        progressBar.mFrameWidth = frameWidth;
        progressBar.mFrameColor = frameColor;
        progressBar.setFontWeight(fontWeight);
        progressBar.setTextSize(textSize);
        progressBar.setTextColor(textColor);
        progressBar.setTextView(downloadBg);
    }

}
