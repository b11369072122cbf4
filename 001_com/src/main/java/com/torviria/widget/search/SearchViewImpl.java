package com.torviria.widget.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.core.utils.VValueUtils;
import com.torviria.core.utils.d0_2;
import com.torviria.core.utils.l_2;
import com.torviria.core.utils.m_2;
import com.torviria.core.utils.n_2;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNavigationBarUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.button.VButton;
import com.vivo.common.animation.FakeView;
import com.vivo.common.animation.SearchView;

import gif.GifTintHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * refreshIconColors hands this instance to VThemeIconUtils.M as its ISystemColorRom14 argument.
 * The color overrides further down (setSystemColor… and setMyDynamicColor…) write live colors only
 * and leave the saved baselines intact, so setViewDefaultColor can return to them.
 */
public class SearchViewImpl implements SearchControl, VThemeIconUtils.ISystemColorRom14 {
    /**
     * Alpha byte of the black shade laid over the result area. onQueryTextChanged and
     * updateListBackgroundAlpha shift it left by 24, so 35 becomes 0x23000000. NIGHT_SHADOW_ALPHA
     * replaces it when isNightMode reports a night configuration, at init and on a uiMode change.
     */
    private static int DEFAULT_SHADOW_ALPHA = 35;
    private static int NIGHT_SHADOW_ALPHA = 220;
    /**
     * Values of the searchCompatType attribute read in init. shouldUseSystemSearch treats LATEST
     * as never using the system view, and TO_ROM11 and every other value, DEFAULT included, as
     * using it on non-overseas ROMs below 14.
     */
    public static int COMPAT_TYPE_DEFAULT = -1;
    public static int COMPAT_TYPE_LATEST = 10;
    public static int COMPAT_TYPE_TO_ROM11 = 20;

    /**
     * Host view handed to the constructor: every built child is added to it, its padding carries
     * the orientation-dependent insets, and it is invalidated whenever the drawn lines or the
     * divider change.
     */
    private ViewGroup rootLayout;
    /**
     * Set only when useSysSearch is true and null otherwise, which is why each forwarding call
     * checks useSysSearch first.
     */
    private SearchView sysSearchView;
    /**
     * Caller-supplied result list and the optional mask behind it. While the list is null,
     * onSwitchToSearchStart returns before it touches the container, the blur views or the cancel
     * button.
     */
    private View searchListView;
    private View searchListMaskView;
    private View toolbarView;
    /**
     * Container that is lifted by collapseHeightOffset and stretched by the same amount while
     * searching. setTitleAndContainer sets it, and the legacy top-enter path clears it.
     */
    private View movingContainer;
    private View topBlurContainer; // 顶部模糊背景View容器
    /**
     * Layout slid and faded by the legacy top-enter animators; topSwitchToSearch falls back to
     * rootLayout when the caller gave none.
     */
    private View topSearchLayout;
    private Context context;
    private EditText searchEdit;
    private ImageView indicatorImage; // 指示器图标
    private ImageView clearImage;
    private ImageView firstIconView;
    private ImageView secondIconView;
    private SearchContentLayout searchContentLayout;
    private VButton categoryButton; // 搜索分类按钮
    /**
     * Background given to the result list once the query is non-empty, or at once when
     * listBgDisabled is set. A ColorDrawable is applied through setBackgroundColor with its color;
     * anything else is installed as the background drawable.
     */
    private Drawable resultBackground = null;
    private Drawable firstIcon;
    private Drawable secondIcon;
    private Drawable clearIcon;
    private Drawable indicatorIcon; // 指示器图标
    private Drawable searchContentBackground;
    private Button rightButton;
    private Paint lineStrokePaint;
    private Paint dividerPaint;
    private View.OnClickListener rightButtonClickListener;
    private View.OnClickListener firstIconClickListener;
    private View.OnClickListener secondIconClickListener;
    /**
     * Fallback targets for blur alpha, invalidation and background color when topBlurContainer is
     * null.
     */
    private View[] topBlurViews;
    /**
     * Animators are built lazily by the create… methods and then reused, so their durations,
     * listeners and any captured values come from the first call. isAnimRunning looks only at the
     * title blur, list alpha and list fade pairs plus the transition helper.
     */
    private ValueAnimator titleBlurShowAnimator;
    private ValueAnimator titleBlurHideAnimator;
    private ValueAnimator topIconShowAnimator;
    private ValueAnimator topIconHideAnimator;
    private ValueAnimator titleSlideShowAnimator;
    private ValueAnimator titleSlideHideAnimator;
    private ValueAnimator listAlphaShowAnimator;
    private ValueAnimator listAlphaHideAnimator;
    private ValueAnimator listSlideShowAnimator;
    private ValueAnimator listSlideHideAnimator;
    private ValueAnimator titleAlphaShowAnimator;
    private ValueAnimator titleAlphaHideAnimator;
    private ValueAnimator rightButtonShowAnimator;
    private ValueAnimator rightButtonHideAnimator;
    private ValueAnimator contentLeftShowAnimator;
    private ValueAnimator contentLeftHideAnimator;
    private ValueAnimator contentTopShowAnimator;
    private ValueAnimator contentTopHideAnimator;
    private ValueAnimator listFadeInAnimator;
    private ValueAnimator listFadeOutAnimator;
    /**
     * Baseline cursor tint restored by setViewDefaultColor; theme callbacks change the cursor
     * without touching it.
     */
    private ColorStateList editCursorTint;
    private ColorStateList clearIconTintList;
    /**
     * Drives the newer switch, translate and alpha animations; it is built only when the custom
     * view is used.
     */
    private SearchTransitionHelper transitionHelper;
    private SearchTransitionHelper.SearchTransitionListener transitionListener;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    // 搜索框内横线的绘制坐标
    private float lineStartX;
    private float contentEndX;
    private float rightButtonStartX;
    private float lineEndX;
    /**
     * contentLineEndX and buttonLineStartX are the animated ends. Both equal lineEndX in the
     * normal state; in the search state they move to contentEndX and rightButtonStartX, so the
     * content underline stops at the row's end and the button underline starts under the button.
     */
    private float contentLineEndX;
    private float buttonLineStartX;
    /**
     * lineY sits 5dp below the content row's bottom and is refreshed only when the layout changes
     * or needRefreshLayout is set. dividerY is the root height minus the divider stroke.
     */
    private float lineY;
    private float dividerHeight;
    private float dividerEndX;
    private float dividerY;
    /**
     * Button text size recorded after the font limit is applied. In facial style,
     * setRightButtonText restores it before re-measuring, which undoes any shrink done for earlier
     * text.
     */
    private float rightButtonTextSize;

    /**
     * contentWidthOffset is the cancel button width plus its start margin, and contentWidth is the
     * row width in the normal state. updateContentWidth sets contentWidth minus progress times the
     * offset, for example 1000 - 0.5 * 160 = 920 px halfway through.
     */
    private int contentWidthOffset;
    private int contentWidth;
    private int searchIconMarginEnd;
    private int searchIconPaddingStart;
    /**
     * Resource ids kept so resetDefaultRes can reload icons after a theme change. -1 marks a
     * caller-supplied drawable that must not be overwritten.
     */
    private int firstIconRes;
    private int secondIconRes;
    private int searchIndicatorIconRes;
    private int clearIconRes;
    private int contentLineColorRes;
    private int rightButtonLineColorRes;
    private int hintColorRes;
    private int textColorRes;
    private int rightButtonColorRes;
    /**
     * Live underline colors drawn in onDrawImpl. The saved… pair below is the baseline that theme
     * callbacks and setViewDefaultColor reapply; it changes only on calls with updateBaseline true
     * and in resetDefaultRes.
     */
    private int contentLineColor;
    private int rightButtonLineColor;
    private int savedContentLineColor;
    private int savedRightButtonLineColor;
    /**
     * Default color of the last applied clear and cursor tint, or -1 after a null tint. A new tint
     * with the same default color is skipped.
     */
    private int clearIconTintColor;
    private int editCursorColor;
    /**
     * Background color of the facial-style rounded row; applyContentBackgroundTint skips any tint
     * equal to it.
     */
    private int searchContentBackgroundColor;
    private int dividerColor;
    private int dividerColorRes;
    private int backgroundColorRes;
    private int rightButtonMarginStart;
    private int rightButtonTextColor;
    /**
     * contentCornerRadius is the facial default radius. appliedCornerRadius remembers the last
     * radius handed to applyCornerRadius, so a repeated value does nothing.
     */
    private int contentCornerRadius;
    private int appliedCornerRadius;
    /**
     * Cached so that onConfigurationChangedImpl reacts only to actual changes.
     */
    private int orientation; // 屏幕旋转方向
    private int uiMode; // 暗黑模式
    /**
     * windowBackgroundColor is painted on the blur views during switches. When
     * windowBackgroundResId is not -1, the color is re-read from that resource at each switch
     * start and on a uiMode change.
     */
    private int windowBackgroundColor; // 窗口背景色
    private int windowBackgroundResId; // 窗口背景色资源id
    /**
     * Records that onSwitchToSearchStart forced the top blur to full alpha because the
     * tag-provided blurAlpha was 0, so the normal-state paths know to set it back to 0.
     */
    private boolean blurOverlayShown;
    private float blurAlpha;
    /**
     * activeBlurAlpha is 1 from search start, and 1 - alpha after
     * setTopBlurViewContainerBackgroundAlpha. The hide title animator recolors the blur views only
     * when it is exactly 0 with blurAlpha 0, or exactly 1 with blurAlpha above 0.
     */
    private float activeBlurAlpha;
    private boolean blurEnabled;
    /**
     * True from onSwitchToSearchStart until the first updateSearchAlphaProgress frame on the way
     * back; exposed through isInSearchByPreStart.
     */
    private boolean inSearchPreStart;

    private final String logTag = "vsearchview_6.0.1.4_de";
    /**
     * inSearchMode flips as soon as a switch is requested and blocks repeat requests.
     * isSearchActive below flips only in onSwitchToSearchEnd and onSwitchToNormalEnd, and it
     * drives back-key handling, accessibility and size tracking.
     */
    private boolean inSearchMode = false;
    private boolean firstIconVisible = false;
    private boolean secondIconVisible = false;
    /**
     * Placeholder until measureRightButtonWidth runs during initRightButton.
     */
    private int rightButtonWidth = 100;
    /**
     * -1 means no result background resource; resetDefaultRes reloads the background only when one
     * is set.
     */
    private int resultBackgroundResId = -1;
    /**
     * When false, switchToSearch and switchToNormal jump straight to the end state through
     * setSwitchNoAnim.
     */
    private boolean switchWithAnimator = true;
    /**
     * Raised only around the setText in clearSearchText, so the watcher neither toggles icons nor
     * calls onQueryTextChanged.
     */
    private boolean suppressTextChange = false;
    private int searchStateMarginTop = 0;
    private int resultShadowAlpha = DEFAULT_SHADOW_ALPHA;
    private boolean isSearchActive = false;
    private boolean lineVisible = true;
    private boolean facialStyle = false;
    /**
     * Distance from which the facial-style cancel button slides in: the button width plus the
     * active end margin plus the root end padding.
     */
    private int buttonSlideDistance = 0;
    /**
     * Passed to n_2.m for the text field and the button, and to the category button's
     * setLimitFontSize. init lowers it to 4 or 5 when the newer animation is used.
     */
    private int limitFontSize = 6;
    private boolean isPad = l_2.o();
    private boolean needRefreshLayout = false;
    private boolean followSystemColor = VThemeIconUtils.o();
    private boolean followFillet = VThemeIconUtils.p();
    private boolean listBgDisabled = false; // 结果列表背景不渐变
    private int compatType = COMPAT_TYPE_DEFAULT;
    private boolean useSysSearch = false;
    private boolean isGlobalTheme = false;
    /**
     * Selects the toolbar-search-menu variant of every switch path. topSwitchToSearch turns it on,
     * and nothing in this class turns it off.
     */
    private boolean topEnter = false;
    /**
     * Set when the legacy top path had to use rootLayout as topSearchLayout; the list slide
     * animator is then left out.
     */
    private boolean needTopLayoutAnim = false;
    /**
     * True while the category button is shown. It keeps the clear icon visible on empty text until
     * the clear icon or the cancel button removes the category.
     */
    private boolean categoryShown = false;
    /**
     * Height by which the moving container is lifted and stretched while searching. It is
     * recalculated at each search start and each window-size change, or set directly by
     * setCollapseDistance.
     */
    private int collapseHeightOffset = 0;
    /**
     * When true, the list itself is faded instead of the mask, and query changes no longer restyle
     * it.
     */
    private boolean showSearchView = false;
    private boolean pendingLayout = false;
    /**
     * originActivityHeight is the container's layout height saved at search start and restored at
     * normal end. previousActivityHeight is the last window height seen by the global layout
     * listener.
     */
    private int originActivityHeight = 0;
    private int previousActivityHeight = 0;
    /**
     * cardStyleRequested is what the caller asked for. cardStyle is that request where the ROM
     * supports it, and it selects the background resource.
     */
    private boolean cardStyle = false;
    private boolean cardStyleRequested = false;
    /**
     * False once blur setup reports success; setCardStyle does nothing while it is false.
     */
    private boolean needBackground = true;
    /**
     * Marks that onDetachedFromWindowImpl removed the text watcher, so attaching again re-adds it
     * exactly once.
     */
    private boolean detachedFromWindow = false;
    private boolean cardStyleSupported = false;
    private boolean useNewAnimation = false;
    /**
     * Transition values from computeIndicatorAnimParams: start offset and size difference in
     * pixels, start alpha and its range, the indicator color, and the start scale.
     */
    private int searchIconStartOffset = 0;
    private float indicatorAlphaStart = 0.0f;
    private float indicatorAlphaRange = 0.0f;
    private int indicatorColor = 0;
    private float indicatorScale = 0.0f;
    private int indicatorSizeDelta = 0;
    /**
     * Scratch map reused for every indicator recolor frame instead of allocating one per frame.
     */
    HashMap<String, Integer> svgColorMap = new HashMap<>();
    private boolean isSearchIconFirstItem = false;
    /**
     * MODE_FADE cross-fades the toolbar and the search bar; any other mode morphs the indicator
     * color, the indicator scale and the row background.
     */
    private int animationMode = SearchTransitionHelper.MODE_DEFAULT;
    private boolean rtlLayout; // 是否RTL布局

    /**
     * Dispatches by comparing the clicked view with each owned view, in this order: cancel button,
     * text field or indicator, clear icon, first icon, second icon.
     */
    private final View.OnClickListener internalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (rightButton.equals(v)) {
                // A tap while an animation runs does not leave search, but the caller's listener
                // still fires below.
                if (inSearchMode && !isAnimRunning()) {
                    switchToNormal();
                    VViewUtils.k1(categoryButton, View.GONE);
                    categoryShown = false;
                }
                if (rightButtonClickListener != null) {
                    rightButtonClickListener.onClick(rightButton);
                }
            } else if (searchEdit.equals(v) || indicatorImage.equals(v)) {
                // 点击输入框或指示器图标时进入搜索状态
                if (inSearchMode || isAnimRunning()) {
                    return;
                }
                switchToSearch();
            } else if (clearImage.equals(v)) {
                // Focus is requested first so the keyboard stays up. The category must be hidden
                // and categoryShown cleared before setText, so that the watcher then hides the
                // clear icon for the now empty text.
                requestEditFocus();
                VViewUtils.k1(categoryButton, View.GONE);
                categoryShown = false;
                searchEdit.setText("");
            } else if (firstIconView != null && firstIconView.equals(v)) {
                // Icon taps are ignored while the icon is flagged hidden or a switch animation
                // runs.
                if (firstIconVisible && !isAnimRunning()) {
                    if (firstIconClickListener != null) {
                        firstIconClickListener.onClick(firstIconView);
                    }
                }
            } else if (secondIconView.equals(v)) {
                if (secondIconVisible && !isAnimRunning()) {
                    if (secondIconClickListener != null) {
                        secondIconClickListener.onClick(secondIconView);
                    }
                }
            }
        }
    };

    /**
     * Outside search the long press is consumed, so the text field's own long-press handling, such
     * as the selection menu, does not start. Inside search, returning false lets it run.
     */
    private final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (inSearchMode) {
                return false;
            }
            return true;
        }
    };

    /**
     * Keeps icon visibility in step with the text and forwards every change to onQueryTextChanged.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // clearSearchText sets this so that a programmatic clear neither toggles icons nor
            // restyles the result list.
            if (suppressTextChange) {
                return;
            }
            if (s.toString().equals("")) {
                // While a category is shown the clear icon stays, so the user can still remove the
                // category.
                if (clearImage.getVisibility() != View.GONE && !categoryShown) {
                    clearImage.setVisibility(View.GONE);
                }
                if (firstIconView != null && firstIconVisible) {
                    firstIconView.setVisibility(View.VISIBLE);
                }
                if (secondIconView != null && secondIconVisible) {
                    secondIconView.setVisibility(View.VISIBLE);
                }
            } else {
                // Icons are swapped only on the change from empty to non-empty text, not on every
                // keystroke.
                if (clearImage.getVisibility() == View.GONE) {
                    clearImage.setVisibility(View.VISIBLE);
                    if (firstIconView != null && firstIconVisible) {
                        firstIconView.setVisibility(View.GONE);
                    }
                    if (secondIconView != null && secondIconVisible) {
                        secondIconView.setVisibility(View.GONE);
                    }
                }
            }
            onQueryTextChanged(s.toString());
        }
    };

    /**
     * Window-focus callback registered by requestEditFocus when the field got focus before its
     * window did. Once both have focus it shows the keyboard and unregisters itself.
     */
    private final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            VLogUtils.b(logTag, "Show inputmethod when edit gain focus delayed, view focused is " + searchEdit.hasFocus());
            if (hasFocus && searchEdit.hasFocus()) {
                VLogUtils.b(logTag, "Show inputmethod when edit gain focus delayed");
                showSoftInput();
                ((VSearchEditText) searchEdit).removeWindowFocusChangeListener(SearchViewImpl.this.focusChangeListener);
            }
        }
    };

    /**
     * init must run with rootLayout already assigned, because every builder adds its view to it.
     */
    public SearchViewImpl(Context context, AttributeSet set, RelativeLayout layout) {
        rootLayout = layout;
        init(context, set);
    }

    /**
     * Theme callbacks pass updateBaseline false, which leaves rightButtonTextColor as the value
     * setViewDefaultColor restores.
     */
    private void applyRightButtonTextColor(int color, boolean updateBaseline) {
        rightButton.setTextColor(color);
        if (updateBaseline) {
            rightButtonTextColor = color;
        }
    }

    /**
     * Wraps the current row background through VViewUtils.q1 with the tint and mode and installs
     * the result, unless the tint's default color equals searchContentBackgroundColor.
     */
    private void applyContentBackgroundTint(ColorStateList tintList, PorterDuff.Mode mode) {
        if (tintList != null && tintList.getDefaultColor() == searchContentBackgroundColor) {
            return;
        }
        Drawable background = VViewUtils.q1(searchContentLayout.getBackground(), tintList, mode);
        searchContentLayout.setBackground(background);
    }

    private void applyEditCursorTint(ColorStateList tintList, PorterDuff.Mode tintColorBlendMode, boolean updateBaseline) {
        // Cursor and handle drawables can only be replaced on API 29 and above. A tint equal to
        // editCursorColor is ignored. A null tint clears the tint, leaves the highlight color as it
        // is and stores -1 as the remembered color.
        if (Build.VERSION.SDK_INT >= 29 && (tintList == null || tintList.getDefaultColor() != editCursorColor)) {
            Drawable textCursorDrawable = searchEdit.getTextCursorDrawable();
            Drawable textCursor = VViewUtils.q1(textCursorDrawable, tintList, tintColorBlendMode);
            searchEdit.setTextCursorDrawable(textCursor);
            // The selection handles get the same tint, always with SRC_IN.
            applySelectHandleTint(tintList, PorterDuff.Mode.SRC_IN);
            // 设置文本选中高亮色
            if (tintList != null) {
                // The highlight is derived from the tint's default color through VViewUtils.e with
                // a factor of 0.35.
                int editTextSelectHighlightColor = VViewUtils.e(tintList.getDefaultColor(), 0.35f);
                searchEdit.setHighlightColor(editTextSelectHighlightColor);
            }
            // Only the caller-facing setter stores the baseline. editCursorColor is updated
            // regardless, so the next equal tint is skipped.
            if (updateBaseline) {
                editCursorTint = tintList;
            }
            editCursorColor = tintList == null ? -1 : tintList.getDefaultColor();
        }
    }

    /**
     * In custom-view mode, creates the icon view on first use and installs the drawable. A caller
     * drawable (isCustomIcon) clears firstIconRes so that resetDefaultRes stops reloading the
     * resource over it.
     */
    private void setFirstIconInternal(Drawable icon, String colorPath, boolean isCustomIcon) {
        if (!useSysSearch) {
            firstIcon = icon;
            // If the view does not exist yet, initFirstIcon re-enters this method with the same
            // drawable and isCustomIcon false, so the image is set there and again below.
            initFirstIcon(icon);
            applySvgColor(firstIcon, colorPath);
            firstIconView.setImageDrawable(firstIcon);
        }
        if (isCustomIcon && firstIconRes != -1) {
            firstIconRes = -1;
        }
    }

    /**
     * Called at search end to track the window size while searching. The listener object is built
     * once, and unregisterGlobalLayoutListener removes it at normal start.
     */
    private void addGlobalLayoutListener() {
        if (movingContainer == null) {
            return;
        }
        if (globalLayoutListener == null) {
            globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewGroup.LayoutParams params = movingContainer.getLayoutParams();
                    // Window bounds read by reflection; null whenever that lookup fails.
                    Rect bounds = getAppBounds(context.getResources().getConfiguration());
                    if (VLogUtils.b) {
                        VLogUtils.b(logTag, "onGlobalLayout bounds " + bounds);
                    }
                    if (bounds == null) {
                        if (VLogUtils.b) {
                            VLogUtils.b(logTag, "onGlobalLayout bounds is null request layout mPreviousActivityHeight:" + previousActivityHeight + " mOriginActivityHeight:" + originActivityHeight);
                        }
                        // Fallback without bounds. The first pass pins the container to the height
                        // saved at search start and disables resize. A later pass with a larger
                        // previous height grows the container by collapseHeightOffset, re-enables
                        // resize and resets previousActivityHeight to the saved height, so the
                        // next pass does nothing.
                        if (previousActivityHeight == 0 || previousActivityHeight > originActivityHeight) {
                            if (previousActivityHeight == 0) {
                                previousActivityHeight = originActivityHeight;
                                params.height = previousActivityHeight;
                                setActivityResizeEnabled(false);
                            } else {
                                params.height = previousActivityHeight + collapseHeightOffset;
                                previousActivityHeight = originActivityHeight;
                                setActivityResizeEnabled(true);
                            }
                            movingContainer.setLayoutParams(params);
                            movingContainer.requestLayout();
                        }
                    } else if (bounds.height() != previousActivityHeight) {
                        // With bounds, each change of window height re-derives the lift and makes
                        // the container that much taller than the window. For example, a 2200 px
                        // window with a 150 px lift gives 2350 px, and the container is then moved
                        // up by the full 150.
                        previousActivityHeight = bounds.height();
                        collapseHeightOffset = topEnter ? VStyleUtils.getTopEnterCollapseHeight(toolbarView) : calcCollapseHeight();
                        params.height = bounds.height() + collapseHeightOffset;
                        setActivityResizeEnabled(true);
                        // 尺寸变化时搜索结果页位置同步更新
                        setTopContainerOffset(1f);
                        movingContainer.setLayoutParams(params);
                        movingContainer.requestLayout();
                        if (VLogUtils.b) {
                            VLogUtils.b(logTag, "onGlobalLayout mPreviousActivityHeight:" + previousActivityHeight + " mOriginActivityHeight:" + originActivityHeight);
                        }
                    }
                    // While active, the row is narrowed by contentWidthOffset, so the offset is
                    // added back to keep contentWidth as the normal-state width: 840 measured plus
                    // 160 gives 1000.
                    if (searchContentLayout.getWidth() != contentWidth) {
                        contentWidth = searchContentLayout.getWidth();
                        if (isSearchActive) {
                            contentWidth += contentWidthOffset;
                        }
                    }
                }
            };
        }
        movingContainer.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * With the newer animation and a resource icon, ImageLoaderHolder loads from
     * searchIndicatorIconRes into indicatorImage and its result becomes indicatorIcon; the passed
     * drawable is used only when it returns null. needTint holds only on overseas ROMs with high
     * text contrast on, for a VectorDrawable with a non-empty color path.
     */
    private void setIndicatorIconInternal(Drawable icon, String colorPath, boolean isCustomIcon) {
        if (useNewAnimation && !isCustomIcon) {
            boolean needTint = VRomVersionUtils.isOverseas(context) && com.torviria.core.utils.VAccessibilityUtils.isHighTextContrastEnabled(context) && (icon instanceof VectorDrawable) && (!TextUtils.isEmpty(colorPath));
            int highTextColor = VResUtils.e(context, R.color.torviria_vsearchview_indicator_high_text_color_vos6_0);
            indicatorIcon = (Drawable) ImageLoaderHolder.getInstance().loadSearchIcon(context, indicatorImage, searchIndicatorIconRes, needTint, highTextColor);
            if (indicatorIcon == null) {
                indicatorIcon = icon;
                applySvgColor(icon, colorPath);
                indicatorImage.setImageDrawable(icon);
            }
        } else {
            // For caller icons and the older animation, the stored indicatorIcon is recolored and
            // the passed drawable is shown. setSearchIcon stores the drawable before calling, so
            // the two match there.
            applySvgColor(indicatorIcon, colorPath);
            indicatorImage.setImageDrawable(icon);
        }
    }

    private void setTitleAlpha(float alpha) {
        VStyleUtils.setTitleAlpha(toolbarView, alpha);
    }

    /**
     * Same flow as setFirstIconInternal, applied to the second icon, including the re-entry from
     * initSecondIcon on first use.
     */
    private void setSecondIconInternal(Drawable icon, String colorPath, boolean isCustomIcon) {
        if (!useSysSearch) {
            secondIcon = icon;
            initSecondIcon(icon);
            applySvgColor(secondIcon, colorPath);
            secondIconView.setImageDrawable(secondIcon);
        }
        if (isCustomIcon && secondIconRes != -1) {
            secondIconRes = -1;
        }
    }

    /**
     * Called when the window becomes visible, when followSystemColor changes, and after line
     * colors are reset.
     */
    private void refreshIconColors() {
        VThemeIconUtils.M(context, followSystemColor, this);
    }

    /**
     * Each of the three handle drawables is tinted only if the text field currently has one.
     */
    private void applySelectHandleTint(ColorStateList tintList, PorterDuff.Mode tintColorBlendMode) {
        if (Build.VERSION.SDK_INT >= 29) {
            Drawable selectHandleStart = searchEdit.getTextSelectHandleLeft();
            Drawable selectHandleEnd = searchEdit.getTextSelectHandleRight();
            Drawable selectHandle = searchEdit.getTextSelectHandle();
            if (selectHandleStart != null) {
                selectHandleStart = VViewUtils.q1(selectHandleStart, tintList, tintColorBlendMode);
                searchEdit.setTextSelectHandleLeft(selectHandleStart);
            }
            if (selectHandleEnd != null) {
                selectHandleEnd = VViewUtils.q1(selectHandleEnd, tintList, tintColorBlendMode);
                searchEdit.setTextSelectHandleRight(selectHandleEnd);
            }
            if (selectHandle != null) {
                selectHandle = VViewUtils.q1(selectHandle, tintList, tintColorBlendMode);
                searchEdit.setTextSelectHandle(selectHandle);
            }
        }
    }

    /**
     * Clears the query without the watcher, so the list background is not restyled during the exit
     * animation. The watcher's icon restore is then done by hand, and the switch paths hide the
     * clear icon themselves.
     */
    private void clearSearchText() {
        suppressTextChange = true;
        searchEdit.setText("");
        suppressTextChange = false;
        if (firstIconView != null && firstIconVisible) {
            firstIconView.setVisibility(View.VISIBLE);
        }
        if (secondIconView != null && secondIconVisible) {
            secondIconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets blur alpha on the container if there is one, otherwise on each top blur view; with
     * neither, it only logs.
     */
    private void setTopBlurAlpha(float alpha) {
        if (topBlurContainer != null) {
            VStyleUtils.setBlurAlpha(topBlurContainer, alpha);
        } else {
            VLogUtils.b(logTag, "mTopBlurViewContainer is null");
            if (topBlurViews != null && topBlurViews.length > 0) {
                for (View blurView : topBlurViews) {
                    VBlurUtils.P(blurView, alpha);
                }
            } else {
                VLogUtils.d(logTag, "setTopBlurViewBlurAlpha mTopBlurViewContainer or mTopBlurViews is null");
            }
        }
    }

    /**
     * Show runs from 0 to 1 over 500 ms, narrowing the row and darkening the list area, and calls
     * onSwitchToSearchStart and onSwitchToSearchEnd at start and end. Hide runs from 1 to 0 and
     * fades the list back out. createSearchSwitchAnimator fills these same fields, so whichever
     * builder runs first fixes the listeners.
     */
    private ValueAnimator createTitleBlurAnimator(boolean isShow) {
        if (isShow) {
            if (titleBlurShowAnimator == null) {
                titleBlurShowAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                titleBlurShowAnimator.setDuration(500L);
                titleBlurShowAnimator.setInterpolator(SearchTransitionHelper.INTERPOLATOR_DEFAULT);
                titleBlurShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (float) animation.getAnimatedValue();
                        updateContentWidth(alpha);
                        updateListBackgroundAlpha(alpha);
                    }
                });
                titleBlurShowAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        onSwitchToSearchEnd();
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        requestEditFocus();
                        onSwitchToSearchStart();
                    }
                });
            }
            return titleBlurShowAnimator;
        }
        if (titleBlurHideAnimator == null) {
            titleBlurHideAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            titleBlurHideAnimator.setDuration(500L);
            titleBlurHideAnimator.setInterpolator(SearchTransitionHelper.INTERPOLATOR_DEFAULT);
            titleBlurHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue();
                    updateContentWidth(alpha);
                    updateSearchAlphaProgress(alpha);
                }
            });
            titleBlurHideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onSwitchToNormalEnd();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    onSwitchToNormalStart();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
        }
        // Reached only for hide. The keyboard is dismissed and focus dropped on every hide
        // request, not only the first.
        hideSoftInput(true);
        return titleBlurHideAnimator;
    }

    /**
     * Disabled views get alpha 0.4 when VThemeIconUtils.G(context) holds and 0.3 otherwise;
     * enabled views are fully opaque.
     */
    private void setViewEnabledAlpha(View view, boolean isEnabled) {
        if (VThemeIconUtils.G(context)) {
            view.setAlpha(isEnabled ? 1f : 0.4f);
        } else {
            view.setAlpha(isEnabled ? 1f : 0.3f);
        }
    }

    /**
     * Fades the cancel button over 250 ms. In facial style it also slides by buttonSlideDistance *
     * (1 - alpha), mirrored in RTL, and narrows the row in step; with a 200 px distance, alpha
     * 0.25 leaves the button 150 px out.
     */
    private ValueAnimator createRightButtonAlphaAnimator(boolean isShow) {
        if (isShow) {
            if (rightButtonShowAnimator == null) {
                rightButtonShowAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                rightButtonShowAnimator.setDuration(250L);
                rightButtonShowAnimator.setInterpolator(SearchTransitionHelper.INTERPOLATOR_DEFAULT);
                rightButtonShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (float) animation.getAnimatedValue();
                        rightButton.setAlpha(alpha);
                        if (facialStyle) {
                            float translateFraction = buttonSlideDistance * (1.0f - alpha);
                            rightButton.setTranslationX(rtlLayout ? -translateFraction : translateFraction);
                            updateContentWidth(alpha);
                        }
                    }
                });
            }
            return rightButtonShowAnimator;
        }
        if (rightButtonHideAnimator == null) {
            rightButtonHideAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            rightButtonHideAnimator.setDuration(250L);
            rightButtonHideAnimator.setInterpolator(SearchTransitionHelper.INTERPOLATOR_DEFAULT);
            rightButtonHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue();
                    rightButton.setAlpha(alpha);
                    if (facialStyle) {
                        float translateFraction = buttonSlideDistance * (1.0f - alpha);
                        rightButton.setTranslationX(rtlLayout ? -translateFraction : translateFraction);
                        updateContentWidth(alpha);
                    }
                }
            });
        }
        return rightButtonHideAnimator;
    }

    /**
     * 设置搜索时移动容器的启用或禁用窗口调整
     *
     * @param enable 是否启用窗口调整
     */
    private void setActivityResizeEnabled(boolean enable) {
        // Also passes the current collapseHeightOffset, so set the offset before calling.
        if (movingContainer != null) {
            VStyleUtils.setResizeEnabled(movingContainer, enable, collapseHeightOffset);
        }
    }

    /**
     * Moves buttonLineStartX from lineEndX toward rightButtonStartX and redraws the root each
     * frame. With 1040 and 920, fraction 0.5 gives 980 px.
     */
    private ValueAnimator createContentTopAnimator(boolean isShow) {
        if (isShow) {
            if (contentTopShowAnimator == null) {
                contentTopShowAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                contentTopShowAnimator.setDuration(500L);
                contentTopShowAnimator.setInterpolator(SearchTransitionHelper.INTERPOLATOR_DEFAULT);
                contentTopShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float fraction = (float) animation.getAnimatedValue();
                        buttonLineStartX = lineEndX - (lineEndX - rightButtonStartX) * fraction;
                        rootLayout.invalidate();
                    }
                });
            }
            return contentTopShowAnimator;
        }
        if (contentTopHideAnimator == null) {
            contentTopHideAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            contentTopHideAnimator.setDuration(500L);
            contentTopHideAnimator.setInterpolator(SearchTransitionHelper.INTERPOLATOR_DEFAULT);
            contentTopHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    buttonLineStartX = lineEndX - (lineEndX - rightButtonStartX) * fraction;
                    rootLayout.invalidate();
                }
            });
        }
        return contentTopHideAnimator;
    }

    /**
     * Builds the cancel button, measures its natural width before it is attached, and docks it at
     * the parent end, aligned vertically with the content row. It stays GONE until
     * onSwitchToSearchStart shows it.
     */
    private void initRightButton(TypedArray a) {
        rightButton = new Button(context, null, R.attr.searchViewRightButtonStyle);
        rightButton.setId(R.id.vigour_search_right_btn);
        if (l_2.f()) {
            d0_2.t(rightButton, 500);
        } else {
            d0_2.r(rightButton);
        }
        rightButton.setText(android.R.string.cancel);
        n_2.m(context, rightButton, limitFontSize);
        // Recorded after n_2.m has run, as the size to return to in facial style.
        rightButtonTextSize = rightButton.getTextSize();
        if (isGlobalTheme) {
            setRightButtonTextColor(VResUtils.f(context, VGlobalThemeUtils.getIdentifier(context, "vigour_title_btn_text_internet_dark", "color", "vivo")));
        } else if (facialStyle) {
            setRightButtonTextColor(VThemeIconUtils.A(context));
        }
        rightButton.setOnClickListener(internalClickListener);
        VViewUtils.g0(rightButton);
        rightButton.setVisibility(View.GONE);
        rightButtonMarginStart = a.getDimensionPixelOffset(R.styleable.VSearchView_rightButtonMarginStart, 0);
        if (facialStyle) {
            // Facial style caps the button at a third of l_2.e(context), drops its horizontal
            // padding, and replaces the attribute margin with the facial dimension.
            rightButton.setMaxWidth(l_2.e(context) / 3);
            rightButtonMarginStart = VResUtils.i(context, R.dimen.torviria_search_facial_right_button_margin_start_rom16_0);
            rightButton.setPaddingRelative(0, rightButton.getPaddingTop(), 0, rightButton.getPaddingBottom());
        }
        rightButtonWidth = measureRightButtonWidth();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.vigour_search_content);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.vigour_search_content);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.setMarginStart(rightButtonMarginStart);
        if (facialStyle) {
            int marginEnd = VResUtils.i(context, R.dimen.torviria_search2_content_margin_end_active_rom13_5);
            // The slide distance covers the button plus the gaps after it; refreshRightButtonWidth
            // recomputes it when the width or padding changes.
            buttonSlideDistance = rightButtonWidth + marginEnd + rootLayout.getPaddingEnd();
        }
        rootLayout.addView(rightButton, params);
    }

    /**
     * Moves contentLineEndX from lineEndX toward contentEndX and redraws the root each frame.
     * Going from 1040 to 880, it reaches 960 at fraction 0.5.
     */
    private ValueAnimator createContentLeftAnimator(boolean isShow) {
        if (isShow) {
            if (contentLeftShowAnimator == null) {
                contentLeftShowAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                contentLeftShowAnimator.setDuration(500L);
                contentLeftShowAnimator.setInterpolator(SearchTransitionHelper.INTERPOLATOR_DEFAULT);
                contentLeftShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float fraction = (float) animation.getAnimatedValue();
                        contentLineEndX = lineEndX - (lineEndX - contentEndX) * fraction;
                        rootLayout.invalidate();
                    }
                });
            }
            return contentLeftShowAnimator;
        }
        if (contentLeftHideAnimator == null) {
            contentLeftHideAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            contentLeftHideAnimator.setDuration(500L);
            contentLeftHideAnimator.setInterpolator(SearchTransitionHelper.INTERPOLATOR_DEFAULT);
            contentLeftHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    contentLineEndX = lineEndX - (lineEndX - contentEndX) * fraction;
                    rootLayout.invalidate();
                }
            });
        }
        return contentLeftHideAnimator;
    }

    /**
     * Built on the first showSearchCategoryButton call and inserted at index 1 of the row, right
     * after the indicator, which init added first.
     */
    private void initCategoryButton() {
        categoryButton = new VButton(context, null, 0, com.torviria.widget.button.R.style.VButton_S);
        categoryButton.setId(R.id.vigour_search_category_btn);
        categoryButton.setDrawType(3);
        categoryButton.setFillColor(VResUtils.e(context, R.color.torviria_vsearchview_category_button_fill_color));
        categoryButton.setTextColor(VResUtils.e(context, R.color.torviria_vsearchview_category_button_text_color));
        categoryButton.setMinWidth(VDensityUtils.a(32f));
        categoryButton.setMinHeight(VDensityUtils.a(24f));
        categoryButton.setFollowColor(followSystemColor);
        categoryButton.setFollowFillet(followFillet);
        categoryButton.setButtonIconMargin(VDensityUtils.a(4f));
        categoryButton.setIconSize(VDensityUtils.a(16f));
        categoryButton.setAutoAdjustMultiLine(false);
        categoryButton.setLimitFontSize(limitFontSize);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMarginEnd(VDensityUtils.a(8f));
        searchContentLayout.addView(categoryButton, 1, params);
        VViewUtils.k1(categoryButton, View.GONE);
    }

    /**
     * Show fades in over 200 ms: the list itself when showSearchView is set, otherwise the mask if
     * there is one, else the list. Hide fades the mask, or the list when there is no mask.
     */
    private ValueAnimator createListAlphaAnimator(boolean isShow) {
        if (isShow) {
            if (listAlphaShowAnimator == null) {
                listAlphaShowAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                listAlphaShowAnimator.setDuration(200L);
                listAlphaShowAnimator.setInterpolator(SearchTransitionHelper.INTERPOLATOR_ALPHA);
                listAlphaShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (float) animation.getAnimatedValue();
                        if (showSearchView && searchListView != null) {
                            searchListView.setAlpha(alpha);
                            return;
                        }
                        if (searchListMaskView != null) {
                            searchListMaskView.setAlpha(alpha);
                        } else if (searchListView != null) {
                            searchListView.setAlpha(alpha);
                        }
                    }
                });
            }
            return listAlphaShowAnimator;
        }
        if (listAlphaHideAnimator == null) {
            listAlphaHideAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            listAlphaHideAnimator.setDuration(200L);
            listAlphaHideAnimator.setInterpolator(SearchTransitionHelper.INTERPOLATOR_ALPHA);
            listAlphaHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue();
                    if (searchListMaskView != null) {
                        searchListMaskView.setAlpha(alpha);
                    } else if (searchListView != null) {
                        searchListView.setAlpha(alpha);
                    }
                }
            });
        }
        return listAlphaHideAnimator;
    }

    /**
     * Under the global theme the icon comes from the theme identifier, otherwise from the
     * clearIcon attribute. The icon stays GONE until text is typed or a category is shown.
     */
    private void initClearImage(TypedArray a) {
        clearImage = new ImageView(context);
        clearImage.setId(R.id.vigour_search_clear_image);
        Drawable icon = null;
        if (isGlobalTheme) {
            icon = VResUtils.k(context, VGlobalThemeUtils.getIdentifier(context, "vigour_btn_list_search_delete_light", "drawable", "vivo"));
        } else {
            icon = a.getDrawable(R.styleable.VSearchView_clearIcon);
        }
        setClearIconInternal(icon, "ACCESSIBILITY_HIGH_TEXT_PATH_NAME", false);
        clearImage.setOnClickListener(internalClickListener);
        clearImage.setVisibility(View.GONE);
        clearImage.setContentDescription(context.getString(R.string.torviria_vsearchview_accessibility_empty_rom13_0));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (facialStyle) {
            int end = VResUtils.h(context, R.dimen.torviria_search2_clear_button_padding_rom13_0);
            params.setMarginEnd(end);
        }
        params.gravity = Gravity.CENTER_VERTICAL;
        VViewUtils.g0(clearImage);
        searchContentLayout.addView(clearImage, params);
    }

    /**
     * true fades the list out over 200 ms and leaves it INVISIBLE, exposing the mask. false makes
     * the list VISIBLE with the result background and fades it in. query is not read.
     */
    private void animateListMask(boolean isShown, String query) {
        if (isShown) {
            if (listFadeOutAnimator == null) {
                listFadeOutAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                listFadeOutAnimator.setDuration(200L);
                listFadeOutAnimator.setInterpolator(SearchTransitionHelper.INTERPOLATOR_ALPHA);
                listFadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (float) animation.getAnimatedValue();
                        searchListView.setAlpha(1.0f - alpha);
                    }
                });
                listFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        searchListView.setVisibility(View.INVISIBLE);
                    }
                });
            }
            listFadeOutAnimator.start();
        } else {
            if (listFadeInAnimator == null) {
                listFadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                listFadeInAnimator.setDuration(200L);
                listFadeInAnimator.setInterpolator(SearchTransitionHelper.INTERPOLATOR_ALPHA);
                listFadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (float) animation.getAnimatedValue();
                        searchListView.setAlpha(alpha);
                    }
                });
                listFadeInAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        searchListView.setVisibility(View.VISIBLE);
                        if (resultBackground instanceof ColorDrawable) {
                            searchListView.setBackgroundColor(((ColorDrawable) resultBackground).getColor());
                        } else {
                            searchListView.setBackground(resultBackground);
                        }
                    }
                });
            }
            listFadeInAnimator.start();
        }
    }

    /**
     * Creates the row spanning the parent from start to end. onSwitchToSearchStart drops the end
     * anchor, and onSwitchToSearchEnd ties the row to the cancel button's start instead.
     */
    private void initContentLayout(TypedArray a) {
        searchContentLayout = new SearchContentLayout(context);
        int minHeight = facialStyle ? VResUtils.i(context, R.dimen.torviria_search2_content_minHeight_rom13_0) : a.getDimensionPixelOffset(R.styleable.VSearchView_searchContentMinHeight, 0);
        searchContentLayout.setMinimumHeight(minHeight);
        searchContentLayout.setId(R.id.vigour_search_content);
        // Facial style paints a rounded background and records its color, so equal tints are
        // skipped later.
        if (facialStyle) {
            contentCornerRadius = VResUtils.i(context, R.dimen.torviria_search2_content_corner_radius_default_rom13_0);
            int searchContentBgColor = VResUtils.e(context, R.color.torviria_vsearchview_2_content_background_color_rom16_0);
            searchContentBackground = new VRoundedCornerDrawable(contentCornerRadius, searchContentBgColor);
            searchContentBackgroundColor = searchContentBgColor;
            searchContentLayout.setBackground(searchContentBackground);
        }
        if (isGlobalTheme && !facialStyle) {
            searchContentBackground = VResUtils.k(context, VGlobalThemeUtils.getIdentifier(context, "vigour_list_search_bg_normal_light", "drawable", "vivo"));
            searchContentLayout.setBackground(searchContentBackground);
        }
        RelativeLayout.LayoutParams params;
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_START);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        rootLayout.addView(searchContentLayout, params);
    }

    /**
     * Show fades the title from 1 to 0 over 200 ms; when blur is on and blurAlpha is positive, it
     * also paints the blur views with windowBackgroundColor at 1 - alpha. Hide fades the title
     * back from 0 to 1, over 400 ms after a 100 ms delay with the newer animation.
     */
    private ValueAnimator createTitleAlphaAnimator(boolean isShow) {
        if (isShow) {
            if (titleAlphaShowAnimator == null) {
                titleAlphaShowAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                titleAlphaShowAnimator.setDuration(200L);
                titleAlphaShowAnimator.setInterpolator(SearchTransitionHelper.INTERPOLATOR_ALPHA);
                titleAlphaShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (float) animation.getAnimatedValue();
                        setTitleAlpha(alpha);
                        if (VLogUtils.b) {
                            VLogUtils.b(logTag, "createTitleAlphaAnimator to search alpha:" + alpha + " mNormalMaterialBlurAlpha:" + blurAlpha + " mActiveBlurViewsBgAlpha:" + activeBlurAlpha);
                        }
                        // 同步更新窗口顶部模糊背景
                        if (blurAlpha > 0 && blurEnabled) {
                            setBlurViewsBackgroundColor(VViewUtils.h(windowBackgroundColor, 1 - alpha));
                        }
                    }
                });
            }
            return titleAlphaShowAnimator;
        }
        if (titleAlphaHideAnimator == null) {
            titleAlphaHideAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            titleAlphaHideAnimator.setDuration(useNewAnimation ? 400L : 200L);
            titleAlphaHideAnimator.setInterpolator(SearchTransitionHelper.INTERPOLATOR_ALPHA);
            if (useNewAnimation) {
                titleAlphaHideAnimator.setStartDelay(100L);
            }
            titleAlphaHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue();
                    setTitleAlpha(alpha);
                    if (VLogUtils.b) {
                        VLogUtils.b(logTag, "createTitleAlphaAnimator to normal alpha:" + alpha + " mNormalMaterialBlurAlpha:" + blurAlpha + " mActiveBlurViewsBgAlpha:" + activeBlurAlpha);
                    }
                    // 同步更新窗口顶部模糊背景
                    if (blurEnabled) {
                        // At title alpha 0.25, the first case paints the window color with 0.25
                        // and the second with 0.75; other combinations keep the current color.
                        if (blurAlpha == 0 && activeBlurAlpha == 0) {
                            setBlurViewsBackgroundColor(VViewUtils.h(windowBackgroundColor, alpha));
                        } else if (blurAlpha > 0 && activeBlurAlpha == 1) {
                            setBlurViewsBackgroundColor(VViewUtils.h(windowBackgroundColor, 1 - alpha));
                        }
                    }
                }
            });
        }
        return titleAlphaHideAnimator;
    }

    /**
     * Builds the text field. State saving is off so no earlier query comes back on restore, and
     * the watcher is attached here once, with detachedFromWindow cleared to match.
     */
    private void initEditText() {
        searchEdit = new VSearchEditText(context, null, R.attr.searchViewEditStyle);
        searchEdit.setId(R.id.vigour_search_edit);
        searchEdit.setSaveEnabled(false);
        searchEdit.addTextChangedListener(textWatcher);
        detachedFromWindow = false;
        searchEdit.setOnClickListener(internalClickListener);
        searchEdit.setOnLongClickListener(longClickListener);
        n_2.m(context, searchEdit, limitFontSize);
        if (isGlobalTheme) {
            searchEdit.setHintTextColor(VResUtils.e(context, VGlobalThemeUtils.getIdentifier(context, "edittext_hint_color_light", "color", "vivo")));
            editCursorTint = ColorStateList.valueOf(VResUtils.e(context, VGlobalThemeUtils.getGlobalColorResId(context, R.color.torviria_vsearchview_text_cursor_color_rom13_0, isGlobalTheme, "title_btn_text_defualt_normal_light")));
        } else {
            editCursorTint = ColorStateList.valueOf(VThemeIconUtils.A(context));
        }
        // The IME search action drops focus and hides the keyboard without disabling focusability.
        // It returns false so that other handling still sees the action.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchEdit.clearFocus();
                    hideSoftInput(false);
                }
                return false;
            }
        });
        // Zero width with weight 1 lets the field take whatever space the row leaves after the
        // icons.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1f;
        params.gravity = Gravity.CENTER_VERTICAL;
        // The start margin reuses searchIconPaddingStart, which initIndicatorImage sets, so the
        // indicator must be built first.
        if (ImageLoaderHolder.needEditMarginStart(context)) {
            params.setMarginStart(searchIconPaddingStart);
        } else {
            params.setMarginStart(0);
        }
        searchContentLayout.addView(searchEdit, params);
        VViewUtils.k1(categoryButton, View.GONE);

        if (useNewAnimation) {
            EditLayoutHelper.attach(rootLayout, searchEdit, searchContentLayout);
        }
    }

    /**
     * topHeight is the toolbar height when the search bar itself is the top layout, otherwise the
     * layout's measured height. The cached listeners keep the value from the call that built them.
     */
    private ValueAnimator createTopSlideAnimator(boolean isShow) {
        int topHeight;
        if (topSearchLayout == rootLayout) {
            topHeight = VStyleUtils.getToolbarHeight(toolbarView);
        } else {
            topHeight = topSearchLayout.getMeasuredHeight();
        }
        if (isShow) {
            if (titleSlideShowAnimator == null) {
                titleSlideShowAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                titleSlideShowAnimator.setDuration(500L);
                titleSlideShowAnimator.setInterpolator(SearchTransitionHelper.INTERPOLATOR_SLIDE);
                titleSlideShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Show slides the layout from -topHeight to 0; with 200 px, fraction 0.25
                        // gives y = -150. Hide slides it from 0 up to -topHeight.
                        float fraction = (float) animation.getAnimatedValue();
                        topSearchLayout.setY(-(1.0f - fraction) * topHeight);
                    }
                });
                titleSlideShowAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // At start the layout is placed at +topHeight, and the instant search
                        // switch is posted, so the search state is reached in one step while the
                        // slide plays.
                        topSearchLayout.setY(topHeight);
                        setSwitchNoAnim(true);
                    }
                });
            }
            return titleSlideShowAnimator;
        }
        if (titleSlideHideAnimator == null) {
            titleSlideHideAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            titleSlideHideAnimator.setDuration(500L);
            titleSlideHideAnimator.setInterpolator(SearchTransitionHelper.INTERPOLATOR_SLIDE);
            titleSlideHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    topSearchLayout.setY(-fraction * topHeight);
                }
            });
        }
        return titleSlideHideAnimator;
    }

    /**
     * Creates the first icon view once, hidden, and appends it to the row after whatever is
     * already there. Facial style adds an end margin only when no second icon view exists yet.
     */
    private void initFirstIcon(Drawable firstIcon) {
        if (firstIconView == null) {
            firstIconView = new ImageView(context);
            firstIconView.setId(R.id.vigour_search_first_image);
            if (firstIcon != null) {
                setFirstIconInternal(firstIcon, "ACCESSIBILITY_HIGH_TEXT_PATH_NAME", false);
            }
            firstIconView.setOnClickListener(internalClickListener);
            firstIconView.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (facialStyle) {
                if (secondIconView != null) {
                    params.setMarginStart(searchIconMarginEnd);
                } else {
                    params.setMarginStart(searchIconMarginEnd);
                    params.setMarginEnd(searchIconMarginEnd);
                }
            } else {
                params.setMarginStart(searchIconMarginEnd);
            }
            params.gravity = Gravity.CENTER_VERTICAL;
            VViewUtils.g0(firstIconView);
            searchContentLayout.addView(firstIconView, params);
        }
    }

    /**
     * Switch animator for the legacy top-enter path; it shares cached fields with
     * createTitleBlurAnimator. Show drives the list background, the blur views at
     * windowBackgroundColor times alpha, and the title at 1 - alpha. Hide goes back through
     * updateSearchAlphaProgress.
     */
    private ValueAnimator createSearchSwitchAnimator(boolean isShow) {
        if (isShow) {
            if (titleBlurShowAnimator == null) {
                titleBlurShowAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                titleBlurShowAnimator.setDuration(500L);
                titleBlurShowAnimator.setInterpolator(SearchTransitionHelper.INTERPOLATOR_DEFAULT);
                titleBlurShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (float) animation.getAnimatedValue();
                        updateListBackgroundAlpha(alpha);
                        // 同步更新窗口顶部模糊背景
                        if (blurAlpha > 0 && blurEnabled) {
                            setBlurViewsBackgroundColor(VViewUtils.h(windowBackgroundColor, alpha));
                        }
                        setTitleAlpha(1 - alpha);
                    }
                });
                titleBlurShowAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        onSwitchToSearchEnd();
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // A hidden top layout is first shifted through VViewUtils.Q0 by the
                        // toolbar bottom minus the root height, and then shown.
                        if (topSearchLayout != null && topSearchLayout.getVisibility() != View.VISIBLE) {
                            int toolbarBottom = VStyleUtils.getToolbarBottom(toolbarView);
                            int layoutHeight = rootLayout.getMeasuredHeight();
                            VViewUtils.Q0(rootLayout, toolbarBottom - layoutHeight);
                            topSearchLayout.setVisibility(View.VISIBLE);
                        }
                        requestEditFocus();
                        onSwitchToSearchStart();
                    }
                });
            }
            return titleBlurShowAnimator;
        }
        if (titleBlurHideAnimator == null) {
            titleBlurHideAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            titleBlurHideAnimator.setDuration(500L);
            titleBlurHideAnimator.setInterpolator(SearchTransitionHelper.INTERPOLATOR_DEFAULT);
            titleBlurHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue();
                    updateSearchAlphaProgress(alpha);
                    // 同步更新窗口顶部模糊背景
                    if (blurEnabled) {
                        setBlurViewsBackgroundColor(VViewUtils.h(windowBackgroundColor, alpha));
                    }
                    setTitleAlpha(1 - alpha);
                }
            });
            titleBlurHideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onSwitchToNormalEnd();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    onSwitchToNormalStart();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
        }
        // Dismisses the keyboard and drops focus on every hide request.
        hideSoftInput(true);
        return titleBlurHideAnimator;
    }

    /**
     * Builds the indicator as the row's first child. It is hidden from accessibility because,
     * outside search, the row itself is the accessible node.
     */
    private void initIndicatorImage(TypedArray a) {
        indicatorImage = new ImageView(context);
        indicatorImage.setId(R.id.vigour_search_indicator_image);
        indicatorImage.setOnClickListener(internalClickListener);
        indicatorImage.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        Drawable icon;
        if (isGlobalTheme) {
            icon = VResUtils.k(context, VGlobalThemeUtils.getIdentifier(context, "vigour_list_search_icon_light", "drawable", "vivo"));
        } else {
            icon = a.getDrawable(R.styleable.VSearchView_searchIndicatorIcon);
        }
        setIndicatorIconInternal(icon, "ACCESSIBILITY_HIGH_TEXT_PATH_NAME", false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        // Read here and reused by initEditText and by the top-enter margins.
        searchIconPaddingStart = VResUtils.i(context, R.dimen.torviria_search2_search_image_padding_start_rom13_0);
        if (facialStyle) {
            params.setMarginStart(searchIconPaddingStart);
        }
        params.setMarginEnd(a.getDimensionPixelOffset(R.styleable.VSearchView_searchIconMarginEnd, 0));
        VViewUtils.g0(indicatorImage);
        searchContentLayout.addView(indicatorImage, params);
    }

    /**
     * Passes topSearchLayout and the animated value to VViewUtils.h1: 0 to 1 on show and 1 to 0 on
     * hide, 200 ms each.
     */
    private ValueAnimator createTopIconAlphaAnimator(boolean isShow) {
        if (isShow) {
            if (topIconShowAnimator == null) {
                topIconShowAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                topIconShowAnimator.setDuration(200L);
                topIconShowAnimator.setInterpolator(SearchTransitionHelper.INTERPOLATOR_ALPHA);
                topIconShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (float) animation.getAnimatedValue();
                        VViewUtils.h1(topSearchLayout, alpha);
                    }
                });
            }
            return topIconShowAnimator;
        }
        if (topIconHideAnimator == null) {
            topIconHideAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            topIconHideAnimator.setDuration(200L);
            topIconHideAnimator.setInterpolator(SearchTransitionHelper.INTERPOLATOR_ALPHA);
            topIconHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue();
                    VViewUtils.h1(topSearchLayout, alpha);
                }
            });
        }
        return topIconHideAnimator;
    }

    /**
     * Mirror of initFirstIcon. In facial style, the second icon gets only an end margin when a
     * first icon view already exists.
     */
    private void initSecondIcon(Drawable secondIcon) {
        if (secondIconView == null) {
            secondIconView = new ImageView(context);
            secondIconView.setId(R.id.vigour_search_second_image);
            if (secondIcon != null) {
                setSecondIconInternal(secondIcon, "ACCESSIBILITY_HIGH_TEXT_PATH_NAME", false);
            }
            secondIconView.setOnClickListener(internalClickListener);
            secondIconView.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (facialStyle) {
                if (firstIconView != null) {
                    params.setMarginEnd(searchIconMarginEnd);
                } else {
                    params.setMarginStart(searchIconMarginEnd);
                    params.setMarginEnd(searchIconMarginEnd);
                }
            } else {
                params.setMarginStart(searchIconMarginEnd);
            }
            params.gravity = Gravity.CENTER_VERTICAL;
            VViewUtils.g0(secondIconView);
            searchContentLayout.addView(secondIconView, params);
        }
    }

    /**
     * Uses the same topHeight choice and capture rule as createTopSlideAnimator. Show passes
     * fraction * topHeight for the list to VViewUtils.Q0 and hide passes topHeight minus that, so
     * at 0.3 of 200 px they give 60 and 140.
     */
    private ValueAnimator createListSlideAnimator(boolean isShow) {
        int topHeight;
        if (topSearchLayout == rootLayout) {
            topHeight = VStyleUtils.getToolbarHeight(toolbarView);
        } else {
            topHeight = topSearchLayout.getMeasuredHeight();
        }
        if (isShow) {
            if (listSlideShowAnimator == null) {
                listSlideShowAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                listSlideShowAnimator.setDuration(500L);
                listSlideShowAnimator.setInterpolator(SearchTransitionHelper.INTERPOLATOR_SLIDE);
                listSlideShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float fraction = (float) animation.getAnimatedValue();
                        VViewUtils.Q0(searchListView, (int) (fraction * topHeight));
                    }
                });
            }
            return listSlideShowAnimator;
        }
        if (listSlideHideAnimator == null) {
            listSlideHideAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            listSlideHideAnimator.setDuration(500L);
            listSlideHideAnimator.setInterpolator(SearchTransitionHelper.INTERPOLATOR_SLIDE);
            listSlideHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    VViewUtils.Q0(searchListView, topHeight - (int) (fraction * topHeight));
                }
            });
        }
        return listSlideHideAnimator;
    }

    /**
     * 让输入框获取焦点并弹出输入法
     */
    private void requestEditFocus() {
        // Focusability is turned back on because hideSoftInput(true) removes it. The keyboard
        // request is posted; if the window has no focus then, it waits for the window-focus
        // callback instead.
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        searchEdit.post(new Runnable() {
            @Override
            public void run() {
                if (searchEdit.isFocused() && searchEdit.hasWindowFocus()) {
                    showSoftInput();
                } else {
                    VLogUtils.b(logTag, "SearchEdit gain focus but window has no focus");
                    if (searchEdit instanceof VSearchEditText) {
                        ((VSearchEditText) searchEdit).addWindowFocusChangeListener(focusChangeListener);
                    }
                }
            }
        });
    }

    /**
     * Facial style only. With followFillet on ROM 14 or later, one of four radius dimensions is
     * chosen through VThemeIconUtils.v; without followFillet the init radius is restored.
     * followFillet below ROM 14 changes nothing.
     */
    private void updateCornerRadius() {
        if (facialStyle) {
            if (followFillet) {
                if (VRomVersionUtils.isRom14OrAbove(context)) {
                    int cornerRadius = VThemeIconUtils.v(R.dimen.torviria_search2_content_corner_radius_small_rom14_0,
                            R.dimen.torviria_search2_content_corner_radius_default_rom13_0,
                            R.dimen.originui_search2_content_corner_radius_level_2_rom13_0,
                            R.dimen.originui_search2_content_corner_radius_level_3_rom13_0);
                    applyCornerRadius(VResUtils.i(context, cornerRadius));
                }
            } else {
                applyCornerRadius(contentCornerRadius);
            }
        }
    }

    /**
     * 是否使用系统搜索框
     */
    private boolean shouldUseSystemSearch() {
        // Returns true only for non-overseas ROMs below 14 with any compatType except LATEST.
        // Default and unknown values read the version with the context, and TO_ROM11 reads it
        // without.
        if (compatType != COMPAT_TYPE_TO_ROM11 && compatType != COMPAT_TYPE_LATEST) {
            float current = VRomVersionUtils.getRomVersion(context);
            if (!VReflectionUtils.isOverseas() && current < 14.0f) {
                VLogUtils.b(logTag, "compat to mergedRom");
                return true;
            }
        } else {
            if (compatType == COMPAT_TYPE_LATEST) {
                VLogUtils.b(logTag, "user set COMPAT_LATEST");
                return false;
            }
            float current = VRomVersionUtils.getRomVersion();
            if (!VReflectionUtils.isOverseas() && current < 14.0f) {
                VLogUtils.b(logTag, "user set COMPAT_TO_ROM11");
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the hidden Configuration.windowConfiguration field and its getBounds method by
     * reflection. Any failure returns null, which sends the layout listener to its fallback.
     */
    private Rect getAppBounds(Configuration configuration) {
        try {
            Field windowConfigurationField = Configuration.class.getField("windowConfiguration");
            windowConfigurationField.setAccessible(true);
            Object windowConfiguration = windowConfigurationField.get(configuration);
            Method method = windowConfiguration.getClass().getMethod("getBounds");
            Rect statusBounds = (Rect) method.invoke(windowConfiguration);
            // When the bounds width equals l_2.e(context) but the container's parent measures a
            // different height, a copy is returned with the navigation bar height taken off the
            // bottom, leaving the configuration's own Rect unchanged.
            if (statusBounds != null && statusBounds.width() == l_2.e(context)) {
                if (movingContainer != null && ((View) movingContainer.getParent()).getMeasuredHeight() != statusBounds.height()) {
                    statusBounds = new Rect(statusBounds);
                    statusBounds.bottom -= VNavigationBarUtils.getNavigationBarHeight(context);
                }
            }
            if (VLogUtils.b) {
                VLogUtils.b(logTag, "appBounds: " + statusBounds);
            }
            return statusBounds;
        } catch (Exception e) {
            if (VLogUtils.b) {
                VLogUtils.b(logTag, "getAppBounds error " + e.getMessage());
            }
            return null;
        }
    }

    /**
     * Reverses the classic search switch: a title fade if there is a toolbar, the list fade, and
     * either the helper's switch animator or the button, line and title-blur animators. The line
     * animators run only outside facial style.
     */
    private void switchToNormalAnimated() {
        if (clearImage.getVisibility() == View.VISIBLE) {
            clearImage.setVisibility(View.GONE);
        }

        AnimatorSet searchAnimatorSet = new AnimatorSet();
        if (toolbarView != null) {
            searchAnimatorSet.playTogether(createTitleAlphaAnimator(false));
        }
        ValueAnimator listAlphaAnimator = createListAlphaAnimator(false);
        if (useNewAnimation) {
            ensureTransitionListener();
            ValueAnimator switchAnimator = transitionHelper.createSwitchAnimator(false, transitionListener);
            searchAnimatorSet.playTogether(listAlphaAnimator, switchAnimator);
        } else {
            ValueAnimator contentTopAnimator = createContentTopAnimator(false);
            ValueAnimator rightButtonAlphaAnimator = createRightButtonAlphaAnimator(false);
            ValueAnimator contentLeftAnimator = createContentLeftAnimator(false);
            searchAnimatorSet.playTogether(rightButtonAlphaAnimator, listAlphaAnimator, createTitleBlurAnimator(false));
            if (!facialStyle) {
                searchAnimatorSet.playTogether(contentTopAnimator, contentLeftAnimator);
            }
        }
        searchAnimatorSet.start();
    }

    /**
     * 测量取消按钮的宽度
     *
     * @return 取消按钮的宽度
     */
    private int measureRightButtonWidth() {
        // Measures with UNSPECIFIED specs to get the natural width, still bounded by any max
        // width. When the button has no layout params, new ones are attached first.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightButton.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        rightButton.setLayoutParams(params);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        rightButton.measure(widthMeasureSpec, heightMeasureSpec);
        return rightButton.getMeasuredWidth();
    }

    /**
     * Plays the helper's switch, translate and alpha animators together in the normal direction;
     * every callback goes through transitionListener.
     */
    private void playSearchAnimatorsV2() {
        ensureTransitionListener();
        ValueAnimator switchAnimator = transitionHelper.createSwitchAnimator(false, transitionListener);
        ValueAnimator translateHideAnimator = transitionHelper.createTranslateAnimator(false, transitionListener);
        ValueAnimator alphaHideAnimator = transitionHelper.createAlphaAnimator(false, transitionListener);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(switchAnimator, translateHideAnimator, alphaHideAnimator);
        animatorSet.start();
    }

    /**
     * 在 ViewGroup 中递归查找第一个 EditText
     *
     * @param root 要搜索的父容器
     * @return 找到的 EditText，若未找到则返回 null
     */
    private EditText findEditText(ViewGroup root) {
        // Depth-first in child order: the first EditText reached wins, and null comes back when
        // there is none.
        int count = root.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = root.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            } else if (child instanceof ViewGroup) {
                EditText found = findEditText((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Takes a snapshot of the normal-state width and offset before animating; a 140 px button with
     * a 16 px margin gives an offset of 156. Without a toolbar, the title fade is left out.
     */
    private void startSearchAnimation() {
        contentWidthOffset = rightButtonWidth + rightButtonMarginStart;
        contentWidth = searchContentLayout.getWidth();
        AnimatorSet searchAnimatorSet = new AnimatorSet();
        if (toolbarView != null) {
            ValueAnimator titleAlphaAnimator = createTitleAlphaAnimator(true);
            ValueAnimator listAlphaAnimator = createListAlphaAnimator(true);
            if (useNewAnimation) {
                ensureTransitionListener();
                searchAnimatorSet.playTogether(titleAlphaAnimator, listAlphaAnimator, transitionHelper.createSwitchAnimator(true, transitionListener));
            } else {
                searchAnimatorSet.playTogether(titleAlphaAnimator, createContentTopAnimator(true), createRightButtonAlphaAnimator(true), createContentLeftAnimator(true), listAlphaAnimator, createTitleBlurAnimator(true));
            }
        } else {
            searchAnimatorSet.playTogether(createContentTopAnimator(true), createRightButtonAlphaAnimator(true), createContentLeftAnimator(true), createListAlphaAnimator(true), createTitleBlurAnimator(true));
        }
        searchAnimatorSet.start();
    }

    /**
     * With a VToolbar, the lift is the toolbar height minus searchStateMarginTop, for example 180
     * - 24 = 156. Otherwise the current offset is kept.
     */
    private int calcCollapseHeight() {
        return VStyleUtils.isVToolbar(toolbarView) ? VStyleUtils.getToolbarHeight(toolbarView) - searchStateMarginTop : collapseHeightOffset;
    }

    /**
     * Without blur, the root background is made transparent first. The width snapshot is the same
     * as in startSearchAnimation.
     */
    private void startSearchAnimationNew() {
        if (!blurEnabled) {
            setBackgroundColorResId(android.R.color.transparent);
        }
        contentWidthOffset = rightButtonWidth + rightButtonMarginStart;
        contentWidth = searchContentLayout.getWidth();
        ensureTransitionListener();
        ValueAnimator switchAnimator = transitionHelper.createSwitchAnimator(true, transitionListener);
        ValueAnimator translateShowAnimator = transitionHelper.createTranslateAnimator(true, transitionListener);
        ValueAnimator alphaShowAnimator = transitionHelper.createAlphaAnimator(true, transitionListener);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(switchAnimator, translateShowAnimator, alphaShowAnimator);
        animatorSet.start();
    }

    /**
     * With needClearFocus, the field becomes unfocusable, which drops its focus and keeps it from
     * refocusing until requestEditFocus restores the flags.
     */
    private void hideSoftInput(boolean needClearFocus) {
        if (needClearFocus) {
            searchEdit.setFocusable(false);
            searchEdit.setFocusableInTouchMode(false);
            searchEdit.requestFocus();
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    /**
     * Jumps straight to either state by calling the same start and end callbacks the animators
     * use, with the final values in between.
     */
    private void setSwitchNoAnim(boolean inSearch) {
        if (inSearch) {
            // The search jump is posted so the row has a measured width to shrink. The nested post
            // sets the line ends after the relayout, because computeLayoutBounds can put them back
            // at lineEndX during that pass.
            rootLayout.post(new Runnable() {
                @Override
                public void run() {
                    requestEditFocus();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchContentLayout.getLayoutParams();
                    contentWidthOffset = rightButtonWidth + rightButtonMarginStart;
                    contentWidth = searchContentLayout.getWidth();
                    rightButton.setAlpha(1.0f);
                    params.width = contentWidth - contentWidthOffset;
                    searchContentLayout.setLayoutParams(params);
                    onSwitchToSearchStart();
                    updateListBackgroundAlpha(1.0f);
                    onSwitchToSearchEnd();
                    setTitleAlpha(0);
                    rootLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            contentLineEndX = contentEndX;
                            buttonLineStartX = rightButtonStartX;
                            rootLayout.invalidate();
                        }
                    });
                }
            });
        } else {
            // The normal jump runs at once: the width goes back to contentWidth, the lines
            // collapse to lineEndX, then the normal callbacks run with progress 0 and the title is
            // fully shown.
            hideSoftInput(true);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchContentLayout.getLayoutParams();
            contentWidth = searchContentLayout.getWidth();
            rightButton.setAlpha(0.0f);
            params.width = contentWidth;
            searchContentLayout.setLayoutParams(params);
            if (clearImage.getVisibility() == View.VISIBLE) {
                clearImage.setVisibility(View.GONE);
            }
            contentLineEndX = lineEndX;
            buttonLineStartX = lineEndX;
            rootLayout.invalidate();
            onSwitchToNormalStart();
            updateSearchAlphaProgress(0.0f);
            onSwitchToNormalEnd();
            setTitleAlpha(1);
        }
    }

    /**
     * Order matters here. The context and attributes are resolved first, and the system-search
     * decision can end init early. readDefaultResIds and the padding come before the view
     * builders, and the indicator is built before the text field that reuses its padding.
     */
    private void init(Context context, AttributeSet set) {
        isGlobalTheme = shouldUseGlobalTheme(context, set);
        if (isGlobalTheme) {
            this.context = ResMapManager.byRomVer(context).loadIsolateResourceXml(R.xml.resmap_isolate);
        } else {
            this.context = ResMapManager.byRomVer(context);
        }
        com.torviria.core.utils.d_2.i(rootLayout, "6.0.1.4");
        TypedArray a = ResMapManager.obtainTypedArray(this.context, set, R.styleable.VSearchView, R.attr.searchViewStyle, R.style.VSearchView_Widget);
        // Without the attribute, compatType stays DEFAULT.
        if (a.hasValue(R.styleable.VSearchView_searchCompatType)) {
            compatType = a.getInt(R.styleable.VSearchView_searchCompatType, COMPAT_TYPE_DEFAULT);
        }
        rtlLayout = m_2.f(this.context);
        useSysSearch = shouldUseSystemSearch();
        // System mode recycles the attributes and adds only the platform SearchView; every custom
        // widget field stays null.
        if (useSysSearch) {
            VLogUtils.b(logTag, "show System Search_vsearchview_6.0.1.4");
            a.recycle();
            sysSearchView = new SearchView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rootLayout.addView(sysSearchView, params);
            return;
        }
        VLogUtils.b(logTag, "show VSearchView_vsearchview_6.0.1.4");
        transitionHelper = new SearchTransitionHelper();
        // Card style is possible from ROM 15 on non-overseas builds or from 7 on overseas ones,
        // and the newer animation from 16 or 7. Facial style follows the newer animation unless
        // l_2.o() holds.
        cardStyleSupported = !VReflectionUtils.isOverseas() && VRomVersionUtils.getRomVersion(this.context) >= 15.0f || VReflectionUtils.isOverseas() && VRomVersionUtils.getRomVersion(this.context) >= 7.0f;
        useNewAnimation = !VReflectionUtils.isOverseas() && VRomVersionUtils.getRomVersion(this.context) >= 16.0f || VReflectionUtils.isOverseas() && VRomVersionUtils.getRomVersion(this.context) >= 7.0f;
        if (a.hasValue(R.styleable.VSearchView_vIsCardStyle)) {
            cardStyleRequested = a.getBoolean(R.styleable.VSearchView_vIsCardStyle, false);
            cardStyle = cardStyleRequested && cardStyleSupported;
        }
        backgroundColorRes = cardStyle ? R.color.torviria_vsearchview_bg_card_style_color_rom13_0 : R.color.torviria_vsearchview_bg_color_rom13_0;
        if (useNewAnimation && !l_2.o()) {
            facialStyle = true;
        }
        if (facialStyle) {
            rootLayout.setMinimumHeight(VResUtils.i(this.context, R.dimen.torviria_search_view_facial_min_height_rom16_0));
        } else {
            int minHeight = VResUtils.i(this.context, R.dimen.torviria_search_view_min_height_rom13_0);
            rootLayout.setMinimumHeight(a.getDimensionPixelOffset(R.styleable.VSearchView_android_minHeight, minHeight));
        }
        int paddingStart = a.getDimensionPixelOffset(R.styleable.VSearchView_android_paddingStart, 0);
        int paddingEnd = a.getDimensionPixelOffset(R.styleable.VSearchView_android_paddingEnd, 0);
        int paddingTop = a.getDimensionPixelOffset(R.styleable.VSearchView_android_paddingTop, 0);
        int paddingBottom = a.getDimensionPixelOffset(R.styleable.VSearchView_android_paddingBottom, 0);
        // Facial style uses one fixed dimension for both top and bottom padding, and lets children
        // draw outside it.
        if (facialStyle) {
            paddingTop = VResUtils.i(this.context, R.dimen.torviria_search_view_facial_padding_top_rom16_0);
            rootLayout.setClipToPadding(false);
            paddingBottom = paddingTop;
        }
        if (useNewAnimation) {
            if (l_2.f()) {
                limitFontSize = 4;
            } else {
                limitFontSize = 5;
            }
            searchStateMarginTop = VResUtils.i(this.context, R.dimen.torviria_search_view_search_state_margin_top_rom16_0);
        }
        // Needs facialStyle already settled, because facial style swaps the button color resource.
        readDefaultResIds(set, a);
        rootLayout.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
        initContentLayout(a);
        initIndicatorImage(a);
        initEditText();
        initClearImage(a);
        initRightButton(a);
        initDivider();
        initLinePaint(a);
        if (a.hasValue(R.styleable.VSearchView_searchIconMarginEnd)) {
            searchIconMarginEnd = a.getDimensionPixelOffset(R.styleable.VSearchView_searchIconMarginEnd, 0);
        }
        if (a.hasValue(R.styleable.VSearchView_searchFirstIcon)) {
            firstIconRes = a.getResourceId(R.styleable.VSearchView_searchFirstIcon, -1);
            initFirstIcon(VResUtils.k(this.context, firstIconRes));
        }
        if (a.hasValue(R.styleable.VSearchView_searchSecondIcon)) {
            secondIconRes = a.getResourceId(R.styleable.VSearchView_searchSecondIcon, -1);
            initSecondIcon(VResUtils.k(this.context, secondIconRes));
        }
        // Result background from the attribute. The global theme replaces it and paints the root
        // with a theme color.
        resultBackgroundResId = a.getResourceId(R.styleable.VSearchView_searchResultBg, -1);
        resultBackground = VResUtils.k(context, resultBackgroundResId);
        if (isGlobalTheme) {
            rootLayout.setBackgroundColor(VResUtils.e(this.context, VGlobalThemeUtils.getIdentifier(this.context, "vivo_window_statusbar_bg_color", "color", "vivo")));
            resultBackground = VResUtils.k(this.context, VGlobalThemeUtils.getIdentifier(this.context, "vigour_window_settting_background_light", "drawable", "vivo"));
        }
        a.recycle();
        if (isNightMode()) {
            resultShadowAlpha = NIGHT_SHADOW_ALPHA;
        }
        // ViewGroups skip onDraw by default, and the underline and divider are painted from
        // onDrawImpl.
        rootLayout.setWillNotDraw(false);
        Configuration configuration = this.context.getResources().getConfiguration();
        uiMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        orientation = configuration.orientation;
        // Orientation padding overrides the start and end padding from the attributes. The button
        // width is measured afterwards because its slide distance includes the end padding.
        updatePaddingByOrientation();
        if (!useSysSearch) {
            refreshRightButtonWidth();
        }
        initAccessibility();
        // Blur needs both VBlurUtils checks to pass and no global theme. The result sets
        // blurEnabled before setBlurEnable runs.
        boolean blur = VBlurUtils.p(context) && VBlurUtils.f() && !isGlobalTheme;
        blurEnabled = blur;
        setBlurEnable(blur);
        VViewUtils.J0(rootLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Top-enter exit. Newer ROMs use the helper animators. Otherwise the slide, icon fade, list
     * fade and switch animators run, plus the list slide unless rootLayout stands in as the top
     * layout.
     */
    private void switchToNormalAnimatedV2() {
        if (clearImage.getVisibility() == View.VISIBLE) {
            clearImage.setVisibility(View.GONE);
        }
        if (useNewAnimation) {
            playSearchAnimatorsV2();
        } else {
            AnimatorSet searchAnimatorSet = new AnimatorSet();
            ValueAnimator topSlideAnimator = createTopSlideAnimator(false);
            ValueAnimator topIconAlphaAnimator = createTopIconAlphaAnimator(false);
            ValueAnimator listAlphaAnimator = createListAlphaAnimator(false);
            ValueAnimator listSlideAnimator = createListSlideAnimator(false);
            ValueAnimator searchSwitchAnimator = createSearchSwitchAnimator(false);
            if (needTopLayoutAnim) {
                searchAnimatorSet.playTogether(topSlideAnimator, topIconAlphaAnimator, listAlphaAnimator, searchSwitchAnimator);
            } else {
                searchAnimatorSet.playTogether(topSlideAnimator, topIconAlphaAnimator, listAlphaAnimator, listSlideAnimator, searchSwitchAnimator);
            }
            searchAnimatorSet.start();
        }
    }

    /**
     * The divider color comes from a resource or the global theme, and the height has a
     * pad-specific value when l_2.o() holds. The paint starts from VViewUtils.h(dividerColor, 0f),
     * and setDividerAlpha recolors it later.
     */
    private void initDivider() {
        dividerColorRes = VGlobalThemeUtils.getGlobalIdentifier(context, R.color.torviria_vsearchview_divider_color_rom13_0, isGlobalTheme, "vigour_tmbsel_text_color_light", "color", "vivo");
        dividerColor = VResUtils.e(context, dividerColorRes);
        int dividerHeightRes;
        if (l_2.o()) {
            dividerHeightRes = R.dimen.torviria_search_divider_height_pad_rom15_0;
        } else {
            dividerHeightRes = R.dimen.torviria_search_divider_height_rom13_0;
        }
        dividerHeight = VResUtils.i(context, dividerHeightRes);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(dividerHeight);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(VViewUtils.h(dividerColor, 0.0f));
        // This call turns antialiasing off again after the constructor flag turned it on.
        dividerPaint.setAntiAlias(false);
    }

    /**
     * Legacy top-enter entry; the same steps as switchToNormalAnimatedV2, in the search direction.
     */
    private void startSwitchToSearchAnim() {
        AnimatorSet searchAnimatorSet = new AnimatorSet();
        ValueAnimator topSlideAnimator = createTopSlideAnimator(true);
        ValueAnimator topIconAlphaAnimator = createTopIconAlphaAnimator(true);
        ValueAnimator listAlphaAnimator = createListAlphaAnimator(true);
        ValueAnimator listSlideAnimator = createListSlideAnimator(true);
        ValueAnimator searchSwitchAnimator = createSearchSwitchAnimator(true);
        if (needTopLayoutAnim) {
            searchAnimatorSet.playTogether(topSlideAnimator, topIconAlphaAnimator, listAlphaAnimator, searchSwitchAnimator);
        } else {
            searchAnimatorSet.playTogether(topSlideAnimator, topIconAlphaAnimator, listAlphaAnimator, listSlideAnimator, searchSwitchAnimator);
        }
        searchAnimatorSet.start();
    }

    /**
     * Recomputes the line geometry from the current layout on every pass, mirrored for RTL. In
     * LTR, width 1080, end padding 40 and a 120 px button give lineEndX 1040 and rightButtonStartX
     * 920.
     */
    private void computeLayoutBounds(boolean changed) {
        lineStartX = !rtlLayout ? searchContentLayout.getLeft() : searchContentLayout.getRight();
        contentEndX = !rtlLayout ? searchContentLayout.getRight() : searchContentLayout.getLeft();
        rightButtonStartX = !rtlLayout ? rootLayout.getWidth() - rootLayout.getPaddingEnd() - rightButton.getWidth() : rootLayout.getPaddingEnd() + rightButton.getWidth();
        lineEndX = !rtlLayout ? rootLayout.getWidth() - rootLayout.getPaddingEnd() : rootLayout.getPaddingEnd();
        dividerEndX = rootLayout.getWidth();
        dividerY = rootLayout.getHeight() - dividerHeight;
        // The animated ends are reset only on a layout change or after needRefreshLayout: to the
        // search positions when active in top-enter mode, and to lineEndX otherwise.
        if (changed || needRefreshLayout) {
            if (isSearchActive && topEnter) {
                contentLineEndX = contentEndX;
                buttonLineStartX = rightButtonStartX;
            } else {
                contentLineEndX = lineEndX;
                buttonLineStartX = lineEndX;
            }
            lineY = searchContentLayout.getBottom() + VDensityUtils.a(5.0f);
            needRefreshLayout = false;
        }
    }

    /**
     * The radius is recorded even when the row background is not a VRoundedCornerDrawable, so a
     * later call with the same value does nothing.
     */
    private void applyCornerRadius(int radius) {
        if (radius != appliedCornerRadius) {
            Drawable background = searchContentLayout.getBackground();
            if (background instanceof VRoundedCornerDrawable) {
                ((VRoundedCornerDrawable) background).setRadius(radius);
            }
            appliedCornerRadius = radius;
        }
    }

    /**
     * The stroke width comes from a dimension. Under the global theme, two fixed colors are read
     * and each becomes 0 when it equals the listed literal; otherwise the attributes are used,
     * with 0 as default. The saved baselines start equal to the live colors.
     */
    private void initLinePaint(TypedArray a) {
        lineStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lineStrokePaint.setStrokeWidth(context.getResources().getDimensionPixelOffset(R.dimen.torviria_search_line_stroke_width_rom13_0));
        lineStrokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        if (isGlobalTheme) {
            contentLineColor = VResUtils.e(context, R.color.torviria_vsearchview_search_content_line_rom14_0);
            rightButtonLineColor = VResUtils.e(context, R.color.torviria_vsearchview_right_button_line_rom14_0);
            if (contentLineColor == Color.parseColor("#0D000000")) {
                contentLineColor = 0;
            }
            if (rightButtonLineColor == Color.parseColor("#505050")) {
                rightButtonLineColor = 0;
            }
        } else {
            contentLineColor = a.getColor(R.styleable.VSearchView_searchContentLineColor, 0);
            rightButtonLineColor = a.getColor(R.styleable.VSearchView_rightButtonLineColor, 0);
        }
        savedContentLineColor = contentLineColor;
        savedRightButtonLineColor = rightButtonLineColor;
    }

    /**
     * Outside search, the row is the one focusable, clickable node and the text field is hidden
     * from accessibility. onSwitchToSearchEnd swaps these roles and onSwitchToNormalEnd swaps them
     * back.
     */
    private void initAccessibility() {
        searchContentLayout.setFocusable(true);
        searchContentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        searchEdit.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        searchContentLayout.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // While active, the delegate moves input focus to the text field. Otherwise it
                // describes the row with the text, or with the hint when the text is empty, plus a
                // role description.
                if (isSearchActive) {
                    if (!searchEdit.hasFocus()) {
                        searchEdit.requestFocus();
                    }
                } else {
                    CharSequence text = searchEdit.getText();
                    CharSequence hint = searchEdit.getHint();
                    String textValue = TextUtils.isEmpty(text) ? "" : text.toString();
                    String hintValue = !TextUtils.isEmpty(hint) ? hint.toString() : "";
                    info.setContentDescription(TextUtils.isEmpty(textValue) ? hintValue : textValue);
                    info.setClickable(true);
                    info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription",
                            VResUtils.t(context, R.string.torviria_vsearchview_accessibility_edit_rom13_0));
                }
                // The click action label is looked up by name in the platform string resources.
                int labelRes = VResUtils.q(context, "whichEditApplicationLabel", "string", "android");
                info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, VResUtils.t(context, labelRes)));
            }
        });
        searchEdit.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Once text exists, the hint is removed from the node on API 26 and above, so only
                // the typed text is reported.
                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                    VLogUtils.b(logTag, "SearchEdit accessibility set hint text null");
                    if (Build.VERSION.SDK_INT >= 26) {
                        info.setHintText(null);
                    }
                }
            }
        });
    }

    /**
     * Stores resource ids for resetDefaultRes. Hint and text colors come from a second lookup with
     * searchViewEditStyle as default style, and the button color from one with
     * searchViewRightButtonStyle. Facial style replaces the button color resource.
     */
    private void readDefaultResIds(AttributeSet set, TypedArray a) {
        searchIndicatorIconRes = a.getResourceId(R.styleable.VSearchView_searchIndicatorIcon, 0);
        clearIconRes = a.getResourceId(R.styleable.VSearchView_clearIcon, 0);
        contentLineColorRes = a.getResourceId(R.styleable.VSearchView_searchContentLineColor, 0);
        rightButtonLineColorRes = a.getResourceId(R.styleable.VSearchView_rightButtonLineColor, 0);
        TypedArray editArray = context.obtainStyledAttributes(set, R.styleable.VSearchView, R.attr.searchViewEditStyle, 0);
        hintColorRes = editArray.getResourceId(R.styleable.VSearchView_android_textColorHint, 0);
        textColorRes = editArray.getResourceId(R.styleable.VSearchView_android_textColor, 0);
        editArray.recycle();
        TypedArray buttonArray = context.obtainStyledAttributes(set, R.styleable.VSearchView, R.attr.searchViewRightButtonStyle, 0);
        rightButtonColorRes = buttonArray.getResourceId(R.styleable.VSearchView_android_textColor, 0);
        if (facialStyle) {
            rightButtonColorRes = R.color.torviria_vsearchview_2_right_button_color_rom13_0;
        }
        buttonArray.recycle();
    }

    /**
     * Scales the row color's own alpha by progress and passes the result to VViewUtils.h, then
     * reinstalls the drawable. For example, alpha 26 at progress 0.5 gives 26 * 0.5 / 255, about
     * 0.05.
     */
    private void updateContentBackgroundAlpha(float progress) {
        if (searchContentBackground instanceof VRoundedCornerDrawable) {
            int color = VResUtils.e(context, R.color.torviria_vsearchview_2_content_background_color_rom13_0);
            int alphaColor = VViewUtils.h(color, Color.alpha(color) * progress / 255.0f);
            ((VRoundedCornerDrawable) searchContentBackground).setColor(alphaColor);
            setSearchContentBackground(searchContentBackground);
        }
    }

    /**
     * 计算顶栏搜索图标与搜索框指示器图标之间的过渡参数
     */
    private void computeIndicatorAnimParams() {
        // The scale is the toolbar icon size over the indicator's intrinsic height, for example 72
        // / 48 = 1.5. It is applied at once unless it is 1 or 0.
        int toolbarIconSize = VStyleUtils.getSearchIconSize(toolbarView);
        int intrinsicHeight = indicatorIcon.getIntrinsicHeight();
        indicatorSizeDelta = toolbarIconSize - intrinsicHeight;
        float toolbarSize = toolbarIconSize;
        float indicatorSize = intrinsicHeight;
        indicatorScale = toolbarSize / indicatorSize;
        if (VLogUtils.b) {
            VLogUtils.b(logTag, "vToolbarSearchIconSize :" + VDensityUtils.c(toolbarSize) + " searchIndicatorIconSize:" + VDensityUtils.c(indicatorSize));
        }
        if (indicatorScale != 1.0f && indicatorScale != 0.0f) {
            indicatorImage.setScaleX(indicatorScale);
            indicatorImage.setScaleY(indicatorScale);
        }
        // The alpha starts at the toolbar icon's alpha, and its range runs down to the indicator
        // color's own alpha.
        indicatorAlphaStart = VStyleUtils.getSearchIconAlpha(context, toolbarView);
        indicatorColor = VResUtils.e(context, R.color.torviria_vsearchview_search_indicator_rom13_0);
        indicatorAlphaRange = indicatorAlphaStart - Color.alpha(indicatorColor) / 255.0f;
        int paddingStartRes = R.dimen.torviria_search2_search_image_padding_start_rom13_0;
        // Start offset: the toolbar icon start, minus the indicator padding and the toolbar's
        // start offset for this root padding, plus half the size difference, rounded; a 24 px
        // difference adds 12.
        searchIconStartOffset = VStyleUtils.getSearchIconStart(toolbarView) - VResUtils.i(context, paddingStartRes)
                - VStyleUtils.getStartOffset(toolbarView, rootLayout.getPaddingStart()) + Math.round(indicatorSizeDelta / 2.0f);
        if (VLogUtils.b) {
            VLogUtils.b(logTag, "searchMenuAnimStart searchViewIcon padding start:" + VDensityUtils.c(VResUtils.i(context, paddingStartRes))
                    + " mSearchIndicatorSizeRangeValue :" + VDensityUtils.c(Math.round(indicatorSizeDelta / 2.0f))
                    + " mIsSearchIconFirstItem:" + isSearchIconFirstItem);
        }
    }

    /**
     * The width shrinks linearly from contentWidth by progress * contentWidthOffset.
     */
    private void updateContentWidth(float progress) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchContentLayout.getLayoutParams();
        params.width = (int) (contentWidth - progress * contentWidthOffset);
        searchContentLayout.setLayoutParams(params);
    }

    /**
     * Built once and passed to every SearchTransitionHelper animator. Its start, progress and end
     * callbacks take the place of the classic animator listeners.
     */
    private void ensureTransitionListener() {
        if (transitionListener == null) {
            transitionListener = new SearchTransitionHelper.SearchTransitionListener() {
                @Override
                public void onNormalStart(Animator animation) {
                    hideSoftInput(true);
                    if (topEnter) {
                        VStyleUtils.setToolbarContentVisibility(toolbarView, View.VISIBLE);
                        computeIndicatorAnimParams();
                    }
                    onSwitchToNormalStart();
                }

                @Override
                public void onTitleAlphaChanged(float alpha) {
                    setTitleAlpha(alpha);
                }

                @Override
                public void onSearchStart(Animator animation) {
                    requestEditFocus();
                    onSwitchToSearchStart();
                    if (topEnter) {
                        // When the search icon is the toolbar's first item, the indicator margins
                        // start at 0 and grow back in updateContentLayoutForTopEnter.
                        isSearchIconFirstItem = VStyleUtils.isSearchIconFirstItem(toolbarView);
                        if (isSearchIconFirstItem) {
                            ViewGroup.MarginLayoutParams params = (LinearLayout.LayoutParams) indicatorImage.getLayoutParams();
                            params.setMarginStart(0);
                            params.setMarginEnd(0);
                            indicatorImage.setLayoutParams(params);
                        }
                        if (animationMode == SearchTransitionHelper.MODE_DEFAULT) {
                            VStyleUtils.setSearchMenuVisibility(toolbarView, View.INVISIBLE);
                        }
                        // The bar becomes visible with a transparent text field, which
                        // onEditAlphaChanged and onEditAlphaUpdated later bring back. The
                        // indicator geometry is measured before the first frame.
                        rootLayout.setVisibility(View.VISIBLE);
                        searchEdit.setAlpha(0.0f);
                        computeIndicatorAnimParams();
                    }
                }

                @Override
                public void onTitleAlphaUpdated(float alpha) {
                    setTitleAlpha(alpha);
                }

                @Override
                public void onSearchEnd(Animator animation) {
                    onSwitchToSearchEnd();
                    if (topEnter) {
                        VStyleUtils.setToolbarContentVisibility(toolbarView, View.INVISIBLE);
                    }
                }

                @Override
                public void onNormalProgress(float progress) {
                    // The cancel button fades and slides with progress, the same as in
                    // onSearchProgress. Without top enter, only the row width changes.
                    rightButton.setAlpha(progress);
                    float translation = buttonSlideDistance * (1.0f - progress);
                    rightButton.setTranslationX(rtlLayout ? -translation : translation);
                    updateSearchAlphaProgress(progress);
                    if (topEnter) {
                        if (blurAlpha > 0.0f && blurEnabled) {
                            setBlurViewsBackgroundColor(VViewUtils.h(windowBackgroundColor, progress));
                        }
                        // Margins reach full size after a third of the progress: min(3 * 0.2, 1) =
                        // 0.6.
                        updateContentLayoutForTopEnter(progress, Math.min(3.0f * progress, 1.0f));
                        // MODE_FADE cross-fades the toolbar and the bar; other modes morph the
                        // indicator and the row background instead.
                        if (animationMode == SearchTransitionHelper.MODE_FADE) {
                            VStyleUtils.setToolbarAlpha(toolbarView, 1.0f - progress);
                            rootLayout.setAlpha(progress);
                        } else {
                            updateIndicatorColorAndScale(progress);
                            updateContentBackgroundAlpha(progress);
                        }
                    } else {
                        updateContentWidth(progress);
                    }
                }

                @Override
                public void onNormalEnd(Animator animation) {
                    onSwitchToNormalEnd();
                    if (topEnter) {
                        // Top-enter exit hides the bar, brings the toolbar search menu back, and
                        // sets the row margins to their final values.
                        rootLayout.setVisibility(View.INVISIBLE);
                        VStyleUtils.setSearchMenuVisibility(toolbarView, View.VISIBLE);
                        updateContentLayoutForTopEnter(1.0f, 1.0f);
                    }
                }

                @Override
                public void onSearchProgress(float progress) {
                    rightButton.setAlpha(progress);
                    float translation = buttonSlideDistance * (1.0f - progress);
                    rightButton.setTranslationX(rtlLayout ? -translation : translation);
                    updateListBackgroundAlpha(progress);
                    if (topEnter) {
                        updateContentLayoutForTopEnter(progress, Math.min(3.0f * progress, 1.0f));
                        if (animationMode == SearchTransitionHelper.MODE_FADE) {
                            VStyleUtils.setToolbarAlpha(toolbarView, 1.0f - progress);
                            rootLayout.setAlpha(progress);
                        } else {
                            updateIndicatorColorAndScale(progress);
                            updateContentBackgroundAlpha(progress);
                            if (blurAlpha > 0.0f && blurEnabled) {
                                setBlurViewsBackgroundColor(VViewUtils.h(windowBackgroundColor, progress));
                            }
                        }
                    } else {
                        updateContentWidth(progress);
                    }
                }

                @Override
                public void onEditAlphaChanged(float alpha) {
                    searchEdit.setAlpha(alpha);
                }

                @Override
                public void onEditAlphaUpdated(float alpha) {
                    searchEdit.setAlpha(alpha);
                }
            };
        }
    }

    /**
     * The margin start shrinks from searchIconStartOffset plus the indicator start margin down to
     * 0, and the width subtracts it. An offset of 300 at progress 0.5 gives margin 150; with
     * contentWidth 1000 and offset 160, the width is 920 - 150 = 770.
     */
    private void updateContentLayoutForTopEnter(float progress, float marginProgress) {
        int indicatorMarginStart;
        if (isSearchIconFirstItem) {
            ViewGroup.MarginLayoutParams indicatorParams = (LinearLayout.LayoutParams) indicatorImage.getLayoutParams();
            indicatorMarginStart = VResUtils.i(context, R.dimen.torviria_search2_search_image_padding_start_rom13_0);
            int indicatorMarginEnd = VResUtils.i(context, R.dimen.torviria_search_image_margin_end_rom13_0);
            indicatorParams.setMarginStart((int) (indicatorMarginStart * marginProgress));
            indicatorParams.setMarginEnd((int) (indicatorMarginEnd * marginProgress));
            indicatorImage.setLayoutParams(indicatorParams);
        } else {
            indicatorMarginStart = 0;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchContentLayout.getLayoutParams();
        int contentMarginStart = (int) ((searchIconStartOffset + indicatorMarginStart) * (1.0f - progress));
        params.setMarginStart(contentMarginStart);
        params.width = (int) (contentWidth - progress * contentWidthOffset) - contentMarginStart;
        searchContentLayout.setLayoutParams(params);
    }

    private boolean isNightMode() {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Alpha moves from indicatorAlphaStart by indicatorAlphaRange: start 0.9, range 0.3 and
     * progress 0.5 give 0.75. Animated images are tinted through GifTintHelper, others through the
     * SVG path color map.
     */
    private void updateIndicatorColorAndScale(float progress) {
        float alpha = indicatorAlphaStart - indicatorAlphaRange * progress;
        int color = VViewUtils.h(indicatorColor, alpha);
        if (ImageLoaderHolder.isAnimatedImage(indicatorIcon)) {
            GifTintHelper.getInstance().setTintColor(indicatorIcon, 0, color);
            indicatorImage.invalidateDrawable(indicatorIcon);
        } else {
            svgColorMap.clear();
            svgColorMap.put("ACCESSIBILITY_HIGH_TEXT_PATH_NAME", color);
            Drawable drawable = VSvgColorUtils.e(indicatorIcon, svgColorMap);
            indicatorImage.invalidateDrawable(drawable);
        }
        // The scale eases from indicatorScale toward 1: 1.5 at progress 0.5 gives 1.25.
        if (indicatorScale != 1.0f && indicatorScale != 0.0f) {
            float scale = indicatorScale - (indicatorScale - 1.0f) * progress;
            indicatorImage.setScaleX(scale);
            indicatorImage.setScaleY(scale);
        }
    }

    /**
     * True when the last laid-out line is ellipsized; false before the first layout.
     */
    private boolean hasEllipsis(TextView view) {
        Layout layout = view.getLayout();
        return layout != null && layout.getLineCount() > 0 && layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
    }

    /**
     * The global theme applies unless forceDisableGlobalTheme is set. A failed attribute read
     * counts as not set, and a null AttributeSet skips the read.
     */
    private boolean shouldUseGlobalTheme(Context context, AttributeSet set) {
        boolean forceDisable = false;
        if (set != null) {
            try {
                TypedArray array = context.obtainStyledAttributes(set, R.styleable.VSearchView);
                forceDisable = array.getBoolean(R.styleable.VSearchView_forceDisableGlobalTheme, false);
                try {
                    array.recycle();
                } catch (Exception e) {
                    // 回收失败不影响结果
                }
            } catch (Exception e) {
                forceDisable = false;
            }
        }
        return !forceDisable && VGlobalThemeUtils.isApplyGlobalTheme(context);
    }

    /**
     * Restyles the result list for the current query; returns true only when the mask fade-out
     * started.
     */
    private boolean onQueryTextChanged(String query) {
        if (searchListView == null) {
            return false;
        }
        if (showSearchView) {
            return false;
        }
        // Empty query: with a mask, the list fades out over it; otherwise the list gets the shadow
        // color, for example 35 << 24 = 0x23000000.
        if (query.equals("") && !listBgDisabled) {
            if (searchListMaskView != null) {
                animateListMask(true, query);
                return true;
            }
            searchListView.setBackgroundColor(resultShadowAlpha << 24);
            return false;
        }
        // Typing during the entry animation ends that animation at once, jumping to the search end
        // state.
        if (switchWithAnimator) {
            if (titleBlurShowAnimator != null && titleBlurShowAnimator.isRunning()) {
                titleBlurShowAnimator.end();
            }
        }
        // With a mask, the list fades in only if it is hidden; without one, the list receives the
        // result background.
        if (searchListMaskView != null) {
            if (searchListView.getVisibility() != View.VISIBLE) {
                animateListMask(false, query);
            }
        } else if (searchListView != null) {
            if (resultBackground instanceof ColorDrawable) {
                searchListView.setBackgroundColor(((ColorDrawable) resultBackground).getColor());
            } else {
                searchListView.setBackground(resultBackground);
            }
        }
        return false;
    }

    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(searchEdit, 0);
        }
    }

    /**
     * Detaches the row from the button and stops size tracking before the container is restored,
     * so the listener cannot stretch it again. The divider and the blur divider are hidden.
     */
    private void onSwitchToNormalStart() {
        RelativeLayout.LayoutParams editLayoutParams = (RelativeLayout.LayoutParams) searchContentLayout.getLayoutParams();
        editLayoutParams.removeRule(RelativeLayout.START_OF);
        if (blurEnabled && windowBackgroundResId != -1) {
            windowBackgroundColor = VResUtils.e(context, windowBackgroundResId);
        }
        unregisterGlobalLayoutListener();
        setDividerAlpha(0.0f);
        VStyleUtils.setBlurDividerAlpha(topBlurContainer, 0f);
    }

    /**
     * Final normal state: restores the container height saved at search start and removes the
     * lift, undoes the blur overlay only if this class forced it, clears the blur colors, hides
     * the list and mask, swaps accessibility roles back, and re-anchors the row to the parent end.
     */
    private void onSwitchToNormalEnd() {
        isSearchActive = false;
        if (movingContainer != null) {
            ViewGroup.LayoutParams params = movingContainer.getLayoutParams();
            params.height = originActivityHeight;
            setActivityResizeEnabled(false);
            movingContainer.setLayoutParams(params);
            movingContainer.requestLayout();
            if (VLogUtils.b) {
                VLogUtils.b(logTag, "reset activity params");
            }
        }
        setTopContainerOffset(0);
        if (blurAlpha == 0.0f && blurOverlayShown) {
            setTopBlurAlpha(0f);
            blurOverlayShown = false;
            if (VLogUtils.b) {
                VLogUtils.b(logTag, "onSwitchToNormalEnd reset mTopBlurViewContainer alpha 0");
            }
        }
        setBlurViewsBackgroundColor(Color.TRANSPARENT);
        if (searchListView != null) {
            searchListView.setVisibility(View.INVISIBLE);
        }
        if (searchListMaskView != null) {
            searchListMaskView.setVisibility(View.INVISIBLE);
        }
        searchContentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        searchEdit.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        if (rightButton != null) {
            rightButton.setVisibility(View.GONE);
            rightButton.setTranslationX(0.0f);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchContentLayout.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
    }

    /**
     * Requires a search list. Without one it returns before the container, blur and cancel button
     * are touched, so the button never becomes visible.
     */
    private void onSwitchToSearchStart() {
        if (searchListView == null) {
            VLogUtils.d(logTag, "onSwitchToSearchStart mSearchList is null");
            return;
        }
        setInSearchPreStart(true);
        // Three cases. With showSearchView, the list itself starts at alpha 0. With a mask, the
        // mask is shown at full alpha with a transparent background while the list is hidden.
        // Otherwise the list is shown at full alpha with a transparent background.
        if (showSearchView) {
            VViewUtils.k1(searchListMaskView, View.GONE);
            VViewUtils.k1(searchListView, View.VISIBLE);
            searchListView.setAlpha(0.0f);
        } else if (searchListMaskView != null) {
            searchListView.setVisibility(View.INVISIBLE);
            searchListMaskView.setBackgroundColor(0);
            searchListMaskView.setVisibility(View.VISIBLE);
            searchListMaskView.setAlpha(1.0f);
        } else {
            searchListView.setBackgroundColor(0);
            searchListView.setVisibility(View.VISIBLE);
            searchListView.setAlpha(1.0f);
        }
        // Saves the container's layout height, then grows it by the lift computed now, for example
        // 2000 measured plus 150 gives 2150.
        if (movingContainer != null) {
            if (topEnter) {
                collapseHeightOffset = VStyleUtils.getTopEnterCollapseHeight(toolbarView);
            } else {
                collapseHeightOffset = calcCollapseHeight();
            }
            setActivityResizeEnabled(true);
            ViewGroup.LayoutParams params = movingContainer.getLayoutParams();
            originActivityHeight = params.height;
            params.height = movingContainer.getMeasuredHeight() + collapseHeightOffset;
            movingContainer.setLayoutParams(params);
            movingContainer.requestLayout();
        }
        // blurAlpha is the root's material blur tag passed through VValueUtils.s with 0f. When it
        // is 0, the top blur is forced to full and blurOverlayShown records that.
        if (blurEnabled) {
            // 同步更新窗口顶部模糊背景
            blurAlpha = VValueUtils.s(VViewUtils.B(rootLayout, com.torviria.core.R.id.tag_child_view_material_blur_alpha), 0.0f);
            if (windowBackgroundResId != -1) {
                windowBackgroundColor = VResUtils.e(context, windowBackgroundResId);
            }
            setBlurViewsBackgroundColor(windowBackgroundColor);
            activeBlurAlpha = 1f;
            if (blurAlpha == 0) {
                setTopBlurAlpha(1f);
                blurOverlayShown = true;
            }
        }
        if (rightButton != null) {
            rightButton.setVisibility(View.VISIBLE);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchContentLayout.getLayoutParams();
        params.removeRule(RelativeLayout.ALIGN_PARENT_END);
        setDividerAlpha(0.0f);
        VStyleUtils.setBlurDividerAlpha(topBlurContainer, 0f);
    }

    /**
     * Active state: the text field becomes the accessible node and gets a hover-enter event, the
     * row ends at the cancel button's start, and window-size tracking begins.
     */
    private void onSwitchToSearchEnd() {
        isSearchActive = true;
        if (rightButton != null) {
            rightButton.setTranslationX(0.0f);
        }
        searchContentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        searchEdit.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        searchEdit.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchContentLayout.getLayoutParams();
        params.addRule(RelativeLayout.START_OF, R.id.vigour_search_right_btn);
        addGlobalLayoutListener();
    }

    /**
     * Frame update for leaving search: clears the pre-start flag, moves the container by alpha,
     * refreshes the blur views each frame, and fades the visible list and mask.
     */
    private void updateSearchAlphaProgress(float alpha) {
        setInSearchPreStart(false);
        setTopContainerOffset(alpha);

        if (blurEnabled && (topBlurContainer != null || (topBlurViews != null && topBlurViews.length > 0))) {
            // 重置顶部模糊透明度
            if (blurAlpha == 0.0f && blurOverlayShown && alpha < 0.01) {
                // A blur overlay forced at search start is reset once alpha drops below 0.01.
                setTopBlurAlpha(0.0f);
                blurOverlayShown = false;
                if (VLogUtils.b) {
                    VLogUtils.b(logTag, "onSwitchingToNormal reset mTopBlurViewContainer alpha 0");
                }
            }
            // 主动刷新模糊背景
            if (topBlurContainer != null) {
                topBlurContainer.invalidate();
            }
            if (topBlurViews != null) {
                for (View topBlurView : topBlurViews) {
                    topBlurView.invalidate();
                }
            }
        }

        if (searchListMaskView != null && searchListMaskView.getVisibility() == View.VISIBLE) {
            searchListMaskView.setAlpha(alpha);
        }

        if (searchListView != null && searchListView.getVisibility() == View.VISIBLE) {
            searchListView.setAlpha(alpha);
        }
    }

    /**
     * Frame update for entering search: moves the container, refreshes the blur views, and darkens
     * the mask (or the list when there is no mask) with alpha * resultShadowAlpha, so 0.5 * 35 =
     * 17 gives 0x11000000. With listBgDisabled, the result background is applied instead.
     */
    private void updateListBackgroundAlpha(float alpha) {
        if (searchListView == null) {
            return;
        }
        setTopContainerOffset(alpha);

        if (blurEnabled && (topBlurContainer != null || (topBlurViews != null && topBlurViews.length > 0))) {
            // 主动刷新模糊背景
            if (topBlurContainer != null) {
                topBlurContainer.invalidate();
            }
            if (topBlurViews != null) {
                for (View topBlurView : topBlurViews) {
                    topBlurView.invalidate();
                }
            }
        }

        if (!listBgDisabled) {
            if (searchListMaskView != null) {
                int alphaMask = (int) (alpha * resultShadowAlpha);
                searchListMaskView.setBackgroundColor(alphaMask << 24);
            } else {
                int alphaMask = (int) (alpha * resultShadowAlpha);
                searchListView.setBackgroundColor(alphaMask << 24);
            }
        } else {
            if (resultBackground instanceof ColorDrawable) {
                searchListView.setBackgroundColor(((ColorDrawable) resultBackground).getColor());
            } else {
                searchListView.setBackground(resultBackground);
            }
        }
    }

    /**
     * Replaces start and end padding with the portrait or landscape dimensions unless
     * l_2.n(VViewUtils.q(context)) holds; top and bottom padding stay.
     */
    private void updatePaddingByOrientation() {
        if (l_2.n(VViewUtils.q(context))) {
            return;
        }
        int paddingStartRes = orientation == Configuration.ORIENTATION_LANDSCAPE ? R.dimen.torviria_search_view_landscape_padding_start_rom13_0 : R.dimen.torviria_search_view_padding_start_rom13_0;
        int paddingEndRes = orientation == Configuration.ORIENTATION_LANDSCAPE ? R.dimen.torviria_search_view_landscape_padding_end_rom13_0 : R.dimen.torviria_search_view_padding_end_rom13_0;
        rootLayout.setPaddingRelative(VResUtils.i(context, paddingStartRes), rootLayout.getPaddingTop(), VResUtils.i(context, paddingEndRes), rootLayout.getPaddingBottom());
    }

    /**
     * Does nothing without a container or before the listener exists.
     */
    private void unregisterGlobalLayoutListener() {
        if (movingContainer == null) {
            return;
        }
        if (globalLayoutListener != null) {
            movingContainer.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    /**
     * 测量取消按钮宽度，在取消按钮文字或字体尺寸变更时更新控件位置
     */
    private void refreshRightButtonWidth() {
        // In facial style, ellipsized text that already fills the max width is shrunk to the
        // minimum size and measured again. The retry ends because the second pass finds the size
        // already at the minimum. The width is then fixed in the layout params and the slide
        // distance updated.
        int measureWidth = measureRightButtonWidth();

        if (facialStyle && hasEllipsis(rightButton)) {
            float smallerTextSize = VResUtils.i(context, R.dimen.torviria_search_view_button_min_text_size_rom16_0);
            if (measureWidth == rightButton.getMaxWidth() && smallerTextSize != rightButton.getTextSize()) {
                rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallerTextSize);
                refreshRightButtonWidth();
                return;
            }
        }

        rightButtonWidth = measureWidth;
        rightButton.getLayoutParams().width = rightButtonWidth;

        // 重新测量按钮宽度时需要更新取消按钮偏移
        if (facialStyle) {
            int marginEnd = VResUtils.i(context, R.dimen.torviria_search2_content_margin_end_active_rom13_5);
            buttonSlideDistance = rightButtonWidth + marginEnd + rootLayout.getPaddingEnd();
        }
        rightButton.requestLayout();
    }

    /**
     * Recolors only on overseas ROMs with high text contrast on, for a VectorDrawable and a
     * non-empty path, mapping that path name to the high-contrast color.
     */
    private void applySvgColor(Drawable drawable, String path) {
        if (VRomVersionUtils.isOverseas(context) && com.torviria.core.utils.VAccessibilityUtils.isHighTextContrastEnabled(context) && drawable instanceof VectorDrawable && !TextUtils.isEmpty(path)) {
            HashMap<String, Integer> colorMap = new HashMap<>();
            colorMap.put(path, VResUtils.e(context, R.color.torviria_vsearchview_indicator_high_text_color_vos6_0));
            VSvgColorUtils.e(drawable, colorMap);
        }
    }

    /**
     * Records the flag and hands the view to VBlurUtils.E. When blur setup fails, needBackground
     * becomes true and, outside the global theme, the root gets the backgroundColorRes color.
     */
    private void setBlurEnableInternal(View view, boolean enable) {
        blurEnabled = enable;
        VBlurUtils.E(view, 2, false, enable, isGlobalTheme, false, 1, new com.torviria.core.blur.c_2() {
            @Override
            public void isBlurSuccess(boolean success) {
                needBackground = !success;
                if (!isGlobalTheme && !success) {
                    rootLayout.setBackgroundColor(VResUtils.e(context, backgroundColorRes));
                }
            }
        });
    }

    /**
     * Does nothing while blur is off; the container takes precedence over the separate blur views.
     */
    private void setBlurViewsBackgroundColor(int color) {
        if (VLogUtils.b) {
            VLogUtils.b(logTag, "setBlurViewsBackgroundColor mIsBlurEnable:" + blurEnabled + " mWindowBackgroundColor:" + Integer.toHexString(color));
        }
        if (blurEnabled) {
            if (topBlurContainer != null) {
                topBlurContainer.setBackgroundColor(color);
            } else if (topBlurViews != null && topBlurViews.length > 0) {
                for (View view : topBlurViews) {
                    view.setBackgroundColor(color);
                }
            }
        }
    }

    /**
     * Same as setIndicatorIconInternal, for the clear icon. clearIcon changes here only on the
     * fallback path; the loader path leaves it as it was.
     */
    private void setClearIconInternal(Drawable icon, String colorPath, boolean isCustomIcon) {
        if (useNewAnimation && !isCustomIcon) {
            boolean needTint = VRomVersionUtils.isOverseas(context) && com.torviria.core.utils.VAccessibilityUtils.isHighTextContrastEnabled(context) && (icon instanceof VectorDrawable) && (!TextUtils.isEmpty(colorPath));
            int highTextColor = VResUtils.e(context, R.color.torviria_vsearchview_indicator_high_text_color_vos6_0);
            if (ImageLoaderHolder.getInstance().loadClearIcon(context, clearImage, clearIconRes, needTint, highTextColor) == null) {
                clearIcon = icon;
                applySvgColor(icon, colorPath);
                clearImage.setImageDrawable(icon);
            }
        } else {
            applySvgColor(clearIcon, colorPath);
            clearImage.setImageDrawable(icon);
        }
    }

    /**
     * Lifts the container by progress * collapseHeightOffset, truncated to whole pixels: 150 at
     * 0.4 gives -60.
     */
    private void setTopContainerOffset(float progress) {
        if (movingContainer != null) {
            movingContainer.setY((int) (-collapseHeightOffset * progress));
            VStyleUtils.setMovingProgress(movingContainer, progress);
        }
    }

    @Override
    public void addSysSearchAlphaChangeView(View view) {
        if (useSysSearch) {
            // 系统搜索控制器不可用
            getSysSearchControl();
            throw null;
        }
    }

    /**
     * Used only while no topBlurContainer is set.
     */
    @Override
    public void addTopBlurViews(View[] views) {
        this.topBlurViews = views;
    }

    @Override
    public void disableSearchListBgChanged(boolean disable) {
        listBgDisabled = disable;
    }

    /**
     * Releasing the back key while active acts as a cancel tap, which leaves search and calls the
     * caller's listener, and consumes the event. Key down and every other case return false.
     */
    @Override
    public boolean dispatchKeyEventImpl(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && isSearchActive) {
            rightButton.callOnClick();
            return true;
        }
        return false;
    }

    @Override
    public Button getRightButton() {
        return rightButton;
    }

    /**
     * In system mode, returns the first EditText inside the platform view, or null.
     */
    @Override
    public EditText getSearchEdit() {
        if (useSysSearch) {
            return findEditText(sysSearchView);
        }
        return searchEdit;
    }

    @Override
    public View getSearchList() {
        return searchListView;
    }

    @Override
    public View getSearchListMask() {
        return searchListMaskView;
    }

    @Override
    public String getSearchText() {
        if (useSysSearch) {
            return sysSearchView.getSearchText();
        }
        return searchEdit.getText().toString();
    }

    @Override
    public com.vivo.common.animation.b_2 getSysSearchControl() {
        if (useSysSearch) {
            sysSearchView.getSearchControl();
        }
        return null;
    }

    @Override
    public int getSysSearchState() {
        if (useSysSearch) {
            // 系统搜索控制器不可用
            getSysSearchControl();
            throw null;
        }
        return -1;
    }

    @Override
    public SearchView getSysSearchView() {
        return sysSearchView;
    }

    /**
     * isStarted also counts an animator that is waiting out its start delay.
     */
    @Override
    public boolean isAnimRunning() {
        return (titleBlurShowAnimator != null && titleBlurShowAnimator.isStarted())
                || (titleBlurHideAnimator != null && titleBlurHideAnimator.isStarted())
                || (listAlphaShowAnimator != null && listAlphaShowAnimator.isStarted())
                || (listAlphaHideAnimator != null && listAlphaHideAnimator.isStarted())
                || (listFadeInAnimator != null && listFadeInAnimator.isStarted())
                || (listFadeOutAnimator != null && listFadeOutAnimator.isStarted())
                || transitionHelper.isAnimRunning();
    }

    @Override
    @Deprecated
    public void isCardStyle(boolean isCardStyle) {
        setCardStyle(isCardStyle);
    }

    /**
     * Active only between the search-end and normal-end callbacks, not during the entry animation.
     */
    @Override
    public boolean isInSearch() {
        return isSearchActive;
    }

    @Override
    public boolean isInSearchByPreStart() {
        return inSearchPreStart;
    }

    @Override
    public boolean isShowSysSearchView() {
        return useSysSearch;
    }

    /**
     * Re-adds the watcher only after a detach removed it, so it is never registered twice.
     */
    @Override
    public void onAttachedToWindowImpl() {
        if (searchEdit != null && detachedFromWindow) {
            searchEdit.addTextChangedListener(textWatcher);
            detachedFromWindow = false;
            if (VLogUtils.b) {
                VLogUtils.b(logTag, "onAttachedToWindow");
            }
        }
    }

    /**
     * A day/night change reloads every default resource, the window color, the blur setup, the
     * divider color at its current alpha, the shadow alpha and the indicator color. An orientation
     * change reapplies padding.
     */
    @Override
    public void onConfigurationChangedImpl(Configuration newConfig) {
        int newUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (uiMode != newUiMode) {
            this.resetDefaultRes(true, true, true, true, true, true, true);
            uiMode = newUiMode;
            if (windowBackgroundResId != -1) {
                windowBackgroundColor = VResUtils.e(context, windowBackgroundResId);
            }
            setBlurEnable(blurEnabled);
            dividerColor = VResUtils.e(context, dividerColorRes);
            if (dividerPaint != null) {
                // The divider's current alpha is kept, so a hidden divider stays hidden.
                int localAlpha = dividerPaint.getAlpha();
                dividerPaint.setColor(VViewUtils.h(dividerColor, localAlpha / 255f));
            }
            resultShadowAlpha = isNightMode() ? NIGHT_SHADOW_ALPHA : DEFAULT_SHADOW_ALPHA;
            if (searchListMaskView != null) {
                searchListMaskView.setBackgroundColor(resultShadowAlpha << 24);
            }
            indicatorColor = VResUtils.e(context, R.color.torviria_vsearchview_search_indicator_rom13_0);
        }
        if (VLogUtils.b) {
            VLogUtils.b(logTag, "onConfigurationChanged:" + newConfig);
        }
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            updatePaddingByOrientation();
        }
    }

    /**
     * Removes the watcher so a detached view gets no text callbacks; onAttachedToWindowImpl
     * restores it.
     */
    @Override
    public void onDetachedFromWindowImpl() {
        if (searchEdit != null) {
            searchEdit.removeTextChangedListener(textWatcher);
            detachedFromWindow = true;
            if (VLogUtils.b) {
                VLogUtils.b(logTag, "onDetachedFromWindow");
            }
        }
    }

    /**
     * Outside facial style, two underline segments share lineY: the content line ends at
     * contentLineEndX and the button line starts at buttonLineStartX. In the normal state both
     * ends are lineEndX, so only the content line shows. The divider is drawn every time, and its
     * paint alpha decides whether it is seen.
     */
    @Override
    public void onDrawImpl(Canvas canvas) {
        if (useSysSearch) {
            return;
        }
        VReflectionUtils.setCanvasMode(canvas, 0);
        if (!facialStyle) {
            lineStrokePaint.setColor(contentLineColor);
            canvas.drawLine(lineStartX, lineY, contentLineEndX, lineY, lineStrokePaint);
            lineStrokePaint.setColor(rightButtonLineColor);
            canvas.drawLine(buttonLineStartX, lineY, lineEndX, lineY, lineStrokePaint);
        }
        canvas.drawLine(0f, dividerY, dividerEndX, dividerY, dividerPaint);
    }

    /**
     * Refreshes the line geometry on every layout pass.
     */
    @Override
    public void onLayoutImpl(boolean changed, int l, int t, int r, int b) {
        if (useSysSearch) {
            return;
        }
        computeLayoutBounds(changed);
    }

    /**
     * Each time the window becomes visible, the system colors and the corner radius are re-read.
     */
    @Override
    public void onWindowVisibilityChangedImpl(int visibility) {
        if (useSysSearch) {
            return;
        }
        if (visibility == View.VISIBLE) {
            refreshIconColors();
            updateCornerRadius();
        }
    }

    /**
     * Ignored in custom-view mode.
     */
    @Override
    public void replaceSysSearchView(SearchView searchView) {
        if (useSysSearch) {
            this.sysSearchView = searchView;
        }
    }

    /**
     * Re-resolves the stored resource ids after a theme change; the global theme keeps its own
     * resources. Icons set from drawables (id -1) are left alone.
     */
    @Override
    public void resetDefaultRes(boolean resetIcon, boolean resetClear, boolean resetContentLine, boolean resetButtonLine, boolean resetHintColor, boolean resetTextColor, boolean resetButtonColor) {
        if (isGlobalTheme) {
            // 全局主题时使用默认资源
            return;
        }
        if (firstIconRes != -1) {
            setSearchFirstIcon(firstIconRes);
        }
        if (secondIconRes != -1) {
            setSearchSecondIcon(secondIconRes);
        }
        if (facialStyle && searchContentBackground instanceof VRoundedCornerDrawable) {
            int searchContentBgColor = VResUtils.e(context, R.color.torviria_vsearchview_2_content_background_color_rom13_0);
            ((VRoundedCornerDrawable) searchContentBackground).setColor(searchContentBgColor);
            setSearchContentBackground(searchContentBackground);
        }
        if (resetIcon) {
            Drawable icon = VResUtils.k(context, searchIndicatorIconRes);
            if (icon != null) {
                setIndicatorIconInternal(icon, "ACCESSIBILITY_HIGH_TEXT_PATH_NAME", false);
            }
        }
        if (resetClear) {
            Drawable icon = VResUtils.k(context, clearIconRes);
            if (icon != null) {
                setClearIconInternal(icon, "ACCESSIBILITY_HIGH_TEXT_PATH_NAME", false);
            }
        }
        if (resetHintColor) {
            setSearchHintTextColor(VResUtils.e(context, this.hintColorRes));
        }
        if (resetTextColor) {
            setSearchTextColor(VResUtils.e(context, textColorRes));
        }
        if (resetButtonColor) {
            ColorStateList colorList = VResUtils.f(context, this.rightButtonColorRes);
            if (colorList != null) {
                setRightButtonTextColor(colorList);
            }
        }
        if (resultBackgroundResId != -1) {
            setSearchResultBackground(VResUtils.k(context, resultBackgroundResId));
        }
        // Only the saved baselines change here. The live lines change when setSystemColor…Rom14 or
        // setViewDefaultColor reapply the baselines.
        if (resetContentLine) {
            savedContentLineColor = VResUtils.e(context, contentLineColorRes);
        }
        if (resetButtonLine) {
            savedRightButtonLineColor = VResUtils.e(context, rightButtonLineColorRes);
        }
        if (resetContentLine || resetButtonLine) {
            // Below ROM 14, the refresh waits 100 ms.
            if (VRomVersionUtils.getRomVersion() < 14.0f) {
                rootLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshIconColors();
                    }
                }, 100L);
            } else {
                refreshIconColors();
            }
        }
    }

    /**
     * The resource is stored even when it is not painted, because the blur failure handler uses
     * it. The global theme and active blur skip the paint.
     */
    @Override
    public void setBackgroundColorResId(int resId) {
        backgroundColorRes = resId;
        if (isGlobalTheme || blurEnabled) {
            VLogUtils.b(logTag, "setBackgroundColorResId mIsBlurEnable:" + blurEnabled + " mIsGlobalTheme:" + isGlobalTheme);
            return;
        }
        rootLayout.setBackgroundColor(VResUtils.e(context, resId));
    }

    @Override
    public void setBlurEnable(boolean isBlur) {
        setBlurEnableInternal(rootLayout, isBlur);
    }

    /**
     * Ignored when blur succeeded or the request is unchanged. When the dynamic-color conditions
     * hold, the background comes from VThemeIconUtils.q; otherwise from the card or plain
     * resource.
     */
    @Override
    public void setCardStyle(boolean isCardStyle) {
        if (VLogUtils.b) {
            VLogUtils.b(logTag, "setCardStyle:" + isCardStyle + " mNeedShowBackground:" + needBackground);
        }
        if (!needBackground || cardStyleRequested == isCardStyle) {
            return;
        }

        cardStyleRequested = isCardStyle;
        cardStyle = isCardStyle && cardStyleSupported;
        if (l_2.f() && followSystemColor && VThemeIconUtils.I(context) && !VThemeIconUtils.G(context)) {
            int defaultBgColor;
            if (!cardStyleRequested) {
                defaultBgColor = VThemeIconUtils.q(context, VThemeIconUtils.z, VThemeIconUtils.M);
            } else {
                defaultBgColor = VThemeIconUtils.q(context, VThemeIconUtils.z, VThemeIconUtils.L);
            }
            rootLayout.setBackgroundColor(defaultBgColor);
        } else {
            backgroundColorRes = cardStyle ? R.color.torviria_vsearchview_bg_card_style_color_rom13_0 : R.color.torviria_vsearchview_bg_color_rom13_0;
            setBackgroundColorResId(backgroundColorRes);
        }
    }

    @Override
    public void setClearIcon(Drawable clearDrawable) {
        setClearIcon(clearDrawable, null);
    }

    @Override
    public void setClearIconTint(ColorStateList tint, PorterDuff.Mode tintColorBlendMode) {
        if (useSysSearch) {
            return;
        }
        setClearIconTint(tint, tintColorBlendMode, true);
    }

    /**
     * 0 means the toolbar's current height, so 0 with a 180 px toolbar and a 24 px margin gives
     * 156. Needs toolbarView when height is 0.
     */
    @Override
    public void setCollapseDistance(int height) {
        collapseHeightOffset = (height == 0 ? toolbarView.getHeight() : height) - searchStateMarginTop;
    }

    /**
     * Negative alpha is ignored. The divider paint is recolored from dividerColor through
     * VViewUtils.e, and the root is redrawn.
     */
    @Override
    public void setDividerAlpha(float alpha) {
        if (alpha < 0) {
            return;
        }
        if (VLogUtils.b) {
            VLogUtils.b(logTag, "setDividerAlpha " + alpha);
        }
        int color = VViewUtils.e(dividerColor, alpha);
        if (dividerPaint != null) {
            dividerPaint.setColor(color);
        }
        rootLayout.invalidate();
    }

    /**
     * Disables the text field, the indicator, the row and the extra icons but not the cancel or
     * clear button, and dims the row.
     */
    @Override
    public void setEnabledImpl(boolean enabled) {
        if (useSysSearch) {
            sysSearchView.setEnabled(enabled);
        } else {
            searchEdit.setEnabled(enabled);
            indicatorImage.setEnabled(enabled);
            searchContentLayout.setEnabled(enabled);
            if (firstIconView != null) {
                firstIconView.setEnabled(enabled);
            }
            if (secondIconView != null) {
                secondIconView.setEnabled(enabled);
            }
            setViewEnabledAlpha(searchContentLayout, enabled);
        }
    }

    /**
     * Refreshes colors only when the setting changes.
     */
    @Override
    public void setFollowSystemColor(boolean followSystemColor) {
        if (useSysSearch) {
            return;
        }
        if (this.followSystemColor != followSystemColor) {
            this.followSystemColor = followSystemColor;
            refreshIconColors();
        }
    }

    /**
     * Applies the level to the field and the button, keeps the category button at limitFontSize,
     * and re-measures the button because its width may change.
     */
    @Override
    public void setFontScaleLevel(int level) {
        if (useSysSearch) {
            return;
        }
        n_2.m(context, searchEdit, level);
        n_2.m(context, rightButton, level);
        if (categoryButton != null) {
            categoryButton.setLimitFontSize(limitFontSize);
        }
        refreshRightButtonWidth();
    }

    /**
     * Day dynamic colors: text and hint come from the theme palette. Facial style also tints the
     * row with the text color at 0.05 and sets the cursor, button text and background without
     * touching baselines.
     */
    @Override
    public void setMyDynamicColor() {
        int textColor = VThemeIconUtils.q(context, VThemeIconUtils.z, VThemeIconUtils.C);
        setSearchTextColor(textColor);
        int hintColor = VThemeIconUtils.q(context, VThemeIconUtils.z, VThemeIconUtils.I);
        setSearchHintTextColor(hintColor);
        if (facialStyle) {
            int alphaTextColor = VViewUtils.h(textColor, 0.05f);
            if (searchContentBackground instanceof VRoundedCornerDrawable) {
                applyContentBackgroundTint(ColorStateList.valueOf(alphaTextColor), PorterDuff.Mode.SRC);
            }
            int cursorColor = VThemeIconUtils.q(context, VThemeIconUtils.w, VThemeIconUtils.F);
            applyEditCursorTint(ColorStateList.valueOf(cursorColor), PorterDuff.Mode.SRC_IN, false);
            if (cursorColor != rightButtonTextColor) {
                applyRightButtonTextColor(cursorColor, false);
            }
            int defaultBgColor;
            if (!cardStyleRequested) {
                defaultBgColor = VThemeIconUtils.q(context, VThemeIconUtils.z, VThemeIconUtils.M);
            } else {
                defaultBgColor = VThemeIconUtils.q(context, VThemeIconUtils.z, VThemeIconUtils.L);
            }
            rootLayout.setBackgroundColor(defaultBgColor);
        }
    }

    /**
     * Night variant: 0.2 for the row tint, and the stored background resource for the root.
     */
    @Override
    public void setMyDynamicColorNightMode() {
        int textColor = VThemeIconUtils.q(context, VThemeIconUtils.z, VThemeIconUtils.K);
        setSearchTextColor(textColor);
        int hintColor = VThemeIconUtils.q(context, VThemeIconUtils.z, VThemeIconUtils.I);
        setSearchHintTextColor(hintColor);
        if (facialStyle) {
            int alphaTextColor = VViewUtils.h(textColor, 0.2f);
            if (searchContentBackground instanceof VRoundedCornerDrawable) {
                applyContentBackgroundTint(ColorStateList.valueOf(alphaTextColor), PorterDuff.Mode.SRC);
            }
            int cursorColor = VThemeIconUtils.q(context, VThemeIconUtils.w, VThemeIconUtils.J);
            applyEditCursorTint(ColorStateList.valueOf(cursorColor), PorterDuff.Mode.SRC_IN, false);
            if (cursorColor != rightButtonTextColor) {
                applyRightButtonTextColor(cursorColor, false);
            }
            setBackgroundColorResId(backgroundColorRes);
        }
    }

    /**
     * Re-measures because a new background can change padding and width.
     */
    @Override
    public void setRightButtonBackground(Drawable background) {
        if (useSysSearch) {
            sysSearchView.setButtonBackground(background);
        } else {
            rightButton.setBackground(background);
            refreshRightButtonWidth();
        }
    }

    @Override
    public void setRightButtonLineColor(int color) {
        if (useSysSearch) {
            return;
        }
        setRightButtonLineColor(color, true);
    }

    @Override
    public void setRightButtonOnClickListener(View.OnClickListener listener) {
        if (useSysSearch) {
            sysSearchView.setOnButtonClickLinster(listener);
        } else {
            this.rightButtonClickListener = listener;
        }
    }

    /**
     * Facial style first restores the recorded text size, so a shrink made for earlier text does
     * not carry over to the new text.
     */
    @Override
    public void setRightButtonText(CharSequence text) {
        if (useSysSearch) {
            sysSearchView.setButtonText(text.toString());
        } else {
            rightButton.setText(text);
            if (facialStyle) {
                rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightButtonTextSize);
            }
            refreshRightButtonWidth();
        }
    }

    @Override
    public void setRightButtonTextColor(ColorStateList colorList) {
        if (useSysSearch) {
            sysSearchView.setButtonTextColor(colorList);
        } else {
            applyRightButtonTextColor(colorList.getDefaultColor(), true);
        }
    }

    @Override
    public void setRightButtonTextColor(int color) {
        if (useSysSearch) {
            sysSearchView.setButtonTextColor(color);
        } else {
            applyRightButtonTextColor(color, true);
        }
    }

    /**
     * The new size becomes the facial restore size, and needRefreshLayout makes the next layout
     * reset the line ends.
     */
    @Override
    public void setRightButtonTextSize(int unit, float size) {
        if (useSysSearch) {
            sysSearchView.setButtonTextSize(size);
        } else {
            rightButton.setTextSize(unit, size);
            rightButtonTextSize = rightButton.getTextSize();
            needRefreshLayout = true;
            refreshRightButtonWidth();
        }
    }

    /**
     * The stored drawable is the one updateContentBackgroundAlpha and resetDefaultRes recolor.
     */
    @Override
    public void setSearchContentBackground(Drawable background) {
        if (useSysSearch) {
            sysSearchView.setSearchContentBackground(background);
        } else {
            searchContentBackground = background;
            searchContentLayout.setBackground(background);
        }
    }

    /**
     * Reads back the drawable the color call installed, so searchContentBackground stays in step.
     */
    @Override
    public void setSearchContentBackgroundColor(int color) {
        if (useSysSearch) {
            return;
        }
        searchContentLayout.setBackgroundColor(color);
        searchContentBackground = searchContentLayout.getBackground();
    }

    @Override
    public void setSearchContentLineColor(int color) {
        if (useSysSearch) {
            return;
        }
        setSearchContentLineColor(color, true);
    }

    /**
     * Cursor drawables can be set only on API 29 and above; earlier versions ignore the call.
     */
    @Override
    public void setSearchEditTextCursor(Drawable cursor) {
        if (useSysSearch) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            searchEdit.setTextCursorDrawable(cursor);
        }
    }

    @Override
    public void setSearchEditTextCursorTint(ColorStateList tint, PorterDuff.Mode tintColorBlendMode) {
        if (useSysSearch) {
            return;
        }
        applyEditCursorTint(tint, tintColorBlendMode, true);
    }

    @Override
    public void setSearchFirstIcon(Drawable drawable) {
        setFirstIconInternal(drawable, null, true);
    }

    /**
     * Creates an empty hidden icon view if needed; null or empty descriptions are ignored.
     */
    @Override
    public void setSearchFirstIconContentDescription(String contentDescription) {
        if (useSysSearch) {
            return;
        }
        if (contentDescription == null || contentDescription.isEmpty()) {
            return;
        }
        initFirstIcon(null);
        firstIconView.setContentDescription(contentDescription);
    }

    @Override
    public void setSearchFirstIconOnClickListener(View.OnClickListener listener) {
        if (useSysSearch) {
            return;
        }
        this.firstIconClickListener = listener;
    }

    /**
     * The flag also governs the text watcher and clearSearchText, which show the icon only while
     * it is set.
     */
    @Override
    public void setSearchFirstIconVisible(boolean visible) {
        if (useSysSearch) {
            return;
        }
        firstIconVisible = visible;
        if (visible) {
            initFirstIcon(null);
        }
        if (firstIconView != null) {
            firstIconView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setSearchHint(String hintText) {
        if (useSysSearch) {
            sysSearchView.setSearchHint(hintText);
        } else {
            searchEdit.setHint(hintText);
        }
    }

    /**
     * Ignored under the global theme, which keeps its own hint color.
     */
    @Override
    public void setSearchHintTextColor(int color) {
        if (useSysSearch) {
            sysSearchView.setSearchHintTextColor(color);
        } else if (!isGlobalTheme) {
            searchEdit.setHintTextColor(color);
        }
    }

    @Override
    public void setSearchIcon(Drawable drawable) {
        setSearchIcon(drawable, null);
    }

    /**
     * On the newer path, animated images take the tint list directly and ignore a null tint. Other
     * icons are replaced by the wrapper from VViewUtils.q1.
     */
    @Override
    public void setSearchIconTint(ColorStateList tint, PorterDuff.Mode tintColorBlendMode) {
        if (useSysSearch) {
            sysSearchView.setFindMarkImage(VViewUtils.q1(indicatorIcon, tint, tintColorBlendMode));
        } else if (useNewAnimation) {
            boolean isGif = GifTintHelper.getInstance().isGif(indicatorIcon);
            if (!isGif) {
                indicatorImage.setImageDrawable(VViewUtils.q1(indicatorIcon, tint, tintColorBlendMode));
            } else if (tint != null) {
                GifTintHelper.getInstance().setTintList(indicatorIcon, 0, tint);
            }
        } else {
            indicatorImage.setImageDrawable(VViewUtils.q1(indicatorIcon, tint, tintColorBlendMode));
        }
    }

    @Override
    public void setSearchInputType(int inputType) {
        if (useSysSearch) {
            sysSearchView.setSoftInputType(inputType);
        } else {
            searchEdit.setInputType(inputType);
        }
    }

    @Override
    public void setSearchList(View searchList) {
        if (useSysSearch) {
            // 系统搜索控制器不可用
            getSysSearchControl();
            ListView listView = (ListView) searchList;
            throw null;
        }
        // The list starts GONE and is raised above its siblings; the blur container is raised
        // again so it stays on top.
        this.searchListView = searchList;
        if (searchListView != null) {
            searchListView.setVisibility(View.GONE);
            searchListView.bringToFront();
        }
        if (topBlurContainer != null) {
            topBlurContainer.bringToFront();
        }
    }

    /**
     * Raises the mask, then the list, then the blur container, so the order blur over list over
     * mask holds whichever of the two setters ran last.
     */
    @Override
    public void setSearchListMask(View searchListMask) {
        this.searchListMaskView = searchListMask;
        if (searchListMaskView != null) {
            searchListMaskView.setVisibility(View.GONE);
            searchListMaskView.bringToFront();
        }
        if (searchListView != null) {
            searchListView.bringToFront();
        }
        if (topBlurContainer != null) {
            topBlurContainer.bringToFront();
        }
    }

    @Override
    public void setSearchResultBackground(Drawable resultBackground) {
        if (useSysSearch) {
            sysSearchView.setSearchResoultBackground(resultBackground);
        } else {
            this.resultBackground = resultBackground;
        }
    }

    /**
     * Stored as the alpha byte. Only the low 8 bits survive the later << 24, so 256 yields 0.
     */
    @Override
    public void setSearchResultShadowAlpha(int alpha) {
        if (useSysSearch) {
            // 系统搜索控制器不可用
            getSysSearchControl();
            throw null;
        }
        resultShadowAlpha = alpha;
    }

    @Override
    public void setSearchSecondIcon(Drawable drawable) {
        setSecondIconInternal(drawable, null, true);
    }

    @Override
    public void setSearchSecondIconContentDescription(String contentDescription) {
        if (useSysSearch) {
            return;
        }
        if (contentDescription == null || contentDescription.isEmpty()) {
            return;
        }
        initSecondIcon(null);
        secondIconView.setContentDescription(contentDescription);
    }

    @Override
    public void setSearchSecondIconOnClickListener(View.OnClickListener listener) {
        if (useSysSearch) {
            return;
        }
        this.secondIconClickListener = listener;
    }

    @Override
    public void setSearchSecondIconVisible(boolean visible) {
        if (useSysSearch) {
            return;
        }
        secondIconVisible = visible;
        if (visible) {
            initSecondIcon(null);
        }
        if (secondIconView != null) {
            secondIconView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * calcCollapseHeight and setCollapseDistance read it when they run, so set it before calling
     * them.
     */
    @Override
    public void setSearchStateMarginTop(int margin) {
        searchStateMarginTop = margin;
    }

    /**
     * The caret goes to the end of non-empty text and to 0 for empty text, and the watcher runs
     * for the new text. A selection failure is only logged.
     */
    @Override
    public void setSearchText(CharSequence text) {
        if (useSysSearch) {
            sysSearchView.setQuery(text);
        } else {
            searchEdit.setText(text);
            try {
                int value = searchEdit.getText().length();
                searchEdit.setSelection(TextUtils.isEmpty(text) ? 0 : value);
            } catch (Exception e) {
                VLogUtils.e(logTag, "Set search edit selection failed", e);
            }
        }
    }

    @Override
    public void setSearchTextColor(int color) {
        if (useSysSearch) {
            sysSearchView.setTextColor(color);
        } else if (!isGlobalTheme) {
            searchEdit.setTextColor(color);
        }
    }

    /**
     * The system view receives the size cast to int, with the unit dropped.
     */
    @Override
    public void setSearchTextSize(int unit, float size) {
        if (useSysSearch) {
            sysSearchView.setTextSize((int) size);
        } else {
            searchEdit.setTextSize(unit, size);
        }
    }

    @Override
    public void setShowSearchView(boolean showSearchView) {
        this.showSearchView = showSearchView;
    }

    /**
     * Both values go through VDensityUtils.a, and needRefreshLayout makes the next layout reset
     * the line ends.
     */
    @Override
    public void setStartAndEndPadding(int start, int end) {
        if (useSysSearch) {
            sysSearchView.setPaddingRelative(VDensityUtils.a(start), sysSearchView.getPaddingTop(), VDensityUtils.a(end), sysSearchView.getPaddingBottom());
        } else {
            needRefreshLayout = true;
            rootLayout.setPaddingRelative(VDensityUtils.a(start), rootLayout.getPaddingTop(), VDensityUtils.a(end), rootLayout.getPaddingBottom());
        }
    }

    @Override
    public void setSwitchWithAnimator(boolean switchWithAnimator) {
        if (useSysSearch) {
            // 系统搜索控制器不可用
            sysSearchView.getSearchControl();
            throw null;
        }
        this.switchWithAnimator = switchWithAnimator;
    }

    @Override
    public void setSysAnimationListener(com.vivo.common.animation.b_2.a_2 listener) {
        if (useSysSearch) {
            // 系统搜索控制器不可用
            getSysSearchControl();
            throw null;
        }
    }

    /**
     * This setter and the sys… setters after it, through setSysSearchMarginRight, forward only in
     * system mode and do nothing otherwise.
     */
    @Override
    public void setSysDisableShadowProgess(float progess) {
        if (useSysSearch) {
            sysSearchView.setDisableShadowProgess(progess);
        }
    }

    @Override
    public void setSysEnableInnerButtonClickProcess(boolean result) {
        if (useSysSearch) {
            sysSearchView.setEnableInnerButtonClickProcess(result);
        }
    }

    @Override
    public void setSysScrollLockImp(SearchView.a_2 scrollLockImp) {
        if (useSysSearch) {
            sysSearchView.setScrollLockImp(scrollLockImp);
        }
    }

    @Override
    public void setSysSearchAnimatorDuration(int duration) {
        if (useSysSearch) {
            sysSearchView.setAnimatorDuration(duration);
        }
    }

    @Override
    public void setSysSearchDisableShadow(Drawable drawable) {
        if (useSysSearch) {
            sysSearchView.setDisableShadow(drawable);
        }
    }

    @Override
    public void setSysSearchDivider(boolean show) {
        if (useSysSearch) {
            sysSearchView.showDivider(show);
        }
    }

    @Override
    public void setSysSearchListener(SearchView.b_2 listener) {
        if (useSysSearch) {
            sysSearchView.setSearchLinstener(listener);
        }
    }

    @Override
    public void setSysSearchMarginLeft(int leftMargin) {
        if (useSysSearch) {
            sysSearchView.setSearchMarginLeft(leftMargin);
        }
    }

    @Override
    public void setSysSearchMarginRight(int rightMargin) {
        if (useSysSearch) {
            sysSearchView.setSearchMarginRight(rightMargin);
        }
    }

    @Override
    public void setSysSearchType(int type) {
        if (useSysSearch) {
            // 系统搜索控制器不可用
            getSysSearchControl();
            throw null;
        }
    }

    /**
     * colors[2] sets the cursor and, in facial style, the button text when it differs from the
     * baseline. The lines are reapplied from their saved baselines. Needs at least three entries.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        applyEditCursorTint(ColorStateList.valueOf(colors[2]), PorterDuff.Mode.SRC_IN, false);
        setSearchContentLineColor(savedContentLineColor, false);
        setRightButtonLineColor(savedRightButtonLineColor, false);
        if (facialStyle && colors[2] != rightButtonTextColor) {
            rightButton.setTextColor(colors[2]);
        }
    }

    /**
     * Night variant: the cursor comes from VThemeIconUtils.K(colors[2]) and the button text from
     * colors[1].
     */
    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        applyEditCursorTint(ColorStateList.valueOf(VThemeIconUtils.K(colors[2])), PorterDuff.Mode.SRC_IN, false);
        setSearchContentLineColor(savedContentLineColor, false);
        setRightButtonLineColor(savedRightButtonLineColor, false);
        if (facialStyle && colors[1] != rightButtonTextColor) {
            rightButton.setTextColor(colors[1]);
        }
    }

    /**
     * seekBarProgress is not read. When VThemeIconUtils.w() returns -1, nothing changes.
     */
    @Override
    public void setSystemColorRom13AndLess(float seekBarProgress) {
        int systemColor;
        systemColor = VThemeIconUtils.w();
        if (systemColor != -1) {
            applyEditCursorTint(ColorStateList.valueOf(systemColor), PorterDuff.Mode.SRC_IN, false);
            if (facialStyle && systemColor != rightButtonTextColor) {
                rightButton.setTextColor(systemColor);
            }
        }
    }

    /**
     * Forwards to the five-argument form with no blur container and windowResId -1.
     */
    @Override
    @Deprecated
    public void setTitleAndContainer(View toolbarView, View containerView) {
        if (VLogUtils.b) {
            VLogUtils.b(logTag, "setTitleAndContainer two params error");
        }
        setTitleAndContainer(toolbarView, containerView, null);
    }

    /**
     * 设置顶部模糊背景容器的背景透明度
     *
     * @param alpha 透明度
     */
    @Override
    public void setTopBlurViewContainerBackgroundAlpha(float alpha) {
        // Inverts the argument: alpha 0.3 stores activeBlurAlpha 0.7 and paints the blur views
        // with it. Without blur, nothing changes.
        if (VLogUtils.b) {
            VLogUtils.b(logTag, "setBlurViewsBackgroundAlpha alpha:" + (1f - alpha));
        }
        if (blurEnabled) {
            activeBlurAlpha = 1f - alpha;
            setBlurViewsBackgroundColor(VViewUtils.h(windowBackgroundColor, activeBlurAlpha));
        }
    }

    @Override
    public void setTopEnter(boolean topEnter) {
        this.topEnter = topEnter;
    }

    /**
     * Ignored unless setTopEnter(true) was called first.
     */
    @Override
    public void setTopSearchLayout(View topSearchLayout) {
        if (topEnter && topSearchLayout != null) {
            this.topSearchLayout = topSearchLayout;
        }
    }

    /**
     * Restores the baseline text, hint, button or line colors, the cursor tint and the background.
     */
    @Override
    public void setViewDefaultColor() {
        setSearchTextColor(VResUtils.e(context, textColorRes));
        setSearchHintTextColor(VResUtils.e(context, hintColorRes));
        if (facialStyle) {
            rightButton.setTextColor(rightButtonTextColor);
        } else {
            setSearchContentLineColor(savedContentLineColor, false);
            setRightButtonLineColor(savedRightButtonLineColor, false);
        }
        applyEditCursorTint(editCursorTint, PorterDuff.Mode.SRC_IN, false);
        setBackgroundColorResId(backgroundColorRes);
    }

    /**
     * Clears the resource id so that switch starts do not overwrite this color from a resource.
     */
    @Override
    public void setWindowBackgroundColor(int color) {
        windowBackgroundResId = -1;
        windowBackgroundColor = color;
    }

    @Override
    public void setWindowBackgroundResId(int resId) {
        this.windowBackgroundResId = resId;
        this.windowBackgroundColor = VResUtils.e(context, resId);
    }

    /**
     * Enters search first if needed, then shows the category, with icon -1 when none is given. It
     * hides the extra icons and shows the clear icon, which can remove the category.
     */
    @Override
    public void showSearchCategoryButton(String text, Drawable drawable) {
        if (categoryButton == null) {
            initCategoryButton();
        }
        if (!isInSearch()) {
            switchToSearch();
        }
        categoryButton.setText(text);
        if (drawable != null) {
            categoryButton.setIcon(drawable);
        } else {
            categoryButton.setIcon(-1);
        }
        categoryButton.setVisibility(View.VISIBLE);
        if (firstIconView != null) {
            firstIconView.setVisibility(View.GONE);
        }
        if (secondIconView != null) {
            secondIconView.setVisibility(View.GONE);
        }
        VViewUtils.k1(clearImage, View.VISIBLE);
        categoryShown = true;
    }

    /**
     * Exit is ignored outside search or while an animation runs. inSearchMode drops at once and
     * the query is cleared silently before the top-enter, animated or instant path runs.
     */
    @Override
    public void switchToNormal() {
        if (useSysSearch) {
            // 系统搜索控制器不可用
            sysSearchView.getSearchControl();
            throw null;
        }
        if (!inSearchMode || isAnimRunning()) {
            return;
        }
        inSearchMode = false;
        clearSearchText();
        if (topEnter) {
            switchToNormalAnimatedV2();
        } else {
            if (switchWithAnimator) {
                switchToNormalAnimated();
            } else {
                setSwitchNoAnim(false);
            }
        }
    }

    @Override
    @Deprecated
    public void switchToNormalViaVToolbarSearchMenu() {
        switchToNormal();
    }

    /**
     * 切换为搜索状态
     */
    @Override
    public void switchToSearch() {
        // System mode calls the platform view's private showSearch by reflection and only logs
        // failures. Otherwise entry is ignored while in search or animating; this path never uses
        // the top-enter animations.
        if (useSysSearch) {
            try {
                Method showSearch = sysSearchView.getClass().getDeclaredMethod("showSearch");
                showSearch.setAccessible(true);
                showSearch.invoke(sysSearchView);
            } catch (Exception e) {
                VLogUtils.d(logTag, "System SearchView switchToSearch error, Exception: " + e.getMessage());
            }
            return;
        }
        if (inSearchMode || isAnimRunning()) {
            return;
        }
        inSearchMode = true;
        if (switchWithAnimator) {
            startSearchAnimation();
        } else {
            setSwitchNoAnim(true);
        }
    }

    @Override
    @Deprecated
    public void switchToSearchViaVToolbarSearchMenu() {
        topSwitchToSearch();
    }

    @Override
    public void topSwitchToSearch() {
        topSwitchToSearch(SearchTransitionHelper.MODE_DEFAULT);
    }

    public void setInSearchPreStart(boolean inPreStart) {
        if (inSearchPreStart == inPreStart) {
            return;
        }
        inSearchPreStart = inPreStart;
    }

    @Override
    public void setClearIcon(Drawable clearDrawable, String clearIconColorPathData) {
        if (useSysSearch) {
            sysSearchView.setClearMarkImage(clearDrawable);
        } else {
            this.clearIcon = clearDrawable;
            setClearIconInternal(clearDrawable, clearIconColorPathData, true);
        }
    }

    @Override
    public void setSearchFirstIcon(Drawable firstIcon, String firstIconColorPathData) {
        setFirstIconInternal(firstIcon, firstIconColorPathData, true);
    }

    @Override
    public void setSearchIcon(Drawable indicatorIcon, String indicatorIconColorPathData) {
        this.indicatorIcon = indicatorIcon;
        if (useSysSearch) {
            sysSearchView.setFindMarkImage(indicatorIcon);
        } else {
            setIndicatorIconInternal(indicatorIcon, indicatorIconColorPathData, true);
        }
    }

    @Override
    public void setSearchSecondIcon(Drawable secondIcon, String secondIconColorPathData) {
        setSecondIconInternal(secondIcon, secondIconColorPathData, true);
    }

    /**
     * The global theme forces MODE_FADE, and the mode is stored even when the guard then returns.
     * On older ROMs, rootLayout stands in for a missing top layout and the moving container is
     * dropped, so this path neither lifts nor stretches it.
     */
    @Override
    public void topSwitchToSearch(int animationMode) {
        this.animationMode = isGlobalTheme ? SearchTransitionHelper.MODE_FADE : animationMode;
        if (inSearchMode || isAnimRunning()) {
            return;
        }
        inSearchMode = true;
        topEnter = true;
        if (useNewAnimation) {
            startSearchAnimationNew();
        } else {
            if (topSearchLayout == null) {
                needTopLayoutAnim = true;
                topSearchLayout = rootLayout;
            }
            if (movingContainer != null) {
                movingContainer = null;
            }
            startSwitchToSearchAnim();
        }
    }

    /**
     * Skips a tint whose default color equals the last one applied. A null tint always applies and
     * stores -1.
     */
    @Override
    public void setClearIconTint(ColorStateList tint, PorterDuff.Mode tintColorBlendMode, boolean updateBaseline) {
        if (useSysSearch) {
            return;
        }
        if (tint == null || tint.getDefaultColor() != clearIconTintColor) {
            if (useNewAnimation) {
                boolean isGif = GifTintHelper.getInstance().isGif(clearIcon);
                if (!isGif) {
                    clearImage.setImageDrawable(VViewUtils.q1(clearIcon, tint, tintColorBlendMode));
                } else if (tint != null) {
                    GifTintHelper.getInstance().setTintList(clearIcon, 0, tint);
                }
            } else {
                clearImage.setImageDrawable(VViewUtils.q1(clearIcon, tint, tintColorBlendMode));
            }
            if (updateBaseline) {
                clearIconTintList = tint;
            }
            clearIconTintColor = tint == null ? -1 : tint.getDefaultColor();
        }
    }

    /**
     * Redraws only on a change. updateBaseline false leaves the saved baseline for later restores.
     */
    @Override
    public void setRightButtonLineColor(int color, boolean updateBaseline) {
        if (useSysSearch) {
            return;
        }
        if (rightButtonLineColor != color) {
            rightButtonLineColor = color;
            if (updateBaseline) {
                savedRightButtonLineColor = color;
            }
            rootLayout.invalidate();
        }
    }

    @Override
    public void setSearchContentLineColor(int color, boolean updateBaseline) {
        if (useSysSearch) {
            return;
        }
        if (contentLineColor != color) {
            contentLineColor = color;
            if (updateBaseline) {
                savedContentLineColor = color;
            }
            rootLayout.invalidate();
        }
    }

    /**
     * Keeps the id so resetDefaultRes reloads the icon after a theme change.
     */
    @Override
    public void setSearchFirstIcon(int firstIconRes) {
        this.firstIconRes = firstIconRes;
        setFirstIconInternal(VResUtils.k(context, firstIconRes), null, false);
    }

    @Override
    public void setSearchSecondIcon(int secondIconRes) {
        this.secondIconRes = secondIconRes;
        setSecondIconInternal(VResUtils.k(context, secondIconRes), null, false);
    }

    @Override
    @Deprecated
    public void setTitleAndContainer(View toolbarView, View containerView, View blurContentView) {
        if (VLogUtils.b) {
            VLogUtils.b(logTag, "setTitleAndContainer three params error");
        }
        setTitleAndContainer(toolbarView, containerView, blurContentView, null, -1);
    }

    /**
     * Ignored in legacy top-enter mode. Otherwise all four targets are replaced together when any
     * of them differs, and the blur container is raised above its siblings; blurContentView is
     * only logged.
     */
    @Override
    public void setTitleAndContainer(View toolbarView, View containerView, View blurContentView, View containerBlurView, int windowResId) {
        if (useSysSearch) {
            FakeView fakeView = new FakeView(context);
            fakeView.setFakedView(toolbarView);
            fakeView.setVisibility(View.INVISIBLE);
            ((ViewGroup) containerView.getParent()).addView(fakeView);
            // 系统搜索控制器不可用
            getSysSearchControl();
            throw null;
        }
        if ((!topEnter || useNewAnimation) && (this.toolbarView != toolbarView || movingContainer != containerView || windowBackgroundResId != windowResId || topBlurContainer != containerBlurView)) {
            this.toolbarView = toolbarView;
            movingContainer = containerView;
            windowBackgroundResId = windowResId;
            topBlurContainer = containerBlurView;
            if (topBlurContainer != null) {
                topBlurContainer.bringToFront();
            } else {
                VLogUtils.d(logTag, "setTitleAndContainer mTopBlurViewContainer is null");
            }
            if (VLogUtils.b) {
                VLogUtils.b(logTag, "setTitleAndContainer movingContainer:" + containerView + " blurContentView:" + blurContentView + " topBlurViewContainer:" + containerBlurView + " windowBackgroundResId:" + windowResId);
            }
        }
    }

    /**
     * A drawableRes of 0 or less means no icon.
     */
    @Override
    public void showSearchCategoryButton(String text, int drawableRes) {
        if (categoryButton == null) {
            initCategoryButton();
        }
        if (!isInSearch()) {
            switchToSearch();
        }
        categoryButton.setText(text);
        categoryButton.setIcon(drawableRes <= 0 ? -1 : drawableRes);
        categoryButton.setVisibility(View.VISIBLE);
        if (firstIconView != null) {
            firstIconView.setVisibility(View.GONE);
        }
        if (secondIconView != null) {
            secondIconView.setVisibility(View.GONE);
        }
        VViewUtils.k1(clearImage, View.VISIBLE);
        categoryShown = true;
    }

    @Override
    @Deprecated(since = "OS6.0\u9ed8\u8ba4\u5207\u6362\u81f3\u975eFakeView\u65b9\u6848")
    public void disableFakeView(boolean disable) {
    }

    @Override
    public void setSearchListener(SearchControl.SearchListener listener) {
    }

    /**
     * Plain LinearLayout, so children line up horizontally in insertion order, except the category
     * button, which is inserted at index 1.
     */
    private class SearchContentLayout extends LinearLayout {

        SearchContentLayout(Context context) {
            super(context);
        }
    }
}
