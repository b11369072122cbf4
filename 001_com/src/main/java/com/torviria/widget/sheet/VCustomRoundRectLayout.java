/*
 * A LinearLayout with a 150dp minimum height that works out a corner radius, uses it for its blur
 * corners, and raises an elevation shadow whenever its size changes. The radius comes from an
 * explicit value or from system and device corner settings. The constructor and refreshFillet
 * compute mCornerRadius first; the setBlur overloads and setBlurEnable then store their flags and
 * call createBlur, which builds BlurParams from that radius and the stored blur fields and hands
 * them to VBlurUtils. If blurring reports failure on a non-window layout, refreshColor paints
 * either system colors or the last background recorded by setBackground or setBackgroundColor.
 * Most other blur setters only store a value, so they must be called before the next createBlur to
 * take effect.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.torviria.core.blur.BlurCallback;
import com.torviria.core.blur.BlurMaterialProvider;
import com.torviria.core.blur.BlurParams;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.ResourceIdUtils;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VStyleUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.responsive.ResponsiveStateManager;

import java.lang.reflect.Method;

/**
 * @include
 * LinearLayout布局，内部控件按水平方向顺序排列,根据系统圆角大小，mBlurRadius给控件设置相同的圆角大小
 */
public class VCustomRoundRectLayout extends LinearLayout implements VThemeIconUtils.ISystemColorRom14 {
    private static final String TAG = "VCustomRoundRectLayout";
    private boolean showShadowEffect = true;
    private boolean followSystemRadius = true;
    private boolean followSystemColor = true;
    /**
     * The constructor applies this once through setMinimumHeight; nothing else reads it.
     */
    private int minHeight = ColorUtils2.dp2Px(150);
    private boolean mBlurEnable = false;
    private boolean mIsWindow = false;
    private boolean mAutoClipOutline = false;
    /**
     * Once set by a nightMode setBlur overload or setBlurNightMode it is never cleared, so every
     * later createBlur takes the mode-flag path.
     */
    private boolean mSetNightModeBlur = false;
    private boolean mIsNightNodeBlur = false;
    private boolean mSetBlueContentType = false;
    private int mBlurContentType = 0;
    private int mBlurType = 0;
    /**
     * -1 means no override; any other value replaces every computed blur corner radius with this
     * single value.
     */
    private int mBlurRadius = -1;
    private int mCornerRadius;
    /**
     * -1 means resolve the radius from system and device settings; otherwise refreshFillet and
     * getSystemRadius use this value as is.
     */
    private int mCornerChangeRadius = -1;
    private boolean mApplyGlobalTheme = false;
    /**
     * Last drawable passed through setBackground or setBackgroundColor; refreshColor reapplies it
     * when not following system color.
     */
    private Drawable mBackground;
    private boolean mIsWindowImmersive = false;
    private boolean mBackgroundCardStyle = false;
    /**
     * Last laid-out size, compared in onLayout so the shadow is refreshed only when the size
     * changes.
     */
    private int layoutWidth = 0;
    private int layoutHeight = 0;
    private ResponsiveState mResponsiveState;
    /**
     * When non-null, getBlurParams returns it unchanged and ignores every stored blur field.
     */
    private BlurParams vCustomBlurParams;

    public VCustomRoundRectLayout(Context context) {
        this(context, null);
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mResponsiveState = ResponsiveStateManager.getResponsiveState(context);
        mApplyGlobalTheme = ResourceIdUtils.isApplyGlobalTheme(context);
        // Resolved before any setter can run, so the first radius uses the defaults: follow the
        // system radius, with no explicit corner radius.
        refreshFillet();
        setMinimumHeight(minHeight);
        VStyleUtils.setComponentVersion(this, "6.0.1.14");
        VStyleUtils.setComponentType(this, true, "GridView");
    }

    @NonNull
    private BlurParams getBlurParams() {
        // Builds fresh params on each call unless custom params were given. Later checks override
        // earlier ones: auto-clip gives one uniform radius and inverted blur, otherwise four
        // values with the last two 0; a non-window layout then forces 0; a set mBlurRadius beats
        // both. Example: window, no auto-clip, mBlurRadius -1 and radius 24 give provider(24, 24,
        // 0, 0); with mBlurRadius 10 it becomes provider(10).
        BlurParams params = vCustomBlurParams;
        if (params == null) {
            params = new BlurParams();
            BlurMaterialProvider blurMaterialProvider;
            if (mAutoClipOutline) {
                params.setBlurInverted(true);
                blurMaterialProvider = new BlurMaterialProvider(mCornerRadius);
            } else {
                params.setBlurInverted(false);
                blurMaterialProvider = new BlurMaterialProvider(mCornerRadius, mCornerRadius, 0.0F, 0.0F);
            }
            if (!mIsWindow) {
                blurMaterialProvider = new BlurMaterialProvider(0.0F);
            }
            if (mBlurRadius != -1) {
                blurMaterialProvider = new BlurMaterialProvider(mBlurRadius);
            }
            params.setBlurProvider(blurMaterialProvider);
            // Type 0 and a content type never set leave the BlurParams defaults in place.
            if (mBlurType != 0) {
                params.setBlurType(mBlurType);
            }
            if (mSetBlueContentType) {
                params.setContentType(mBlurContentType);
            }
            params.setBlurGravity(0);
        }
        return params;
    }

    private void refreshFillet() {
        // Order of resolution: an explicit mCornerChangeRadius wins. Without the custom corner
        // style, ROM 15 and above use the system radius; older ROMs use the leve1 dimension,
        // swapped on ROM 14 for the level from getSystemCornerLevel when following the system
        // radius. With the custom style, device style picks the system, leve1 or leve0 radius.
        int tempCornerRadius = mCornerChangeRadius;
        if (tempCornerRadius == -1) {
            if (!SheetDeviceUtils.isCustomCornerStyle()) {
                if (OsVersionUtils.getRomVersion(mContext) >= 15.0F) {
                    tempCornerRadius = VThemeIconUtils.getSystemCornerRadius(mContext, 103, followSystemRadius);
                } else {
                    tempCornerRadius = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1);
                    if (followSystemRadius && OsVersionUtils.getRomVersion(getContext()) >= 14.0F) {
                        int systemRom14Radius = VThemeIconUtils.getSystemCornerLevel();
                        // Example: level 2 selects the leve2 dimension; any level other than 0, 2
                        // or 3 keeps leve1.
                        switch (systemRom14Radius) {
                            case 0:
                                tempCornerRadius = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve0);
                                break;
                            case 2:
                                tempCornerRadius = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve2);
                                break;
                            case 3:
                                tempCornerRadius = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve3);
                                break;
                            default:
                                tempCornerRadius = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1);
                                break;
                        }
                    }
                }
            } else {
                if (SheetDeviceUtils.isSystemCornerStyle(mContext)) {
                    tempCornerRadius = VThemeIconUtils.getSystemCornerRadius(mContext, 103, followSystemRadius);
                } else if (SheetDeviceUtils.isMediumCornerStyle(mContext)) {
                    tempCornerRadius = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1);
                } else {
                    tempCornerRadius = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve0);
                }
            }
        }
        // Blur corners are only reapplied when the radius changes, and mCornerRadius starts at 0,
        // so a resolved radius of 0 makes no VBlurUtils call at all. The overrides follow the same
        // order as getBlurParams: non-window forces 0, then a set mBlurRadius wins.
        if (mCornerRadius != tempCornerRadius) {
            mCornerRadius = tempCornerRadius;
            if (mAutoClipOutline) {
                VBlurUtils.setBlurCornerRadius(this, tempCornerRadius);
            } else {
                VBlurUtils.setBlurCornerRadiusAll(this, tempCornerRadius, tempCornerRadius, 0.0F, 0.0F);
            }
            if (!mIsWindow) {
                VBlurUtils.setBlurCornerRadius(this, 0.0F);
            }
            if (mBlurRadius != -1) {
                VBlurUtils.setBlurCornerRadius(this, mBlurRadius);
            }
        }
    }

    private void refreshShadowEffect() {
        try {
            // On ROM 14 and above, looks up View light-source methods by name through reflection,
            // then applies a fixed elevation, light geometry and shadow alpha. On older ROMs, or
            // if a lookup or invoke throws, it falls back to a 12dp elevation.
            if (OsVersionUtils.getSystemRomVersion() >= 14.0F) {
                Method setLightSourceGeometry = View.class.getMethod("setLightSourceGeometry", float.class, float.class, float.class, float.class);
                Method setAmbientShadowAlpha = View.class.getMethod("setLightSourceAlpha", float.class, float.class);
                setElevation(138.0F);
                setLightSourceGeometry.setAccessible(true);
                setLightSourceGeometry.invoke(this, 0.0F, 1200.0F, 10000.0F, 5650.0F);
                setAmbientShadowAlpha.setAccessible(true);
                setAmbientShadowAlpha.invoke(this, 0.0F, 0.28F);
                invalidate();
            } else {
                setElevation(DensityUtils2.dp2Px(12.0F));
            }
        } catch (Exception e) {
            setElevation(DensityUtils2.dp2Px(12.0F));
        }
    }

    public void createBlur() {
        // Clears the background through super.setBackground, which bypasses the override, so
        // mBackground still holds the caller's drawable for the failure fallback below.
        if (!mIsWindow) {
            super.setBackground(new ColorDrawable(0));
        }
        BlurParams params = getBlurParams();
        // The VBlurUtils entry point depends only on whether a night-mode setting was ever given.
        if (mSetNightModeBlur) {
            VBlurUtils.setBlurEffectByModeFlag(this, 4, params, mIsWindow, mBlurEnable, mApplyGlobalTheme, mIsNightNodeBlur, false, 1, new BlurCallback() {
                @Override
                public void isBlurSuccess(boolean b) {
                    // On failure only a non-window layout restores a color, since its background
                    // was cleared above.
                    if (!b && !mIsWindow) {
                        refreshColor();
                    }
                }
            });
        } else {
            VBlurUtils.setBlurEffectByModeAndType(this, 4, params, mIsWindow, mBlurEnable, mApplyGlobalTheme, false, 0, 1, new BlurCallback() {
                @Override
                public void isBlurSuccess(boolean b) {
                    if (!b && !mIsWindow) {
                        refreshColor();
                    }
                }
            });
        }
    }

    /**
     * 获取从Field或者系统配置中读取的圆角半径
     *
     * @return 圆角半径
     */
    public int getSystemRadius() {
        // Besides returning the radius, this overwrites mCornerRadius with an explicit radius, so
        // a later refreshFillet that resolves the same value sees no change and makes no
        // blur-corner calls.
        if (mCornerChangeRadius != -1) {
            mCornerRadius = mCornerChangeRadius;
        }
        return mCornerRadius;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mResponsiveState = ResponsiveStateManager.getResponsiveState(getContext());
        // Refreshes mResponsiveState and resolves the radius again; blur corners change only if
        // the result differs.
        refreshFillet();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The shadow is refreshed only when width or height differ from the last layout, not on
        // every pass. The first non-empty layout always qualifies, because both cached sizes start
        // at 0.
        if (layoutHeight != bottom - top || layoutWidth != right - left) {
            layoutHeight = bottom - top;
            layoutWidth = right - left;
            if (showShadowEffect) {
                refreshShadowEffect();
            }
        }
    }

    public void refreshColor() {
        // Passes this layout to VThemeIconUtils as the ISystemColorRom14 receiver, whose callbacks
        // below set a background color. With system color off, the stored background is reapplied;
        // that is null if none was ever set.
        if (followSystemColor) {
            VThemeIconUtils.applySystemColor(getContext(), followSystemColor, this);
        } else {
            setBackground(mBackground);
        }
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        // Recorded so refreshColor can restore it after a failed blur.
        mBackground = background;
    }

    /**
     * 设置色块控件是否用于做表单分组，背景颜色统一使用背景分组控件背景色
     *
     * @param isCardStyle 色块控件是否用于做表单
     */
    public void setBackgroundCardStyle(boolean isCardStyle) {
        mBackgroundCardStyle = isCardStyle;
    }

    /**
     * 请参考 {@link #setBackground(Drawable drawable)}
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // Stored as a new ColorDrawable so refreshColor reapplies the same color.
        mBackground = new ColorDrawable(color);
    }

    /**
     * 【毛玻璃弹窗、底部面板高斯模糊功能兼容】请参考 {@link #setBlur(boolean, boolean, int)}
     */
    public void setBlur(boolean blurEnable, boolean blurWindow, boolean nightMode) {
        // Stores all four settings, switches createBlur to the night-mode path and blurs at once.
        mBlurEnable = blurEnable;
        mIsWindow = blurWindow;
        mSetNightModeBlur = true;
        mIsNightNodeBlur = nightMode;
        createBlur();
    }

    public void setBlur(boolean blurEnable, boolean blurWindow) {
        // Leaves the night-mode and blur-type settings as they were, so values from earlier calls
        // still apply.
        mBlurEnable = blurEnable;
        mIsWindow = blurWindow;
        createBlur();
    }

    public void setBlur(boolean blurEnable, boolean blurWindow, boolean nightMode, int blurType) {
        mBlurEnable = blurEnable;
        mIsWindow = blurWindow;
        mSetNightModeBlur = true;
        mIsNightNodeBlur = nightMode;
        mBlurType = blurType;
        createBlur();
    }

    public void setBlur(boolean blurEnable, boolean blurWindow, int blurType) {
        mBlurEnable = blurEnable;
        mIsWindow = blurWindow;
        mBlurType = blurType;
        createBlur();
    }

    /**
     * 【毛玻璃弹窗、底部面板高斯模糊功能兼容】请参考 {@link #setBlur(boolean, boolean, int)}
     */
    public void setBlurAutoClipToOutline(boolean autoClip) {
        // Only stored; it takes effect at the next createBlur or radius change in refreshFillet.
        // updateBlurClip applies a change immediately instead.
        mAutoClipOutline = autoClip;
    }

    /**
     * 【毛玻璃弹窗、底部面板高斯模糊功能兼容】请参考 {@link #setBlur(boolean, boolean, int)}
     */
    public void setBlurContentType(int contentType) {
        // Marks the content type as set, so getBlurParams passes it on even when it is 0.
        mSetBlueContentType = true;
        mBlurContentType = contentType;
    }

    /**
     * 【毛玻璃弹窗、底部面板高斯模糊功能兼容】请参考 {@link #setBlur(boolean, boolean, int)}
     *
     * @param blurEnable 设置为true时，代表开启控件的高斯模糊功能
     */
    public void setBlurEnable(boolean blurEnable) {
        mBlurEnable = blurEnable;
        createBlur();
    }

    /**
     * 【毛玻璃弹窗、底部面板高斯模糊功能兼容】请参考 {@link #setBlur(boolean, boolean, int)}
     */
    public void setBlurNightMode(boolean nightMode) {
        mSetNightModeBlur = true;
        mIsNightNodeBlur = nightMode;
    }

    /**
     * 【毛玻璃弹窗、底部面板高斯模糊功能兼容】请参考 {@link #setBlur(boolean, boolean, int)}
     */
    public void setBlurRadius(int blurRadius) {
        // Only stored; pass -1 to clear it. It takes effect at the next createBlur, radius change
        // in refreshFillet, or clip change in updateBlurClip.
        mBlurRadius = blurRadius;
    }

    /**
     * 【毛玻璃弹窗、底部面板高斯模糊功能兼容】请参考 {@link #setBlur(boolean, boolean, int)}
     */
    public void setBlurType(int blurType) {
        // Only stored; 0 leaves the BlurParams default type.
        mBlurType = blurType;
    }

    /**
     * 【毛玻璃弹窗、底部面板高斯模糊功能兼容】请参考 {@link #setBlur(boolean, boolean, int)}
     */
    public void setBlurWindow(boolean blurWindow) {
        // Only stored; it decides the provider radius and the color fallback at the next
        // createBlur.
        mIsWindow = blurWindow;
    }

    /**
     * 设置色块控件圆角度数
     *
     * @param radius 圆角度数
     */
    public void setCornerRadius(int radius) {
        // Only stored; it is applied at the next refreshFillet, for example on a configuration
        // change or setFollowSystemRadius, or read by getSystemRadius. -1 returns to the
        // system-derived radius.
        mCornerChangeRadius = radius;
    }

    /**
     * 是否跟随系统色设置背景颜色
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        this.followSystemColor = followSystemColor;
    }

    /**
     * 是否跟随系统动态圆角的功能
     */
    public void setFollowSystemRadius(boolean followSystemRadius) {
        this.followSystemRadius = followSystemRadius;
        // Resolves the radius again at once, unlike setCornerRadius.
        refreshFillet();
    }

    @Override
    public void setMyDynamicColor() {
        setBackgroundColor(VThemeIconUtils.getThemeColor(getContext(), VThemeIconUtils.MY_DYNAMIC_COLOR_ROLE, VThemeIconUtils.MY_DYNAMIC_COLOR_TONE));
    }

    @Override
    public void setMyDynamicColorNightMode() {
        setViewDefaultColor();
    }

    /**
     * 设置是否显示阴影效果
     */
    public void setShadowEffect(boolean showShadowEffect) {
        this.showShadowEffect = showShadowEffect;
    }

    @Override
    public void setSystemColorByDayModeRom14(@NonNull int[] colorList) {
        // The color list and alpha are ignored; every system-color callback except
        // setMyDynamicColor falls back to the default sheet color.
        setViewDefaultColor();
    }

    @Override
    public void setSystemColorNightModeRom14(@NonNull int[] colorList) {
        setViewDefaultColor();
    }

    @Override
    public void setSystemColorRom13AndLess(float customTintAlpha) {
        setViewDefaultColor();
    }

    /**
     * 【毛玻璃弹窗、底部面板高斯模糊功能兼容】请参考 {@link #setBlur(boolean, boolean, int)}
     */
    public void setUseCustomBlurParams(BlurParams params) {
        // Passing null makes getBlurParams build params from the stored fields again.
        vCustomBlurParams = params;
    }

    @Override
    public void setViewDefaultColor() {
        // Card style picks the card color. setBackgroundColor also records the color in
        // mBackground, so refreshColor can reuse it.
        if (mBackgroundCardStyle) {
            setBackgroundColor(getContext().getResources().getColor(R.color.torviria_sheet_layout_card_color_rom14_0));
        } else {
            setBackgroundColor(getContext().getResources().getColor(R.color.torviria_sheet_layout_color_rom14_0));
        }
    }

    /**
     * 设置高斯模糊控件是否沉浸式
     */
    public void setWindowImmersive() {
        mIsWindowImmersive = true;
    }

    /**
     * 【毛玻璃弹窗、底部面板高斯模糊功能兼容】请参考 {@link #setBlur(boolean, boolean, int)}
     */
    public void updateBlurClip(boolean autoClip) {
        // Acts only while blur is enabled and the value actually changes. Unlike
        // setBlurAutoClipToOutline, it toggles the window auto-clip and reapplies the corners at
        // once, with the same non-window and mBlurRadius overrides as refreshFillet.
        if (mBlurEnable) {
            if (mAutoClipOutline != autoClip) {
                mAutoClipOutline = autoClip;
                if (autoClip) {
                    VBlurUtils.setWindowBlurAutoClip(this, true);
                    VBlurUtils.setBlurCornerRadius(VCustomRoundRectLayout.this, mCornerRadius);
                } else {
                    VBlurUtils.setWindowBlurAutoClip(this, false);
                    VBlurUtils.setBlurCornerRadiusAll(VCustomRoundRectLayout.this, mCornerRadius, mCornerRadius, 0.0F, 0.0F);
                }
                if (!mIsWindow) {
                    VBlurUtils.setBlurCornerRadius(VCustomRoundRectLayout.this, 0.0F);
                }
                if (mBlurRadius != -1) {
                    VBlurUtils.setBlurCornerRadius(VCustomRoundRectLayout.this, mBlurRadius);
                }
            }
        }
    }
}
