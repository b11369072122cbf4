/*
 * Variant of the default ad card that supplies its own layout, a grey close icon, an icon border
 * color and font weights, and builds the card background in code. The base class calls these
 * overridden hooks. updateCardBg reads the dark flag and corner type from ThemeManager, paints a
 * rounded rectangle and applies it to the card_root view. When that root is a RoundRectLayout, it
 * also gets the same corner radius.
 */
package com.quadedor.vv.ad.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.news.base.utils.ResourceUtils;

public class NewDefaultAdCard extends DefaultAdCard {

    public NewDefaultAdCard(Context context) {
        this(context, null);
    }

    public NewDefaultAdCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewDefaultAdCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.kxk_ad_render_default_ugc_ad_card_view_new;
    }

    @Override
    protected Drawable getAdCardCloseDrawable() {
        return ResourceUtils.getDrawable(R.drawable.kxk_ad_render_card_grey_close_icon);
    }

    @Override
    protected int getDefaultIconBorderColor() {
        return ResourceUtils.getColor(R.color.kxk_ad_render_icon_border_color);
    }

    @Override
    protected void fontSizeLimit() {
        FontTypeFaceUtils.applyFontWeight(mDefaultCardTitleTv, FontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        FontTypeFaceUtils.applyFontWeight(mDefaultCardDescTv, FontTypeFaceUtils.FontWeight.REGULAR_400);
    }

    @Override
    public void setDarkMode(boolean darkMode) {
        super.setDarkMode(darkMode);
    }

    @Override
    protected void updateCardBg(boolean isDarkMode) {
        ThemeManager themeManager = ThemeManager.getInstance();

        boolean isDarkModeStatus = themeManager.isDarkMode();
        int corner = themeManager.getCornerType();
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        // The radius comes from getBgRadius for the theme's corner type, converted from dp to
        // pixels; the same value is given to RoundRectLayout below so the drawable and the clip
        // share one radius.
        backgroundDrawable.setCornerRadius(ResourceUtils.dp(getBgRadius(corner)));
        // Both the parameter and ThemeManager's own dark flag are checked. Only when both are true
        // is the tinted color used and the drawable also set on this whole view; otherwise the
        // plain color resource is used.
        if (isDarkMode) {
            int color = ResourceUtils.getColor(R.color.kxk_ad_render_icon_color);
            color = themeManager.tintColor(color);
            if (isDarkModeStatus) {
                backgroundDrawable.setColor(color);
                setBackground(backgroundDrawable);
            } else {
                backgroundDrawable.setColor(ResourceUtils.getColor(R.color.kxk_ad_render_icon_color));
            }
        } else {
            backgroundDrawable.setColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
        }
        View cardRoot = findViewById(R.id.card_root);
        // Without a card_root the drawable is dropped, so only the whole-view background from the
        // dark branch, if any, takes effect.
        if (cardRoot == null) {
            return;
        }
        cardRoot.setBackground(backgroundDrawable);
        if (cardRoot instanceof RoundRectLayout) {
            ((RoundRectLayout) cardRoot).setCornerRadius(ResourceUtils.dp(getBgRadius(corner)));
        }
    }
}
