/*
 * A single-line TextView for the fast scroller's popup label whose colors follow the system theme.
 * The colorType given at construction chooses its role: ONLY_TEXT_COLOR recolors the text,
 * ONLY_BACKGROUND_COLOR recolors a rounded background, and any other value leaves colors alone.
 * The refresh runs on each visibility change, where VThemeIconUtils.applySystemColors calls one of
 * the callback methods to pick the color.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.TextStyleUtils;
import com.torviria.core.utils.CanvasUtils;

public class VPopupTextView extends TextView{
    private Context mOriginContext;

    private Context mContext;
    protected final static int ONLY_TEXT_COLOR = 1;
    protected final static int ONLY_BACKGROUND_COLOR = 2;
    private int mPopupViewBgColor;
    private VRoundedCornerDrawable mPopupViewBgDrawable;
    /**
     * Fixed at construction; it selects which refresh runs.
     */
    private int mColorType;

    public VPopupTextView(Context context, Context originContext, int colorType) {
        super(context);
        // Long labels are cut in the middle. The text size comes from a dimension already in
        // pixels, so it is applied as COMPLEX_UNIT_PX.
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
        setIncludeFontPadding(false);
        setSingleLine(true);
        Resources res = context.getResources();
        setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.vfastscroll_popupview_text_size_rom13_5));

        TextStyleUtils.applyTextStyle(this);
        CanvasUtils.setViewMode(this,0);
        mContext = context;
        mOriginContext = originContext;
        mColorType = colorType;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // onVisibilityChanged also fires when an ancestor's visibility changes, so colors are read
        // again whenever the popup is shown or hidden.
        refreshPopupTextViewColors();
    }

    protected void refreshPopupTextViewColors() {
        if (mColorType == ONLY_TEXT_COLOR) {
            refreshTextColor();
        } else if (mColorType == ONLY_BACKGROUND_COLOR) {
            refreshBackgroundColor();
        }
    }

    private void refreshBackgroundColor() {
        VThemeIconUtils.applySystemColors(mContext, true, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorRom13AndLess(float osVersion) {
                // Starts from a theme color with a resource fallback. From osVersion 13, an
                // enabled system color replaces it unless getSystemColor returned -1.
                mPopupViewBgColor = VThemeIconUtils.getThemeColor(mContext, "torviria.scrollbar.popupview.background_color", mContext.getResources().getColor(R.color.torviria_vscrollbar_fastThumbDrawable_color_rom13_5));
                if (osVersion >= 13) {
                    boolean isDynamicEnable = VThemeIconUtils.isSystemColorEnabled();
                    int systemColor = VThemeIconUtils.getSystemColor();
                    if (isDynamicEnable&&systemColor!= -1){
                        mPopupViewBgColor = systemColor;
                    }
                }
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                // Day and night pick different entries of the same colors array.
                mPopupViewBgColor = colors[2];
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colors) {
                mPopupViewBgColor = colors[1];
            }

            @Override
            public void setMyDynamicColor() {
                mPopupViewBgColor = VThemeIconUtils.getDynamicColor(mContext, VThemeIconUtils.COLOR_SET, VThemeIconUtils.BACKGROUND_COLOR_DAY);
            }

            @Override
            public void setMyDynamicColorNightMode() {
                mPopupViewBgColor = VThemeIconUtils.getDynamicColor(mContext, VThemeIconUtils.COLOR_SET, VThemeIconUtils.BACKGROUND_COLOR_NIGHT);
            }

            @Override
            public void setViewDefaultColor() {
                mPopupViewBgColor = VThemeIconUtils.getThemeColor(mContext, "torviria.scrollbar.popupview.background_color", mContext.getResources().getColor(R.color.torviria_vscrollbar_fastThumbDrawable_color_rom13_5));
            }
        });
        // The drawable is created once with the color chosen above; on later refreshes only its
        // radius is changed before it is set as the background again.
        int radius = VThemeIconUtils.getCornerRadius(mContext,100,true);
        if (mPopupViewBgDrawable!=null){
            mPopupViewBgDrawable.setRadius(radius);
        }else{
            mPopupViewBgDrawable = new VRoundedCornerDrawable(radius, mPopupViewBgColor);
        }
        setBackground(mPopupViewBgDrawable);
    }

    private void refreshTextColor() {
        VThemeIconUtils.applySystemColors(mContext, true, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorRom13AndLess(float osVersion) {
                // Below version 13, or with no usable system color, the text color is left as it
                // was; white is set only for a light system color outside night mode.
                if (osVersion >= 13) {
                    boolean isDynamicEnable = VThemeIconUtils.isSystemColorEnabled();
                    int systemColor = VThemeIconUtils.getSystemColor();
                    if (isDynamicEnable&&systemColor!= -1){
                        if (ColorContrastUtils.isLightColor(systemColor,70)&&!VThemeIconUtils.isNightMode(mContext)){
                            setTextColor(Color.WHITE);
                        }
                    }
                }
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                setTextColor(mContext.getResources().getColor(R.color.torviria_vscrollbar_popupView_text_color_special_rom14_0));
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colors) {
                // Night mode starts from the special resource color and switches to black when the
                // color scheme is light.
                setTextColor(mContext.getResources().getColor(R.color.torviria_vscrollbar_popupView_text_color_special_rom14_0));
                if (VThemeIconUtils.isLightColorScheme(colors)){
                    setTextColor(Color.BLACK);
                }
            }

            @Override
            public void setMyDynamicColor() {
                setTextColor(VThemeIconUtils.getDynamicColor(mContext, VThemeIconUtils.COLOR_SET, VThemeIconUtils.TEXT_COLOR_DAY));
            }

            @Override
            public void setMyDynamicColorNightMode() {
                setTextColor(VThemeIconUtils.getDynamicColor(mContext, VThemeIconUtils.COLOR_SET, VThemeIconUtils.TEXT_COLOR_NIGHT));
            }

            @Override
            public void setViewDefaultColor() {
                // The default text color is a theme color whose resource fallback depends on
                // CanvasUtils.isVos6().
                if (CanvasUtils.isVos6()) {
                    setTextColor(VThemeIconUtils.getThemeColor(mContext, "torviria.scrollbar.popupview.text_color", mContext.getResources().getColor(R.color.torviria_vscrollbar_popupView_text_color_vos6_0)));
                } else {
                    setTextColor(VThemeIconUtils.getThemeColor(mContext, "torviria.scrollbar.popupview.text_color", mContext.getResources().getColor(R.color.torviria_vscrollbar_popupView_text_color_rom13_5)));
                }
            }
        });
    }
}
