/*
 * Works out a left and right indent for one view from the current responsive state, and writes it
 * as equal padding or equal margins. It restores the saved defaults when indenting is turned off.
 * Setup reads XML attributes and saves the default padding and margins on first attach. It may
 * also install a window insets listener, so that changes in the side cutout re-run the indent and
 * rebind the grid rule. onBindResponsive and onResponsiveLayout store the state, with any custom
 * state taking precedence, then call refreshIndent and filter breakpoints through the
 * GridRuleController. Each setter changes one input and runs refreshIndent again.
 */
package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.LayoutManagerDescriber;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.StatusBarUtils;
import com.torviria.core.utils.VStyleUtils;
import com.torviria.core.utils.VViewUtils;

import app.grid.responsive.BreakPoint;
import app.grid.responsive.GridOp;
import gridrule.GridRule;
import gridrule.GridRuleController;

import java.lang.reflect.Method;

public class GridDelegate implements GridDelegateApi, GridContainer {
    /**
     * Marks whether the manifest meta-data lookup has already run for this process; -1 means it
     * has not, and 1 is set by isManifestUseIndentDefault once a lookup finishes without finding a
     * usable value.
     */
    protected static int manifestIndentState = -1;
    /**
     * Cached manifest flag shared by every instance; it stays false unless the meta-data value
     * parses as true.
     */
    protected static boolean useGridIndentDefault;
    /**
     * Reflective handle, static so the class and method lookup is done at most once per process.
     */
    private static Method getSystemPropertyMethod;
    private static Class<?> systemPropertiesClass;
    /**
     * Indent version read from a system property; it is set to "unknown" before the first read, so
     * a failed read is not retried.
     */
    private static String indentVersion;
    private BaseStateManager baseStateManager;
    /**
     * Pixel indent used whenever the system indent is not supported; it comes from the attribute
     * or from the 20/24 dp default in readAttributes.
     */
    private int customDefaultIndent;
    /**
     * Pixels subtracted from the computed indent by applyOffset and getCustomIndent.
     */
    private int customOffset;
    /**
     * Padding and margins saved on attach; resetIndent writes them back. They stay 0 if the view
     * never attached.
     */
    private int defaultMarginLeft;
    private int defaultMarginRight;
    private int defaultPaddingLeft;
    private int defaultPaddingRight;
    /**
     * Rule exactly as the caller bound it; the controller receives the copy made by
     * copyGridRuleWithBars instead.
     */
    private GridRule defaultGridRule;
    private GridRuleController gridRuleController;
    /**
     * When non-null, this replaces the state passed to onBindResponsive and onResponsiveLayout.
     */
    private ResponsiveState customResponsiveState;
    private ResponsiveState responsiveState;
    /**
     * Returning false from its callback stops refreshIndent before anything is written.
     */
    private GridIndentListener gridIndentListener;

    private Context context;
    private View view;
    private boolean cardStyle;
    /**
     * True when the last insets callback saw a non-zero left or right safe cutout inset.
     */
    private boolean displayCutoutEnabled;
    private boolean gridIndent;
    private boolean leftSplitScreen;
    private boolean splitScreen;
    /**
     * Last value of isSystemIndentSupport() seen by refreshIndent, used to detect a change in
     * support between refreshes.
     */
    private boolean systemIndentSupport;
    private boolean useDisplayCutout;
    private boolean useFullColumn;

    /**
     * With style 0, the indent paths add grid spacing and margin to the base indent; style 1 uses
     * the bar height in getBarIndent when a cutout is in use; other values use the base indent
     * alone.
     */
    private int indentStyle;
    /**
     * 0 writes the indent as padding, 1 writes it as left and right margins; any other value
     * writes nothing.
     */
    private int indentType;
    /**
     * Right navigation bar inset, captured only while a cutout is present; it is the lower bound
     * in getCalculateBarHeight.
     */
    private int navigationBarInset;
    private int lastCutoutLeft, lastCutoutRight;

    /**
     * -1 until setSplitScreen changes the flag; while it is -1, onResponsiveLayout re-reads the
     * system default for split screen.
     */
    private long lastSplitScreenId;

    /**
     * Lets the runnable posted from bindGridRule pass this delegate to the state manager.
     */
    private GridDelegateApi selfDelegate;

    /**
     * In getPhoneIndentDp on an unsupported OS, a value of 0 picks the smaller phone or pad
     * indent.
     */
    private int foldPageMargin;

    private View.OnAttachStateChangeListener attachStateListener;

    /**
     * 8 dp in pixels, used instead of the base indent when full-column mode and useFullColumn are
     * both on; it is set only when the layout grid is enabled.
     */
    private int fullColumnIndent;
    /**
     * Cached result of isFullColumnMode(); init and onResponsiveLayout refresh it.
     */
    private boolean fullColumnMode;

    /**
     * Takes the context from the view and passes no AttributeSet, so readAttributes sees no XML
     * values and gridIndent starts false.
     */
    public GridDelegate(View view) {
        this.baseStateManager = new BaseStateManager();
        FeatureUtils.isGlobalIndentEnabled();
        lastSplitScreenId = -1;
        indentType = 0;
        indentStyle = 0;
        useDisplayCutout = true;
        gridIndent = false;
        init(view, view.getContext(), null, 0, 0);
    }

    /**
     * gridIndent starts as the inverse of the global indent feature, and this becomes the default
     * for the vIsGridIndent attribute, because readAttributes passes isGridIndent() as the
     * fallback.
     */
    public GridDelegate(View view, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.baseStateManager = new BaseStateManager();
        gridIndent = !FeatureUtils.isGlobalIndentEnabled();
        lastSplitScreenId = -1;
        indentType = 0;
        indentStyle = 0;
        useDisplayCutout = true;
        init(view, context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Maps the rule's gutter string to a filter rule type: "component" gives -2, and every other
     * string gives -1.
     */
    private int getRuleType(String spacing) {
        int grid = 0;
        switch (spacing) {
            case "component":
                grid = -2;
                break;
            default:
                grid = -1;
        }
        return grid;
    }

    /**
     * The controller and the style are always set up; saving padding, listening for insets and
     * reading attributes happen only while the layout grid is enabled.
     */
    private void init(final View view, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        selfDelegate = this;
        gridRuleController = new GridRuleController(view, context, attrs, defStyleAttr, defStyleRes);
        this.view = view;
        this.context = context;
        if (ResponsiveUtils.isLayoutGridEnabled()) {
            systemIndentSupport = isSystemIndentSupport();
            // Computed here, before readAttributes, so isFullColumn() has both of its inputs from
            // the first refresh on.
            fullColumnIndent = DensityUtils2.dp2px(this.view.getContext(), 8);
            fullColumnMode = isFullColumnMode();
            readAttributes(context, attrs, defStyleAttr, defStyleRes);
            // Defaults are saved when the view attaches, and the listener removes itself on
            // detach, so a later re-attach does not overwrite them with padding that may already
            // hold an indent.
            attachStateListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    saveDefaultPadding();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    GridDelegate.this.view.removeOnAttachStateChangeListener(attachStateListener);
                }
            };
            this.view.addOnAttachStateChangeListener(attachStateListener);

            ResponsiveState responsiveState = ResponsiveStateManager.getResponsiveState(VViewUtils.getActivityFromContext(this.view.getContext()));
            // Cutout tracking starts only when the cutout feature is enabled or the activity's
            // state type is 4; onConfigurationChanged adds or removes the listener later.
            if (FeatureUtils.isCutoutIndentEnabled() || (responsiveState != null && responsiveState.stateType == 4)) {
                listenWindowInsets(this.view);
            }
        }
        VStyleUtils.applyStyle(this.view, true, "GridView");
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GridLayout, defStyleAttr, defStyleRes);
        gridIndent = typedArray.getBoolean(R.styleable.GridLayout_vIsGridIndent, isGridIndent());
        cardStyle = typedArray.getBoolean(R.styleable.GridLayout_vIsCardStyle, false);
        // With the manifest opt-in, OS version 15 or later and no system indent support, the
        // default indent becomes 20 dp for card style or 24 dp otherwise (for example 72 px at
        // density 3 without card style). The attribute on the next line can still override it.
        if ((isManifestUseIndentDefault(this.context) && OsVersionUtils.getOsVersion(context) >= 15 && !isSystemIndentSupport())) {
            this.customDefaultIndent = DensityUtils2.dp2px(context, this.cardStyle ? 20 : 24);
        }
        this.customDefaultIndent = typedArray.getDimensionPixelSize(R.styleable.GridLayout_vCustomDefaultIndent, this.customDefaultIndent);
        indentType = typedArray.getInt(R.styleable.GridLayout_vIndentType, 0);
        indentStyle = typedArray.getInt(R.styleable.GridLayout_vIntentStyle, 0);
        splitScreen = typedArray.getBoolean(R.styleable.GridLayout_vIsSplitScreen, ResponsiveUtils.isDefaultSplitScreen(context));
        customOffset = typedArray.getDimensionPixelSize(R.styleable.GridLayout_vGridIndentOffset, 0);
        leftSplitScreen = typedArray.getBoolean(R.styleable.GridLayout_vIsLeftSplitScreen, false);
        foldPageMargin = typedArray.getInt(R.styleable.GridLayout_vFoldPageMargin, 0);
        useFullColumn = typedArray.getBoolean(R.styleable.GridLayout_vUseFullColumn, false);
        useDisplayCutout = typedArray.getBoolean(R.styleable.GridLayout_vUseDisplayCutout, true);
        // A left split screen always implies split screen, even when vIsSplitScreen is false.
        if (!splitScreen) {
            splitScreen = leftSplitScreen;
        }
        // Recycling must come after the last read; the TypedArray cannot be used afterwards.
        typedArray.recycle();
    }

    /**
     * 记录默认的padding
     */
    private void saveDefaultPadding() {
        // Margins are saved only when the layout params support them; otherwise the saved margins
        // stay 0. The state manager is refreshed afterwards, so the first indent can be applied
        // once the defaults are known.
        this.defaultPaddingLeft = this.view.getPaddingLeft();
        this.defaultPaddingRight = this.view.getPaddingRight();
        if (this.view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.view.getLayoutParams();
            this.defaultMarginLeft = marginLayoutParams.leftMargin;
            this.defaultMarginRight = marginLayoutParams.rightMargin;
        }
        if (LogUtils2.isDebug) {
            LogUtils2.d("responsive_6.0.1.4_VGridDelegate", view + " mDefaultLeftPadding=" + defaultPaddingLeft + ",mDefaultLeftMargin=" + defaultMarginLeft);
        }
        this.baseStateManager.refresh(this);
    }


    /**
     * Decides whether to apply the indent, restore the defaults or do nothing. Gates run in order:
     * the layout grid must be enabled, the listener must not veto, and the OS must be over 5.
     * getGridIndent is computed for the listener even when a later gate returns.
     */
    private void refreshIndent() {
        if (!ResponsiveUtils.isLayoutGridEnabled()) {
            if (LogUtils2.isDebug) {
                LogUtils2.d("responsive_6.0.1.4_VGridDelegate", "getLayoutGridDelegate is false");
            }
            return;
        }
        if (gridIndentListener != null && !gridIndentListener.onGridIndentChanged(getGridIndent(), isGridIndent())) {
            if (LogUtils2.isDebug) {
                LogUtils2.d("responsive_6.0.1.4_VGridDelegate", view + " onGridChanged return false");
            }
            return;
        }
        if (!OsVersionUtils.isOverOs5(view.getContext())) {
            if (LogUtils2.isDebug) {
                LogUtils2.d("responsive_6.0.1.4_VGridDelegate", view + " is not Over OS5.0, don't response refresh");
            }
            return;
        }
        // Manifest opt-in with indenting on but no system support: refreshViewIndent gets
        // getCustomIndent() through getGridIndent's first branch.
        if (isManifestUseIndentDefault(this.context) && isGridIndent() && !isSystemIndentSupport()) { //系统不支持边缘
            if (LogUtils2.isDebug) {
                LogUtils2.d("responsive_6.0.1.4_VGridDelegate", view + " isGridIndent: " + isGridIndent() + ",isSystemIndentSupport:" + isSystemIndentSupport() + " don't respone refresh");
            }
            refreshViewIndent(view);
        } else if ((isGridIndent() && isSystemIndentSupport()) || systemIndentSupport != isSystemIndentSupport()) { //系统支持边缘，或者边缘支持变化了
            systemIndentSupport = isSystemIndentSupport();
            // Example: support flips from true to false while gridIndent is false and the reset
            // feature is off; this goes to the inner branch, which restores the defaults because
            // support is now false.
            if (FeatureUtils.isIndentResetEnabled() && !isGridIndent()) {
                if (LogUtils2.isDebug) {
                    LogUtils2.d("responsive_6.0.1.4_VGridDelegate", view + " close gridIndent, isSupport=" + isSystemIndentSupport());
                }
                resetIndent();
            } else {
                if (!isSystemIndentSupport()) { //系统不支持边缘
                    if (LogUtils2.isDebug) {
                        LogUtils2.d("responsive_6.0.1.4_VGridDelegate", view + " isSystemIndentSupport change reset");
                    }
                    resetIndent();
                } else {
                    refreshViewIndent(view);
                }
            }
        }
    }


    /**
     * Replaces any insets listener already on the view. It tracks the side cutout and the bar
     * insets, and re-runs indent and grid rule when the cutout changes.
     */
    private void listenWindowInsets(final View view) {
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {

            private Rect cutoutInsetRect = new Rect();
            private Rect statusBarInsetRect = new Rect();
            private Rect navigationBarInsetRect = new Rect();

            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // Below API 30 the insets are returned unchanged without calling the view's own
                // onApplyWindowInsets.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    return insets;
                }
                // The buffer only builds the debug line logged at the end.
                StringBuffer sb = new StringBuffer();
                sb.append("view = " + LayoutManagerDescriber.describeView(v) + "-" + ColorUtils2.describeColor(v) + "@" + v.hashCode() + ";");
                // 获取刘海
                DisplayCutout displayCutout = insets.getDisplayCutout();
                // No cutout is treated as an empty rect, so the checks below see left and right as
                // 0.
                if (displayCutout == null) {
                    cutoutInsetRect.setEmpty();
                } else {
                    cutoutInsetRect.set(
                            displayCutout.getSafeInsetLeft(),
                            displayCutout.getSafeInsetTop(),
                            displayCutout.getSafeInsetRight(),
                            displayCutout.getSafeInsetBottom());
                }
                sb.append("cutoutInsetRect  = " + cutoutInsetRect + ";");

                // 获取状态栏
                Insets statusInset = insets.getInsets(WindowInsets.Type.statusBars());
                statusBarInsetRect.set(statusInset.left, statusInset.top, statusInset.right, statusInset.bottom);
                sb.append("statusBarInsetRect  = " + statusBarInsetRect + ";");

                // 获取导航栏
                Insets navigationInset = insets.getInsets(WindowInsets.Type.navigationBars());
                navigationBarInsetRect.set(navigationInset.left, navigationInset.top, navigationInset.right, navigationInset.bottom);
                sb.append("navigationBarInsetRect  = " + navigationBarInsetRect + ";");
                // Only the side cutout counts. The navigation inset is updated only while a cutout
                // is present; otherwise the previous value is kept.
                if (cutoutInsetRect.left == 0 && cutoutInsetRect.right == 0) {
                    displayCutoutEnabled = false;
                } else {
                    displayCutoutEnabled = true;
                    navigationBarInset = navigationBarInsetRect.right;
                }
                // Two callbacks in a row with no side cutout skip this block, but going from 80 to
                // 0 still refreshes, because it differs from the last value.
                if (cutoutInsetRect.left != 0 || cutoutInsetRect.right != 0 || lastCutoutLeft != cutoutInsetRect.left || lastCutoutRight != cutoutInsetRect.right) { //刘海左右边距有变化时刷新缩进
                    refreshIndent();
                    // Rebinding rebuilds the copied rule with the current bar height; applying
                    // with rule type -2 and refresh true then pushes it to the view using the
                    // stored responsive state.
                    if (defaultGridRule != null) {
                        //重新绑定全局规则，刷新栅格值
                        bindGridRule(defaultGridRule);
                        //重新应用栅格到控件上
                        applyResponsiveState(-2, context.getResources().getConfiguration(), responsiveState, null, true);
                    }
                }
                // Saved after the comparison above, so the next callback compares against this
                // one.
                lastCutoutLeft = cutoutInsetRect.left;
                lastCutoutRight = cutoutInsetRect.right;
                LogUtils2.d("responsive_6.0.1.4_VGridDelegate", " onApplyWindowInsets: sb = " + sb);
                // Runs the view's normal insets handling and returns its result.
                return v.onApplyWindowInsets(insets);
            }
        });
    }

    /**
     * True when any bit in 0xf0 is set but the flags are not exactly 16; for example 32 and 48
     * give true, and 16 gives false. responsiveState must be non-null, which getGridIndent
     * ensures.
     */
    private boolean isIndentLimited() {
        return (responsiveState.screenFlags & 0xf0) != 0 && responsiveState.screenFlags != 16;
    }

    private boolean isFullColumn() {
        return fullColumnMode && useFullColumn;
    }

    /**
     * Removes the offset, with a floor of 0: 72 with offset 24 gives 48, while 10 with offset 24
     * gives 0.
     */
    private int applyOffset(int gridIndent) {
        if (gridIndent >= getOffset()) {
            LogUtils2.d("responsive_6.0.1.4_VGridDelegate", "gridIndent=" + gridIndent + ",set customOffset=" + getOffset());
            return gridIndent - getOffset();
        }
        return 0;
    }

    /**
     * Unless the flags are exactly 16 or the indent kind is 4, this is the base or full-column
     * indent. Otherwise style 1 gives the bar height when the cutout is used, and any other style
     * adds grid spacing and margin to the base.
     */
    private int getBarIndent(IndentCalculator gridLayout) {
        if (responsiveState.screenFlags != 16 && gridLayout.getIndentKind() != 4) {
            return isFullColumn() ? fullColumnIndent : getBaseIndentPx();
        }
        if (indentStyle == 1) {
            if (displayCutoutEnabled && useDisplayCutout) {
                return getCalculateBarHeight();
            } else {
                return getBaseIndentPx();
            }
        } else {
            // The base indent is given to the calculator in dp, so that computeSpace and
            // getMarginValue reflect it.
            gridLayout.setIndentValue(DensityUtils2.px2dp(getBaseIndentPx()));
            return getBaseIndentPx() + gridLayout.computeSpace(gridLayout.getWindowWidth()) + DensityUtils2.dp2px(context, gridLayout.getMarginValue());
        }
    }

    /**
     * When the cutout is in use, this builds a new rule whose ops use the bar height, converted to
     * dp, as margin and span; otherwise it returns the bound rule itself, or null.
     */
    public GridRule copyGridRuleWithBars() {
        if (displayCutoutEnabled && useDisplayCutout) {
            GridRule gridRule = defaultGridRule;
            GridRule newGridRule = new GridRule();
            if (gridRule != null) {
                for (GridOp op : gridRule.getGridOps()) {
                    if (op != null) {

                        // The breakpoint is cloned, so setting margin and span below does not
                        // change the breakpoints of defaultGridRule.
                        GridOp newOp = new GridOp(op.getBreakPoint().clone(), op.getGridLayout(), op.getGridPair(), op.getGridChild());
                        BreakPoint breakPoint = newOp.getBreakPoint();
                        breakPoint.setMargin(DensityUtils2.px2dp(getCalculateBarHeight()));
                        breakPoint.setSpan(DensityUtils2.px2dp(getCalculateBarHeight())); //左右缩进距离要一样
                        newOp.setBreakPoint(breakPoint);
                        newGridRule.getGridOps().add(newOp);
                    }
                }
            }
            // Without a rule the copy stays empty; the copied ops get margin and span equal to the
            // bar height in dp, so both sides indent the same.
            if (gridRule != null) {
                newGridRule.setSpacing(gridRule.getSpacing());
                newGridRule.setColumnCount(gridRule.getColumnCount());
                newGridRule.setGutter(gridRule.getGutter());
                newGridRule.setMargin(gridRule.getMargin());
            }
            return newGridRule;
        } else if (defaultGridRule != null) {
            return defaultGridRule;
        }
        return null;
    }

    /**
     * Keeps the caller's rule for later rebinds in the insets listener. Posting the refresh defers
     * it to the view's message queue, after the binding has finished.
     */
    @Override
    public void bindGridRule(GridRule gridRule) {
        defaultGridRule = gridRule;
        gridRuleController.bindGridRule(copyGridRuleWithBars());
        view.post(new Runnable() {
            @Override
            public void run() {
                baseStateManager.refresh(selfDelegate);
            }
        });
    }

    @Override
    public boolean filterBreakPoint(int ruleType, Configuration conf,
                                    ResponsiveState responsiveState, Object newConf) {
        return gridRuleController.filterBreakPoint(ruleType, conf, responsiveState, newConf);
    }

    @Override
    public BaseStateManager getBaseStateManager() {
        return baseStateManager;
    }

    /**
     * Takes the larger of the right navigation inset and the status bar height plus 10 dp (11 dp
     * on pad). Example at density 3 on a phone: status 84 px gives 114 px, so a navigation inset
     * of 126 px wins.
     */
    @Override
    public int getCalculateBarHeight() {
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(view.getContext());
        return Math.max(navigationBarInset, statusBarHeight + DensityUtils2.dp2px(context, CanvasUtils.isPad() ? 11 : 10));
    }

    @Override
    public int getCustomDefaultIndent() {
        return customDefaultIndent;
    }

    /**
     * Split screen, left split screen or flags exactly 256 give the base indent. So does a limited
     * indent when the kind is not 4. Otherwise the shared calculator is set to mode 4 with 8
     * columns, gutter 8 and width 920.
     */
    private int getFoldIndent(IndentCalculator gridLayout) {
        int indent = 0;
        if (isSplitScreen() || isLeftSplitScreen() || responsiveState.screenFlags == 256) {
            return isFullColumn() ? fullColumnIndent : getBaseIndentPx();
        }
        if (gridLayout.getIndentKind() != 4 && isIndentLimited()) {
            return isFullColumn() ? fullColumnIndent : getBaseIndentPx();
        }
        gridLayout.setMode(4);
        gridLayout.setColumn(8);
        gridLayout.setGutter(8);
        gridLayout.setWidth(920);
        int phoneIndent = getPhoneIndentDp();
        gridLayout.setIndentValue(phoneIndent);
        // Style 0 sums the phone indent, grid spacing and margin, and the margin is added only on
        // a supported OS. Example at density 3: 24 dp gives 72 px, plus spacing, plus 10 dp margin
        // as 30 px. Other styles use the phone indent alone.
        if (indentStyle == 0) {

            int baseIndent = DensityUtils2.dp2px(context, phoneIndent);
            int barIndent = gridLayout.computeSpace(gridLayout.getWindowWidth());
            int marginIndent = DensityUtils2.dp2px(context, gridLayout.getMarginValue());
            indent = OsVersionUtils.isSupportedOs(view.getContext()) ? (baseIndent + barIndent + marginIndent) : (baseIndent + barIndent);
        } else {
            indent = DensityUtils2.dp2px(context, phoneIndent);
        }
        return indent;
    }

    @Override
    public int getFoldPageMargin() {
        return foldPageMargin;
    }

    /**
     * Without system support, or without a state or calculator, the result is the custom indent.
     * Otherwise state type 8 uses the fold path, 1 and 4 use the full path and every other type
     * uses the normal path, after which the offset is applied.
     */
    @Override
    public int getGridIndent() {
        if (!isSystemIndentSupport()) {
            if (LogUtils2.isDebug) {
                LogUtils2.d("responsive_6.0.1.4_VGridDelegate", "return default indent ,system don't support indent");
            }
            return getCustomIndent();
        }
        if (responsiveState == null || responsiveState.getIndentCalculator() == null) {
            if (LogUtils2.isDebug) {
                LogUtils2.d("responsive_6.0.1.4_VGridDelegate", "return default indent ,responsiveState error");
            }
            return getCustomIndent();
        }
        IndentCalculator gridLayout = responsiveState.getIndentCalculator();
        // Sets card style on the calculator the state shares, before any path reads it.
        gridLayout.setCardStyle(cardStyle);
        int gridIndent = 0;
        switch (responsiveState.stateType) {
            case 8:
                gridIndent = getFoldIndent(gridLayout);
                break;
            case 1:
            case 4:
                gridIndent = getFullIndent(gridLayout);
                break;
            default:
                gridIndent = getNormalIndent(gridLayout);
        }
        return applyOffset(gridIndent);
    }

    /**
     * Any bit in 0xf0 goes to the status bar path; otherwise the result is the full-column indent
     * or the calculator's default indent converted from dp.
     */
    private int getFullIndent(IndentCalculator gridLayout) {
        int indent = (responsiveState.screenFlags & 0xf0) != 0 ?
                getStatusBarIndent(gridLayout) :
                (isFullColumn() ? fullColumnIndent : DensityUtils2.dp2px(context, gridLayout.getDefaultIndent()));
        return indent;
    }

    /**
     * On an unsupported OS the result is the bar height when the cutout is in use, and the base
     * indent when it is not; on a supported OS getBarIndent decides.
     */
    private int getStatusBarIndent(IndentCalculator gridLayout) {
        if (displayCutoutEnabled && useDisplayCutout) {
            int barHeight = getCalculateBarHeight();
            if (!OsVersionUtils.isSupportedOs(context)) {
                return barHeight;
            }
        } else if (!OsVersionUtils.isSupportedOs(context)) {
            return getBaseIndentPx();
        }
        return getBarIndent(gridLayout);
    }

    @Override
    public GridRule getGridRule() {
        return gridRuleController.getGridRule();
    }

    /**
     * Kind 2 or a left split screen give the full-column indent if active, else 20/24 dp for a
     * left split or the calculator default. A split screen on an unsupported OS gives 20/30 dp.
     */
    private int getNormalIndent(IndentCalculator gridLayout) {
        if (gridLayout.getIndentKind() == 2 || isLeftSplitScreen()) {
            if (isFullColumn()) {
                return fullColumnIndent;
            }
            return isLeftSplitScreen() ? DensityUtils2.dp2px(context, cardStyle ? 20 : 24) : DensityUtils2.dp2px(context, gridLayout.getDefaultIndent());
        }
        if (isSplitScreen() && !OsVersionUtils.isSupportedOs(context)) {
            return DensityUtils2.dp2px(context, cardStyle ? 20 : 30);
        }
        // 24 dp only for card style on a supported OS, 30 dp otherwise; this value is also given
        // to the calculator.
        int indentValue = (OsVersionUtils.isSupportedOs(view.getContext()) && cardStyle) ? 24 : 30;
        gridLayout.setIndentValue(indentValue);
        if (indentStyle == 0) {
            int baseIndent = DensityUtils2.dp2px(context, indentValue);
            int barIndent = gridLayout.computeSpace(gridLayout.getWindowWidth());
            int marginIndent = DensityUtils2.dp2px(context, gridLayout.getMarginValue());
            // Example at density 2 with 30 dp (60 px), spacing 40 px and a 16 dp margin (32 px):
            // kind 4 gives 132 px, and kind 8 doubles spacing and margin to give 204 px. Other
            // kinds fall through to the base value.
            if (gridLayout.getIndentKind() == 4) {
                return baseIndent + barIndent + marginIndent;
            } else if (gridLayout.getIndentKind() == 8) {
                return baseIndent + (barIndent * 2) + (marginIndent * 2);
            }
        }
        return isFullColumn() ? fullColumnIndent : DensityUtils2.dp2px(context, indentValue);
    }

    /**
     * On a supported OS, card style picks the smaller value; otherwise foldPageMargin of 0 does.
     * Pads use 22 or 26 dp, phones 20 or 24 dp.
     */
    private int getPhoneIndentDp() {
        boolean newFold = false;
        if (CanvasUtils.isPad()) {
            newFold = OsVersionUtils.isSupportedOs(view.getContext()) ? cardStyle : foldPageMargin == 0;
            return newFold ? 22 : 26;
        } else {
            newFold = OsVersionUtils.isSupportedOs(view.getContext()) ? cardStyle : foldPageMargin == 0;
            return newFold ? 20 : 24;
        }
    }

    @Override
    public int getOffset() {
        return customOffset;
    }

    @Override
    public ResponsiveState getResponsiveState() {
        return responsiveState;
    }

    @Override
    public int getIndentType() {
        return indentType;
    }

    @Override
    public boolean getIsDisplayCutout() {
        return displayCutoutEnabled;
    }

    @Override
    public Activity getResponsiveSubject() {
        return VViewUtils.getActivityFromContext(view.getContext());
    }

    @Override
    public boolean isCardStyle() {
        return cardStyle;
    }

    /**
     * Queried live each time; the fullColumnMode field keeps the last result.
     */
    @Override
    public boolean isFullColumnMode() {
        return ResponsiveUtils.isFullColumnEnabled(context);
    }

    @Override
    public boolean isGridIndent() {
        return gridIndent;
    }

    @Override
    public boolean isLeftSplitScreen() {
        return leftSplitScreen;
    }

    @Override
    public boolean isSplitScreen() {
        return splitScreen;
    }

    /**
     * The first call reads the manifest meta-data key. Boolean.parseBoolean turns anything other
     * than a case-insensitive "true" into false. Exceptions such as an unknown package are logged,
     * and the cached value is returned.
     */
    private boolean isManifestUseIndentDefault(Context context) {
        if (manifestIndentState != -1) {
            return useGridIndentDefault;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                Object value = metaData.get("torviria.gridIndent.useGridIndentDefault");
                if (value != null) {
                    String valueStr = value.toString();
                    if (!TextUtils.isEmpty(valueStr)) {
                        useGridIndentDefault = Boolean.parseBoolean(valueStr);
                        LogUtils2.i("getIsManifestUseIndentDefault : " + useGridIndentDefault);
                        return useGridIndentDefault;
                    }
                }
            }
            // Reached only when no non-empty value was found; after this, calls return the cached
            // flag without asking the package manager.
            manifestIndentState = 1;
        } catch (Exception e) {
            if (LogUtils2.isDebug) {
                LogUtils2.e("responsive_6.0.1.4_VGridDelegate", "getIsManifestUseIndentDefault error = ", e);
            }
        }
        return useGridIndentDefault;
    }

    /**
     * Pads need an OS version above 6.0. Phones are supported when the system version is above
     * 15.1, either indent feature is on, or a state exists whose type is not 8. Otherwise a system
     * property version decides.
     */
    @Override
    public boolean isSystemIndentSupport() {
        if (CanvasUtils.isPad()) {
            return OsVersionUtils.getOsVersion(context) > 6.0f;
        }
        if (OsVersionUtils.getSystemOsVersion() > 15.1 || FeatureUtils.isGlobalIndentEnabled() || FeatureUtils.isCutoutIndentEnabled()) {
            if (LogUtils2.isDebug) {
                LogUtils2.d("responsive_6.0.1.4_VGridDelegate", "isSystemIndentSupport is over os6.0=true");
            }
            return true;
        }
        if (responsiveState != null && responsiveState.stateType != 8) {
            if (LogUtils2.isDebug) {
                LogUtils2.d("responsive_6.0.1.4_VGridDelegate", "isSystemIndentSupport is not FOLDABLE_UNFOLD=true");
            }
            return true;
        }
        if (indentVersion == null) {
            // Set before the attempt, so the lookup is not repeated even if reflection throws; the
            // throwing call itself returns true.
            indentVersion = "unknown";
            try {
                if (getSystemPropertyMethod == null) {
                    systemPropertiesClass = Class.forName("android.os.SystemProperties");
                    getSystemPropertyMethod = systemPropertiesClass.getDeclaredMethod("get", String.class, String.class);
                }
                indentVersion = (String) getSystemPropertyMethod.invoke(systemPropertiesClass, "ro.vivo.os.indent_version", "unknown");
            } catch (Exception e) {
                LogUtils2.d("responsive_6.0.1.4_VGridDelegate", "get(<String>), e = " + e);
                return true;
            }
            if (LogUtils2.isDebug) {
                LogUtils2.d("responsive_6.0.1.4_VGridDelegate", "sIsSupportIndent init=" + indentVersion);
            }
        }
        if (LogUtils2.isDebug) {
            LogUtils2.d("responsive_6.0.1.4_VGridDelegate", "isSystemIndentSupport sIsSupportIndent=" + indentVersion);
        }
        // Stays 1.0 for "unknown" or unparseable text, which is below 5.1; for example "5.2" with
        // system version 15 gives true.
        Float indentVersionFloat = 1.0f;
        if (!TextUtils.equals(indentVersion, "unknown")) {
            try {
                indentVersionFloat = Float.valueOf(indentVersion);
            } catch (NumberFormatException e) {
            }
        }
        return OsVersionUtils.getSystemOsVersion() >= 15 && indentVersionFloat >= 5.1f;
    }

    /**
     * Stores the custom state if one is set, otherwise the given one, then refreshes the indent
     * and filters breakpoints with the rule type from the gutter, or -1 with no rule. Insets are
     * requested again later, so an installed insets listener runs with the new state.
     */
    @Override
    public void onBindResponsive(ResponsiveState responsiveState) {
        if (customResponsiveState != null) {
            this.responsiveState = customResponsiveState;
        } else {
            this.responsiveState = responsiveState;
        }
        if (LogUtils2.isDebug) {
            LogUtils2.d("responsive_6.0.1.4_VGridDelegate", view + " onBindResponsive " + this.responsiveState + ",mCusResponsiveState=" + customResponsiveState + ",mDefaultGridRule=" + defaultGridRule);
        }
        refreshIndent();
        filterBreakPoint(defaultGridRule != null ? getRuleType(defaultGridRule.getGutter()) : -1, context.getResources().getConfiguration(), this.responsiveState, null);
        if (getGridRule() != null) {
            if (view != null) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.requestApplyInsets();
                    }
                });
            }
        }
    }

    /**
     * State type 4 installs the insets listener again, so its callback runs for the new
     * configuration. Type 8 removes it and leaves the cutout flags at their last values. Other
     * types keep the current listener.
     */
    public void onConfigurationChanged(Configuration conf) {
        if (!ResponsiveUtils.isLayoutGridEnabled()) {
            if (LogUtils2.isDebug) {
                LogUtils2.d("responsive_6.0.1.4_VGridDelegate", "getLayoutGridDelegate is false");
            }
            return;
        }
        baseStateManager.updateConfiguration(conf);
        ResponsiveState responsiveState = ResponsiveStateManager.getResponsiveState(VViewUtils.getActivityFromContext(view.getContext()));
        if (responsiveState != null) {
            if (responsiveState.stateType == 4) {
                listenWindowInsets(this.view);  //重新设置insets监听，回调onApplyWindowInsets方法
            } else if (responsiveState.stateType == 8) {
                view.setOnApplyWindowInsetsListener(null);
            }
        }
    }

    /**
     * Like onBindResponsive, but split screen follows the system default until setSplitScreen has
     * changed it. Full-column mode is also re-read before the refresh, so the indent uses the
     * current setting.
     */
    @Override
    public void onResponsiveLayout(Configuration conf, ResponsiveState responsiveState, boolean fastLayout) {
        if (customResponsiveState != null) {
            this.responsiveState = customResponsiveState;
        } else {
            this.responsiveState = responsiveState;
        }
        if (lastSplitScreenId == -1) {
            this.splitScreen = ResponsiveUtils.isDefaultSplitScreen(view.getContext()); //未手动设置分屏时跟随系统
        }
        if (LogUtils2.isDebug) {
            LogUtils2.d("responsive_6.0.1.4_VGridDelegate", view + " onResponsiveLayout " + this.responsiveState + ",mCusResponsiveState=" + customResponsiveState);
        }
        fullColumnMode = isFullColumnMode();
        refreshIndent();
        filterBreakPoint(defaultGridRule != null ? getRuleType(defaultGridRule.getGutter()) : -1, conf, this.responsiveState, null);
        if (getGridRule() != null) {
            if (view != null) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.requestApplyInsets();
                    }
                });
            }
        }
    }

    /**
     * Hands the refresh to the state manager, which calls back into this delegate.
     */
    @Override
    public void refreshViewIndent() {
        if (!ResponsiveUtils.isLayoutGridEnabled()) {
            if (LogUtils2.isDebug) {
                LogUtils2.d("responsive_6.0.1.4_VGridDelegate", "getLayoutGridDelegate is false");
            }
            return;
        }
        baseStateManager.refresh(this);
    }

    /**
     * The indent always comes from this delegate's state, even when refreshView is another view.
     * Type 0 sets both side paddings, for example 72 px, and keeps top and bottom. Type 1 sets
     * both margins, and a cast failure is logged with the view left unchanged.
     */
    @Override
    public void refreshViewIndent(View refreshView) {
        if (!ResponsiveUtils.isLayoutGridEnabled()) {
            if (LogUtils2.isDebug) {
                LogUtils2.d("responsive_6.0.1.4_VGridDelegate", "getLayoutGridDelegate is false");
            }
            return;
        }
        int gridIndent = getGridIndent();
        if (LogUtils2.isDebug && responsiveState != null && responsiveState.getIndentCalculator() != null) {
            LogUtils2.d("responsive_6.0.1.4_VGridDelegate", refreshView + " refreshIndent gridLayout=" + responsiveState.getIndentCalculator() + ",windowWidth=" + responsiveState.getIndentCalculator().getWindowWidth() + ",isDisplayCutout=" + displayCutoutEnabled
                    + ",isSplitScreen=" + isSplitScreen() + ",isLeftSplitScreen=" + isLeftSplitScreen() + ",density=" + Resources.getSystem().getDisplayMetrics().density + ",mIsCardStyle=" + cardStyle + ",getIndentType=" + getIndentType()
                    + ",mFoldPageMargin=" + foldPageMargin + ",mUseFullColumn=" + useFullColumn + "," + fullColumnMode);
        }

        if (getIndentType() == 0) {
            refreshView.setPadding(gridIndent, refreshView.getPaddingTop(), gridIndent, refreshView.getPaddingBottom());
        } else if (getIndentType() == 1) {
            try {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) refreshView.getLayoutParams();
                layoutParams.rightMargin = gridIndent;
                layoutParams.leftMargin = gridIndent;
                refreshView.setLayoutParams(layoutParams);
            } catch (Exception e) {
                LogUtils2.e("responsive_6.0.1.4_VGridDelegate", "refreshViewIndent error: ", e);
            }
        }

    }

    /**
     * Writes back the values saved on attach using the current indent type; before the first
     * attach these are 0.
     */
    @Override
    public void resetIndent() {
        if (getIndentType() == 0) {
            view.setPadding(defaultPaddingLeft, view.getPaddingTop(), defaultPaddingRight, view.getPaddingBottom());
        } else if (getIndentType() == 1) {
            try {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.leftMargin = defaultMarginLeft;
                layoutParams.rightMargin = defaultMarginRight;
                view.setLayoutParams(layoutParams);
            } catch (Exception e) {
                LogUtils2.e("responsive_6.0.1.4_VGridDelegate", "resetIndent margin error:", e);
            }
        }
    }

    public boolean applyResponsiveState(int ruleType, Configuration conf,
                                        ResponsiveState responsiveState, Object newConf, boolean refresh) {
        return gridRuleController.apply(ruleType, conf, responsiveState, newConf, refresh);
    }

    /**
     * An equal value returns early, so no refresh runs for it.
     */
    @Override
    public void setCardStyle(boolean cardStyle) {
        if (this.cardStyle == cardStyle) {
            return;
        }
        this.cardStyle = cardStyle;
        refreshIndent();
    }

    @Override
    public void setCustomDefaultIndent(int customDefaultIndent) {
        if (this.customDefaultIndent == customDefaultIndent) {
            return;
        }
        this.customDefaultIndent = customDefaultIndent;
        refreshIndent();
    }

    /**
     * Takes effect only at the next onBindResponsive or onResponsiveLayout; nothing is refreshed
     * here.
     */
    @Override
    public void setCustomResponsiveState(ResponsiveState customResponsiveState) {
        this.customResponsiveState = customResponsiveState;
        if (LogUtils2.isDebug) {
            LogUtils2.d("responsive_6.0.1.4_VGridDelegate", view + " setCustomResponsiveState " + this.customResponsiveState);
        }
    }

    /**
     * Runs no refresh; the new margin is used by the next indent calculation.
     */
    @Override
    public void setFoldPageMargin(int foldPageMargin) {
        this.foldPageMargin = foldPageMargin;
    }

    /**
     * Ignored on an unsupported OS, so useFullColumn keeps its attribute value there.
     */
    @Override
    public void setFullColumn(boolean fullColumn) {
        if (OsVersionUtils.isSupportedOs(view.getContext())) {
            this.useFullColumn = fullColumn;
            refreshIndent();
        }
    }

    @Override
    public void setGridIndent(boolean gridIndent) {
        if (this.gridIndent == gridIndent) {
            return;
        }
        this.gridIndent = gridIndent;
        refreshIndent();
    }

    /**
     * Refreshes even when the listener is unchanged, so a new listener sees the current indent at
     * once.
     */
    @Override
    public void setGridIndentListener(GridIndentListener indentListener) {
        this.gridIndentListener = indentListener;
        refreshIndent();
    }

    /**
     * Restores the defaults before the style changes, so that the indent from the old style is
     * cleared before the new one is applied.
     */
    @Override
    public void setIndentStyle(int indentStyle) {
        if (this.indentStyle == indentStyle) {
            return;
        }
        resetIndent();
        this.indentStyle = indentStyle;
        refreshIndent();
    }

    /**
     * Resets with the old type first, so padding or margins written under that type are restored
     * before switching to the other kind.
     */
    @Override
    public void setIndentType(int indentType) {
        if (this.indentType == indentType) {
            return;
        }
        resetIndent();
        this.indentType = indentType;
        refreshIndent();
    }

    /**
     * Turning left split screen on or off sets the split screen flag to the same value.
     */
    @Override
    public void setLeftSplitScreen(boolean isLeftSplitScreen) {
        if (this.leftSplitScreen == isLeftSplitScreen) {
            return;
        }
        this.leftSplitScreen = isLeftSplitScreen;
        this.splitScreen = isLeftSplitScreen;
        refreshIndent();
    }

    @Override
    public void setOffset(int offset) {
        if (customOffset == offset) {
            return;
        }
        customOffset = offset;
        refreshIndent();
    }

    /**
     * A change marks split screen as set by hand, so onResponsiveLayout stops following the system
     * default. Passing false also clears left split screen, even when split screen was already
     * false.
     */
    @Override
    public void setSplitScreen(boolean splitScreen) {
        if (this.splitScreen != splitScreen) {
            this.splitScreen = splitScreen;
            lastSplitScreenId = view.getId() + 2;
            refreshIndent();
        }
        if (!splitScreen) {
            this.leftSplitScreen = splitScreen;
        }
    }

    /**
     * Always refreshes, even when the value is unchanged.
     */
    @Override
    public void setUseDisplayCutout(boolean useDisplayCutout) {
        this.useDisplayCutout = useDisplayCutout;
        refreshIndent();
    }

    /**
     * Unlike applyOffset, an indent smaller than the offset is returned unchanged: 72 with offset
     * 80 stays 72.
     */
    private int getCustomIndent() {
        int customIndent = getCustomDefaultIndent();
        if (customIndent >= getOffset()) {
            customIndent -= getOffset();
        }
        return customIndent;
    }

    /**
     * Base indent in pixels: 22 or 26 dp on pads and 20 or 24 dp on phones, with card style taking
     * the smaller value.
     */
    private int getBaseIndentPx() {
        if (CanvasUtils.isPad()) {
            return DensityUtils2.dp2px(context, cardStyle ? 22 : 26);
        } else {
            return DensityUtils2.dp2px(context, cardStyle ? 20 : 24);
        }
    }


}
