/*
 * An EditText that colours its cursor, selection highlight and selection handles from the system,
 * theme or caller-supplied colours. It draws a stroked or filled background through
 * VEditTextStyleHelper and animates stroke, fill and cursor colours when the warning type changes.
 * It can keep an ancestor chosen by id fully on screen while the keyboard is open, and it forwards
 * grid and breakpoint work to GridContainerRegistry. Colours passed to the public setEditTextStyle
 * are stored and reused whenever the default or warning colours are recomputed. Public text, hint,
 * highlight, cursor and background setters mark the helper as overridden; theme passes call the
 * internal setters instead. The constructor reads style attributes before it applies the
 * background and colours, because those steps depend on them.
 */
package com.torviria.widget.edittext;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.LayoutManagerDescriber;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LocaleUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceIdUtils;
import com.torviria.core.utils.TextViewUtils;
import com.torviria.core.utils.VStyleUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.responsive.BaseStateManager;
import com.torviria.widget.responsive.GridDelegateApi;
import com.torviria.widget.responsive.ResponsiveState;

import java.util.Locale;

import gridrule.GridRule;

public class VEditText extends EditText implements VThemeIconUtils.ISystemColorRom14, gridrule.GridRuleHost, GridDelegateApi {
    private static final String TAG = "VEditText";

    /**
     * The default colour of the last cursor tint that was applied, or -1 after a null tint.
     * setEditTextCursorDrawableTint compares against it to skip re-tinting with the same colour.
     */
    private int mCurrentEditTextCursorColor;

    /**
     * Key prefix for the style colour names. The cursor, highlight and handle keys below are built
     * from it by adding a suffix.
     */
    public static String TORVIRIA_VEDITTEXT_STYLE_COLOR = "torviria.vedittext.style_color";
    public static String TORVIRIA_VEDITTEXT_STYLE_COLOR_CURSOR = TORVIRIA_VEDITTEXT_STYLE_COLOR + ".cursor";
    public static String TORVIRIA_VEDITTEXT_STYLE_COLOR_HIGHLIGHT = TORVIRIA_VEDITTEXT_STYLE_COLOR + ".highlight";
    public static String TORVIRIA_VEDITTEXT_STYLE_COLOR_HANDLE = TORVIRIA_VEDITTEXT_STYLE_COLOR + ".handle";

    private BaseStateManager mBaseStateManager;
    private ResponsiveState mResponsiveState;
    private Context mContext;
    /**
     * Colours recorded by the public setEditTextStyle. They are passed to
     * EditTextColorUtils.getStyleColors whenever default or warning colours are recomputed, so a
     * caller's choice outlives theme refreshes. Each stays null until that method is called.
     */
    private ColorStateList mUserSetCursorColor;
    private ColorStateList mUserSetHighlightColor;
    private ColorStateList mUserSetHandleColor;

    /**
     * Owns the background, stroke, fill and override flags. It is created in a field initializer,
     * so it is still null while the superclass constructor runs.
     */
    private final VEditTextStyleHelper mStyleHelper = new VEditTextStyleHelper(this);

    /**
     * The caller's focus listener. The internal FocusChangeHandler calls it after its own cursor
     * logic.
     */
    private OnFocusChangeListener mOnFocusChangeListener;

    /**
     * When false, the keyboard focus view is ignored unless it is this view itself; see
     * shouldUseTextInputLayoutFocusedRect.
     */
    private boolean mKeyBoardFocusedViewEnabled = true;

    private int mCurrentUiMode;

    /**
     * Convenience overload. It uses the current configuration and the responsive state of this
     * view's grid container, then always returns true.
     */
    public boolean filterBreakPoint(int rawBreakPoint) {
        filterBreakPoint(rawBreakPoint, getView().getContext().getResources().getConfiguration(),
                com.torviria.widget.responsive.grid.container.GridContainerRegistry.getInstance().getGridContainer(getView()).getResponsiveState(), null);
        return true;
    }

    @Override
    public boolean filterBreakPoint(int rawBreakPoint, Configuration configuration, ResponsiveState responsiveState, Object extra) {
        // Hands the breakpoint to the grid container registered for this view and always reports
        // it as handled.
        com.torviria.widget.responsive.grid.container.GridContainerRegistry.getInstance().getGridContainer(getView())
                .filterBreakPoint(rawBreakPoint, configuration, responsiveState, extra);
        return true;
    }

    /**
     * The starting value comes from VThemeIconUtils, so different instances begin from the same
     * global default.
     */
    private boolean isFollowSystemColor = VThemeIconUtils.isFollowSystemColorByDefault();

    public void setFollowSystemColor(boolean isFollowSystemColor) {

        // Returns early when the value is unchanged, so the system colour is not applied again.
        if (this.isFollowSystemColor == isFollowSystemColor) {
            return;
        }
        this.isFollowSystemColor = isFollowSystemColor;
        checkFollowColor();
    }

    private void checkFollowColor() {
        // VThemeIconUtils decides, from the flag, which of this class's ISystemColorRom14
        // callbacks to call back on this view.
        VThemeIconUtils.applySystemColor(mContext, this.isFollowSystemColor, this);
    }

    void setEditTextCursorDrawableTint(ColorStateList tint) {
        // The cursor drawable getters and setters exist only from API 29, so older releases keep
        // the style's cursor unchanged.
        if (Build.VERSION.SDK_INT >= 29) {
            // A null tint always re-tints. A non-null tint re-tints only when its default colour
            // differs from the cached one; for example, two calls with the same blue tint do the
            // work once.
            if (tint == null || tint.getDefaultColor() != mCurrentEditTextCursorColor) {
                // This goes through the overridden setTextCursorDrawable, so the helper is also
                // told that the cursor was overridden.
                setTextCursorDrawable(VViewUtils.tintDrawable(getTextCursorDrawable(), tint, PorterDuff.Mode.SRC_IN));
                mCurrentEditTextCursorColor = tint == null ? -1 : tint.getDefaultColor();
            }
        }
    }

    /**
     * A tri-state cache: null means not yet looked up. The first call to isApplyGlobalTheme
     * resolves it from the context's resources and keeps the result.
     */
    private Boolean isApplyGlobalTheme = null;

    public boolean isApplyGlobalTheme() {
        if (isApplyGlobalTheme == null) {
            isApplyGlobalTheme = ResourceIdUtils.isApplyGlobalTheme(getContext());
        }
        return LayoutManagerDescriber.isTrue(isApplyGlobalTheme);
    }

    /**
     * Calls the superclass directly so that theme-driven highlight changes skip this class's
     * setHighlightColor override and do not mark the highlight as overridden.
     */
    private void callSetHighlightColor(int color) {
        super.setHighlightColor(color);
    }

    private boolean shouldUseTextInputLayoutFocusedRect(@Nullable View descendantView) {
        // True for any found focus view while the feature is enabled. When this view is itself the
        // focus view, it is true even if the feature is disabled. It is false when no view
        // matched.
        return (descendantView != null && mKeyBoardFocusedViewEnabled) || descendantView == this;
    }

    private View mKeyboardFocusView;

    @Nullable
    private View getKeyBoardFocusView() {
        // The upward walk runs only while nothing is cached and the helper's resource id is valid.
        // A failed search caches nothing, so it is repeated on the next call.
        if (mKeyboardFocusView == null && ColorUtils2.isValidResId(mStyleHelper.getKeyboardFocusViewResId())) {
            View activeView = VEditText.this;
            ViewParent parent;
            do {
                // The walk checks this view first and then each View ancestor. It stops at the
                // first id match or when a parent is not a View, such as the view root.
                if (activeView.getId() == mStyleHelper.getKeyboardFocusViewResId()) {
                    mKeyboardFocusView = activeView;
                    break;
                }
                parent = activeView.getParent();
                activeView = parent instanceof View ? (View) parent : null;
            } while (activeView != null);

        }
        return mKeyboardFocusView;
    }

    @Override
    public void getFocusedRect(@Nullable Rect r) {
        // Starts from the normal text-focused rectangle and, at most, replaces its bottom edge.
        super.getFocusedRect(r);
        View keyBoardFocusView = getKeyBoardFocusView();
        if (shouldUseTextInputLayoutFocusedRect(keyBoardFocusView) && r != null) {
            // Change the bottom of the focus Rect to the bottom of the keyboard focus view, so
            // that the keyboard focus view stays fully visible when the EditText is scrolled.
            if (keyBoardFocusView != this) {
                Rect containerRect = new Rect();
                // Only the bottom edge is taken from the container's own focused rectangle; left,
                // top and right stay as this view computed them.
                keyBoardFocusView.getFocusedRect(containerRect);
                r.bottom = containerRect.bottom;
            }
        }
    }

    @Override
    public boolean requestRectangleOnScreen(@Nullable Rect rectangle) {
        View keyBoardFocusView = getKeyBoardFocusView();
        if (shouldUseTextInputLayoutFocusedRect(keyBoardFocusView) && rectangle != null) {
            // Change the bottom of the rectangle to the bottom of the keyboard focus view, so
            // that the keyboard focus view stays fully visible when the EditText is scrolled.
            if (keyBoardFocusView != this) {
                // Extends the rectangle by the height the focus view has beyond this view. For
                // example, a 200 px container around a 120 px EditText moves the bottom down by 80
                // px, so the scroll reveals the whole container.
                int height = keyBoardFocusView.getHeight() - getHeight();
                return super.requestRectangleOnScreen(
                        new Rect(
                                rectangle.left,
                                rectangle.top,
                                rectangle.right,
                                rectangle.bottom + height));
            }
        }
        return super.requestRectangleOnScreen(rectangle);
    }

    @Override
    public boolean getGlobalVisibleRect(@Nullable Rect r, @Nullable Point globalOffset) {
        View keyBoardFocusView = getKeyBoardFocusView();
        // Reports the focus view's visible area instead of this view's, except when the feature is
        // inactive or the focus view is this view.
        if (!shouldUseTextInputLayoutFocusedRect(keyBoardFocusView) || keyBoardFocusView == this) {
            return super.getGlobalVisibleRect(r, globalOffset);
        }
        return keyBoardFocusView.getGlobalVisibleRect(r, globalOffset);
    }

    public VBackgroundAttrInfo getBackgroundAttrInfo() {
        // Guards against a null helper, because the field is unassigned while the superclass
        // constructor is running.
        return mStyleHelper == null ? null : mStyleHelper.getBackgroundInfo();
    }

    public int getVbackgroundStrokeColor() {
        ColorStateList strokeColors = mStyleHelper.getStrokeColors();
        // Resolves the colour for the focused state and falls back to the default colour; it
        // returns 0 when the helper has no stroke colours. getVbackgroundSolidColor below does the
        // same for the fill colour.
        return strokeColors == null ? 0 : strokeColors.getColorForState(new int[]{android.R.attr.state_focused}, strokeColors.getDefaultColor());
    }

    public int getVbackgroundStrokeWidth() {
        return mStyleHelper.getStrokeWidth();
    }

    public int getVbackgroundStrokeBoundHideFlag() {
        return mStyleHelper.getStrokeBoundHideFlag();
    }

    public int getVbackgroundSolidColor() {
        ColorStateList solidColors = mStyleHelper.getSolidColors();
        return solidColors == null ? 0 : solidColors.getColorForState(new int[]{android.R.attr.state_focused}, solidColors.getDefaultColor());
    }

    public float getViewRadius() {
        return mStyleHelper.getViewRadius();
    }

    public boolean isKeyBoardFocusedViewEnabled() {
        return mKeyBoardFocusedViewEnabled;
    }

    /**
     * Responsive callbacks call this. In window mode 256 the cursor is forced visible, because
     * onApplyWindowInsets then leaves it alone.
     */
    private void setCursorVisibleIfPictureMode() {
        if (mResponsiveState == null) {
            return;
        }
        if (mResponsiveState.getWindowMode() == 256) {
            setCursorVisible(true);
        }
    }

    private boolean imeiInsetVisiable = false;
    private int inputMethodState = 0;


    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // In window mode 256 the cursor is not tied to the keyboard, so the insets are passed
        // through unchanged.
        if (mResponsiveState != null && mResponsiveState.getWindowMode() == 256) {
            return super.onApplyWindowInsets(insets);
        }

        // From API 30 the cursor is shown only while the IME inset is visible. Hiding the keyboard
        // therefore hides the cursor even though the view keeps focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            boolean inputMethodVisible = insets.isVisible(WindowInsets.Type.ime());
            setCursorVisible(inputMethodVisible);
            if (LogUtils2.DEBUG) {
                LogUtils2.d(TAG, " inputMethodVisible  = " + inputMethodVisible + ";");
            }
        }
        return super.onApplyWindowInsets(insets);
    }

    /**
     * Installed with super.setOnFocusChangeListener, because this class's own
     * setOnFocusChangeListener only stores the caller's listener. A caller therefore cannot
     * replace this handler; its listener runs after the internal logic.
     */
    private class FocusChangeHandler implements OnFocusChangeListener {

        @Override
        public void onFocusChange(View view, boolean z) {
            handleFocusChangeLogic(view, z);
            if (mOnFocusChangeListener != null) {
                mOnFocusChangeListener.onFocusChange(view, z);
            }
        }
    }

    private void handleFocusChangeLogic(View view, boolean z) {
        // On gaining focus the cursor is made visible again, because onApplyWindowInsets may have
        // hidden it when the keyboard was last closed. Losing focus changes nothing.
        if (z) {
            boolean currentCursorVisible = isCursorVisible();
            if (!currentCursorVisible) {
                setCursorVisible(true);
            }
        }
    }

    private void initViews() {
        // The background is built first; then the system-colour pass tints the cursor, highlight
        // and handles on top of it.
        mStyleHelper.applyBackground();
        checkFollowColor();
    }

    public VEditText(Context context) {
        this(context, null);
    }

    public VEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        // The default style resource depends on the first locale: high-ascender locales get the
        // _my variant.
        this(context, attrs, defStyleAttr, isHighAscenderLanguage(context) ? R.style.VEditText_Default_BottomLine_Bold_my : R.style.VEditText_Default_BottomLine_Bold);
    }

    @SuppressLint("RestrictedApi")
    public VEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Resources and theme lookups in this class use this context, while the superclass above
        // was built with the context that was passed in.
        mContext = ResMapManager.byRomVer(context);
        // Keeps only the night-mode bits of uiMode; onConfigurationChanged refreshes the value.
        mCurrentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        CanvasUtils.setTextLayoutMode(this, 0);

        // Attributes must be read before initViews, because applying the background and colours
        // depends on what the helper parsed.
        initAttr(attrs, defStyleAttr, defStyleRes);
        initViews();
        VStyleUtils.recordVersion(this, "6.0.0.9");

        // Grid attributes are registered before BaseStateManager.init, which receives this view.
        gridAttrParse(attrs, defStyleAttr, defStyleRes);
        mBaseStateManager = new BaseStateManager();
        mBaseStateManager.init(this);

        super.setOnFocusChangeListener(new FocusChangeHandler());

        // Runs last so that the minimum height is set after all style attributes have been
        // applied.
        setHighAscenderLanguageMinHeight(context);
    }

    public static boolean isHighAscenderLanguage(Context context) {
        boolean isChinese = false;
        if (context != null) {
            // Only the first, highest-priority locale is checked; a null context yields false.
            Locale locale = context.getResources().getConfiguration().getLocales().get(0);
            isChinese = LocaleUtils.isHighAscenderLocale(locale);
        }
        return isChinese;
    }

    private void setHighAscenderLanguageMinHeight(Context context) {
        if (isHighAscenderLanguage(context)) {
            // The scale is max(1 + 0.15 × (fontLevel − 2), 1). Font level 4 gives 1.3, so a 40 px
            // dimension becomes 52 px; level 1 would give 0.85 and is clamped to 1. The product is
            // truncated to an int.
            setMinHeight((int) (context.getResources().getDimension(R.dimen.torviria_vedittext_high_ascender_language_min_height_vos7_0) * Math.max(1.0f + 0.15f * (TextViewUtils.getFontLevel(context) - 2), 1.0f)));
        }
    }

    @NonNull
    @Override
    public GridRule getGridRule() {
        // Grid rules are kept in GridContainerRegistry, keyed by this view, instead of in a field
        // here.
        return com.torviria.widget.responsive.grid.container.GridContainerRegistry.getInstance().getGridRule(getView());
    }

    @Override
    public void bindGridRule(GridRule rule) {
        com.torviria.widget.responsive.grid.container.GridContainerRegistry.getInstance().bindGridRule(getView(), rule, true);
    }

    public void gridAttrParse(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        com.torviria.widget.responsive.grid.container.GridContainerRegistry.getInstance().parseGridAttrs(getView(), attrs, defStyleAttr, defStyleRes);
    }

    public View getView() {
        return this;
    }

    @Override
    public Activity getResponsiveSubject() {
        return VViewUtils.getActivity(mContext);
    }

    @Override
    public void onBindResponsive(ResponsiveState responsiveState) {
        // The responsive state is stored so that the window mode check in onApplyWindowInsets and
        // setCursorVisibleIfPictureMode sees the latest value.
        this.mResponsiveState = responsiveState;
        setCursorVisibleIfPictureMode();
    }

    @Override
    public void onResponsiveLayout(Configuration config, ResponsiveState responsiveState, boolean widthChanged) {
        this.mResponsiveState = responsiveState;
        setCursorVisibleIfPictureMode();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mCurrentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Colours are reapplied because a configuration change such as day/night switching changes
        // the resolved resources. The system colour pass runs after them so its tints take effect
        // last.
        mStyleHelper.applyAllColors();
        checkFollowColor();
        // Uses mContext, so a locale or font-level change recalculates the minimum height.
        setHighAscenderLanguageMinHeight(mContext);
        mBaseStateManager.onConfigurationChanged(newConfig);
    }

    /**
     * Updates the EditorInfo.hintText attribute on the EditorInfo that will be used in
     * case this TextView gets the InputConnection for a editable View
     */
    @Nullable
    @Override
    public InputConnection onCreateInputConnection(@NonNull EditorInfo editorInfo) {
        InputConnection connection = super.onCreateInputConnection(editorInfo);
        if (connection != null && editorInfo.hintText == null) {
            // Without an IME hint, fall back to this view's own hint.
            editorInfo.hintText = getHint();
        }
        return connection;
    }

    private OnCursorVisibleChangeListener mOnCursorVisibleChangeListener;

    public interface OnCursorVisibleChangeListener {
    }

    public void setOnCursorVisibleChangeListener(OnCursorVisibleChangeListener onCursorVisibleChangeListener) {
    }

    public float getRomVersion() {
        return OsVersionUtils.getRomVersion(getContext());
    }

    @Override
    public void setSystemColorRom13AndLess(float romSystemVersion) {
        int baseColor = VThemeIconUtils.getSystemPrimaryColor();
        // -1 is treated as "no primary colour available", and the current colours are left as they
        // are.
        if (baseColor == -1) {
            return;
        }
        // The cursor and handles use the base colour; the highlight uses the same colour at 35%
        // alpha.
        setEditTextStyle(baseColor, VViewUtils.getColorWithAlpha(baseColor, 0.35f), baseColor, false);
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColors) {
        int baseColor = systemColors[2];
        setEditTextStyle(baseColor, VViewUtils.getColorWithAlpha(baseColor, 0.35f), baseColor, false);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColors) {
        // Same as the day variant, except that the base colour is first converted with
        // toNightModeColor.
        int baseColor = VThemeIconUtils.toNightModeColor(systemColors[2]);
        setEditTextStyle(baseColor, VViewUtils.getColorWithAlpha(baseColor, 0.35f), baseColor, false);
    }

    @Override
    public void setMyDynamicColor() {
        final int textColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.TYPE_THEME_COLOR, VThemeIconUtils.TEXT_COLOR_DAY);
        final int hintTextColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.TYPE_THEME_COLOR, VThemeIconUtils.HINT_COLOR_DAY);
        final int fillColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.TYPE_THEME_COLOR, VThemeIconUtils.FILL_COLOR_DAY);
        final int systemColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.TYPE_SYSTEM_COLOR, VThemeIconUtils.SYSTEM_COLOR_DAY);
        // The cursor and handles take the system colour and the highlight takes it at 35% alpha.
        // Text and hint colours are applied below only when the helper has not recorded its own.
        setEditTextStyle(systemColor, VViewUtils.getColorWithAlpha(systemColor, 0.35f), systemColor, false);

        if (!mStyleHelper.isTextColorResolved()) {
            setTextColorInternal(EditTextColorUtils.toColorStateList(textColor));
        }
        if (!mStyleHelper.isHintColorOverridden()) {
            setHintTextColorInternal(EditTextColorUtils.toColorStateList(hintTextColor));
        }
        if (mStyleHelper.isWarningEnabled()) {
            // Only with warnings enabled is the stroke colour state rebuilt from the ROM version
            // and the theme fill colour.
            mStyleHelper.setStrokeColorState(EditTextStyleHelper.getStrokeColorState(getRomVersion(), fillColor));
        }
        if (mStyleHelper.isFillEnabled()) {
            mStyleHelper.setCornerRadius(fillColor);
        }
    }

    @Override
    public void setMyDynamicColorNightMode() {
        final int textColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.TYPE_THEME_COLOR, VThemeIconUtils.TEXT_COLOR_NIGHT);
        final int hintTextColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.TYPE_THEME_COLOR, VThemeIconUtils.HINT_COLOR_NIGHT);
        // The night fill colour is the night text colour at 20% alpha, not a separate theme entry.
        final int fillColor = VViewUtils.getColorWithAlpha(VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.TYPE_THEME_COLOR, VThemeIconUtils.TEXT_COLOR_NIGHT), 0.20f);
        final int systemColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.TYPE_SYSTEM_COLOR, VThemeIconUtils.SYSTEM_COLOR_NIGHT);
        // Unlike the day variant, the highlight here uses the system colour at full opacity.
        setEditTextStyle(systemColor, systemColor, systemColor, false);

        if (!mStyleHelper.isTextColorResolved()) {
            setTextColorInternal(EditTextColorUtils.toColorStateList(textColor));
        }
        if (!mStyleHelper.isHintColorOverridden()) {
            setHintTextColorInternal(EditTextColorUtils.toColorStateList(hintTextColor));
        }
        if (mStyleHelper.isWarningEnabled()) {
            mStyleHelper.setStrokeColorState(EditTextStyleHelper.getStrokeColorState(getRomVersion(), fillColor));
        }
        // On legacy ROMs the fill colour is not reapplied in night mode.
        if (!OsVersionUtils.isLegacyRom(mContext)) {
            if (mStyleHelper.isFillEnabled()) {
                mStyleHelper.setCornerRadius(fillColor);
            }
        }
    }

    @Override
    public void setViewDefaultColor() {
        // checkCanHook is true here, so the highlight is applied only if the helper allows it.
        // Colours recorded from the public setEditTextStyle are passed in, so they are kept over
        // the defaults.
        ColorStateList[] colorStateList = EditTextColorUtils.getStyleColors(mContext, isApplyGlobalTheme(), mStyleHelper.getBackgroundColor(), new ColorStateList[]{mUserSetCursorColor, mUserSetHighlightColor, mUserSetHandleColor});
        setEditTextStyle(colorStateList[0], colorStateList[1], colorStateList[2], true);
        mStyleHelper.applyTextColor();
        mStyleHelper.applyHintColor();
        mStyleHelper.applyBackgroundDrawable();
    }

    public int getKeyboardFocusViewResId() {
        return mStyleHelper.getKeyboardFocusViewResId();
    }

    public void setKeyboardFocusViewResId(@IdRes int keyboardFocusViewResId) {
        mStyleHelper.setFocusViewResId(keyboardFocusViewResId);
    }

    public void setCustomHintTextColor(ColorStateList hintTextColor) {
        // Marks the hint as overridden first, so later theme passes in setMyDynamicColor skip the
        // hint.
        clearDefaultHintColor();
        setHintTextColorInternal(hintTextColor);
    }

    public void setCustomHintTextColor(@ColorInt int hintTextColor) {
        clearDefaultHintColor();
        setHintTextColorInternal(ColorStateList.valueOf(hintTextColor));
    }

    public void clearDefaultHintColor() {
        mStyleHelper.markHintColorOverridden();
    }

    /**
     * Bypasses nothing in this class, because setHintTextColor is not overridden here. Theme code
     * and custom hint setters share this single path.
     */
    void setHintTextColorInternal(ColorStateList hintTextColor) {
        super.setHintTextColor(hintTextColor);
    }

    public void setEditTextCursorTint(ColorStateList tint) {
        // The one colour is used for the cursor, the highlight and the handles, and is recorded as
        // the user's choice.
        setEditTextStyle(tint, tint, tint);
    }

    @Deprecated
    public void setEditTextCursorTint(ColorStateList tint, PorterDuff.Mode tintMode) {
        setEditTextCursorTint(tint);
    }

    public void setEditTextStyle(ColorStateList cursor, ColorStateList highlight, ColorStateList handle) {
        // Stored before applying so that later default and warning recalculations keep these
        // colours.
        mUserSetCursorColor = cursor;
        mUserSetHighlightColor = highlight;
        mUserSetHandleColor = handle;
        setEditTextStyle(cursor, highlight, handle, false);
    }

    private void setEditTextStyle(int cursor, int highlight, int handle, boolean checkCanHook) {
        setEditTextStyle(ColorStateList.valueOf(cursor), ColorStateList.valueOf(highlight), ColorStateList.valueOf(handle), checkCanHook);
    }

    private void setEditTextStyle(ColorStateList cursor, ColorStateList highlight, ColorStateList handle, boolean checkCanHook) {
        setEditTextCursorDrawableTint(cursor);
        // The highlight is skipped when its colour is close to the current text colour. With
        // checkCanHook, the helper must also allow highlight changes, so an explicit highlight
        // survives a default-colour pass.
        if (!EditTextColorUtils.isSimilarColor(highlight.getDefaultColor(), getCurrentTextColor()) && (!checkCanHook || mStyleHelper.canApplyHighlightColor())) {
            callSetHighlightColor(highlight.getDefaultColor());
        }
        setSelectHandleTint(handle);
    }

    private void setSelectHandleTint(ColorStateList colorStateList) {
        // The handle drawable setters exist only from API 29. Each handle is tinted only when the
        // current drawable is non-null.
        if (Build.VERSION.SDK_INT >= 29) {
            Drawable mSelectHandleLeftVdrawable = getTextSelectHandleLeft();
            Drawable mSelectHandleRightVdrawable = getTextSelectHandleRight();
            Drawable mSelectHandleCenterVdrawable = getTextSelectHandle();
            if (mSelectHandleLeftVdrawable != null) {
                setTextSelectHandleLeft(VViewUtils.tintDrawable(mSelectHandleLeftVdrawable, colorStateList, PorterDuff.Mode.SRC_IN));
            }
            if (mSelectHandleRightVdrawable != null) {
                setTextSelectHandleRight(VViewUtils.tintDrawable(mSelectHandleRightVdrawable, colorStateList, PorterDuff.Mode.SRC_IN));
            }
            if (mSelectHandleCenterVdrawable != null) {
                setTextSelectHandle(VViewUtils.tintDrawable(mSelectHandleCenterVdrawable, colorStateList, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        // The null check matters because the superclass constructor can set a background before
        // mStyleHelper is assigned.
        if (mStyleHelper != null) {
            mStyleHelper.markBackgroundOverridden();
        }
    }

    @Override
    public void setTextCursorDrawable(Drawable textCursorDrawable) {
        super.setTextCursorDrawable(textCursorDrawable);
        if (mStyleHelper != null) {
            mStyleHelper.markCursorOverridden();
        }
    }

    @Override
    public void setHighlightColor(@ColorInt int color) {
        super.setHighlightColor(color);
        if (mStyleHelper != null) {
            mStyleHelper.markHighlightOverridden();
        }
    }

    @Override
    public void setTextColor(int color) {
        // Public colour setters go through the internal setter and then mark the text colour as
        // overridden. Theme code calls setTextColorInternal directly so that it does not set the
        // flag.
        setTextColorInternal(color);
        if (mStyleHelper != null) {
            mStyleHelper.markTextColorOverridden();
        }
    }

    void setTextColorInternal(int color) {
        super.setTextColor(color);
    }

    @Override
    public void setTextColor(ColorStateList colorStateList) {
        setTextColorInternal(colorStateList);
        if (mStyleHelper != null) {
            mStyleHelper.markTextColorOverridden();
        }
    }

    void setTextColorInternal(ColorStateList colorStateList) {
        super.setTextColor(colorStateList);
    }

    public void setFollowSystemFillet(boolean followSystemFillet) {
        mStyleHelper.setBackgroundAnimated(followSystemFillet);
    }

    public boolean isFitContentPadding() {
        return mStyleHelper.isFitContentPadding();
    }

    public void setBackgroundFitContentPadding(boolean fitContent) {
        mStyleHelper.setBackgroundEnabled(fitContent);
    }

    public void setBackgroundPadding(int start, int end) {
        // Does nothing when the helper has no background.
        if (!mStyleHelper.hasBackground()) {
            return;
        }
        mStyleHelper.setBackgroundPaddingRange(start, end);
    }

    public void setVEditTextWarningType(int type, boolean animate, StyleAnimatorListener listener) {

        // Setting the current type again does nothing, so no animation starts.
        if (mStyleHelper.getBackgroundColor() == type) {
            return;
        }

        // Captures the cursor, fill and stroke colours for the old type before the helper switches
        // type. The same getters after the switch give the target colours, and each pair is
        // animated from old to new.
        Integer cursorBack = getEditTextCursorTint(mStyleHelper.getBackgroundColor());
        Integer solidBack = getVbackgroundSolidColor();
        Integer strokeBack = getVbackgroundStrokeColor();

        mStyleHelper.setBackgroundColor(type);

        Integer cursorColor = getEditTextCursorTint(mStyleHelper.getBackgroundColor());
        Integer solidColor = getVbackgroundSolidColor();
        Integer strokeColor = getVbackgroundStrokeColor();
        mStyleHelper.startColorAnimation(new Integer[]{strokeBack, strokeColor}, new Integer[]{solidBack, solidColor}, new Integer[]{cursorBack, cursorColor}, animate, true, listener);
    }

    private int getEditTextCursorTint(int state) {
        // Index 0 of getStyleColors is the cursor colour, which matches how setViewDefaultColor
        // passes index 0 as the cursor.
        ColorStateList editTextCursorTint = EditTextColorUtils.getStyleColors(mContext, isApplyGlobalTheme(), state, new ColorStateList[]{mUserSetCursorColor, mUserSetHighlightColor, mUserSetHandleColor})[0];
        return editTextCursorTint.getDefaultColor();
    }

    public void setVbackgroundStrokeSolidColor(@Nullable Integer[] strokeColors, @Nullable Integer[] solidColors, boolean showReverseAnim, boolean isWarningColor, StyleAnimatorListener listener) {
        // No cursor colours are passed, so only the stroke and fill animate.
        mStyleHelper.startColorAnimation(strokeColors, solidColors, null, showReverseAnim, isWarningColor, listener);
    }

    public void setVbackgroundStrokeColor(int color, boolean reverseAnim) {
        // The animation starts from the current focused-state stroke colour.
        setVbackgroundStrokeColor(getVbackgroundStrokeColor(), color, reverseAnim);
    }

    public void setVbackgroundStrokeColor(int oldColor, int newColor, boolean reverseAnim) {
        setVbackgroundStrokeColor(oldColor, newColor, reverseAnim, null);
    }

    public void setVbackgroundStrokeColor(int oldColor, int newColor, boolean reverseAnim, StyleAnimatorListener listener) {
        // Animates only the stroke, with the warning flag false, unlike setVEditTextWarningType.
        mStyleHelper.startColorAnimation(new Integer[]{oldColor, newColor}, null, null, reverseAnim, false, listener);
    }

    public void setVbackgroundStrokeColor(int color) {
        setVbackgroundStrokeColor(color, false);
    }

    public void setVbackgroundStrokeWidth(int strokeWidth) {
        mStyleHelper.setSizeHeight(strokeWidth);
    }

    public void setVbackgroundSolidColor(int solidColor) {
        mStyleHelper.setStrokeColor(solidColor);
    }

    public void setVbackgroundStrokeBoundHide(int hideFlag) {
        mStyleHelper.setStrokeHideFlag(hideFlag);
    }

    public void setVEditTextWarningType(int type, boolean animation) {
        setVEditTextWarningType(type, animation, null);
    }

    public void setViewRadius(int radius) {
        mStyleHelper.applyStrokeWidth(radius);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        // Stores the listener instead of installing it, so the internal FocusChangeHandler stays
        // attached and forwards events to it.
        this.mOnFocusChangeListener = onFocusChangeListener;
    }

    public void setKeyBoardFocusedViewEnabled(boolean enableEditTextWhenCorrect) {
        mKeyBoardFocusedViewEnabled = enableEditTextWhenCorrect;
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        // Background colours are refreshed after each padding change. This override has no null
        // check on the helper, unlike the setters above.
        mStyleHelper.refreshBackgroundColors();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        mStyleHelper.refreshBackgroundColors();
    }

    private void initAttr(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The helper parses the attributes with mContext, then the background drawable is built
        // from the parsed values.
        mStyleHelper.applyStyleAttributes(mContext, attrs, defStyleAttr, defStyleRes);
        mStyleHelper.applyBackgroundDrawable();
    }

}
