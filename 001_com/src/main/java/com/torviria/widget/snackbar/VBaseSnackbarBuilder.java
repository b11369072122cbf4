/*
 * Builds, styles and shows a snackbar attached to an anchor view, picking colors, corner radius,
 * text size and font weight from ROM version, tablet style, large-text and secondary-display
 * checks. build() must run first: it creates the snackbar, finds its message and action views,
 * loads colors and a default radius from resources, and pins the bar bottom-centered in the parent
 * that findParentLayout picks. show() then recomputes the radius and runs applyStyle, which passes
 * this object to VThemeIconUtils.applySystemColor as its ISystemColorRom14 receiver. The interface
 * methods at the end each build a background through createBackground and set text colors. The
 * protected fields are the state shared across these steps, written by build and overwritten by
 * the styling methods.
 */
package com.torviria.widget.snackbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Px;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.VBaseTransientBottomBarInternal;
import com.google.android.material.snackbar.VSnackbarContentLayoutInternal;
import com.google.android.material.snackbar.VSnackbarInternal;
import com.torviria.core.blur.BlurCallback;
import com.torviria.core.blur.BlurMaterialProvider;
import com.torviria.core.blur.BlurParams;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.TextStyleUtils;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.TextViewUtils;
import com.torviria.core.utils.ResourceIdUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.resmap.ResMapManager;

public class VBaseSnackbarBuilder implements VThemeIconUtils.ISystemColorRom14 {

    protected int textColor;
    /**
     * Zero means no custom size; any other value is applied in sp and beats the default and
     * large-text sizes.
     */
    protected float textSize;
    protected int actionTextColor;
    protected int backgroundColor;
    protected int strokeColor;
    /**
     * In pixels; set in build, then replaced by updateCornerRadius and, below ROM 13.5, by
     * applyStyle before any background or blur provider reads it.
     */
    protected float cornerRadius;
    protected Button actionView;
    protected TextView messageView;
    protected VSnackbarInternal snackbar;
    protected Context context;
    protected String message;
    protected View anchorView;
    protected int duration;
    protected boolean dynamicColor = true;
    /**
     * Used by updateCornerRadius. When false on ROM 13.5+ without system corner style, the radius
     * loaded in build is kept.
     */
    protected boolean adaptiveCorner = true;
    /**
     * While true, actionTextColor is replaced by the theme color in setSystemColorRom13AndLess and
     * setViewDefaultColor.
     */
    protected boolean useDefaultActionColor = true;
    /**
     * -1 means unset; build then chooses a default offset, so -1 itself cannot be requested as a
     * margin.
     */
    protected int bottomOffset = -1;
    protected boolean blurEnabled = true;

    public VBaseSnackbarBuilder(Context context, View anchorView, String message, int duration) {
        this.anchorView = anchorView;
        this.message = message;
        this.duration = duration;
        // Unless res mapping is skipped, the context is swapped for the one from ResMapManager,
        // and every later resource lookup goes through it.
        this.context = !ResourceIdUtils.isResMapSkipped(context) ? ResMapManager.byRomVer(context) : context;
        LogUtils2.log("vsnackbar_6.0.1.1");
    }

    /**
     * Walks up from the view and returns the first CoordinatorLayout, or the FrameLayout with id
     * android.R.id.content. Otherwise it returns the highest other FrameLayout seen, since
     * fallback is overwritten on each one, or null if there was none. Example: anchor in
     * FrameLayout A, inside LinearLayout, inside FrameLayout B, with no content view, gives B.
     */
    protected static ViewGroup findParentLayout(View view) {
        ViewGroup fallback = null;
        View parent = view;
        do {
            if (parent instanceof CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                return (ViewGroup) parent;
            }
            if (parent instanceof FrameLayout) {
                if (parent.getId() == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoL in the
                    // hierarchy, so use it.
                    return (ViewGroup) parent;
                }
                // If this isn't the decor content view, continue the do-while loop to go up the tree
                fallback = (ViewGroup) parent;
            }
            // Guards the first pass when view itself is null; the loop then ends and returns null.
            if (parent != null) {
                final ViewParent parentParent = parent.getParent();
                parent = parentParent instanceof View ? (View) parentParent : null;
            }
        } while (parent != null);
        return fallback;
    }

    /**
     * Runs from show after updateCornerRadius. The blur provider captures cornerRadius, so the
     * radius must already be final here.
     */
    private void applyStyle() {
        VThemeIconUtils.applySystemColor(context, dynamicColor, this);
        if (!OsVersionUtils.isRom13_5OrLater(context)) {
            if (OsVersionUtils.isTabletStyle(context)) {
                cornerRadius = ColorUtils2.dp2Px(17);
            } else {
                cornerRadius = ColorUtils2.dp2Px(10);
            }
        }
        if (OsVersionUtils.isRom13_5OrLater(context) && blurEnabled) {
            BlurMaterialProvider provider = new BlurMaterialProvider(cornerRadius);
            BlurParams blurParams = new BlurParams();
            blurParams.setBlurProvider(provider);
            blurParams.setBlurGravity(0);
            // Blur mode is 20 on ROM 16+ and 10 otherwise. The callback reapplies the plain system
            // colors on failure. On success it makes the view's background transparent so the blur
            // shows through.
            VBlurUtils.setBlurEffectByModeAndType(snackbar.getView(), OsVersionUtils.isRom16OrLater(context) ? 20 : 10, blurParams, false,
                    blurEnabled, ResourceIdUtils.isResMapSkipped(context), false, 0, 1, new BlurCallback() {
                        @Override
                        public void isBlurSuccess(boolean isSuccess) {
                            if (!isSuccess) {
                                //模糊失败时恢复普通背景色
                                VThemeIconUtils.applySystemColor(context, dynamicColor, VBaseSnackbarBuilder.this);
                                return;
                            }
                            snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
                        }
                    });
        }
        //副屏显示
        if (isOnSecondaryDisplay()) {
            // Later steps set the message size again in sp, and on large-text devices the action
            // size too, so these 14dip values hold only where nothing below replaces them.
            if (actionView != null) {
                actionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
        //处理字重和字体大小
        float size = 14f;
        // The message defaults to 14sp and is 15sp on large-text devices. A nonzero textSize wins,
        // e.g. textSize 18 gives 18sp either way.
        if (FeatureUtils.isLargeTextDevice()) {
            if (actionView != null) {
                actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            }
            size = 15f;
        }
        //自定义字体大小优先级最高
        if (textSize != 0) {
            size = textSize;
        }
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);

        // ROM 13.5+ with legacy font style uses weights 500/600 for message/action. Otherwise on
        // ROM 13+ it uses medium weights, with the action weight on ROM 16+. Below ROM 13.5 the
        // message gets 400, and the action 500 on tablets or 400 otherwise.
        if (OsVersionUtils.isRom13_5OrLater(context)) {
            if (OsVersionUtils.isLegacyFontStyle()) {
                TextStyleUtils.setFontWeight(messageView, 500);
                TextStyleUtils.setFontWeight(actionView, 600);
            } else if (OsVersionUtils.getRomVersion(context) >= 13) {
                TextStyleUtils.setMediumWeight(messageView);
                if (actionView != null) {
                    if (OsVersionUtils.isRom16OrLater(context)) {
                        TextStyleUtils.setActionWeight(actionView);
                    } else {
                        TextStyleUtils.setMediumWeight(actionView);
                    }
                }
            }
        } else {
            TextStyleUtils.setFontWeight(messageView, 400);
            if (OsVersionUtils.isTabletStyle(context)) {
                TextStyleUtils.setFontWeight(actionView, 500);
            } else {
                TextStyleUtils.setFontWeight(actionView, 400);
            }
        }
        // On ROM 16+ this step runs last, so its scaled sizes (14 and 15 with legacy font style)
        // replace any size set above; otherwise only the font scale is limited.
        if (OsVersionUtils.isRom16OrLater(context)) {
            if (OsVersionUtils.isLegacyFontStyle()) {
                TextViewUtils.setScaledTextSize(context, messageView, 14f, 6);
                if (actionView != null) {
                    TextViewUtils.setScaledTextSize(context, actionView, 15f, 6);
                }
            } else {
                TextViewUtils.limitFontScale(context, messageView, 6);
                if (actionView != null) {
                    TextViewUtils.limitFontScale(context, actionView, 6);
                }
            }
        }
    }

    public VBaseSnackbarBuilder addCallback(VBaseTransientBottomBarInternal.BaseCallback<VSnackbarInternal> callback) {
        // Before build the snackbar is null and the callback is silently dropped.
        if (snackbar != null) {
            snackbar.addCallback(callback);
        }
        return this;
    }

    /**
     * Must run before show, setAction or addCallback, which all need the snackbar it creates.
     * setBottomOffset has to come before this call to take effect.
     */
    public VBaseSnackbarBuilder build() {
        if (context != null) {
            snackbar = VSnackbarInternal.make(anchorView, message, duration);
        }
        messageView = snackbar.getView().findViewById(R.id.vsnackbar_text);
        actionView = snackbar.getView().findViewById(R.id.vsnackbar_action);
        // ROM 16+ reads the rom16 color set, with a separate background for overseas builds;
        // earlier versions read the rom13_5 set.
        if (OsVersionUtils.isRom16OrLater(context)) {
            textColor = context.getResources().getColor(R.color.torviria_vsnackbar_text_color_rom16_0);
            actionTextColor = context.getResources().getColor(R.color.torviria_vsnackbar_action_text_color_rom16_0);
            backgroundColor = context.getResources().getColor(OsVersionUtils.isOverseas(context) ? R.color.torviria_vsnackbar_background_color_vos7_0 : R.color.torviria_vsnackbar_background_color_rom_16_0);
            strokeColor = context.getResources().getColor(R.color.torviria_vsnackbar_background_stroke_color_rom16_0);
        } else {
            textColor = context.getResources().getColor(R.color.torviria_vsnackbar_text_color_rom13_5);
            actionTextColor = context.getResources().getColor(R.color.torviria_vsnackbar_action_text_color_rom13_5);
            backgroundColor = context.getResources().getColor(R.color.torviria_vsnackbar_background_color_rom13_5);
            strokeColor = context.getResources().getColor(R.color.torviria_vsnackbar_background_stroke_color_rom13_5);
        }
        // This radius is provisional. updateCornerRadius recomputes it in show, e.g. a pre-13.5
        // tablet goes from 18dp here to 17dp there.
        if (OsVersionUtils.isRom13_5OrLater(context)) {
            cornerRadius = context.getResources().getDimension(R.dimen.torviria_snackbar_background_corner_rom13_5);
        } else if (OsVersionUtils.isTabletStyle(context)) {
            cornerRadius = ColorUtils2.dp2Px(18);
        } else {
            cornerRadius = ColorUtils2.dp2Px(10);
        }
        VSnackbarContentLayoutInternal vSnackbarContentLayout = (VSnackbarContentLayoutInternal) ((VSnackbarInternal.SnackbarLayout) snackbar.getView()).getChildAt(0);
        if (actionView != null) {
            actionView.setBackgroundColor(Color.TRANSPARENT);
            // setForceDarkAllowed exists only from API 29. Disabling it keeps the system's
            // automatic dark mode from recoloring the action button.
            if (Build.VERSION.SDK_INT >= 29) {
                actionView.setForceDarkAllowed(false);
            }
        }
        //未设置偏移量时使用默认偏移量
        int offset = bottomOffset;
        // With no custom offset, a secondary display uses 20dp; otherwise a dimension is used,
        // with a separate overseas value.
        if (offset == -1) {
            if (isOnSecondaryDisplay()) {
                offset = ColorUtils2.dp2Px(20);
            } else {
                offset = context.getResources().getDimensionPixelSize(OsVersionUtils.isOverseas(context) ? R.dimen.torviria_snackbar_bottom_distance_overseas : R.dimen.torviria_snackbar_bottom_distance_rom13_5);
            }
        }
        // The layout params are cast to the type matching the parent found. WRAP_CONTENT width
        // plus bottom/center gravity centers the bar horizontally, offset pixels above the bottom.
        // If the parent is neither type, the params are left as created.
        if ((findParentLayout(anchorView) instanceof CoordinatorLayout)) {
            VSnackbarInternal.SnackbarLayout view = (VSnackbarInternal.SnackbarLayout) snackbar.getView();
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            layoutParams.bottomMargin = offset;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(layoutParams);
        } else if ((findParentLayout(anchorView) instanceof FrameLayout)) {
            View view = snackbar.getView();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            layoutParams.bottomMargin = offset;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(layoutParams);
        }
        snackbar.setAnimationMode(1);
        return this;
    }

    /**
     * On ROM 13.5+ the radius is truncated to int, so 24.6 becomes 24, and the border is drawn
     * stroke pixels wide. The older GradientDrawable path fills the shape with ci and does not
     * read borderColor or stroke.
     */
    protected Drawable createBackground(int ci, int borderColor, int stroke, float radius) {
        Drawable background;
        if (OsVersionUtils.isRom13_5OrLater(context)) {
            background = new StrokedRoundDrawable(ci, borderColor, stroke, (int) radius);
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable();
            background = gradientDrawable;
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(radius);
            gradientDrawable.setColor(ci);
        }
        return background;
    }

    /**
     * Dismiss the notification.
     */
    public void dismiss() {
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    /**
     * ROM 13.5+ with system corner style asks VThemeIconUtils for the radius. With adaptiveCorner
     * alone, the corner level maps 0→6dp, 2→24dp, 3→34dp, and anything else, e.g. 1, to 17dp.
     * Below ROM 13.5: 17dp on tablets, 10dp otherwise.
     */
    protected void updateCornerRadius() {
        if (OsVersionUtils.isRom13_5OrLater(context)) {
            if (OsVersionUtils.isSystemCornerStyle(context)) {
                cornerRadius = VThemeIconUtils.getSystemCornerRadius(context, 101, adaptiveCorner);
            } else if (adaptiveCorner) {
                int curveLevel = VThemeIconUtils.getSystemCornerLevel();
                switch (curveLevel) {
                    case 0:
                        cornerRadius = ColorUtils2.dp2Px(6);
                        break;
                    case 2:
                        cornerRadius = ColorUtils2.dp2Px(24);
                        break;
                    case 3:
                        cornerRadius = ColorUtils2.dp2Px(34);
                        break;
                    default:
                        cornerRadius = ColorUtils2.dp2Px(17);
                        break;
                }
            }
        } else {
            if (OsVersionUtils.isTabletStyle(context)) {
                cornerRadius = ColorUtils2.dp2Px(17);
            } else {
                cornerRadius = ColorUtils2.dp2Px(10);
            }
        }
        // Pushes the new radius to the snackbar view as well as to the field that createBackground
        // later reads.
        if (snackbar != null) {
            snackbar.setBackgroundCorner(cornerRadius);
        }
    }

    protected boolean isOnSecondaryDisplay() {
        Display display = null;
        // The display is read only on API 30+, so older devices always report false. A thrown
        // exception is logged and also yields false.
        try {
            if (Build.VERSION.SDK_INT >= 30) {
                display = context.getDisplay();
            }
        } catch (Exception e) {
            LogUtils2.log("mContext.getDisplay() == null, pkgName = " + context.getPackageName());
            return false;
        }
        // True only on a foldable device whose current display has id 1.
        return display != null && FeatureUtils.isFoldableDevice() && display.getDisplayId() == 1;
    }

    public boolean isShown() {
        return snackbar != null && snackbar.isShown();
    }

    public VBaseSnackbarBuilder setAction(CharSequence text, final View.OnClickListener listener) {
        // Before build the snackbar is null and the action is silently ignored.
        if (snackbar != null) {
            snackbar.setAction(text, listener);
        }
        return this;
    }

    /**
     * 设置距离底部的偏移量
     */
    public VBaseSnackbarBuilder setBottomOffset(@Px int bottomOffset) {
        // Read only by build, so set it before calling build.
        this.bottomOffset = bottomOffset;
        return this;
    }

    public void show() {
        if (snackbar != null) {
            // The radius is settled before applyStyle, so the backgrounds and blur provider built
            // there use it. Before build this method does nothing.
            updateCornerRadius();
            applyStyle();
            snackbar.show();
        }
    }

    @Override
    public void setMyDynamicColor() {
        // Only the action text takes the dynamic color; the message color and background are left
        // as they are.
        int dc = VThemeIconUtils.getDynamicColor(context, VThemeIconUtils.DYNAMIC_COLOR_TYPE, VThemeIconUtils.DYNAMIC_COLOR_FALLBACK);
        if (actionView != null) {
            actionView.setTextColor(dc);
        }
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] resColor) {
        // ROM 13.5+ keeps the background color loaded in build, while older versions take entry 5
        // of resColor. The border is 0.33dp on ROM 13.5+ and 1dp otherwise.
        int bc = OsVersionUtils.isRom13_5OrLater(context) ? backgroundColor : resColor[5];
        Drawable background = createBackground(bc, strokeColor, OsVersionUtils.isRom13_5OrLater(context) ? ColorUtils2.floatDp2Px(0.33f) : ColorUtils2.dp2Px(1), cornerRadius);
        snackbar.getView().setBackground(background);
        if (actionView != null) {
            actionView.setTextColor(VThemeIconUtils.toTextColor(resColor[2]));
        }
    }

    @Override
    public void setSystemColorNightModeRom14(int[] resColor) {
        // Night mode always takes the background from entry 6 of resColor. The action text uses
        // entry 2, as in day mode.
        Drawable background = createBackground(resColor[6], strokeColor, OsVersionUtils.isRom13_5OrLater(context) ? ColorUtils2.floatDp2Px(0.33f) : ColorUtils2.dp2Px(1), cornerRadius);
        snackbar.getView().setBackground(background);
        if (actionView != null) {
            actionView.setTextColor(VThemeIconUtils.toTextColor(resColor[2]));
        }
    }

    @Override
    public void setSystemColorRom13AndLess(float osVersion) {
        messageView.setTextColor(textColor);
        if (useDefaultActionColor) {
            actionTextColor = VThemeIconUtils.getThemeColor(context, "torviria.snackbar.actionview_textcolor", VThemeIconUtils.getThemeMainColor(context));
        }
        if (actionView != null) {
            actionView.setTextColor(actionTextColor);
        }
        // Always uses a 1dp border, unlike the other color paths, which use 0.33dp on ROM 13.5+.
        Drawable background = createBackground(backgroundColor, strokeColor, ColorUtils2.dp2Px(1), cornerRadius);
        snackbar.getView().setBackground(background);
        if (osVersion >= 13) {
            boolean oTheChief = VThemeIconUtils.isSystemColorEnabled();
            int cc = VThemeIconUtils.getSystemPrimaryColor();
            // The system primary color replaces the action color only when system color is enabled
            // and the value is not -1; otherwise the theme or default color set above stays.
            if (oTheChief && cc != -1) {
                if (actionView != null) {
                    actionView.setTextColor(cc);
                }
            }
        }
    }

    @Override
    public void setViewDefaultColor() {
        messageView.setTextColor(textColor);
        // When res mapping is skipped, the action keeps the color loaded in build even if
        // useDefaultActionColor is true.
        if (!ResourceIdUtils.isResMapSkipped(context) && useDefaultActionColor) {
            actionTextColor = VThemeIconUtils.getThemeColor(context, "torviria.snackbar.actionview_textcolor", VThemeIconUtils.getThemeMainColor(context));
        }
        if (actionView != null) {
            actionView.setTextColor(actionTextColor);
        }
        Drawable background = createBackground(backgroundColor, strokeColor, OsVersionUtils.isRom13_5OrLater(context) ? ColorUtils2.floatDp2Px(0.33f) : ColorUtils2.dp2Px(1), cornerRadius);
        snackbar.getView().setBackground(background);
    }

    /**
     * Both touch callbacks return false, so this behavior never intercepts or consumes touches on
     * the bar.
     */
    protected static class NonSwipeBehavior extends VBaseTransientBottomBarInternal.Behavior {
        public NonSwipeBehavior() {
        }

        @Override
        public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
            return false;
        }

        @Override
        public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
            return false;
        }
    }
}
