/*
 * Builds a privacy-consent page from one inflated layout: an app header (icon, name and slogan, or
 * an image or custom view), a scrollable privacy statement, optional operation and checkbox areas,
 * and negative and positive buttons, each reachable through setters and getters. A one-time
 * entrance animation slides a centred copy of the header up to the real header while the rest
 * fades in, gated by the static isFirstStart flag. Margins and paddings are recomputed through
 * handleViewParams whenever a ResponsiveState arrives, the taskbar setting or grid indent changes,
 * or a custom page margin is set; window insets refresh only the button area's bottom spacing.
 */
package com.torviria.widget.privacycompliance;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.PathInterpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.DockUtils;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.LayoutManagerDescriber;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.TextStyleUtils;
import com.torviria.core.utils.VStyleUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.CheckBoxCreator;
import com.torviria.widget.responsive.BaseStateManager;
import com.torviria.widget.responsive.GridContainer;
import com.torviria.widget.responsive.GridDelegateApi;
import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.vivo.privacycompliance.R;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * GridDelegateApi supplies the callbacks overridden below (onBindResponsive, onResponsiveLayout,
 * getResponsiveSubject); the state manager bound in the constructor is the other half of that
 * contract.
 */
public class VPrivacyComplianceView extends FrameLayout implements GridDelegateApi {
    /**
     * The component version is folded into the tag, so every log line from this view carries it.
     */
    private static final String TAG = "vprivacycompliance_" + "5.1.0.4";
    /**
     * Settings.System keys read by getLauncherTaskBarVisible and getLauncherTaskbarHeight; the
     * visibility key is also watched by mTaskbarVisibleObserver for live changes.
     */
    public static final String KEY_TASK_BAR_VISIBLE_FOR_OTHERS = "pref_task_bar_visible_for_others";
    public static final String KEY_TASK_BAR_HEIGHT_FOR_OTHERS = "pref_task_bar_height";
    private TextView mEmptyBarrier;
    private TextView mAppName;
    private TextView mAppNameCenter;
    private TextView mAppSlogan;
    private TextView mAppSloganCenter;
    private TextView mPrivacyState;
    private VButton mNegativeButton;
    private VButton mPositiveButton;
    private ScrollView mScrollView;
    private LinearLayout mOperationArea;//中间操作按钮区域
    private LinearLayout mCheckboxArea;//勾选区域
    private LinearLayout mAppContent;//app信息
    private LinearLayout mAppCustomContent;
    private LinearLayout mAppCustomContentCenter;
    private LinearLayout mPrivacyContent;//隐私信息
    private LinearLayout mButtonArea;//底部按钮区域
    private PrivacyComplianceMarker mPrivacyComplianceViewClickListener;
    private LinearLayout mAppCenter;
    private ImageView mAppIcon;
    private ImageView mAppIconCenter;
    private ImageView mAppImg;
    private ImageView mAppImgCenter;
    private LinearLayout mPrivacyStateContent;
    private LinearLayout mAccessAppContent;
    private RelativeLayout mRootView;
    private RelativeLayout mContentView;
    /**
     * Real display height in pixels, system bars included, read once in the constructor; stays 0
     * if that read fails. Used by the tablet check in refreshMarginBottom.
     */
    private int mDisplayHeight;
    private View mLauncherBottomSpaceNavigationbar;
    /**
     * Bottom navigation-bar inset from the window insets listener in init; 0 until the first
     * insets dispatch, so bottom-margin maths done before then sees no bar.
     */
    private int mRealNavigationBarHeight;
    private AnimatorSet mStartAnimSet;
    private String mAppCustomDescription;
    /**
     * Static, so it is shared by every instance: set when any entrance animation ends and never
     * cleared here; it gates the accessibility announcement in onWindowFocusChanged.
     */
    private static boolean mAnimationEnd;
    /**
     * Static cache for a reflectively found method, so the lookup runs once per process; filled
     * lazily by isSplitCompat or canBeBreak.
     */
    private static Method sIsEmbeddingMethod;

    private boolean mNeedCheckBottom;//是否需要单独考虑底部留白(比如:分屏模式)

    /**
     * Bottom padding given to the centred header while it is shown for the entrance animation;
     * defaults to 40dp unless the start_anim_bottom attribute or setStartAnimBottom overrides it.
     */
    private int mStartAnimBottom = 0;

    private Context mContext;
    /**
     * Bound to this view at the end of the constructor and handed configuration changes from
     * onConfigurationChanged; makeResponsiveLayout also reads its current state.
     */
    private com.torviria.widget.responsive.BaseStateManager mBaseStateManager = new com.torviria.widget.responsive.BaseStateManager();
    /**
     * Last state from onBindResponsive or onResponsiveLayout; null until the first one, which is
     * why the insets and grid-indent listeners skip relayout while it is null.
     */
    private ResponsiveState mResponsiveState;
    /**
     * Together with mSystemFontScale, lets initParams force a font scale of 1.0 while sizing the
     * header texts and put the user's scale back afterwards.
     */
    private Resources mDefaultResources;
    private float mSystemFontScale = 1.0f;
    /**
     * When true, onConfigurationChanged re-reads and reapplies the page's colours; set from the
     * night-mode setters when their mode is above 0.
     */
    private boolean shouldAutoUpdateColor = false;
    /**
     * Current display density; the ratio mDefaultDensity / mDensity rescales top margins so they
     * keep their size in pixels of the initial density.
     */
    private float mDensity;
    private boolean mEnableFollowColor = true;//是否跟随全局颜色
    /**
     * Compared against 13 and 15 to pick button styling, grid indent support and extra taskbar
     * spacing.
     */
    private float mRomVersion;
    /**
     * Fallback of 3.0 used when the initial display density cannot be read; for example with 3.0
     * as default and 3.5 as current density, a 100px margin becomes (int)(100 * 3.0 / 3.5) = 85px.
     */
    private float mDefaultDensity = 3.0f;
    /**
     * When false, layout passes leave the scroll view's and app header's top margins untouched so
     * the app can place them itself.
     */
    private boolean mAutoLayout = true;
    /**
     * One entry per string passed to the last setCheckbox call, in the same order, so
     * setCheckboxChecked indexes match the argument order.
     */
    private ArrayList<CheckBox> mCheckboxs = new ArrayList<>();
    /**
     * From the is_observer_navigationBar attribute, default true; when true refreshMarginBottom
     * sizes the bottom spacer view from the navigation bar.
     */
    private boolean isObserverNavigationBar;
    /**
     * When true, onDetachedFromWindow resets isFirstStart so the next attached page replays the
     * entrance animation.
     */
    private boolean mForceStartAnimation = false;
    /**
     * Read in refreshMarginBottom and initButtonParams to reserve navigation-bar space in
     * edge-to-edge pages.
     */
    private boolean mFollowEdgeToEdge = false;//是否是沉浸式样式
    /**
     * From the is_adapter_text_size attribute, default true; when false the header texts are sized
     * as if the font scale were 1.0.
     */
    private boolean isAdapterTextSize;
    private boolean mIsPadSplit;//是否为pad分屏模式
    /**
     * Whether the launcher taskbar setting reads 1; refreshed by mTaskbarVisibleObserver and used
     * to add taskbar height to the button area's bottom margin.
     */
    private boolean mTaskBarShow = false;
    /**
     * Public and static, so every instance in the process shares it: while true,
     * onAttachedToWindow hides the content for the animation and startAnimation plays it;
     * startAnimation clears it unless mAlwaysStartAnimation is set.
     */
    public static boolean isFirstStart = true;
    /**
     * -1 means no custom margin; any other value replaces the default paddings and margins and,
     * through notGridIndent, turns grid indent off.
     */
    private int mCustomPageMargin = -1;//增量布局场景下自定义外边距
    /**
     * Smaller side of the real display in dp, truncated; for 1080x2400 at density 3.0 it is
     * min(2400, 1080) / 3.0 = 360. startAnimation treats exactly 225 as a case that skips the
     * animation.
     */
    private int mRealSmallWidth;

    public VPrivacyComplianceView(Context context) {
        this(context,null);
    }

    public VPrivacyComplianceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order of steps matters: the density and ROM version are read before anything uses them,
     * init must run before the icons are touched because it finds the child views, and the state
     * manager is bound last so its callbacks find every view ready. defStyleAttr is accepted for
     * the constructor chain only.
     */
    public VPrivacyComplianceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        mContext = context;
        VStyleUtils.setComponentVersion(this, "5.1.0.4");
        // getDefaultDisplayDensity reads the field's 3.0 initializer as its fallback, so this line
        // must keep running after field initialization.
        mDefaultDensity = getDefaultDisplayDensity();
        mRomVersion = OsVersionUtils.getRomVersion(context);
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.privacy_compliance_view);
        // The default 40dp is converted to pixels here, so an attribute value is expected in
        // pixel-resolvable units.
        mStartAnimBottom = a.getDimensionPixelSize(R.styleable.privacy_compliance_view_start_anim_bottom, DensityUtils2.dp2Px(40.0f));
        isObserverNavigationBar = a.getBoolean(R.styleable.privacy_compliance_view_is_observer_navigationBar,true);
        isAdapterTextSize = a.getBoolean(R.styleable.privacy_compliance_view_is_adapter_text_size,true);
        a.recycle();
        // Field initializers run before this body, so mTaskbarVisibleObserver already exists; it
        // is unregistered in onDetachedFromWindow.
        mContext.getContentResolver().registerContentObserver(Settings.System.getUriFor(KEY_TASK_BAR_VISIBLE_FOR_OTHERS), false,
                mTaskbarVisibleObserver);
        // Seeds the flag with the current setting, since the observer only fires on later changes.
        mTaskBarShow = getLauncherTaskBarVisible(mContext);
        init();

        // getRealMetrics includes system bars, so the height and short side are of the whole
        // display, not of this window; any failure is logged and leaves mDisplayHeight and
        // mRealSmallWidth at 0, which makes startAnimation's 225 check false.
        mDensity = getResources().getDisplayMetrics().density;
        try {
            Display display = getResponsiveSubject().getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getRealMetrics(displayMetrics);
            mDisplayHeight = displayMetrics.heightPixels;
            mRealSmallWidth = (int) (Math.min(mDisplayHeight, displayMetrics.widthPixels) / mDensity);
        } catch (Exception e){
            LogUtils2.error(TAG, "get DisplayMetrics error:", e);
        }
        mBaseStateManager.bind(this);
        CanvasUtils.setNightMode(mAppIcon, 0);
        CanvasUtils.setNightMode(mAppIconCenter, 0);
    }

    /**
     * @notice 反射调用spring/fling动画
     */
    public static void callSpringEffect(String className, String methodName, Class<?>[] parameterTypes, Object... args) {
        // Looks up a static method by class and method name and calls it with a null receiver; any
        // failure, such as the class not being present, is only logged, so the effect is optional
        // and the page works without it.
        try {
            Class<?> clz = Class.forName(className);
            Method method = clz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            method.invoke(null, args);

        } catch (Exception e) {
            LogUtils2.logError("callSpringEffect error:" + e);
        }
    }

    /**
     * Reads a framework dimension by name from the "android" package; getIdentifier returns 0 when
     * the name is unknown, so the method gives 0 in that case and when there is no context.
     */
    private int getBarHeight(String name) {
        Context context = mContext;
        if (context != null) {
            Resources res = context.getResources();
            int id = res.getIdentifier(name, "dimen", "android");
            if (id > 0) {
                return res.getDimensionPixelSize(id);
            }
        }
        return 0;
    }

    /**
     * Reaches the window manager service through WindowManagerGlobal by reflection and asks for
     * the initial density of the default display in dpi; dividing by 160 gives the scale, so 480
     * dpi becomes 3.0. A result of 0 or any exception keeps the fallback.
     */
    private float getDefaultDisplayDensity() {
        float defaultDensity = mDefaultDensity;
        try {
            Class<?> windowManagerGlobal = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerService = windowManagerGlobal.getMethod("getWindowManagerService");
            getWindowManagerService.setAccessible(true);
            Object windowManagerService = getWindowManagerService.invoke(windowManagerGlobal);
            Method getInitialDisplayDensity =
                    windowManagerService.getClass().getMethod("getInitialDisplayDensity", int.class);
            getInitialDisplayDensity.setAccessible(true);
            int initialDensity = (int) getInitialDisplayDensity.invoke(windowManagerService, Display.DEFAULT_DISPLAY);
            defaultDensity = initialDensity == 0 ? defaultDensity : initialDensity / 160f;
        } catch (Exception e) {
            LogUtils2.warn(TAG, "getDefaultDisplayDensity," + e);
        }
        return defaultDensity;
    }

    /**
     * Inflating with a null parent drops the layout root's own layout params, so the view is added
     * with explicit MATCH_PARENT params; every later method relies on the fields found here being
     * non-null.
     */
    private void init() {
        LogUtils2.debug(TAG, "init");
        View layoutView = LayoutInflater.from(mContext).inflate(R.layout.torviria_layout_privacycompliance_rom14, null);
        addView(layoutView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRootView = layoutView.findViewById(R.id.privacy_compliance_root);
        mContentView = layoutView.findViewById(R.id.privacy_compliance_content);
        mScrollView = layoutView.findViewById(R.id.scrollerContent);
        mAppContent = layoutView.findViewById(R.id.appContent);
        mAppIcon = layoutView.findViewById(R.id.appIcon);
        mAppName = layoutView.findViewById(R.id.appName);
        mAppSlogan = layoutView.findViewById(R.id.appSlogan);
        mOperationArea = layoutView.findViewById(R.id.operationArea);
        mPrivacyContent = layoutView.findViewById(R.id.privacyContent);
        mPrivacyState = layoutView.findViewById(R.id.privacyState);
        mCheckboxArea = layoutView.findViewById(R.id.checkboxArea);
        mButtonArea = layoutView.findViewById(R.id.buttonArea);
        mNegativeButton = layoutView.findViewById(R.id.negativeButton);
        mPositiveButton = layoutView.findViewById(R.id.positiveButton);
        mAppCenter = layoutView.findViewById(R.id.appCenter);
        mAppIconCenter = layoutView.findViewById(R.id.appIconCenter);
        mAppNameCenter = layoutView.findViewById(R.id.appNameCenter);
        mAppSloganCenter = layoutView.findViewById(R.id.appSloganCenter);
        mPrivacyStateContent = layoutView.findViewById(R.id.privacyStateContent);
        mAccessAppContent = layoutView.findViewById(R.id.accessibility_app_content);
        mEmptyBarrier = layoutView.findViewById(R.id.empty_barrier);
        mAppImg = layoutView.findViewById(R.id.appImag);
        mAppImgCenter = layoutView.findViewById(R.id.appImagCenter);
        mAppCustomContent = layoutView.findViewById(R.id.appCustomContent);
        mAppCustomContentCenter = layoutView.findViewById(R.id.appCustomContentCenter);
        mLauncherBottomSpaceNavigationbar = layoutView.findViewById(R.id.bottom_space_navigationbar);
        // The positive button follows both the global colour and corner style, the negative one
        // only the corner style; setFollowSystemColor later changes the colour-follow flag of
        // both.
        mPositiveButton.setFollowColor(mEnableFollowColor);
        mPositiveButton.setFollowFillet(mEnableFollowColor);

        mNegativeButton.setFollowFillet(mEnableFollowColor);
        mNegativeButton.setFollowColor(false);
        TextStyleUtils.setTextWeight(mAppName, 70);
        TextStyleUtils.setTextWeight(mAppSlogan, 60);
        TextStyleUtils.setTextWeight(mPrivacyState, 60);
        TextStyleUtils.setTextWeight(mAppNameCenter, 70);
        TextStyleUtils.setTextWeight(mAppSloganCenter, 60);
        mNegativeButton.setStrokeColor(getResources().getColor(R.color.origin_privacy_view_negative_button_color_rom13_5));
        // setOnClickListener also marks each button clickable; callers attach their real handlers
        // through getNegativeButton and getPositiveButton, which replaces these.
        mNegativeButton.setOnClickListener(view -> {
            // 未注册点击监听，点击不做处理
        });
        mPositiveButton.setOnClickListener(view -> {
            // 未注册点击监听，点击不做处理
        });

        // Only views that are GridContainer instances get the listener; others are skipped inside
        // setGridIndentListener.
        setGridIndentListener(mContentView);
        setGridIndentListener(mButtonArea);
        setGridIndentListener(mAppCenter);
        // ROM versions below 13 get outlined buttons with a 1dp stroke, 15dip text and a 40dp
        // minimum width on the button area; newer versions only adjust size and weight for the
        // large-text style.
        if (OsVersionUtils.getRomVersion(mContext) < 13) {
            //俩按钮最小宽度
            mButtonArea.setMinimumWidth(DensityUtils2.dp2Px(40));
            mPositiveButton.setStrokeColor(Color.parseColor("#456FFF"));
            mPositiveButton.setStrokeWidth(DensityUtils2.dp2Px(1f));
            mPositiveButton.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            TextStyleUtils.setTextWeight(mPositiveButton.getButtonTextView(), 40);

            mNegativeButton.setStrokeColor(Color.parseColor("#456FFF"));
            mNegativeButton.setStrokeWidth(DensityUtils2.dp2Px(1f));
            mNegativeButton.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP,15f);
            TextStyleUtils.setTextWeight(mNegativeButton.getButtonTextView(), 40);
        }else {
            if (FeatureUtils.isLargeTextStyle()){
                mNegativeButton.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mPositiveButton.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                TextStyleUtils.setTextWeight(mPositiveButton.getButtonTextView(), 70);
                TextStyleUtils.setTextWeight(mNegativeButton.getButtonTextView(), 70);
            }
        }
        // Both helpers take (Context, View, boolean); the two arrays hold the same types and are
        // passed to callSpringEffect, which silently skips a helper that cannot be found.
        Class<?>[] flingParams = new Class<?>[]{Context.class, View.class, boolean.class};
        Class<?>[] params = new Class<?>[]{Context.class, View.class, boolean.class};
        callSpringEffect("com.vivo.sybenix.nestedScroll.SpringEffectHelper", "setSpringEffect", params, mContext, mScrollView, true);
        callSpringEffect("com.vivo.sybenix.nestedScroll.FlingEffectHelper", "setFlingEffect", flingParams, mContext, mScrollView, true);
        // Overscroll effects show only when the content is taller than the scroll view.
        mScrollView.setOverScrollMode(ScrollView.OVER_SCROLL_IF_CONTENT_SCROLLS);
        //如果是scrollview，设置滚动条一直显示
        if (mScrollView instanceof VFastScrollView) {
            ((VFastScrollView) mScrollView).setScrollBarEnabled(true);
            ((VFastScrollView) mScrollView).post(new Runnable() {
                @Override
                public void run() {
                    ((VFastScrollView) mScrollView).setScrollBarShow(true);
                }
            });
        }
        // Records the bottom navigation-bar inset and, once a responsive state exists, refreshes
        // only the button area's bottom spacing rather than the whole layout; returning the insets
        // unchanged lets the children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(this, (view, windowInsetsCompat) -> {
            Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars());
            mRealNavigationBarHeight = insets.bottom;
            LogUtils2.debug(TAG, "onApplyWindowInsets:" + mRealNavigationBarHeight);
            if (mResponsiveState != null) {
                initButtonParams(mResponsiveState, false);
            }
            return windowInsetsCompat;
        });
    }

    /**
     * 设置拒绝按钮文字颜色和描边颜色
     *
     * @param color 颜色
     */
    public void setNegativeButtonColor(int color) {
        // Text and stroke get the same colour, overriding the stroke set in init.
        mNegativeButton.setTextColor(color);
        mNegativeButton.setStrokeColor(color);
    }

    /**
     * 获取应用页面区域的AppContent
     */
    public LinearLayout getAppContent() {
        return mAppContent;
    }

    /**
     * 获取应用的scrollView
     */
    public ScrollView getScrollView() {
        return mScrollView;
    }

    /**
     * 获取应用的按钮部分
     */
    public LinearLayout getButtonArea() {
        return mButtonArea;
    }

    /**
     * 获取隐私信息ui
     */
    public TextView getPrivacyStateView() {
        return mPrivacyState;
    }

    /**
     * 获取应用图片
     */
    public ImageView getAppImg() {
        return mAppImg;
    }

    /**
     * 获取应用名ui
     */
    public TextView getAppName() {
        return mAppName;
    }

    /**
     * 获取应用描述ui
     */
    public TextView getAppSlogan() {
        return mAppSlogan;
    }

    /**
     * 获取主按钮ui
     */
    public VButton getPositiveButton() {
        return mPositiveButton;
    }

    /**
     * 获取拒绝按钮ui
     */
    public VButton getNegativeButton() {
        return mNegativeButton;
    }

    /**
     * 设置应用图标区域
     */
    public void setAppIcon(Drawable icon) {
        // Each setter writes both headers: the centred copy is what shows during the entrance
        // animation and the top one afterwards, so they must match.
        mAppIcon.setImageDrawable(icon);
        mAppIconCenter.setImageDrawable(icon);
    }

    /**
     * 设置应用图标区域
     */
    public void setAppIcon(Bitmap icon) {
        mAppIcon.setImageBitmap(icon);
        mAppIconCenter.setImageBitmap(icon);
    }

    /**
     * 设置应用icon
     *
     * @param resId
     */
    public void setAppIcon(@DrawableRes int resId) {
        mAppIcon.setImageResource(resId);
        mAppIconCenter.setImageResource(resId);
    }

    /**
     * 设置应用图片，替换图标、名称和slogan的显示
     */
    public void setAppImg(Object object) {
        // Accepts an Integer resource id, a Drawable or a Bitmap; any other type sets no image,
        // but the visibility switch below still runs, so icon, name and slogan are hidden in both
        // headers either way.
        if (object instanceof Integer) {
            mAppImg.setImageResource((Integer) object);
            mAppImgCenter.setImageResource((Integer) object);
        } else if (object instanceof Drawable) {
            mAppImg.setImageDrawable((Drawable) object);
            mAppImgCenter.setImageDrawable((Drawable) object);
        } else if (object instanceof Bitmap) {
            mAppImg.setImageBitmap((Bitmap) object);
            mAppImgCenter.setImageBitmap((Bitmap) object);
        }

        mAppImg.setVisibility(View.VISIBLE);
        mAppImgCenter.setVisibility(View.VISIBLE);
        mAppIcon.setVisibility(View.GONE);
        mAppIconCenter.setVisibility(View.GONE);
        mAppName.setVisibility(View.GONE);
        mAppNameCenter.setVisibility(View.GONE);
        mAppSlogan.setVisibility(View.GONE);
        mAppSloganCenter.setVisibility(View.GONE);
    }

    /**
     * 设置应用名称区域
     */
    public void setAppName(CharSequence title) {
        // Only the top name gets a content description; the centred copy carries text only.
        mAppName.setText(title);
        mAppName.setContentDescription(title);
        mAppNameCenter.setText(title);
    }

    /**
     * 设置应用名称区域大小
     */
    public void setAppNameSize(int unit, float size) {
        mAppName.setTextSize(unit, size);
        mAppNameCenter.setTextSize(unit, size);
    }

    /**
     * 设置应用slogan
     */
    public void setAppSlogan(CharSequence slogan) {
        // Makes both slogans visible, so calling it also undoes an earlier hide by setAppImg or
        // setAppCustomContentVisibility for the slogan.
        mAppSlogan.setText(slogan);
        mAppSlogan.setVisibility(View.VISIBLE);
        mAppSlogan.setContentDescription(slogan);
        mAppSloganCenter.setText(slogan);
        mAppSloganCenter.setVisibility(View.VISIBLE);
    }

    /**
     * 设置应用描述区域大小
     */
    public void setSloganSize(int unit, float size) {
        mAppSlogan.setTextSize(unit, size);
        mAppSloganCenter.setTextSize(unit, size);
    }

    /**
     * 设置应用中间操作区域
     */
    public void setAppOperate(View view) {
        // Appends rather than replaces: each call adds another child to the operation area.
        mOperationArea.setVisibility(View.VISIBLE);
        mOperationArea.addView(view);
    }

    /**
     * 设置应用自定义内容区域
     */
    public void setAppCustomContentView(View view) {
        // Only the top container gets this view, because one View cannot have two parents; the
        // centred header needs its own instance through setAppCustomContentCenterView.
        setAppCustomContentVisibility(true);
        mAppCustomContent.addView(view);
    }

    /**
     * Inflating the resource twice gives each header its own copy, so one call fills both
     * containers.
     */
    public void setAppCustomContentView(@LayoutRes int resId) {
        setAppCustomContentVisibility(true);
        mAppCustomContent.addView(LayoutInflater.from(mContext).inflate(resId, null));
        mAppCustomContentCenter.addView(LayoutInflater.from(mContext).inflate(resId, null));
    }

    public void setAppCustomContentCenterView(View view) {
        setAppCustomContentVisibility(true);
        mAppCustomContentCenter.addView(view);
    }

    /**
     * Custom content and the icon/name/slogan trio are mutually exclusive in both headers; the app
     * image views are left as they are.
     */
    public void setAppCustomContentVisibility(boolean isCustomContent) {
        mAppCustomContent.setVisibility(isCustomContent ? View.VISIBLE : View.GONE);
        mAppCustomContentCenter.setVisibility(isCustomContent ? View.VISIBLE : View.GONE);
        mAppIcon.setVisibility(isCustomContent ? View.GONE : View.VISIBLE);
        mAppIconCenter.setVisibility(isCustomContent ? View.GONE : View.VISIBLE);
        mAppName.setVisibility(isCustomContent ? View.GONE : View.VISIBLE);
        mAppNameCenter.setVisibility(isCustomContent ? View.GONE : View.VISIBLE);
        mAppSlogan.setVisibility(isCustomContent ? View.GONE : View.VISIBLE);
        mAppSloganCenter.setVisibility(isCustomContent ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置应用自定义内容区域的无障碍描述
     */
    public void setAppCustomContentDescription(String description) {
        // Stored only; it is applied as the content description when the entrance animation ends
        // or when focus returns afterwards, and ignored when empty.
        mAppCustomDescription = description;
    }

    /**
     * 设置隐私信息
     */
    public void setPrivacyState(CharSequence privacyString) {
        // LinkMovementMethod makes ClickableSpans in the text respond to taps; privacyString must
        // be non-null because toString is called on it.
        mPrivacyState.setText(privacyString);
        mPrivacyState.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacyState.setContentDescription(privacyString.toString());
        mPrivacyState.setVisibility(View.VISIBLE);
    }

    /**
     * 自定义隐私信息
     */
    public void setPrivacyStateView(View privacyView) {
        // Adds to the container each time it is called, so several custom views stack in call
        // order.
        if (mPrivacyStateContent != null) {
            mPrivacyStateContent.addView(privacyView);
            mPrivacyStateContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 手动调用动画效果
     */
    public void startAnimation() {
        // Three cases: while isFirstStart is set and the short side is not 225dp the animation is
        // built and started; at exactly 225dp the page jumps straight to its final state;
        // otherwise nothing happens, relying on onAttachedToWindow not having hidden anything. The
        // move distance comes from the current on-screen positions of both headers, so they must
        // already be laid out. The log records the caller's stack through a new Exception.
        LogUtils2.error(TAG, "startAnimation-isFirstStart:" + isFirstStart + "mRealSmallWidth:" + mRealSmallWidth, new Exception());
        if ((isFirstStart && mRealSmallWidth != 225)) {
            // Clearing the shared flag stops later instances from replaying the animation;
            // setAlwaysStartAnimation(true) keeps it set.
            if (!mAlwaysStartAnimation) {
                isFirstStart = false;
            }

            mStartAnimSet = new AnimatorSet();
            int[] location1 = {0, 0};
            int[] location2 = {0, 0};
            mAppContent.getLocationOnScreen(location1);
            mAppCenter.getLocationOnScreen(location2);

            // Negative when the real header sits above the centred one: with the top header at
            // y=300 and the centred one at y=900, moveHeight is -600 and the centred header
            // travels 600px up.
            float moveHeight = location1[1] - location2[1];
            if (LogUtils2.sDebug) {
                LogUtils2.debug(TAG, "startAnimation mAppContentPosition=" + location1[1] + ",mAppCenterPosition=" + location2[1] + ",translationY=" + moveHeight);
                LogUtils2.debug(TAG, "startAnimation mAppContent topMargin=" + ((RelativeLayout.LayoutParams) mAppContent.getLayoutParams()).topMargin);
            }
            // Animates translationY of the centred header from 0 to moveHeight over 400ms with an
            // ease-out curve.
            ValueAnimator heightAnim = ValueAnimator.ofFloat(0, moveHeight);
            TimeInterpolator timeInterpolator = new PathInterpolator(0.28f, 0.4f, 0.2f, 1f);
            heightAnim.setInterpolator(timeInterpolator);
            heightAnim.setDuration(400);
            heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mAppCenter.setTranslationY((float) animation.getAnimatedValue());
                }
            });
            heightAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // At the end the real header replaces the centred copy, and a hover-enter
                    // accessibility event is sent to the custom content if it is shown, otherwise
                    // to the accessibility app container.
                    mAnimationEnd = true;
                    mAppContent.setVisibility(View.VISIBLE);
                    mAppCenter.setVisibility(View.GONE);
                    if (mAppCustomContent.getVisibility() == View.VISIBLE) {
                        mAppCustomContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                        if (!LayoutManagerDescriber.isEmpty(mAppCustomDescription)) {
                            mAppCustomContent.setContentDescription(mAppCustomDescription);
                        }
                    } else {
                        mAccessAppContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                    }

                    // Forces full opacity in case the set was ended early, for example by
                    // releaseAnimation.
                    if (mPrivacyContent.getAlpha() != 1) {
                        mPrivacyContent.setAlpha(1f);
                    }
                    if (mButtonArea.getAlpha() != 1) {
                        mButtonArea.setAlpha(1f);
                    }
                    if (mOperationArea.getAlpha() != 1) {
                        mOperationArea.setAlpha(1f);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // The three alpha fades last 400ms, the same as the header move, so all four finish
            // together.
            Animator privacyContent = ObjectAnimator.ofFloat(mPrivacyContent, "alpha", 0f, 1f).setDuration(400);
            Animator buttonArea = ObjectAnimator.ofFloat(mButtonArea, "alpha", 0f, 1f).setDuration(400);
            Animator operationArea = ObjectAnimator.ofFloat(mOperationArea, "alpha", 0f, 1f).setDuration(400);
            TimeInterpolator timeInterpolatoralpha = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
            privacyContent.setInterpolator(timeInterpolatoralpha);
            buttonArea.setInterpolator(timeInterpolatoralpha);
            operationArea.setInterpolator(timeInterpolatoralpha);
            // The 300ms delay applies to the whole set, so the page settles about 700ms after the
            // call.
            mStartAnimSet.setStartDelay(300);
            mStartAnimSet.play(heightAnim).with(privacyContent).with(buttonArea).with(operationArea);
            mStartAnimSet.start();
        } else if (mRealSmallWidth == 225) {
            mAppContent.setVisibility(View.VISIBLE);
            mAppCenter.setVisibility(View.GONE);
            mButtonArea.setAlpha(1f);
            mPrivacyContent.setAlpha(1f);
            mOperationArea.setAlpha(1f);
            if (mAppCustomContent.getVisibility() == View.VISIBLE) {
                mAppCustomContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                if (!LayoutManagerDescriber.isEmpty(mAppCustomDescription)) {
                    mAppCustomContent.setContentDescription(mAppCustomDescription);
                }
            } else {
                mAccessAppContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }
    }


    /**
     * 获取授权应用名称位置
     */
    public TextView getAppNameCenter() {
        return mAppNameCenter;
    }

    /**
     * 获取授权应用slogan位置
     */
    public TextView getAppSloganCenter() {
        return mAppSloganCenter;
    }

    /**
     * 获取授权应用自定义内容区域位置(居中)
     */
    public LinearLayout getAppCustomContentCenter() {
        return mAppCustomContentCenter;
    }

    /**
     * 获取授权应用自定义内容区域位置
     */
    public LinearLayout getAppCustomContent() {
        return mAppCustomContent;
    }

    /**
     * Runs on the thread that constructed the view, through its Handler; it re-reads the taskbar
     * flag and relayouts with fromTaskBarObserver true, which skips several content-padding
     * writes. Any exception, including one from a state that has not arrived yet, is logged and
     * the change is otherwise dropped.
     */
    private ContentObserver mTaskbarVisibleObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            try {
                mTaskBarShow = getLauncherTaskBarVisible(mContext);
                handleViewParams(mResponsiveState, true);
                LogUtils2.debug(TAG, "taskbar: show = " + mTaskBarShow + ",notGridIndent=" + notGridIndent());
            } catch (Exception e) {
                LogUtils2.error(TAG, "taskbar show SettingNotFoundException", e);
            }
        }
    };

    /**
     * While isFirstStart is set the page starts in its pre-animation state; the real header is
     * INVISIBLE rather than GONE so it keeps its place and startAnimation can measure where to
     * move the centred copy.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (LogUtils2.sDebug) {
            LogUtils2.debug(TAG, "onAttachToWindow-isFirstStart:" + isFirstStart);
        }
        //首次启动时先隐藏内容，等待启动动画
        if (isFirstStart) {
            mPrivacyContent.setAlpha(0f);
            mButtonArea.setAlpha(0f);
            mOperationArea.setAlpha(0f);
            mAppContent.setVisibility(View.INVISIBLE);
            mAppCenter.setVisibility(View.VISIBLE);
            mAppCenter.setPadding(0, 0, 0, mStartAnimBottom);
        }
    }

    /**
     * Unregisters the observer added in the constructor; with mForceStartAnimation set, the shared
     * flag is reset so the next attach plays the animation again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (LogUtils2.sDebug) {
            LogUtils2.debug(TAG, "onDetachedFromWindow-mForceStartAnimation:" + mForceStartAnimation);
        }
        mContext.getContentResolver().unregisterContentObserver(mTaskbarVisibleObserver);
        if (mForceStartAnimation) {
            isFirstStart = true;
        }
    }

    /**
     * 更新配置
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Colours are only reapplied when the night-mode setters enabled it; the state manager
        // always gets the change.
        super.onConfigurationChanged(newConfig);
        mBaseStateManager.onConfigurationChanged(newConfig);
        if (shouldAutoUpdateColor) {
            mRootView.setBackgroundColor(getResources().getColor(R.color.origin_privacy_view_background_color_rom13_5));
            mAppName.setTextColor(getResources().getColor(R.color.origin_privacy_view_app_name_color_rom13_5));
            mAppSlogan.setTextColor(getResources().getColor(R.color.origin_privacy_view_app_slogan_color_rom13_5));
            mPrivacyState.setTextColor(getResources().getColor(R.color.origin_privacy_view_state_color_rom13_5));
            mButtonArea.setBackgroundColor(getResources().getColor(R.color.origin_privacy_view_background_color_rom13_5));
            mNegativeButton.setStrokeColor(getResources().getColor(R.color.origin_privacy_view_negative_button_color_rom13_5));
        }
    }

    /**
     * 设置是否自动调整布局边距
     */
    public void setAutoLayout(boolean autoLayout) {
        // Takes effect on the next layout pass, not immediately.
        this.mAutoLayout = autoLayout;
    }

    /**
     * 添加checkbox，不调用则不显示
     *
     * @param index        默认勾选的checkbox序号，-1表示不勾选
     * @param checkboxsStr 每个checkbox的文案
     */
    public void setCheckbox(int index, String... checkboxsStr) {
        // Rebuilds the area from scratch, wrapping each CheckBox in a full-width row whose click
        // toggles it. An index of -1 or outside the list leaves all unchecked. For setCheckbox(1,
        // "a", "b", "c") the second box is checked, and rows two and three get an 8dp top margin.
        setCheckBoxVisible(VISIBLE);
        mCheckboxArea.removeAllViews();
        mCheckboxs.clear();
        for (int i = 0; i < checkboxsStr.length; i++) {
            String checkboxStr = checkboxsStr[i];
            LinearLayout checkboxLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams checkboxLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            checkboxLayoutParams.gravity = Gravity.START;
            final CheckBox checkBox = (CheckBox) CheckBoxCreator.from(mContext).create();
            if (i != 0) {
                checkboxLayoutParams.topMargin = DensityUtils2.dp2Px(8);//当多于一行时设置margin
            }
            checkBox.setPaddingRelative(DensityUtils2.dp2Px(5), 0, 0, 0);
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5));
            TextStyleUtils.applyTextStyle(checkBox);
            checkBox.setTextColor(getResources().getColor(R.color.origin_privacy_view_checkbox_hint_color_rom13_5));
            checkBox.setText(checkboxStr);
            mCheckboxs.add(checkBox);
            checkboxLayout.addView(checkBox, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // The row listener makes the whole row width a tap target for the box it holds.
            checkboxLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
            checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 未注册点击监听，点击不做处理
                }
            });
            if (index == i) {
                checkBox.setChecked(true);
            }
            mCheckboxArea.addView(checkboxLayout, checkboxLayoutParams);
        }
    }

    /**
     * 设置checkbox是否勾选 cehckBoxIndex 从0开始
     *
     * @notice 对外接口，此方法中不要进行动画
     */
    public void setCheckboxChecked(final int cehckBoxIndex, boolean checked) {
        // The index must be within the list built by the last setCheckbox call; otherwise
        // ArrayList.get throws IndexOutOfBoundsException.
        mCheckboxs.get(cehckBoxIndex).setChecked(checked);
    }

    /**
     * 设置checkbox
     */
    public void setCheckbox(String... checkboxsStr) {
        // Same as setCheckbox with index -1, so no box starts checked.
        setCheckbox(-1, checkboxsStr);
    }

    /**
     * 设置checkbox区域是否展示
     *
     * @param visible
     */
    public void setCheckBoxVisible(int visible) {
        mCheckboxArea.setVisibility(visible);
    }

    /**
     * 设置自动夜间模式
     */
    public void setAutoNightMode(int mode) {
        // Any mode above 0 also turns on colour reloading in onConfigurationChanged.
        CanvasUtils.setNightMode(this, mode);
        shouldAutoUpdateColor = mode > 0;
    }

    /**
     * 设置正常模式/夜间模式
     */
    public void setNightMode(int nightMode) {
        // The ROM's View.setNightMode is not in the platform View, so only the color flag is kept.
        shouldAutoUpdateColor = nightMode > 0;
    }

    public void registerPrivacyViewClickListener(PrivacyComplianceMarker privacyComplianceViewClickListener) {
    }

    public void unregisterPrivacyViewClickListener() {
    }

    /**
     * 是否自动更新颜色
     *
     * @param black
     */
    @Deprecated
    public void enableFollowSystemColor(boolean black) {
        setFollowSystemColor(black);
    }

    /**
     * 是否自动更新颜色
     *
     * @param followSystemColor
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        // Updates the stored flag, both buttons and, when the statement view is a
        // ClickableSpanTextView, its link colours; the null checks let it be called before init
        // has found the views.
        LogUtils2.debug(TAG, "enableFollowSystemColor : " + followSystemColor);
        mEnableFollowColor = followSystemColor;
        if (mNegativeButton != null) {
            mNegativeButton.setFollowColor(mEnableFollowColor);
        }
        if (mPositiveButton != null) {
            mPositiveButton.setFollowColor(mEnableFollowColor);
        }
        if (mPrivacyState != null && mPrivacyState instanceof ClickableSpanTextView) {
            ((ClickableSpanTextView) mPrivacyState).enableFollowSystemColor(followSystemColor);
        }
    }

    /**
     * 设置拒绝文案
     */
    public void setNegativeButtonText(String text) {
        mNegativeButton.setText(text);
    }

    /**
     * 设置继续文案
     */
    public void setPositiveButtonText(String text) {
        mPositiveButton.setText(text);
    }

    /**
     * 设置继续按钮文字颜色和描边颜色
     */
    public void setPositiveButtonColor(int color) {
        mPositiveButton.setTextColor(color);
        mPositiveButton.setStrokeColor(color);
    }

    /**
     * 获取响应式状态管理器
     */
    public BaseStateManager getBaseStateManager() {
        return mBaseStateManager;
    }

    /**
     * 释放正在执行的动画
     */
    public void releaseAnimation() {
        // AnimatorSet.end jumps every animator to its final value and fires onAnimationEnd, so the
        // page ends in its post-animation state rather than staying hidden.
        if (mStartAnimSet != null) {
            mStartAnimSet.end();
        }
    }

    /**
     * The change may come from this view or an ancestor; any state other than VISIBLE finishes the
     * entrance animation at once.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != View.VISIBLE) {
            releaseAnimation();
        }
    }

    /**
     * Has an effect only when the layout's statement view is a ClickableSpanTextView.
     */
    public void setCanTouchBlankArea(boolean canTouchBlankArea) {
        if (mPrivacyState instanceof ClickableSpanTextView) {
            ((ClickableSpanTextView) mPrivacyState).setCanTouchBlankArea(canTouchBlankArea);
        }
    }

    /**
     * Each time the window regains focus after an entrance animation has ended, the header is
     * announced again, as at the animation's end.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && mAnimationEnd) {
            if (mAppCustomContent.getVisibility() == View.VISIBLE) {
                mAppCustomContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                if (!LayoutManagerDescriber.isEmpty(mAppCustomDescription)) {
                    mAppCustomContent.setContentDescription(mAppCustomDescription);
                }
            } else {
                mAccessAppContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }
    }

    /**
     * 设置是否需要单独考虑底部留白
     */
    public void setNeedCheckBottom(boolean needCheckBottom) {
        // Read in refreshMarginBottom: when true, landscape windows with status 128, 32 or 64 also
        // reserve navigation-bar height at the bottom.
        mNeedCheckBottom = needCheckBottom;
    }

    /**
     * 设置视图移除后再次添加时是否重新播放启动动画
     */
    public void setForceStartAnimation(boolean forceStartAnimation) {
        this.mForceStartAnimation = forceStartAnimation;
    }

    /**
     * 监听栅格缩进变化，重新计算布局
     */
    private void setGridIndentListener(View view) {
        // On an indent change the layout is recomputed with the stored state, and the return value
        // is true when indent is in use, the inverse of notGridIndent.
        if (view instanceof GridContainer) {
            ((GridContainer) view).setGridIndentListener(new com.torviria.widget.responsive.GridIndentListener() {
                @Override
                public boolean onGridIndentChanged(int systemSupport, boolean overStyled) {
                    if (mResponsiveState != null) {
                        handleViewParams(mResponsiveState);
                    }
                    return !notGridIndent();
                }
            });
        }
    }

    /**
     * Only mContentView is asked; if it is not a GridContainer, indent is treated as unsupported.
     */
    private boolean isSystemSupportIndent() {
        boolean systemSupport = false;
        if (mContentView instanceof GridContainer) {
            systemSupport = ((GridContainer) mContentView).isSystemIndentSupport();
        }
        LogUtils2.debug(TAG, "isSystemSupportIndent=" + systemSupport);
        return systemSupport;
    }

    /**
     * Indent is used only when the ROM version is at least 15, the content view supports it, the
     * device is not in landscape with device type 4 or 1, and no custom page margin is set; any
     * other case returns true. For ROM 15 in portrait with no custom margin and support present,
     * the result is false.
     */
    private boolean notGridIndent() {
        //ROM15以下版本不支持缩进，
        //未使用gridContainer 不支持缩进，
        //横屏且为特定设备类型时不支持缩进
        //设置了自定义边距不支持缩进
        boolean mNotGridIndent = true;
        if (mRomVersion < 15 || !isSystemSupportIndent()) {
            mNotGridIndent = true;
        } else {
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && mResponsiveState != null && (mResponsiveState.mDeviceType == 4 || mResponsiveState.mDeviceType == 1)) {
                mNotGridIndent = true;
            } else if (mCustomPageMargin != -1) {
                mNotGridIndent = true;
            } else {
                mNotGridIndent = false;
            }
        }
        LogUtils2.debug(TAG, "notGridIndent=" + mNotGridIndent);
        return mNotGridIndent;
    }

    /**
     * 大屏下设置内容区域宽度及左右边距
     */
    private void initPadStartEndParams(ResponsiveState responsiveState, boolean fromTaskBarObserver) {
        // Runs only for device type 2, the large-screen case. The first branch uses a full-width
        // content area with side margins; note that && binds tighter than ||, so mIsPadSplit &&
        // portrait is one operand. The else branch centres a content area of fixed width.
        if (responsiveState.mDeviceType == 2) {
            if (responsiveState.mWindowStatus == 128 || responsiveState.mWindowStatus == 256 || mIsPadSplit && responsiveState.mOrientation == Configuration.ORIENTATION_PORTRAIT || isSplitCompat()) {
                ((FrameLayout.LayoutParams) mContentView.getLayoutParams()).width = ViewGroup.LayoutParams.MATCH_PARENT;
                int splitMargin = mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_start_end_pad_landscape_one_third_rom13_5);
                // Content padding is left alone when the call comes from the taskbar observer or
                // indent is active; a custom page margin replaces the dimension.
                if (!fromTaskBarObserver && notGridIndent()) {
                    if (mCustomPageMargin != -1) {
                        splitMargin = mCustomPageMargin;
                    }
                    mContentView.setPadding(splitMargin, 0, splitMargin, 0);
                }
                LinearLayout.LayoutParams mNegativeButtonLayoutParams = (LinearLayout.LayoutParams) mNegativeButton.getLayoutParams();
                mNegativeButtonLayoutParams.setMarginEnd(ColorUtils2.getDimensionPixelSize(mContext, R.dimen.origin_privacy_view_button_space_pad_landscape_one_third_rom13_5));
                mNegativeButton.setLayoutParams(mNegativeButtonLayoutParams);
                if (mEmptyBarrier != null) {
                    RelativeLayout.LayoutParams mEmptyBarrierLayoutParams = (RelativeLayout.LayoutParams) mEmptyBarrier.getLayoutParams();
                    mEmptyBarrierLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    if (notGridIndent()) {
                        mEmptyBarrierLayoutParams.setMarginStart(splitMargin);
                        mEmptyBarrierLayoutParams.setMarginEnd(splitMargin);
                    } else {
                        mEmptyBarrierLayoutParams.setMarginStart(0);
                        mEmptyBarrierLayoutParams.setMarginEnd(0);
                    }
                    mEmptyBarrier.setLayoutParams(mEmptyBarrierLayoutParams);
                }
            } else {
                // In this branch the dimension is a width, not a margin: it sizes both the content
                // area and the empty barrier.
                int splitMargin = mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_width_pad_rom13_5);
                FrameLayout.LayoutParams mContentLayoutParams = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
                // The fixed width applies only without indent and without a custom margin;
                // otherwise the area spans the parent and relies on padding or indent.
                if (notGridIndent() && mCustomPageMargin == -1) {
                    mContentLayoutParams.width = splitMargin;
                } else {
                    mContentLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                mContentLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                mContentView.setLayoutParams(mContentLayoutParams);
                if (notGridIndent()) {
                    int defaultMargin = 0;
                    mContentView.setPadding(mCustomPageMargin != -1 ? mCustomPageMargin : defaultMargin, 0, mCustomPageMargin != -1 ? mCustomPageMargin : defaultMargin, 0);
                }
                LinearLayout.LayoutParams mNegativeButtonLayoutParams = (LinearLayout.LayoutParams) mNegativeButton.getLayoutParams();
                mNegativeButtonLayoutParams.setMarginEnd(ColorUtils2.getDimensionPixelSize(mContext, R.dimen.origin_privacy_view_button_space_pad_rom13_5));
                mNegativeButton.setLayoutParams(mNegativeButtonLayoutParams);

                if (mIsPadSplit && responsiveState.mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    RelativeLayout.LayoutParams mButtonLayoutParams = (RelativeLayout.LayoutParams) mButtonArea.getLayoutParams();
                    if (notGridIndent()) {
                        mButtonLayoutParams.setMarginStart(0);
                        mButtonLayoutParams.setMarginEnd(0);
                    }
                    mButtonArea.setLayoutParams(mButtonLayoutParams);
                }
                if (mEmptyBarrier != null) {
                    RelativeLayout.LayoutParams mEmptyBarrierLayoutParams = (RelativeLayout.LayoutParams) mEmptyBarrier.getLayoutParams();
                    if (notGridIndent()) {
                        int defaultMargin = 0;
                        int margin = mCustomPageMargin != -1 ? mCustomPageMargin : defaultMargin;
                        mEmptyBarrierLayoutParams.setMarginStart(margin);
                        mEmptyBarrierLayoutParams.setMarginEnd(margin);
                    }

                    // Without a custom margin the barrier gets the same fixed width as the
                    // content, so the button area aligned to it matches the content width.
                    if (mCustomPageMargin == -1) {
                        mEmptyBarrierLayoutParams.width = splitMargin;
                    } else {
                        mEmptyBarrierLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    }

                    mEmptyBarrier.setLayoutParams(mEmptyBarrierLayoutParams);
                }
            }
        }
    }

    @Override
    public Activity getResponsiveSubject() {
        // Also gives the constructor the window manager used to read display metrics.
        return VViewUtils.getActivityFromContext(mContext);
    }

    /**
     * On API 31 or lower, for device type 4 and when canBeBreak reports true, it forces window
     * status 64 on the state manager's current state and relayouts through onBindResponsive; any
     * exception is logged and ignored.
     */
    public void makeResponsiveLayout(ResponsiveState responsiveState) {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S && responsiveState.mDeviceType == 4 && canBeBreak() && getBaseStateManager() != null) {
                ResponsiveState state = getBaseStateManager().getResponsiveState();
                if (state != null) {
                    state.setWindowStatus(64);
                    onBindResponsive(state);
                }
            }
        } catch (Exception e) {
            LogUtils2.debug(TAG, "makeResponsiveLayout error");
        }
    }

    @Override
    public void onResponsiveLayout(Configuration newConfiguration, ResponsiveState responsiveState, boolean trigger) {
        // Both callbacks store the state first because the insets, taskbar and grid listeners read
        // the field later.
        mResponsiveState = responsiveState;
        handleViewParams(mResponsiveState);
    }

    @Override
    public void onBindResponsive(ResponsiveState responsiveState) {
        mResponsiveState = responsiveState;
        handleViewParams(mResponsiveState);
    }

    /**
     * True only for device type 2 in a split-compat window or with window status 64, 128, 32, 4, 8
     * or 2; status 256 is not in the list.
     */
    private boolean isPadSplitLayout(ResponsiveState responsiveState) {
        //大屏设备下，处于分屏兼容模式或分屏窗口状态时为pad分屏布局
        if (responsiveState.mDeviceType == 2) {
            if (isSplitCompat() || responsiveState.mWindowStatus == 64
                    || responsiveState.mWindowStatus == 128
                    || responsiveState.mWindowStatus == 32
                    || responsiveState.mWindowStatus == 4
                    || responsiveState.mWindowStatus == 8
                    || responsiveState.mWindowStatus == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * From API 33 it asks SplitController by reflection whether the Activity is embedded; earlier
     * versions fall back to canBeBreak. Any reflection failure gives false.
     */
    private boolean isSplitCompat() {
        boolean isEmbedding = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            try {
                Class<?> splitController = Class.forName("androidx.window.extensions.embedding.SplitController");
                Method getInstance = splitController.getDeclaredMethod("getInstance");
                Object controller = getInstance.invoke(null);
                if (controller != null) {
                    if (sIsEmbeddingMethod == null) {
                        sIsEmbeddingMethod = controller.getClass().getDeclaredMethod("isActivityEmbedded", Activity.class);
                        sIsEmbeddingMethod.setAccessible(true);
                    }
                    isEmbedding = (boolean) sIsEmbeddingMethod.invoke(controller, getContext());
                }
            } catch (Exception e) {
                LogUtils2.debug(TAG, "isSplitCompatException:" + e.getMessage());
            }
        } else {
            isEmbedding = canBeBreak();
        }
        return isEmbedding;
    }

    /**
     * 处理分屏下按钮距底部的高度
     *
     * @param responsiveState
     */
    private void initButtonParams(ResponsiveState responsiveState, boolean fromTaskBarObserver) {
        // Sizes the bottom spacer first, then sets the button area's bottom margin. With gesture
        // navigation the margin is max(inset, dimension), plus 20dp with the taskbar on ROM 15+:
        // inset 48 and dimension 60 give 60. With navigation keys and no taskbar the bar height is
        // subtracted: dimension 60 and bar 126 give max(60 - 126, 0) = 0.
        refreshMarginBottom(responsiveState.mWindowStatus);
        //判断底部是否为导航键，排除折叠及分屏窗口状态
        boolean isFullPhoneNav = !isNavGesture() && responsiveState.mWindowStatus != 256 && responsiveState.mWindowStatus != 240 && responsiveState.mWindowStatus != 128
                && responsiveState.mWindowStatus != 64 && responsiveState.mWindowStatus != 32 && responsiveState.mWindowStatus != 16;
        boolean isPadNav = !isNavGesture() && responsiveState.mDeviceType == 2 && responsiveState.mWindowStatus != 256;
        if (LogUtils2.sDebug) {
            LogUtils2.debug(TAG, "isFullPhoneNav:" + isFullPhoneNav + ",isPadNav:" + isPadNav + ",getLauncherTaskBarVisible:" + getLauncherTaskBarVisible(mContext));
        }
        if (mIsPadSplit) {
            int splitBottom = getResources().getDimensionPixelOffset(responsiveState.mOrientation == Configuration.ORIENTATION_PORTRAIT ? R.dimen.origin_privacy_view_button_bottomMargin_pad_split_portrait_rom13_5 : R.dimen.origin_privacy_view_button_bottomMargin_pad_split_landscape_rom13_5);
            RelativeLayout.LayoutParams buttonAreaLayoutParams = (RelativeLayout.LayoutParams) mButtonArea.getLayoutParams();
            //横屏下按钮底部的Margin去掉导航栏高度
            buttonAreaLayoutParams.bottomMargin = responsiveState.mOrientation == Configuration.ORIENTATION_PORTRAIT ? splitBottom : Math.max(splitBottom - getBarHeight("navigation_bar_height"), 0);
            mButtonArea.setLayoutParams(buttonAreaLayoutParams);
        } else {
            if (isFullPhoneNav || isPadNav) {
                RelativeLayout.LayoutParams buttonAreaLayoutParams = (RelativeLayout.LayoutParams) mButtonArea.getLayoutParams();
                //判断底部是导航键还是小白条
                int defaultBottomMargin = getResources().getDimensionPixelOffset(R.dimen.origin_privacy_view_button_bottomMargin_rom13_5);
                // On docked side 2 the taskbar height is used only with edge-to-edge or
                // navigation-bar observing on; otherwise the default dimension stays.
                if (getCurrentDockedSide() == 2) {
                    if ((mFollowEdgeToEdge || isObserverNavigationBar) && mTaskBarShow) {
                        defaultBottomMargin = getLauncherTaskbarHeight(mContext);
                    }
                } else if (mTaskBarShow) {
                    defaultBottomMargin = getLauncherTaskbarHeight(mContext);
                } else {
                    int redundantNaviBottom = Math.max(getBarHeight("navigation_bar_height"), mRealNavigationBarHeight);
                    defaultBottomMargin = Math.max(defaultBottomMargin - redundantNaviBottom, 0);
                }
                // The extra 20dp is added only with the taskbar shown, a docked side other than 2
                // and ROM 15 or later.
                if (mTaskBarShow && getCurrentDockedSide() != 2 && mRomVersion >= 15) {
                    buttonAreaLayoutParams.bottomMargin = defaultBottomMargin + ColorUtils2.dp2Px(20);
                } else {
                    buttonAreaLayoutParams.bottomMargin = defaultBottomMargin;
                }
                if (LogUtils2.sDebug)
                    LogUtils2.debug(TAG, "bottomMargin:" + buttonAreaLayoutParams.bottomMargin + ",mRealNavigationBarHeight:" + mRealNavigationBarHeight + ",");

                mButtonArea.setLayoutParams(buttonAreaLayoutParams);
            } else {
                RelativeLayout.LayoutParams buttonAreaLayoutParams = (RelativeLayout.LayoutParams) mButtonArea.getLayoutParams();
                LogUtils2.debug(TAG, "gesture mRealNavigationBarHeight:" + mRealNavigationBarHeight);
                int defaultBottomMargin = Math.max(mRealNavigationBarHeight, getResources().getDimensionPixelOffset(R.dimen.origin_privacy_view_button_bottomMargin_rom13_5));
                if (mTaskBarShow && mRomVersion >= 15) {
                    buttonAreaLayoutParams.bottomMargin = defaultBottomMargin + ColorUtils2.dp2Px(20);
                } else {
                    buttonAreaLayoutParams.bottomMargin = defaultBottomMargin;
                }

                mButtonArea.setLayoutParams(buttonAreaLayoutParams);
            }
        }
    }

    public int getLauncherTaskbarHeight(Context context) {
        // A missing setting makes Settings.System.getInt throw SettingNotFoundException, which
        // this turns into 0.
        try {
            return Settings.System.getInt(context.getContentResolver(), KEY_TASK_BAR_HEIGHT_FOR_OTHERS);
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean getLauncherTaskBarVisible(Context context) {
        // Only a stored value of 1 counts as visible. If the Settings.System read throws, the same
        // key is read from Settings.Secure through getIntForUser by reflection with default 0 and
        // user 0.
        try {
            if (Settings.System.getInt(context.getContentResolver(), KEY_TASK_BAR_VISIBLE_FOR_OTHERS) == 1) {
                return true;
            }
        } catch (Throwable e) {
            return LayoutManagerDescriber.toInt(CanvasUtils.invokeStaticMethod(Settings.Secure.class.getName(), "getIntForUser",
                    new Class[]{ContentResolver.class, String.class, int.class, int.class},
                    new Object[]{context.getContentResolver(), KEY_TASK_BAR_VISIBLE_FOR_OTHERS, 0, 0}), 0) == 1;
        }
        return false;
    }

    public int getCurrentDockedSide() {
        return DockUtils.getDockedSide(mContext);
    }

    /**
     * 刷新底部的留白处理
     */
    private void refreshMarginBottom(int windowState) {
        // Sets the height of the bottom spacer view. The first branch runs with key navigation,
        // observing on and status other than 256. The else branch's height condition needs key
        // navigation and status other than 256 too, so it can only give a non-zero height when
        // observing is off. It reads mResponsiveState, so a state must already be bound.
        LogUtils2.debug(TAG, "refreshMarginBottom isObserverNavigationBar=" + isObserverNavigationBar + ",isNavGesture:" + isNavGesture() + ",windowStatus:" + windowState);
        if (!isNavGesture() && isObserverNavigationBar && windowState != 256) {//如果配置需要考虑底部，则处理底部navigationBar
            boolean isTablet = FeatureUtils.isTablet(VViewUtils.getActivityFromContext(mContext));
            boolean isSplitScreenMode = DockUtils.isSplitScreenMode(mContext);
            boolean isOrientationLand = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            boolean screenOriatationPortrait = isSplitScreenMode || (windowState == 8
                    || windowState == 4);
            LogUtils2.debug(TAG, "refreshMarginBottom screenOriatationPortrait=" + screenOriatationPortrait);
            boolean shouldUseRealNavHeight = false;
            if (mNeedCheckBottom) {
                // Portrait-like windows always reserve the bar; with mNeedCheckBottom landscape
                // windows of status 128, 32 or 64 do too.
                shouldUseRealNavHeight = screenOriatationPortrait || (isOrientationLand && (windowState == 128 || windowState == 32 || windowState == 64));
            } else {
                shouldUseRealNavHeight = screenOriatationPortrait;
            }

            int navigationBarHeight = 0;
            if (shouldUseRealNavHeight) {
                navigationBarHeight = Math.max(mRealNavigationBarHeight, getBarHeight("navigation_bar_height"));
                LogUtils2.debug(TAG, "refreshMarginBottom navigationBarHeight=" + navigationBarHeight);
            }

            LogUtils2.debug(TAG, "navigationBarHeight:" + navigationBarHeight);
            VViewUtils.setLayoutHeight(mLauncherBottomSpaceNavigationbar, navigationBarHeight);
            // After the next layout, a spacer whose top lies above 80% of the display height is
            // collapsed: on a 2560px display the limit is 2048, so a spacer at y=1800 becomes 0.
            // The listener removes itself after its first run.
            if (isTablet) {//布局后留白位置不在屏幕底部时，去掉底部留白
                mLauncherBottomSpaceNavigationbar.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                int[] location = {0, 0};
                                mLauncherBottomSpaceNavigationbar.getLocationOnScreen(location);
                                LogUtils2.debug(TAG, "refreshMarginBottom getLocationOnScreen=" + location[1]);
                                if (location[1] < mDisplayHeight * 0.80) {
                                    LogUtils2.debug(TAG, "reset navigationBarHeight MarginBottom");
                                    VViewUtils.setLayoutHeight(mLauncherBottomSpaceNavigationbar, 0);
                                }
                                mLauncherBottomSpaceNavigationbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                );
            }
        } else {
            if (LogUtils2.sDebug)
                LogUtils2.debug(TAG, "mFollowEdgeToEdge:" + mFollowEdgeToEdge + "," + mRealNavigationBarHeight);
            int windowStatus = mResponsiveState.mWindowStatus;
            boolean isSplitWindow = windowStatus == 240 || windowStatus == 128 || windowStatus == 64
                    || windowStatus == 32 || windowStatus == 16;
            if (mFollowEdgeToEdge && OsVersionUtils.getRomVersion(mContext) >= 15 && !isNavGesture() && windowState != 256
                    && !mTaskBarShow && !isSplitWindow
                    && getCurrentDockedSide() != 2) {
                VViewUtils.setLayoutHeight(mLauncherBottomSpaceNavigationbar, Math.max(mRealNavigationBarHeight, getBarHeight("navigation_bar_height")));
            } else {
                VViewUtils.setLayoutHeight(mLauncherBottomSpaceNavigationbar, 0);
            }
        }
    }

    /**
     * 判断是否是手势导航
     * @notice 手势导航返回true，否则返回false；读取失败时默认true
     */
    private boolean isNavGesture(){
        // Reads the Settings.Secure value each call; any non-zero value means gesture navigation.
        boolean navGesture = true;
        try {
            int navGestureInt = Settings.Secure.getInt(mContext.getContentResolver(), "navigation_gesture_on");
            navGesture = navGestureInt != 0;
        } catch (Exception e) {
            LogUtils2.logError("isNavGesture error=" + e);
        }
        LogUtils2.debug(TAG, "isNavGesture hasNavGesture="+navGesture);
        return navGesture;
    }

    /**
     * 通过反射调用Activity的canBeBreak判断分屏兼容状态
     */
    private boolean canBeBreak() {
        // Calls a no-argument canBeBreak method on the context through reflection; any failure,
        // including the method not existing, gives false.
        try {
            if (sIsEmbeddingMethod == null) {
                Class<?> activityClz = Class.forName("android.app.Activity");
                sIsEmbeddingMethod = activityClz.getDeclaredMethod("canBeBreak");
                sIsEmbeddingMethod.setAccessible(true);
            }
            return (boolean) sIsEmbeddingMethod.invoke(getContext());
        } catch (Exception e) {
            LogUtils2.debug(TAG, "method canBeBreak exception:" + e.getMessage());
        }
        return false;
    }

    private void initViewParams(ResponsiveState responsiveState, boolean fromTaskBarObserver) {
        // Main layout pass: pick a split style from the window status, set paddings, margins and
        // widths for it, then always run initButtonParams and initPadStartEndParams last.
        mIsPadSplit = isPadSplitLayout(responsiveState);
        float density = 1;
        // Status 256 scales several margins by 5/8, so a 40px dimension becomes 25px; every other
        // status keeps a factor of 1.
        if (responsiveState.mWindowStatus == 256) {
            density = 5 / 8f;
        } else {
            Configuration configuration = this.mContext.getResources().getConfiguration();
            //设置横竖屏方向
            if (mIsPadSplit) {
                // The orientation is taken from the Configuration's text: if it names neither
                // ROTATION_90 nor ROTATION_270 the state becomes portrait, otherwise landscape,
                // whatever the state reported.
                if (!getResources().getConfiguration().toString().contains("ROTATION_90") && !getResources().getConfiguration().toString().contains("ROTATION_270")) {
                    responsiveState.setOrientation(Configuration.ORIENTATION_PORTRAIT);
                } else {
                    responsiveState.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
                }
            }
            if (LogUtils2.sDebug) {
                LogUtils2.debug(TAG, "update orientation-original orientation:" + configuration.orientation + "update orientation:" + responsiveState.mOrientation);
            }
            // Writing the state's orientation into the shared Resources configuration makes later
            // dimension lookups resolve for that orientation; handleViewParams restores the real
            // orientation afterwards.
            configuration.orientation = responsiveState.mOrientation;
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
        if (LogUtils2.sDebug) {
            LogUtils2.debug(TAG, "responsiveState.mWindowStatus=" + responsiveState.mWindowStatus + " config:" + mContext.getResources().getConfiguration() + " mIsPadSplit:" + mIsPadSplit);
        }
        int paddingStart = mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
        // The two split groups are disjoint; statuses in neither group go to the final else
        // branch.
        boolean isLeftRightSplit = responsiveState.mWindowStatus == 128 || responsiveState.mWindowStatus == 64 || responsiveState.mWindowStatus == 32;//左右分屏
        boolean isTopBottomSplit = responsiveState.mWindowStatus == 8 || responsiveState.mWindowStatus == 4 || responsiveState.mWindowStatus == 2;//上下分屏
        if (LogUtils2.sDebug) {
            LogUtils2.debug(TAG, "isLeftRightSplit=" + isLeftRightSplit + " isTopBottomSplit=" + isTopBottomSplit + ",fromTaskBarObserver=" + fromTaskBarObserver + ",notGridIndent=" + notGridIndent());
        }
        if (!mIsPadSplit && (isLeftRightSplit)) {//分屏处理
            //content左右padding处理
            if (!fromTaskBarObserver && responsiveState.mDeviceType != 2 && notGridIndent()) {
                // Phones in this split default to 18dp side padding unless a custom margin is set;
                // large screens and active indent leave it alone.
                mContentView.setPadding(mCustomPageMargin != -1 ? mCustomPageMargin : DensityUtils2.dp2Px(18), 0, mCustomPageMargin != -1 ? mCustomPageMargin : DensityUtils2.dp2Px(18), 0);
            }
            RelativeLayout.LayoutParams buttonAreaLayoutParams = (RelativeLayout.LayoutParams) mButtonArea.getLayoutParams();
            if (notGridIndent()) {
                int marginStart = 0;
                buttonAreaLayoutParams.setMarginStart(marginStart);
                buttonAreaLayoutParams.setMarginEnd(marginStart);
                // From ROM 15 the button area pads itself by 18dp and drops its alignment to the
                // empty barrier; earlier versions align it to the barrier instead.
                if (mRomVersion >= 15) {//按钮左右内边距默认18dp
                    mButtonArea.setPadding(mCustomPageMargin != -1 ? mCustomPageMargin : DensityUtils2.dp2Px(18), mButtonArea.getPaddingTop(), mCustomPageMargin != -1 ? mCustomPageMargin : DensityUtils2.dp2Px(18), mButtonArea.getPaddingBottom());
                    buttonAreaLayoutParams.removeRule(RelativeLayout.ALIGN_START);
                    buttonAreaLayoutParams.removeRule(RelativeLayout.ALIGN_END);
                } else {
                    buttonAreaLayoutParams.addRule(RelativeLayout.ALIGN_START, R.id.empty_barrier);
                    buttonAreaLayoutParams.addRule(RelativeLayout.ALIGN_END, R.id.empty_barrier);
                }
            } else {
                buttonAreaLayoutParams.removeRule(RelativeLayout.ALIGN_START);
                buttonAreaLayoutParams.removeRule(RelativeLayout.ALIGN_END);
            }
            if (responsiveState.mDeviceType == 2) {
                buttonAreaLayoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_buttonView_bottommargin_pad_landscape);
            }

            mButtonArea.setLayoutParams(buttonAreaLayoutParams);

            if (mAutoLayout) {
                switch (responsiveState.mDeviceType) {
                    case 1:
                    case 4:
                        RelativeLayout.LayoutParams scrollViewLayoutParams = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
                        scrollViewLayoutParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_appContent_topmargin_rom13_5);
                        mScrollView.setLayoutParams(scrollViewLayoutParams);

                        RelativeLayout.LayoutParams appContentLayoutParams = (RelativeLayout.LayoutParams) mAppContent.getLayoutParams();
                        appContentLayoutParams.topMargin = 0;
                        mAppContent.setLayoutParams(appContentLayoutParams);

                        break;
                    case 8:
                        // Top margin of the scroll view: status bar height plus the scaled
                        // dimension, then rescaled by initial over current density; a 80px status
                        // bar and a 60px dimension at factor 1 give 140 before rescaling.
                        int topMarginStatusBar1 = getBarHeight("status_bar_height") + (int) (mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scroll_content_unfoldable_split_topMargin_rom13_5) * density);
                        RelativeLayout.LayoutParams scrollViewLayoutscrollTopParams = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
                        scrollViewLayoutscrollTopParams.topMargin = (int) (topMarginStatusBar1 * mDefaultDensity / mDensity);
                        mScrollView.setLayoutParams(scrollViewLayoutscrollTopParams);

                        RelativeLayout.LayoutParams appContentTopParam = (RelativeLayout.LayoutParams) mAppContent.getLayoutParams();
                        // Subtracting the scroll view's margin leaves the header at the
                        // dimension's distance from the top, since the scroll view already starts
                        // that far down.
                        appContentTopParam.topMargin = (int) ((mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_unfoldable_split_topMargin_rom13_5) - topMarginStatusBar1) * mDefaultDensity / mDensity);
                        mAppContent.setLayoutParams(appContentTopParam);
                        break;
                    default:
                        break;
                }
                if (responsiveState.mDeviceType == 2) {
                    int topMarginStatusBarForLand = getBarHeight("status_bar_height") + (int) (mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scroll_content_topMargin_rom13_5) * density);
                    int contentTopMarginForLand = mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_topMargin_pad_landscape_rom13_5) - topMarginStatusBarForLand;
                    RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) mAppContent.getLayoutParams();
                    contentLayoutParams.topMargin = (int) (contentTopMarginForLand * mDefaultDensity / mDensity);
                    mAppContent.setLayoutParams(contentLayoutParams);
                }
            }

            if (mEmptyBarrier != null) {
                int contentWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                if (responsiveState.mDeviceType != 2) {
                    // Phones get a barrier 16dp + 2 x 132dp = 280dp wide; large screens let it
                    // span the parent.
                    contentWidth = DensityUtils2.dp2Px(16) + DensityUtils2.dp2Px(132) * 2;
                }
                RelativeLayout.LayoutParams emptyParams = (RelativeLayout.LayoutParams) mEmptyBarrier.getLayoutParams();
                if (responsiveState.mDeviceType != 2 && notGridIndent()) {
                    int margin = 0;
                    emptyParams.setMarginStart(mCustomPageMargin != -1 ? mCustomPageMargin : margin);
                    emptyParams.setMarginEnd(mCustomPageMargin != -1 ? mCustomPageMargin : margin);
                }
                emptyParams.width = contentWidth;
                mEmptyBarrier.setLayoutParams(emptyParams);
            }
        } else if (!mIsPadSplit && (isTopBottomSplit)) {
            // Top/bottom splits use the regular content-margin dimension unless a custom margin is
            // set, again skipped for taskbar-driven calls and active indent.
            if (!fromTaskBarObserver && notGridIndent()) {
                mContentView.setPadding(mCustomPageMargin != -1 ? mCustomPageMargin : paddingStart, 0, mCustomPageMargin != -1 ? mCustomPageMargin : paddingStart, 0);
            }
            if (mAutoLayout) {
                RelativeLayout.LayoutParams scrollTopMargin = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
                int statusBarHight = getBarHeight("status_bar_height");
                // The scroll view starts below the status bar plus the regular top-margin
                // dimension, and the header itself gets no extra top margin.
                scrollTopMargin.topMargin = statusBarHight + mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_appContent_topmargin_rom13_5);
                mScrollView.setLayoutParams(scrollTopMargin);
                RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) mAppContent.getLayoutParams();
                contentParams.topMargin = 0;
                mAppContent.setLayoutParams(contentParams);
                if (responsiveState.mDeviceType == 2) {
                    int topMarginStatusBarForPortrait = getBarHeight("status_bar_height") + (int) (mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scroll_content_topMargin_rom13_5) * density);
                    int contentTopMarginForPortrait = mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_topMargin_pad_portrait_rom13_5) - topMarginStatusBarForPortrait;
                    RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) mAppContent.getLayoutParams();
                    contentLayoutParams.topMargin = (int) (contentTopMarginForPortrait * mDefaultDensity / mDensity);
                    mAppContent.setLayoutParams(contentLayoutParams);
                }
            }

            RelativeLayout.LayoutParams scrollViewLayoutParams = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
            scrollViewLayoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scrollView_bottommargin_rom13_5);
            mScrollView.setLayoutParams(scrollViewLayoutParams);


            RelativeLayout.LayoutParams operationAreaLayoutParams = (RelativeLayout.LayoutParams) mOperationArea.getLayoutParams();
            operationAreaLayoutParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_operationArea_topmargin_rom13_5);
            mOperationArea.setLayoutParams(operationAreaLayoutParams);

            RelativeLayout.LayoutParams buttonAreaLayoutParams = (RelativeLayout.LayoutParams) mButtonArea.getLayoutParams();
            buttonAreaLayoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(responsiveState.mDeviceType == 2 ? R.dimen.origin_privacy_view_buttonView_bottommargin_pad_portrait : R.dimen.origin_privacy_view_buttonView_bottommargin_rom13_5);
            int marginStartEnd = responsiveState.mDeviceType == 2 ? 0 : mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_start_end_margin_rom13_5);
            // Without indent the button area is aligned to the empty barrier with no own padding;
            // with indent both alignment rules and side margins are removed so the grid container
            // controls the sides.
            if (notGridIndent()) {
                buttonAreaLayoutParams.setMarginStart(marginStartEnd);
                buttonAreaLayoutParams.setMarginEnd(marginStartEnd);
                if (mCustomPageMargin != -1) {

                } else {
                    DensityUtils2.dp2Px(18);
                }
                mButtonArea.setPadding(0, mButtonArea.getPaddingTop(), 0, mButtonArea.getPaddingBottom());
                buttonAreaLayoutParams.addRule(RelativeLayout.ALIGN_START, R.id.empty_barrier);
                buttonAreaLayoutParams.addRule(RelativeLayout.ALIGN_END, R.id.empty_barrier);
            } else {
                buttonAreaLayoutParams.removeRule(RelativeLayout.ALIGN_START);
                buttonAreaLayoutParams.removeRule(RelativeLayout.ALIGN_END);
                buttonAreaLayoutParams.setMarginStart(0);
                buttonAreaLayoutParams.setMarginEnd(0);
            }

            mButtonArea.setLayoutParams(buttonAreaLayoutParams);
            if (mEmptyBarrier != null && responsiveState.mDeviceType != 2) {
                RelativeLayout.LayoutParams emptyParams = (RelativeLayout.LayoutParams) mEmptyBarrier.getLayoutParams();
                if (notGridIndent()) {
                    int margin = mCustomPageMargin != -1 ? mCustomPageMargin : paddingStart;
                    emptyParams.setMarginStart(margin);
                    emptyParams.setMarginEnd(margin);
                } else {
                    emptyParams.setMarginStart(0);
                    emptyParams.setMarginEnd(0);
                }
                emptyParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mEmptyBarrier.setLayoutParams(emptyParams);
            }
        } else {
            // Only statuses 1, 16 and 256, or a pad split, get the general layout; other statuses
            // keep whatever parameters they had.
            if (responsiveState.mWindowStatus == 1 || responsiveState.mWindowStatus == 16 || responsiveState.mWindowStatus == 256 || mIsPadSplit) {
                initParams(responsiveState, density, fromTaskBarObserver);
            }
        }

        // Runs after the branches above, so the button area's bottom margin it writes is the one
        // that takes effect; large-screen width and side margins are then set last by
        // initPadStartEndParams.
        initButtonParams(responsiveState, fromTaskBarObserver);
        initPadStartEndParams(responsiveState, fromTaskBarObserver);
    }


    /**
     * Overload for callers that are not the taskbar observer.
     */
    private void handleViewParams(ResponsiveState responsiveState) {
        handleViewParams(responsiveState, false);
    }

    private void handleViewParams(ResponsiveState responsiveState, boolean fromTaskBarObserver) {
        // initViewParams overwrites the orientation in the shared Resources configuration; saving
        // it here and writing it back afterwards keeps the rest of the app's resource lookups on
        // the real orientation.
        int savedOrientation = getResources().getConfiguration().orientation;
        initViewParams(responsiveState, fromTaskBarObserver);
        if (LogUtils2.sDebug) {
            LogUtils2.debug(TAG, "restore orientation:" + savedOrientation);
        }
        getResources().getConfiguration().orientation = savedOrientation;
        getResources().updateConfiguration(getResources().getConfiguration(), getResources().getDisplayMetrics());
    }

    /**
     * General layout for single windows and pad splits: phone side spacing, top margins scaled by
     * density, spacing around the statement, button alignment and minimum heights, and header text
     * sizes.
     */
    private void initParams(ResponsiveState responsiveState, float density, boolean fromTaskBarObserver) {
        //大屏设备不在此处理内容边距
        if (responsiveState.mDeviceType != 2) {
            if (!fromTaskBarObserver && notGridIndent()) {
                int paddingStart = mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
                mContentView.setPadding(mCustomPageMargin != -1 ? mCustomPageMargin : paddingStart, 0, mCustomPageMargin != -1 ? mCustomPageMargin : paddingStart, 0);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEmptyBarrier.getLayoutParams();
            int paddingStart = mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
            if (notGridIndent()) {
                layoutParams.setMarginStart(mCustomPageMargin != -1 ? mCustomPageMargin : paddingStart);
                layoutParams.setMarginEnd(mCustomPageMargin != -1 ? mCustomPageMargin : paddingStart);
            } else {
                layoutParams.setMarginStart(0);
                layoutParams.setMarginEnd(0);
            }
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mEmptyBarrier.setLayoutParams(layoutParams);
        }
        if (mAutoLayout) {
            int screenId = ((android.view.WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getDisplayId();
            int topMarginStatusBar = 0;
            RelativeLayout.LayoutParams scrollViewLayoutParams = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
            // Display id 1 with device type 16 gets no top margin; everywhere else it is status
            // bar height plus the scaled dimension, then rescaled by initial over current density.
            if (!((screenId == 1) && (responsiveState.mDeviceType == 16))) {
                topMarginStatusBar = getBarHeight("status_bar_height") + (int) (mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scroll_content_topMargin_rom13_5) * density);
            }
            scrollViewLayoutParams.topMargin = (int) (topMarginStatusBar * mDefaultDensity / mDensity);
            mScrollView.setLayoutParams(scrollViewLayoutParams);

            // The header margin is the target distance minus the scroll view's own top margin: a
            // 300px split dimension and a 140px scroll margin give 160px. Outside pad splits the
            // result is clamped at 0; inside it is not.
            if (topMarginStatusBar != 0) {
                int contentTopMargin = 0;
                if (mIsPadSplit) {
                    int splitMarginTop = mContext.getResources().getDimensionPixelSize(responsiveState.mOrientation == Configuration.ORIENTATION_PORTRAIT ? R.dimen.origin_privacy_view_content_topMargin_pad_split_portrait_rom13_5 : R.dimen.origin_privacy_view_content_topMargin_pad_split_landscape_rom13_5);
                    contentTopMargin = splitMarginTop - topMarginStatusBar;
                } else {
                    contentTopMargin = Math.max(0, mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_topMargin_rom13_5) - topMarginStatusBar);
                }
                RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) mAppContent.getLayoutParams();
                contentLayoutParams.topMargin = (int) (contentTopMargin * mDefaultDensity / mDensity);
                mAppContent.setLayoutParams(contentLayoutParams);
            }
        }

        //以下调整不同尺寸应用页面的边距
        //1.隐私信息以上部分的处理
        RelativeLayout.LayoutParams operationAreaLayoutParams = (RelativeLayout.LayoutParams) mOperationArea.getLayoutParams();
        operationAreaLayoutParams.topMargin = (int) (mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_operation_topMargin_rom13_5) * density);
        mOperationArea.setLayoutParams(operationAreaLayoutParams);

        LinearLayout.LayoutParams appNameLlayoutParams = (LinearLayout.LayoutParams) mAppName.getLayoutParams();
        appNameLlayoutParams.topMargin = (int) (mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_appName_topMargin_rom13_5) * density);
        mAppName.setLayoutParams(appNameLlayoutParams);
        // Both names receive the same LayoutParams instance, so a later change to one name's
        // params also affects the other.
        mAppNameCenter.setLayoutParams(appNameLlayoutParams);

        //2.隐私信息以下部分的处理
        RelativeLayout.LayoutParams scrollViewLayoutParams = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
        scrollViewLayoutParams.bottomMargin = (int) (mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_topMargin_rom13_5) * density);
        mScrollView.setLayoutParams(scrollViewLayoutParams);

        //按钮区域与empty_barrier左右对齐
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mButtonArea.getLayoutParams();

        layoutParams.bottomMargin = (int) (mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_bottomMargin_rom13_5) * density);

        if (notGridIndent()) {
            int paddingStart = mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_start_end_margin_rom13_5);
            layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.empty_barrier);
            layoutParams.addRule(RelativeLayout.ALIGN_END, R.id.empty_barrier);
            // Below ROM 15 the aligned button area also gets side margins; from 15 on only the
            // alignment to the barrier is applied.
            if (mRomVersion < 15) {
                layoutParams.setMarginStart(paddingStart);
                layoutParams.setMarginEnd(paddingStart);
            }
            mButtonArea.setPadding(0, mButtonArea.getPaddingTop(), 0, mButtonArea.getPaddingBottom());
        } else {
            layoutParams.removeRule(RelativeLayout.ALIGN_START);
            layoutParams.removeRule(RelativeLayout.ALIGN_END);
            layoutParams.setMarginStart(0);
            layoutParams.setMarginEnd(0);
        }

        mButtonArea.setLayoutParams(layoutParams);
        if (responsiveState.mDeviceType == 2) {
            mButtonArea.setMinimumHeight(mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_minHeight_pad_rom13_5));
        }
        mPositiveButton.setMinHeight(mContext.getResources().getDimensionPixelSize(responsiveState.mDeviceType == 2 ? R.dimen.origin_privacy_view_button_minHeight_pad_rom13_5 : R.dimen.origin_privacy_view_button_minHeight_rom13_5));
        mNegativeButton.setMinHeight(mContext.getResources().getDimensionPixelSize(responsiveState.mDeviceType == 2 ? R.dimen.origin_privacy_view_button_minHeight_pad_rom13_5 : R.dimen.origin_privacy_view_button_minHeight_rom13_5));
        LinearLayout.LayoutParams negativeButtonLayoutParams = (LinearLayout.LayoutParams) mNegativeButton.getLayoutParams();
        // Sets the gap to the right of the negative button, separating it from its neighbour in
        // the row.
        negativeButtonLayoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_space_rom13_5);
        mNegativeButton.setLayoutParams(negativeButtonLayoutParams);

        //textsize大屏适配
        if (!isAdapterTextSize) {
            final Configuration configuration = mContext.getResources().getConfiguration();
            mDefaultResources = getResources();
            if (configuration.fontScale != 1.0f) {
                mSystemFontScale = configuration.fontScale;
                configuration.fontScale = 1.0f;
                mDefaultResources.updateConfiguration(configuration, mDefaultResources.getDisplayMetrics());
            }

        }
        mAppName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (isAdapterTextSize ? getResources() : mDefaultResources).getDimension(R.dimen.origin_privacy_view_appName_text_size_rom13_5));
        mAppNameCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, (isAdapterTextSize ? getResources() : mDefaultResources).getDimension(R.dimen.origin_privacy_view_appName_text_size_rom13_5));//与appName大小一致

        mAppSlogan.setTextSize(TypedValue.COMPLEX_UNIT_PX, (isAdapterTextSize ? getResources() : mDefaultResources).getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5));
        mAppSloganCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, (isAdapterTextSize ? getResources() : mDefaultResources).getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5));

        // Puts the remembered font scale back so later resource lookups see the user's setting
        // again.
        if (!isAdapterTextSize) {
            final Configuration configuration = mContext.getResources().getConfiguration();
            mDefaultResources = getResources();
            if (configuration.fontScale == 1.0f) {
                configuration.fontScale = mSystemFontScale;
                mDefaultResources.updateConfiguration(configuration, mDefaultResources.getDisplayMetrics());
            }
        }
        //此处使用的是原有字体大小，无需做字体静默处理
        mPrivacyState.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.origin_privacy_view_private_state_text_size_rom13_5));
    }

    public void setStartAnimBottom(int animBottom) {
        // Applies the padding at once as well as storing it for the next onAttachedToWindow.
        mStartAnimBottom = animBottom;
        mAppCenter.setPadding(0, 0, 0, animBottom);
    }

    /**
     * When true, startAnimation leaves isFirstStart set, so every page that is attached and
     * started animates.
     */
    private boolean mAlwaysStartAnimation = false;

    /**
     * 设置是否监听导航栏处理底部留白，默认为true
     */
    public void setObserverNavigationBar(boolean isObserver) {
        // Read by refreshMarginBottom on the next layout; it does not relayout by itself.
        isObserverNavigationBar = isObserver;
    }

    /**
     * 设置是否每次调用都播放启动动画
     */
    public void setAlwaysStartAnimation(boolean alwaysStartAnimation) {
        mAlwaysStartAnimation = alwaysStartAnimation;
    }

    /**
     * 设置页面margin
     */
    public void setCustomPageMargin(int customPageMargin) {
        // Relayouts at once with the stored state, so call it after the responsive state has been
        // bound; pass -1 to go back to the default spacing and allow grid indent again.
        mCustomPageMargin = customPageMargin;
        handleViewParams(mResponsiveState);
    }

    /**
     * 使用沉浸式样式
     * @param followEdgeToEdge
     */
    public void setFollowEdgeToEdge(boolean followEdgeToEdge) {
        // Read on the next layout by refreshMarginBottom and initButtonParams; it does not
        // relayout by itself.
        mFollowEdgeToEdge = followEdgeToEdge;
    }

    /**
     * 该设置当前不生效
     * @param isLayoutNoLimits
     */
    public void setLayoutNoLimits(boolean isLayoutNoLimits) {
    }

    @Override
    public RelativeLayout getRootView() {
        // Overrides View.getRootView, so callers of this method on this view get the inflated page
        // root, not the window's top-level view.
        return mRootView;
    }
}
