/*
 * Builds and runs a bottom sheet dialog. Callers fill a SheetItem through the setters, then
 * build() places a header, the content and an optional footer inside a VCustomRoundRectLayout that
 * a VBottomSheetBehavior drives, and show() opens it. onCreate sizes the window and installs a
 * black ColorDrawable whose alpha serves as the dim layer; onStart normally slides the sheet up
 * with a spring while a ValueAnimator fades that alpha in. Closing runs in reverse: cancel() asks
 * the behavior to hide, bottomSheetCallback starts the dim fade-out, and the fade's end calls
 * cancel() again to close the Dialog. Night mode and responsive changes arrive through
 * ComponentCallbacks and GridDelegateApi and recolor or relayout the header.
 */
package com.torviria.widget.sheet;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.SizeF;
import android.util.TypedValue;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.LayoutManagerDescriber;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.RefreshRateHelper;
import com.torviria.core.utils.TextStyleUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dividerline.VDivider;
import com.torviria.widget.responsive.BaseStateManager;
import com.torviria.widget.responsive.GridDelegateApi;
import com.torviria.widget.responsive.ResponsiveState;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import symbol.ImageLoader;

/**
 * Call order matters. Setters that write sheetParams must run before build(), because
 * initTitleLayout reads them only at that point. build() must run before show() so the sheet has
 * content. The header getters return null until build() has run.
 */
public class VBottomSheetDialog extends Dialog implements GridDelegateApi, ComponentCallbacks {
    private boolean isPad;
    boolean dismissWithAnimation = true;
    private static final String TAG = "VBottomSheetDialog";
    private boolean mFollowSystemDarkMode = true;
    /**
     * bottomSheet, behavior, container and coordinator are created together in
     * ensureContainerAndBehavior. Code that finds bottomSheet non-null therefore also relies on
     * behavior being set.
     */
    private VCustomRoundRectLayout bottomSheet;
    private VBottomSheetBehavior<LinearLayout> behavior;
    private FrameLayout container;
    private CoordinatorLayout coordinator;
    private View mBottomLayout;
    private ViewGroup mSheetDialogContainer;
    private ViewGroup mSheetBtnContainer;
    /**
     * Copy of Dialog's cancelable flag. It also decides whether the behavior may hide the sheet,
     * whether touch_outside and the accessibility action cancel, and how onBackPressed acts.
     */
    boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    /**
     * Once this is true, canceledOnTouchOutside holds either the caller's value or the theme's
     * windowCloseOnTouchOutside, which shouldWindowCloseOnTouchOutside reads once.
     */
    private boolean canceledOnTouchOutsideSet;
    private boolean edgeToEdgeEnabled;
    private boolean followSystemRadius = true;
    private boolean mBackgroundCardStyle = false;
    private boolean mHasChangeCloseButton = false;
    private int mHasChangeCloseColor = 0;
    private VBottomSheetBehavior.BottomSheetCallback edgeToEdgeCallback;
    /**
     * Window background that acts as the dim layer, because onCreate sets the window's own dim to
     * 0. mBackgroundAlpha below is its current alpha. The show and hide animators, dismiss and
     * uiMode changes all share it, so each fade starts from the alpha on screen.
     */
    private Drawable mBackgroundDrawable = new ColorDrawable(Color.BLACK);
    private int mBackgroundAlpha = 0;
    /**
     * onStart uses this level only when mFollowSystemDarkMode is false; otherwise it picks 0.3 or
     * 0.6 by night mode.
     */
    private float mDimAmount = 0.3f;
    private boolean isWindowImmersive = false;
    private boolean mTransparent = false;
    /**
     * Bookkeeping for onBackPressed. applyStateChange stores the latest recorded state in
     * changeState, the one it replaced in lastChangeState, and the previous reported state in
     * lastState. hasChange marks a move up from collapsed that a back press should undo.
     */
    private boolean hasChange = false;
    private int changeState = 0;
    private int lastState = 0;
    private int lastChangeState = 0;
    private boolean mOutsideTouchable = false;
    private boolean isHideTitleForSplit = false;
    private boolean mHideDivider = false;
    private boolean showImmediately = false;
    private int mDragMode = 0;
    /**
     * A width or height of -1 equals MATCH_PARENT when onCreate passes it to Window.setLayout.
     * mWindowGravity -1 means the window gravity is left as the theme sets it.
     */
    private int mWindowWidth = -1;
    private int mWindowHeight = -1;
    private int maxHeight = -1;
    private int mSoftInputMode = 32;
    private int mWindowGravity = -1;
    private boolean mSplitSet = false;
    /**
     * True while the dim fade-out runs. During that time cancel() holds back Dialog.cancel() until
     * the fade's end listener calls cancel() again.
     */
    private boolean mIsHiding = false;
    private BackPressedListener backPressedListener;
    /**
     * cancel() and dismiss() return at once while this is false. Calls made before the window is
     * attached, or after it is detached, have no effect.
     */
    private boolean mAttachedWindow = false;
    private String mTalkbackWindowTitle = null;
    private final HoverManager mHoverManager = new HoverManager();
    private boolean mBlurEnable = true;
    private int mTitleType = 0;
    private boolean mPreCreat = false;
    private boolean mSetNightModeBlur = false;
    private boolean mNightModeBlur = false;
    private int mBlurType = 0;
    private boolean mSetBlurContentType = false;
    private int mBlurContentType = 0;
    private SpringAnimation springShowAnimation;
    /**
     * Bound to the constructing thread's Looper. It is used to release refresh rate requests 650
     * ms after they were made.
     */
    private final Handler mHandler = new Handler();
    /**
     * mBaseContext is the caller's context, used for the uiMode snapshot and for forwarding
     * touches. mContext is either that same context or a ResMapManager one, and every sheet color,
     * drawable and string is read from it.
     */
    private Context mBaseContext;
    private Context mContext;
    private ResponsiveState mResponsiveState;
    private BaseStateManager mBaseStateManager;
    /**
     * The uiMode last applied to the sheet's colors. Comparing it with a new Configuration's
     * uiMode is how a night mode switch is detected.
     */
    private int mCurrentUiMode;
    /**
     * Collects everything the setters provide before build(). Several fields hold values their
     * names don't suggest: gravity holds the main button drawable id, maxLines the split gravity,
     * itemId the split width, and position the image resource.
     */
    private SheetItem sheetParams;
    private View mTitleLayout;
    private VHotspotButton mTitleSecondaryBtn; // 这是一个可点的Button
    private VHotspotButton mTitleMainBtn; // 这是一个可点的Button
    private VHotspotButton mTitleCloseBtn; // 这是一个可点的Button
    private VSheetHandleBar mTitleDragView;
    private TextView mTitleTv;
    private ImageView mTitleIv;
    private TextView mDescriptionTv;
    private VDivider mDividerView;
    /**
     * initTitleLayout's default branch sets this to 19, and getHandleBarHeightDp returns it. It
     * stays 0 when a custom title view or subtitle view is used.
     */
    private int handlebarHeightDp;
    private DividerVisibilityListener mDividerVisibilityListener;
    /**
     * The coordinator's touch_outside view. It stays null when setOutsideTouchable was called
     * before build().
     */
    private View touchOutSide;
    private static final int DEFAULT_PEEK_HEIGHT = -1;
    private static final String ANIMATION_OFF_VALUE = "0";
    /**
     * Dim alphas are computed as (int)(amount * 256): 0.3 gives 76 and 0.6 gives 153, within the
     * drawable's 0-255 alpha range.
     */
    private static final float DIM_AMOUNT_LIGHT = 0.3f;
    private static final float DIM_AMOUNT_DARK = 0.6f;
    private boolean needPaddingWhenEdgeToEdge = true;
    private boolean highlightNavigationBar = true;
    private boolean mRegisterComponentCallbacksEnable = true;
    private boolean mApplyGlobalTheme = false;
    private ValueAnimator dimShowAnimator;
    private ValueAnimator dimHideAnimator;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;
    public static final int STATE_HALF_EXPANDED = 6;
    public static final int DRAG_MODE_NONE = 0;
    public static final int DRAG_MODE_NORMAL = 1;
    public static final int DRAG_MODE_MORE = 2;

    /**
     * Annotates registerState. The values match the behavior states this class compares against,
     * such as STATE_HIDDEN in cancel().
     */
    @IntDef({STATE_DRAGGING, STATE_SETTLING, STATE_EXPANDED, STATE_COLLAPSED, STATE_HIDDEN, STATE_HALF_EXPANDED})
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    @IntDef({DRAG_MODE_NONE, DRAG_MODE_NORMAL, DRAG_MODE_MORE})
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DragMode {
    }

    public interface DividerVisibilityListener {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Records attachment so that cancel() and dismiss() are able to act.
        mAttachedWindow = true;
        // The window setup below is skipped on releases before API 30, which only record
        // attachment.
        if (Build.VERSION.SDK_INT < 30) {
            return;
        }
        Window window = getWindow();
        if (window == null) {
            return;
        }

        // Views fit system windows only when edge-to-edge is off, so the sheet keeps inset padding
        // in the normal case.
        boolean edgeToEdgeShouldEnabled = this.edgeToEdgeEnabled;
        if (container != null) {
            container.setFitsSystemWindows(!edgeToEdgeShouldEnabled);
        }
        if (coordinator != null) {
            coordinator.setFitsSystemWindows(!edgeToEdgeShouldEnabled);
        }
        // Edge-to-edge keeps the layout stable and lets content draw behind the navigation bar,
        // which is made transparent with no contrast scrim. The light navigation bar flag is added
        // only when highlightNavigationBar is true. The existing flags are ORed in, not replaced.
        if (edgeToEdgeShouldEnabled) {
            final int systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            int flags = highlightNavigationBar ? layoutFlags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : layoutFlags;
            window.getDecorView().setSystemUiVisibility(systemUiVisibility | flags);
            window.setNavigationBarColor(Color.TRANSPARENT);
            window.setNavigationBarContrastEnforced(false);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAttachedWindow = false;
    }

    /**
     * Uses the library's BottomSheetDialog style. mContext is the caller's context when the global
     * theme applies, otherwise a ResMapManager context. This constructor loads no isolate resource
     * map, and it leaves the blur check to onStart.
     */
    public VBottomSheetDialog(@NonNull Context context) {
        super(context, getThemeResId());
        this.mBaseContext = context;
        this.mContext = com.torviria.core.utils.DeviceUtils.isApplyGlobalTheme(context) ? context : ResMapManager.byRomVer(context);
        this.mApplyGlobalTheme = com.torviria.core.utils.DeviceUtils.isApplyGlobalTheme(context);
        this.sheetParams = new SheetItem();
        // Requested in the constructor because window features must be set before any content is
        // added, and content is added later in build().
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.edgeToEdgeEnabled = false;
        this.mBaseStateManager = new BaseStateManager();
        // Binds this dialog to the BaseStateManager. The configuration callbacks below forward
        // changes to it.
        this.mBaseStateManager.bind(this);
        // Snapshot of the starting uiMode. Later configuration changes are compared against it.
        this.mCurrentUiMode = this.mBaseContext.getResources().getConfiguration().uiMode;
    }

    public VBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        LogUtils2.debug("vsheet_6.0.1.14", "new instance");
        this.mBaseContext = context;
        // Blur is turned off from the start on devices where it is unsupported. onStart repeats
        // the check.
        if (SheetDeviceUtils.isBlurUnsupported()) {
            mBlurEnable = false;
        }
        this.mApplyGlobalTheme = com.torviria.core.utils.DeviceUtils.isApplyGlobalTheme(context);
        // Under the global theme the caller's context is kept for resources, and the sheet's
        // isolate resource map is loaded into the mapped context. Otherwise the mapped context is
        // used for everything.
        if (this.mApplyGlobalTheme) {
            this.mContext = context;
            ResMapManager.byRomVer(context).loadIsolateResourceXml(R.xml.resmap_isolate_sheet);
        } else {
            this.mContext = ResMapManager.byRomVer(context);
        }
        this.sheetParams = new SheetItem();
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.edgeToEdgeEnabled = false;
        this.mBaseStateManager = new BaseStateManager();
        this.mBaseStateManager.bind(this);
        this.mCurrentUiMode = this.mBaseContext.getResources().getConfiguration().uiMode;
    }

    public VBottomSheetDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        LogUtils2.debug("vsheet_6.0.1.14", "new instance");
        this.mBaseContext = context;
        this.mApplyGlobalTheme = com.torviria.core.utils.DeviceUtils.isApplyGlobalTheme(context);
        if (this.mApplyGlobalTheme) {
            this.mContext = context;
            ResMapManager.byRomVer(context).loadIsolateResourceXml(R.xml.resmap_isolate_sheet);
        } else {
            this.mContext = ResMapManager.byRomVer(context);
        }
        this.sheetParams = new SheetItem();
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Kept locally as well as in Dialog, because ensureContainerAndBehavior later copies it
        // into the behavior's hideable flag.
        this.cancelable = cancelable;
        this.edgeToEdgeEnabled = false;
        this.mBaseStateManager = new BaseStateManager();
        this.mBaseStateManager.bind(this);
        this.mCurrentUiMode = this.mBaseContext.getResources().getConfiguration().uiMode;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        // A resource id of 0 is ignored. The inflated view is only stored; its parent for
        // inflation is coordinator, which is null until the container exists. build() puts the
        // view into the sheet.
        if (layoutResId != 0) {
            this.sheetParams.customView = this.getLayoutInflater().inflate(layoutResId, this.coordinator, false);
        }
    }

    private FrameLayout ensureContainerAndBehavior() {
        // Runs only the first time; later calls return the same container. Any getter or setter
        // that reaches it creates the views early. The new behavior gets the cancelable flag as
        // hideable, the pending maxHeight, peek height -1, the default callback, and save flags 0.
        if (this.container == null) {
            this.container = (FrameLayout) View.inflate(this.getContext(), R.layout.torviria_sheet_dialog_container_rom14_0, null);
            this.coordinator = (CoordinatorLayout) this.container.findViewById(R.id.coordinator);
            this.bottomSheet = (VCustomRoundRectLayout) this.container.findViewById(R.id.design_bottom_sheet);
            // Outline spot shadow color exists only from API 28, so older releases keep the
            // default shadow.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                this.bottomSheet.setOutlineSpotShadowColor(this.mContext.getResources().getColor(R.color.torviria_sheet_shadow_color_rom14_0));
            }
            this.behavior = VBottomSheetBehavior.from(this.bottomSheet);
            this.behavior.addBottomSheetCallback(this.bottomSheetCallback);
            this.behavior.setHideable(this.cancelable);
            this.behavior.setMaxHeight(this.maxHeight);
            this.behavior.setPeekHeight(DEFAULT_PEEK_HEIGHT);
            if (mResponsiveState != null) {
                behavior.setResponsiveState(mResponsiveState);
            }
            this.behavior.setSaveFlags(0);
        }

        return this.container;
    }

    private int getMaxHeight(Context context) {
        // 75% of the display height in pixels, truncated. For example, 2400 px gives 1800.
        return (int) (context.getResources().getDisplayMetrics().heightPixels * 0.75f);
    }

    private View wrapInBottomSheet(int layoutResId, @Nullable View view, @Nullable ViewGroup.LayoutParams params) {
        this.ensureContainerAndBehavior();
        CoordinatorLayout coordinator = (CoordinatorLayout) this.container.findViewById(R.id.coordinator);
        // A layout id is inflated only when no view is passed in. build() passes 0 together with
        // the stored custom view.
        if (layoutResId != 0 && view == null) {
            view = this.getLayoutInflater().inflate(layoutResId, coordinator, false);
        }

        // The header is prepared first so that setColors can color the views it has just looked
        // up.
        this.initTitleLayout();
        Resources resources = mContext.getResources();
        this.setColors(resources);
        this.bottomSheet.setBackgroundCardStyle(this.mBackgroundCardStyle);
        this.bottomSheet.refreshColor();
        // The sheet is cleared first so that a second build() adds header, content and footer once
        // each, in that order.
        this.bottomSheet.removeAllViews();
        if (this.mTitleLayout != null) {
            this.bottomSheet.addView(this.mTitleLayout);
        }

        // A content view must have been set before build(), since ViewGroup.addView rejects null.
        if (params == null) {
            this.bottomSheet.addView(view);
        } else {
            this.bottomSheet.addView(view, params);
        }

        if (this.mBottomLayout != null) {
            this.bottomSheet.addView(this.mBottomLayout);
        }

        // After setOutsideTouchable, touch_outside gets no click listener, so taps outside the
        // sheet never cancel it.
        if (!this.mOutsideTouchable) {
            this.touchOutSide = coordinator.findViewById(R.id.touch_outside);
            this.touchOutSide.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Cancels only when the dialog is cancelable and showing, and the
                    // touch-outside setting allows it. That setting is the caller's value or the
                    // theme's.
                    if (VBottomSheetDialog.this.cancelable && VBottomSheetDialog.this.isShowing() && VBottomSheetDialog.this.shouldWindowCloseOnTouchOutside()) {
                        VBottomSheetDialog.this.cancel();
                    }

                }
            });
        }

        // Accessibility services see the sheet as dismissable only while it is cancelable. The
        // action id added in onInitializeAccessibilityNodeInfo is the same one
        // performAccessibilityAction answers with cancel().
        ViewCompat.setAccessibilityDelegate(this.bottomSheet, new AccessibilityDelegateCompat() {
            public void onInitializeAccessibilityNodeInfo(View host, @NonNull AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (VBottomSheetDialog.this.cancelable) {
                    info.addAction(1048576);
                    info.setDismissable(true);
                } else {
                    info.setDismissable(false);
                }

            }

            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == 1048576 && VBottomSheetDialog.this.cancelable) {
                    VBottomSheetDialog.this.cancel();
                    return true;
                } else {
                    return super.performAccessibilityAction(host, action, args);
                }
            }
        });
        // Returning true consumes each touch that the sheet's children leave unhandled. A tap on
        // an empty part of the sheet therefore ends at the sheet.
        this.bottomSheet.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        return this.container;
    }

    public void build() {
        // Dialog's own setContentView is called through super because this class's overrides only
        // store views. Each call rebuilds the sheet from the current sheetParams.
        super.setContentView(wrapInBottomSheet(0, sheetParams.customView, sheetParams.layoutParams));
    }

    public void hideTitleDragView(boolean isDrag){
        // Takes effect at the next build(). While it is set, onDragViewShow also keeps the handle
        // invisible.
        mHideDragView=isDrag;
    }

    // 是否隐藏拖动条
    private boolean mHideDragView = false;

    private void initTitleLayout() {
        // Three header sources are checked in order: a title view from setTitleView, a subtitle
        // view from setSubTitleView, and otherwise a built-in layout chosen from the title,
        // description, image and button settings.
        if (this.sheetParams.footerView != null) {
            // A custom title view is used as it is. None of the built-in title, handle or button
            // fields are looked up for it, so their getters stay null.
            if (this.mTitleLayout == null) {
                this.mTitleLayout = this.sheetParams.footerView;
                return;
            }
        } else if (this.sheetParams.contentView != null) {
            // The subtitle wrapper is inflated again on every build. The subtitle view is first
            // removed from any earlier parent, because a view that has a parent cannot be added
            // again.
            this.mTitleLayout = this.getLayoutInflater().inflate(R.layout.torviria_sheet_subtitle_container_rom14_0, null, false);
            ViewGroup mSubTitleContainer = (ViewGroup) mTitleLayout.findViewById(R.id.subtitle_container);
            if (this.sheetParams.contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) this.sheetParams.contentView.getParent()).removeView(this.sheetParams.contentView);
            }
            mSubTitleContainer.addView(this.sheetParams.contentView);
            mTitleDragView = mTitleLayout.findViewById(R.id.drag_hot);
            if (mHideDragView) {
                mTitleDragView.setVisibility(View.GONE);
            }
            // A tap on the handle only toggles between collapsed and expanded, and only in
            // DRAG_MODE_NORMAL. In other modes, or in states such as half expanded, it does
            // nothing.
            mTitleDragView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDragMode == DRAG_MODE_NORMAL) {
                        if (getBehavior().getState() == STATE_COLLAPSED) {
                            getBehavior().settleToState(STATE_EXPANDED);
                        } else if (getBehavior().getState() == STATE_EXPANDED) {
                            getBehavior().settleToState(STATE_COLLAPSED);
                        }
                    }
                }
            });

            return;
        } else {
            // The built-in header is inflated once. Later builds reuse it but still look up, wire
            // and refill its views below.
            if (this.mTitleLayout == null) {
                // 1: 居中标题 + 居中描述
                if (this.sheetParams.summary != null && mTitleType == 1) {
                    this.mTitleLayout = this.getLayoutInflater().inflate(R.layout.torviria_sheet_title_center_description_rom14_0, null, false);

                    this.mDescriptionTv = ((TextView) this.mTitleLayout.findViewById(R.id.sheet_dialog_sub_title));
                    this.mDescriptionTv.setText(this.sheetParams.summary);
                } else if (this.sheetParams.icon == null && this.sheetParams.position == 0 && this.sheetParams.summary == null) {
                    if (this.sheetParams.titleRes == 0) {
                        if (SheetDeviceUtils.isRomStyle(mContext)) {
                            // In ROM style with no gravity, the left layout is chosen only when
                            // both a main button and a secondary button are set. Either one counts
                            // whether it is a drawable, a symbol code or a resource. With one
                            // button or none, the title is centered.
                            if ((this.sheetParams.trailingIcon != null || this.sheetParams.gravity != 0 || this.sheetParams.order != 0) && (this.sheetParams.leadingIcon != null || this.sheetParams.style != 0 || this.sheetParams.visibility != 0)) {
                                this.mTitleLayout = this.getLayoutInflater().inflate(R.layout.torviria_sheet_title_left_rom14_0, null, false);
                            } else {
                                this.mTitleLayout = this.getLayoutInflater().inflate(R.layout.torviria_sheet_title_center_rom14_0, null, false);
                            }
                        } else if (SheetDeviceUtils.isFos15(mContext)) {
                            this.mTitleLayout = this.getLayoutInflater().inflate(R.layout.torviria_sheet_title_left_fos15_0, null, false);
                        } else {
                            this.mTitleLayout = this.getLayoutInflater().inflate(R.layout.torviria_sheet_title_left_fos14_0, null, false);
                        }
                    } else {
                        if (SheetDeviceUtils.isRomStyle(mContext)) {
                            // A gravity of 8388611 or 3 selects the left layout. Any other
                            // non-zero gravity centers the title.
                            if (this.sheetParams.titleRes != 8388611 && this.sheetParams.titleRes != 3) {
                                this.mTitleLayout = this.getLayoutInflater().inflate(R.layout.torviria_sheet_title_center_rom14_0, null, false);
                            } else {
                                this.mTitleLayout = this.getLayoutInflater().inflate(R.layout.torviria_sheet_title_left_rom14_0, null, false);
                            }
                        } else if (SheetDeviceUtils.isFos15(mContext)) {
                            this.mTitleLayout = this.getLayoutInflater().inflate(R.layout.torviria_sheet_title_left_fos15_0, null, false);
                        } else {
                            this.mTitleLayout = this.getLayoutInflater().inflate(R.layout.torviria_sheet_title_left_fos14_0, null, false);
                        }
                    }
                } else {

                    // An image or a description leads to the image-left layout. This is the only
                    // place where mTitleIv is assigned.
                    this.mTitleLayout = this.getLayoutInflater().inflate(SheetDeviceUtils.isRomStyle(mContext) ? R.layout.torviria_sheet_title_image_left_rom14_0 : R.layout.torviria_sheet_title_image_left_fos15_0, null, false);
                    this.mTitleIv = this.mTitleLayout.findViewById(R.id.sheet_dialog_title_image);
                    CanvasUtils.setViewNightMode(this.mTitleIv, 0);
                    this.mDescriptionTv = this.mTitleLayout.findViewById(R.id.sheet_dialog_title_description);
                    CanvasUtils.setViewNightMode(this.mDescriptionTv, 0);
                    TextStyleUtils.setDescriptionStyle(this.mDescriptionTv);
                }
            }

            handlebarHeightDp = 19;
            this.mSheetDialogContainer = this.mTitleLayout.findViewById(R.id.sheet_dialog_title_container);
            this.mSheetBtnContainer = this.mTitleLayout.findViewById(R.id.sheet_btn);
            // The handle lookup is repeated on every build because the default branch keeps the
            // header and refreshes its references each time.
            this.mTitleDragView = (VSheetHandleBar) this.mTitleLayout.findViewById(R.id.drag_hot);
            if (mHideDragView) {
                mTitleDragView.setVisibility(View.GONE);
            }
            this.mTitleDragView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDragMode == DRAG_MODE_NORMAL) {
                        if (getBehavior().getState() == STATE_COLLAPSED) {
                            getBehavior().settleToState(STATE_EXPANDED);
                        } else if (getBehavior().getState() == STATE_EXPANDED) {
                            getBehavior().settleToState(STATE_COLLAPSED);
                        }
                    }
                }
            });
            // Links the handle to the behavior created with the container.
            this.mTitleDragView.setBehavior(this.getBehavior());
            this.mDividerView = this.mTitleLayout.findViewById(R.id.divider);
            this.mDividerView.setFollowColor(false);
            OsVersionUtils.getRomVersion(mContext);
            this.mTitleMainBtn = (VHotspotButton) this.mTitleLayout.findViewById(R.id.sheet_dialog_main_button);
            this.mTitleSecondaryBtn = (VHotspotButton) this.mTitleLayout.findViewById(R.id.sheet_dialog_secondary_button);
            this.mTitleCloseBtn = (VHotspotButton) this.mTitleLayout.findViewById(R.id.sheet_dialog_close_button);
            this.mTitleTv = this.mTitleLayout.findViewById(R.id.sheet_dialog_title);
            // Weight 500 is applied when font weights are supported; otherwise the shared title
            // style is used.
            if(CanvasUtils.isUseFontWeight()){
                TextStyleUtils.setFontWeight(this.mTitleTv, 500);
            }else{
                TextStyleUtils.setTitleStyle(this.mTitleTv);
            }
            // ROM-style title sizes are 18sp on a pad. In large style the title is 17sp and the
            // description 12sp; otherwise they are 16sp and 11sp.
            if (SheetDeviceUtils.isRomStyle(mContext)) {
                if (FeatureUtils.isPad()) {
                    mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                } else if (SheetDeviceUtils.isLargeStyle(mContext)) {
                    mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    if (mDescriptionTv != null) {
                        mDescriptionTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    }

                } else {
                    mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    if (mDescriptionTv != null) {
                        mDescriptionTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    }
                }
            }
            CanvasUtils.setViewNightMode(this.mTitleTv, 0);
            setNightMode(this.mTitleCloseBtn, 0);
            // The default close action cancels while showing. setCloseButtonClickListener replaces
            // this listener.
            this.mTitleCloseBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (VBottomSheetDialog.this.isShowing()) {
                        VBottomSheetDialog.this.cancel();
                    }
                }
            });
            // The description comes from the platform's dismiss_action string when that identifier
            // resolves to a positive id. Otherwise the button keeps what the layout gave it.
            int id = com.torviria.core.utils.DeviceUtils.getIdentifier(mContext,"dismiss_action","string","android");
            if(id>0){
                mTitleCloseBtn.setContentDescription(getContext().getString(id));
            }
            if (this.mTitleDragView != null) {
                // The handlebar description from setHandlebarDescription takes priority; the title
                // is the fallback.
                if (this.sheetParams.tag != null) {
                    this.mTitleDragView.setContentDescription(this.sheetParams.tag);
                } else if (this.sheetParams.title != null) {
                    this.mTitleDragView.setContentDescription(this.sheetParams.title);
                }
            }

            if (this.sheetParams.title != null && this.mTitleTv != null) {
                this.mTitleTv.setText(this.sheetParams.title);
            }

            if (this.sheetParams.summary != null && this.mDescriptionTv != null) {
                this.mDescriptionTv.setText(this.sheetParams.summary);
            }

            // A drawable image and a resource image may both be set. The resource background is
            // applied second, so it wins.
            if (this.sheetParams.icon != null && this.mTitleIv != null) {
                this.mTitleIv.setVisibility(View.VISIBLE);
                this.mTitleIv.setBackground(this.sheetParams.icon);
            }

            if (this.sheetParams.position != 0 && this.mTitleIv != null) {
                this.mTitleIv.setVisibility(View.VISIBLE);
                this.mTitleIv.setBackgroundResource(this.sheetParams.position);
            }

            // Main button sources are applied in this order: drawable, then symbol code with
            // drawable id, then the drawable id held in gravity. A later source replaces an
            // earlier background. On the symbol path the button is only made visible here;
            // setColors loads its icon.
            if (this.sheetParams.trailingIcon != null && this.mTitleMainBtn != null) {
                this.mTitleMainBtn.setVisibility(View.VISIBLE);
                this.mTitleMainBtn.setBackground(this.sheetParams.trailingIcon);
            }

            if (this.sheetParams.order != 0 && this.sheetParams.iconSize != 0 && this.mTitleMainBtn != null && OsVersionUtils.isSymbolIconEnabled(mContext)) {
                this.mTitleMainBtn.setVisibility(View.VISIBLE);
            } else if (this.sheetParams.iconSize != 0 && this.mTitleMainBtn != null) {
                this.mTitleMainBtn.setVisibility(View.VISIBLE);
                this.mTitleMainBtn.setBackgroundResource(this.sheetParams.iconSize);
            }

            if (this.sheetParams.gravity != 0) {
                this.mTitleMainBtn.setVisibility(View.VISIBLE);
                this.mTitleMainBtn.setBackgroundResource(this.sheetParams.gravity);
            }

            if (this.mTitleMainBtn != null) {
                this.mTitleMainBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    }
                });
            }

            if (this.sheetParams.leadingIcon != null && this.mTitleSecondaryBtn != null) {
                this.mTitleSecondaryBtn.setVisibility(View.VISIBLE);
                this.mTitleSecondaryBtn.setBackground(this.sheetParams.leadingIcon);
            }

            // The secondary button follows the same order: drawable, then symbol code with
            // drawable id, then the drawable id held in style.
            if (this.sheetParams.visibility != 0 && this.sheetParams.tertiaryColor != 0 && this.mTitleSecondaryBtn != null && OsVersionUtils.isSymbolIconEnabled(mContext)) {
                this.mTitleSecondaryBtn.setVisibility(View.VISIBLE);
            } else if (this.sheetParams.tertiaryColor != 0 && this.mTitleSecondaryBtn != null) {
                this.mTitleSecondaryBtn.setVisibility(View.VISIBLE);
                this.mTitleSecondaryBtn.setBackgroundResource(this.sheetParams.tertiaryColor);
            }

            if (this.sheetParams.style != 0 && this.mTitleSecondaryBtn != null) {
                this.mTitleSecondaryBtn.setVisibility(View.VISIBLE);
                this.mTitleSecondaryBtn.setBackgroundResource(this.sheetParams.style);
            }

            if (this.mTitleSecondaryBtn != null) {
                this.mTitleSecondaryBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    }
                });
            }

            // The image is centered vertically when there is a description, an image view, and a
            // title longer than 8 characters, for example a 12-character title. The cast requires
            // the image's parent to be a RelativeLayout.
            if (this.sheetParams.summary != null && this.mTitleIv != null && this.sheetParams.title != null && this.sheetParams.title.length() > 8) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.mTitleIv.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                this.mTitleIv.setLayoutParams(params);
            }
        }
    }
    private void setSymbolIcon(final VHotspotButton vButton, int code, SymbolType symbolType, ColorType colorType, int defaultSrc, int padding, Resources res) {
        // A symbol icon is loaded through ImageLoader only when the loader is present, the code is
        // a symbol code and the loader version is above 1. Otherwise the button gets the
        // defaultSrc drawable, which is also passed to the loader as its default.
        try {
            if (ImageLoader.isSupported() && ImageLoader.isSymbolCode(code) && ImageLoader.getVersion() > 1) {
                // The icon view is sized for the symbol before the load starts.
                changeButtonParams(vButton, code, symbolType);
                // Every call in this class passes padding 0, so the second request is the one that
                // runs.
                if (padding != 0) {
                    ImageLoader.getInstance().load(vButton, new ImageLoader.ImageRequestBuilder()
                            .setCode(code)
                            .setSymbolType(symbolType)
                            .setColorType(colorType)
                            .setFollowTheme(true)
                            .setPadding(0, padding)
                            .setFlags(OsVersionUtils.isCustomThemeColor() ? 3 : 4)
                            .setDefaultResId(defaultSrc));
                } else {
                    ImageLoader.getInstance().load(vButton, new ImageLoader.ImageRequestBuilder()
                            .setCode(code)
                            .setSymbolType(symbolType)
                            .setColorType(colorType)
                            .setFollowTheme(true)
                            .setFlags(OsVersionUtils.isCustomThemeColor() ? 3 : 4)
                            .setDefaultResId(defaultSrc));
                }

            } else {
                vButton.setBackground(res.getDrawable(defaultSrc));
            }
        } catch (NoClassDefFoundError isClassNotFoundException) {

        }
    }

    public void notifyConfigurationChanged(Configuration configuration) {
        // Reacts only when mFollowSystemDarkMode is set and uiMode differs from the last applied
        // value. Unlike onConfigurationChanged, it forwards to the state manager only in that
        // case.
        int nightMode = configuration.uiMode;
        if (mFollowSystemDarkMode && mCurrentUiMode != nightMode) {
            mBaseStateManager.onConfigurationChanged(configuration);
            mCurrentUiMode = nightMode;
            Resources resources = mContext.getResources();
            if (this.bottomSheet != null) {
                this.bottomSheet.refreshColor();
                // Blur settings are applied again after the recolor. Night-mode blur and content
                // type are passed only if a caller chose them.
                if (this.mBlurEnable) {
                    if (this.mSetNightModeBlur) {
                        this.bottomSheet.setBlurNightMode(this.mNightModeBlur);
                    }
                    if (this.mSetBlurContentType) {
                        this.bottomSheet.setBlurContentType(this.mBlurContentType);
                    }
                    this.bottomSheet.setBlurWindow(true);
                    this.bottomSheet.setBlurType(this.mBlurType);
                    this.bottomSheet.setBlurEnable(mBlurEnable);
                }
            }

            this.setColors(resources);
            // The dim jumps to the night or day level without animation, for example 153 at night.
            // mDimAmount is not consulted here.
            if (!this.mTransparent && this.mBackgroundDrawable != null) {
                this.mBackgroundAlpha = (int) ((VThemeIconUtils.isNightMode(mContext) ? DIM_AMOUNT_DARK : DIM_AMOUNT_LIGHT) * 256);
                this.mBackgroundDrawable.setAlpha(this.mBackgroundAlpha);
            }
        }

        // Blur clipping is refreshed on every call. behavior is non-null here because it is
        // created together with bottomSheet.
        if (this.bottomSheet != null) {
            this.bottomSheet.updateBlurClip(behavior.needBlurClip());
        }
    }

    private void setColors(Resources res) {
        // resColor holds a drawable id for the close icon, not a color.
        int resColor;
        // Colors are read from res, the mContext resources, so they follow the mapped theme and
        // the current night mode. build() and every uiMode change call this method, so each branch
        // must fully set its view again.
        if (this.mTitleTv != null) {
            this.mTitleTv.setTextColor(res.getColor(R.color.torviria_sheet_text_title_color_rom14_0));
        }
        if (this.mDescriptionTv != null) {
            if (SheetDeviceUtils.isFos15(mContext) || SheetDeviceUtils.isLargeStyle(mContext)) {
                this.mDescriptionTv.setTextColor(mContext.getResources().getColor(R.color.torviria_sheet_text_description_talkback_color_rom15_0));
            } else {
                this.mDescriptionTv.setTextColor(mContext.getResources().getColor(R.color.torviria_sheet_text_description_color_rom14_0));
            }
        }

        if (this.mTitleDragView != null) {
            if (SheetDeviceUtils.isRomStyle(mContext)) {
                this.mTitleDragView.setBackground(res.getDrawable(R.drawable.torviria_sheet_handle_bar_rom14_0));
            } else {
                this.mTitleDragView.setBackground(res.getDrawable(R.drawable.torviria_sheet_handle_bar_fos15_0));
            }
        }

        if (this.mTitleCloseBtn != null) {
            // A color from setCloseButtonColor takes priority over every theme choice and is
            // applied again here, so a night mode switch keeps it.
            if (this.mHasChangeCloseButton) {
                setCloseButtonColor(mHasChangeCloseColor);
            } else if (SheetDeviceUtils.isRomStyle(mContext)) {
                // The ROM 14 exit icon is used with the new style on ROM 14 or older; otherwise
                // the ROM 15 icon is used.
                if (SheetDeviceUtils.isNewStyle() && OsVersionUtils.getRomVersion(mContext) <= 14.0f) {
                    resColor = R.drawable.torviria_sheet_exit_rom14_0;
                } else if (SheetDeviceUtils.isLargeStyle(mContext)) {
                    resColor = R.drawable.torviria_sheet_exit_rom15_0;
                    ViewGroup.LayoutParams params = this.mTitleCloseBtn.getButtonIcon().getLayoutParams();
                    params.width = DensityUtils2.dp2Px(30.0f);
                    params.height = DensityUtils2.dp2Px(30.0f);
                    this.mTitleCloseBtn.getButtonIcon().setLayoutParams(params);
                } else {
                    resColor = R.drawable.torviria_sheet_exit_rom15_0;
                }
                // The global theme gets the static drawable. When symbol icons are enabled, the
                // close symbol from setCloseSympolBtn (stored in padding) is used, or the default
                // symbol code when none was set. Either symbol falls back to resColor.
                if (com.torviria.core.utils.DeviceUtils.isApplyGlobalTheme(mContext)) {
                    this.mTitleCloseBtn.setBackground(res.getDrawable(resColor));
                } else if (OsVersionUtils.isSymbolIconEnabled(mContext)) {
                    if (sheetParams.padding != 0) {
                        setSymbolIcon(mTitleCloseBtn, sheetParams.padding, sheetParams.symbolType, sheetParams.colorType, resColor, 0, res);
                    } else {
                        setSymbolIcon(mTitleCloseBtn, 1060978, SymbolType.VTOOLBAR_ICON_SLIDE, ColorType.ICON_G2, resColor, 0, res);
                    }

                } else {
                    this.mTitleCloseBtn.setBackground(res.getDrawable(resColor));
                }
            } else {
                if (SheetDeviceUtils.isFos15(mContext)) {
                    this.mTitleCloseBtn.setBackground(res.getDrawable(R.drawable.torviria_sheet_exit_fos15_0));
                } else {
                    this.mTitleCloseBtn.setBackground(res.getDrawable(R.drawable.torviria_sheet_exit_fos14_0));
                }
            }
        }

        if (this.mTitleMainBtn != null) {
            // The drawable id in gravity takes priority. Otherwise a symbol code together with a
            // drawable id goes through the same global-theme, symbol or static choice as the close
            // button.
            if (this.sheetParams.gravity != 0) {
                this.mTitleMainBtn.setBackground(mContext.getResources().getDrawable(this.sheetParams.gravity));
            } else if (this.sheetParams.order != 0 && this.sheetParams.iconSize != 0) {
                if (com.torviria.core.utils.DeviceUtils.isApplyGlobalTheme(mContext)) {
                    this.mTitleMainBtn.setBackground(res.getDrawable(this.sheetParams.iconSize));
                } else if (OsVersionUtils.isSymbolIconEnabled(mContext)) {
                    // Keeps the symbol from being clipped to the button's padding.
                    this.mTitleMainBtn.setClipToPadding(false);
                    setSymbolIcon(mTitleMainBtn, this.sheetParams.order, this.sheetParams.secondarySymbolType, this.sheetParams.secondaryColorType, this.sheetParams.iconSize, 0, res);
                } else {
                    this.mTitleMainBtn.setBackground(res.getDrawable(this.sheetParams.iconSize));
                }
            }
        }

        if (this.mTitleSecondaryBtn != null) {
            // The secondary button uses the same choice as the main button, with style first and
            // then the visibility and tertiaryColor pair.
            if (this.sheetParams.style != 0) {
                this.mTitleSecondaryBtn.setBackground(mContext.getResources().getDrawable(this.sheetParams.style));
            } else if (this.sheetParams.visibility != 0 && this.sheetParams.tertiaryColor != 0) {
                if (com.torviria.core.utils.DeviceUtils.isApplyGlobalTheme(mContext)) {
                    this.mTitleSecondaryBtn.setBackground(res.getDrawable(this.sheetParams.tertiaryColor));
                } else if (OsVersionUtils.isSymbolIconEnabled(mContext)) {
                    setSymbolIcon(mTitleSecondaryBtn, this.sheetParams.visibility, this.sheetParams.tertiarySymbolType, this.sheetParams.tertiaryColorType, this.sheetParams.tertiaryColor, 0, res);
                } else {
                    this.mTitleSecondaryBtn.setBackground(res.getDrawable(this.sheetParams.tertiaryColor));
                }
            }
        }
    }

    private void changeButtonParams(VHotspotButton button, int code, SymbolType symbolType) {
        // The icon view is set to the symbol's larger side plus 6 dp, 3 dp on each side, with the
        // size treated as dp. For example, a 24 x 20 symbol gives a 30 x 30 dp view. A null size
        // leaves the view unchanged.
        SizeF size = ImageLoader.getSymbolSize(code, symbolType.getSize(), symbolType.getWght());
        if (size != null) {
            ViewGroup.LayoutParams params = button.getButtonIcon().getLayoutParams();
            float paddingF = Math.max(size.getWidth(), size.getHeight()) + 6f;// icon一边留3dp
            params.width = ColorUtils2.dpToPx(paddingF);
            params.height = ColorUtils2.dpToPx(paddingF);
            button.getButtonIcon().setLayoutParams(params);
        }
    }

    /**
     * These header getters return null before build(). They also return null when a custom title
     * view replaces the built-in header.
     */
    public VHotspotButton getCloseBtn() {
        return mTitleCloseBtn;
    }

    public VHotspotButton getMainBtn() {
        return mTitleMainBtn;
    }

    public VHotspotButton getSecondaryBtn() {
        return mTitleSecondaryBtn;
    }

    public ImageView getTitleImageView() {
        return mTitleIv;
    }

    public TextView getDescriptionTextView() {
        return mDescriptionTv;
    }

    public TextView getTitleTextView() {
        return mTitleTv;
    }

    public VDivider getTitleDividerView() {
        return mDividerView;
    }

    /**
     * Null until something has called ensureContainerAndBehavior.
     */
    public FrameLayout getContainer() {
        return this.container;
    }

    public boolean getDismissWithAnimation() {
        return this.dismissWithAnimation;
    }

    /**
     * Read in onStart and on uiMode changes. onStart turns it back off where blur is unsupported.
     */
    public void setBlurEnable(boolean blurEnable) {
        this.mBlurEnable = blurEnable;
    }

    /**
     * The flag records that a value was chosen, so setBlurNightMode is called only then.
     */
    public void setNightModeBlur(boolean nightModeBlur) {
        this.mSetNightModeBlur = true;
        this.mNightModeBlur = nightModeBlur;
    }

    public void setBlurContentType(int contentType) {
        this.mSetBlurContentType = true;
        this.mBlurContentType = contentType;
    }

    public void setBlurType(int type) {
        this.mBlurType = type;
    }

    public boolean getEdgeToEdgeEnabled() {
        return this.edgeToEdgeEnabled;
    }

    /**
     * Read in onAttachedToWindow and onCreate, so it must be set before show().
     */
    public void setEdgeToEdgeEnabled(boolean enabled) {
        this.edgeToEdgeEnabled = enabled;
    }

    public void setDismissWithAnimation(boolean dismissWithAnimation) {
        this.dismissWithAnimation = dismissWithAnimation;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void cancel() {
        if (LogUtils2.isDebug) {
            LogUtils2.debug(TAG, "cancel" + mAttachedWindow);
        }
        // Not attached means not shown yet or already removed, so there is nothing to close.
        if (!mAttachedWindow) {
            return;
        }
        // On ROM 15 or later with API 35 or later, a higher refresh rate is requested for the exit
        // animation. A result other than -1 is a handle that is released 650 ms later.
        if(OsVersionUtils.getSystemRomVersion() >= 15.0f && Build.VERSION.SDK_INT >= 35) {
            long resultCode = RefreshRateHelper.request("Animation",
                    "VSheetDialogExit for SystemAnimation", -1, 0,
                    500, 0, 0,
                    0, 0, 600, android.os.Process.myPid(), 0,
                    0, 0);
            if (LogUtils2.isDebug) {
                LogUtils2.debug(TAG, "RefreshRateRequester result =" + resultCode);
            }
            if (resultCode != -1) {
                long finalResultCode = resultCode;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RefreshRateHelper.release(finalResultCode);
                    }
                }, 650);
            }
        }
        // Closing takes two steps. First the behavior is asked to hide. When it reports
        // STATE_HIDDEN, bottomSheetCallback calls cancel() again and the second branch runs. While
        // the dim fade-out runs, mIsHiding holds that branch back, and the fade's end calls
        // cancel() once more.
        VBottomSheetBehavior<LinearLayout> behavior = this.getBehavior();
        if (behavior.state != STATE_HIDDEN) {
            behavior.setState(STATE_HIDDEN);
        } else if (!mIsHiding) {
            // The sheet is marked invisible so that the next onStart makes it visible again,
            // either on the spring's first frame or directly.
            bottomSheet.setVisibility(View.INVISIBLE);
            getBehavior().setSheetVisibility(View.INVISIBLE);
            super.cancel();
        }
        // Cleared so that the first back press after reopening does not restore a state from the
        // earlier session.
        hasChange = false;

    }

    @SuppressLint("WrongConstant")
    @Override
    public void dismiss() {
        if (!mAttachedWindow) {
            return;
        }
        // Closes at once with no hide animation. The dim alpha is zeroed because the next fade-in
        // starts from mBackgroundAlpha.
        bottomSheet.setVisibility(View.INVISIBLE);
        getBehavior().setSheetVisibility(View.INVISIBLE);
        this.mBackgroundAlpha = 0;
        this.mBackgroundDrawable.setAlpha(0);
        super.dismiss();
    }

    public VSheetHandleBar getDragHandleBar() {
        return this.mTitleDragView;
    }

    public int getHandleBarHeightDp() {
        return this.handlebarHeightDp;
    }

    @NonNull
    public VBottomSheetBehavior<LinearLayout> getBehavior() {
        // Creates the container on demand, so the result is never null.
        if (this.behavior == null) {
            this.ensureContainerAndBehavior();
        }

        return this.behavior;
    }

    public VCustomRoundRectLayout getBottomSheet() {
        return this.bottomSheet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (window != null) {
            // The status bar is transparent and the flag below is added before the window is
            // sized.
            window.setStatusBarColor(Color.TRANSPARENT);
            window.addFlags(Integer.MIN_VALUE);
            // While TalkBack runs, the window gets a title: the caller's from
            // setTalkbackWindowTitle, or else the platform's popup_window_default_title when that
            // identifier resolves.
            if (isTalkBackOpen()) {
                if (!LayoutManagerDescriber.isEmpty(mTalkbackWindowTitle)) {
                    window.setTitle(mTalkbackWindowTitle);
                } else {
                    int resId = getContext().getResources().getIdentifier("popup_window_default_title", "string", "android");
                    if (resId != 0) {
                        window.setTitle(getContext().getString(resId));
                    }
                }

            }
            // Immersive mode lays the window out over the whole screen with no limits, and tells
            // the sheet and the behavior.
            if (isWindowImmersive) {
                bottomSheet.setWindowImmersive();
                getBehavior().setWindowImmersive();
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            // The behavior receives its edge-to-edge settings here, so those setters must be
            // called before show().
            this.getBehavior().setEdgeToEdgeEnabled(this.edgeToEdgeEnabled);
            this.getBehavior().setNeedPaddingWhenEdgeToEdge(this.needPaddingWhenEdgeToEdge);
            // Split settings, when given, override the width and gravity set here. The earlier
            // calls only matter for the values they leave in place.
            window.setLayout(this.mWindowWidth, this.mWindowHeight);
            window.setSoftInputMode(this.mSoftInputMode);
            // Gravity is applied only when a caller set it; -1 keeps the theme's gravity.
            if (this.mWindowGravity != -1) {
                window.setGravity(this.mWindowGravity);
            }
            window.setDimAmount(0f); // 关键：背景色由listener跟随动画伸缩
            window.setWindowAnimations(0); // 关键：取消默认的dialog动画，使用自定义动画
            // The split gravity and width (maxLines and itemId), when set, are applied last, so
            // the window follows split mode.
            if (this.mSplitSet) {
                window.setGravity(sheetParams.maxLines);
                window.setLayout(sheetParams.itemId, mWindowHeight);
            }
            // The dim drawable starts fully transparent, and onStart fades it in.
            mBackgroundDrawable.setAlpha(0);
            window.setBackgroundDrawable(mBackgroundDrawable);
            isPad = FeatureUtils.isPad();
            // On a pad, hover hotspots are registered for the handle and the three header buttons.
            // The three lists are paired by index, so the handle gets 60 by 20 and each button 36
            // by 36.
            if (isPad) {
                mHoverManager.attach((ViewGroup) window.getDecorView(), mContext);
                List<View> viewList = new ArrayList<>();
                List<Integer> hotSpotWidthList = new ArrayList<>();
                List<Integer> hotSpotHeightList = new ArrayList<>();
                viewList.add(mTitleDragView);
                viewList.add(mTitleCloseBtn);
                viewList.add(mTitleMainBtn);
                viewList.add(mTitleSecondaryBtn);
                hotSpotWidthList.add(60);
                hotSpotWidthList.add(36);
                hotSpotWidthList.add(36);
                hotSpotWidthList.add(36);
                hotSpotHeightList.add(20);
                hotSpotHeightList.add(36);
                hotSpotHeightList.add(36);
                hotSpotHeightList.add(36);
                mHoverManager.addHotSpots(mSheetDialogContainer, viewList, hotSpotWidthList, hotSpotHeightList, 8);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Blur is turned off here, whatever setBlurEnable said, when the device lacks blur
        // support.
        if(SheetDeviceUtils.isBlurUnsupported()){
            mBlurEnable = false;
        }
        // Registration here is paired with unregistration in onStop. It depends on the same flag
        // and context checks.
        if (this.mRegisterComponentCallbacksEnable && this.mContext != null && this.mContext.getApplicationContext() != null) {
            this.mContext.registerComponentCallbacks(this);
        }

        // A behavior left at STATE_HIDDEN (5) by the last close gets STATE_COLLAPSED (4)
        // registered before the sheet shows again.
        if (this.behavior != null && this.behavior.getState() == 5) {
            this.behavior.registerState(4);
        }

        if (this.bottomSheet != null) {
            // Blur is configured on every start, because onStart may have just disabled it.
            if (this.mBlurEnable) {
                if (this.mSetNightModeBlur) {
                    this.bottomSheet.setBlurNightMode(this.mNightModeBlur);
                }
                if (this.mSetBlurContentType) {
                    this.bottomSheet.setBlurContentType(this.mBlurContentType);
                }
                this.bottomSheet.setBlurWindow(true);
                this.bottomSheet.setBlurType(this.mBlurType);
                this.bottomSheet.setBlurAutoClipToOutline(this.behavior.needBlurClip());
                this.bottomSheet.setBlurEnable(mBlurEnable);
            }
            // The animated path is skipped when the system animator scale is 0 or after
            // setShowImmediately(true). The else branch then sets the sheet and dim to their final
            // values.
            if (!isAnimatorDurationScaleDisable() && !showImmediately) {
                this.bottomSheet.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so the entry animation is set up once
                        // per onStart.
                        bottomSheet.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // startY - endY is the distance from the sheet's laid-out top to the
                        // parent's bottom, so the sheet starts just out of view. For example,
                        // parent height 2000 and top 1200 give a start translation of 800, which
                        // the spring brings to 0.
                        int startY = ((View) bottomSheet.getParent()).getHeight();
                        int endY = bottomSheet.getTop();
                        // check if need show dim
                        boolean needShowDim = false;
                        springShowAnimation = new SpringAnimation(bottomSheet, DynamicAnimation.TRANSLATION_Y, 0f);
                        springShowAnimation.setStartValue(startY - endY);
                        // A damping ratio of 1.1, above 1, makes the spring settle without
                        // overshoot.
                        springShowAnimation.getSpring().setStiffness(800f); // 刚度
                        springShowAnimation.getSpring().setDampingRatio(1.1f); // 阻尼
                        springShowAnimation.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {
                            @Override
                            public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
                                // Reports the sheet's on-screen top, layout top plus current
                                // translation, to the behavior's slide handling. The first frame
                                // also makes the hidden sheet visible.
                                getBehavior().dispatchOnSlide((int) (bottomSheet.getTop() + value));
                                if (bottomSheet.getVisibility() != View.VISIBLE) {
                                    // make the sheet visible once the animation runs
                                    bottomSheet.setVisibility(View.VISIBLE);
                                    getBehavior().setSheetVisibility(View.VISIBLE);
                                }
                            }
                        });
                        springShowAnimation.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
                            @Override
                            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                                // DynamicAnimation also calls end listeners on cancel, so
                                // onShowFinished runs as well when onStartHide stops the spring
                                // early.
                                getBehavior().onShowFinished();
                                if (isPad) {
                                    if (mTitleDragView != null) {
                                        mHoverManager.updateDragView(mTitleDragView);
                                    }
                                    mHoverManager.refreshHover();
                                }
                            }
                        });
                        // The start offset is set right away so the sheet does not draw at its
                        // final spot before the spring starts.
                        bottomSheet.setTranslationY(startY - endY);
                        if (!mTransparent) {
                            // The target level follows night mode, or mDimAmount when not
                            // following it. For example, a day start from alpha 0 fades to 76 over
                            // 300 ms after a 50 ms delay.
                            float amount = mFollowSystemDarkMode ? (VThemeIconUtils.isNightMode(mContext) ? DIM_AMOUNT_DARK : DIM_AMOUNT_LIGHT) : mDimAmount;
                            dimShowAnimator = ValueAnimator.ofInt(mBackgroundAlpha, (int) (amount * 256));
                            dimShowAnimator.setDuration(300);
                            dimShowAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
                            dimShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    mBackgroundAlpha = (Integer) dimShowAnimator.getAnimatedValue();
                                    mBackgroundDrawable.setAlpha(mBackgroundAlpha);
                                }
                            });
                            dimShowAnimator.setStartDelay(50);
                            needShowDim = true;
                        }
                        // The refresh rate request is also made when the boost setting is on, and
                        // it is released 650 ms later like the exit request.
                        if (OsVersionUtils.getSystemRomVersion() >= 15.0f && Build.VERSION.SDK_INT >= 35 || OsVersionUtils.isRefreshRateBoostEnabled(mContext)) {
                            long resultCode = RefreshRateHelper.request("Animation",
                                    "VSheetDialogEnter for SystemAnimation", -1, 0,
                                    500, 0, 0,
                                    0, 0, 600, android.os.Process.myPid(), 0,
                                    0, 0);
                            if (LogUtils2.isDebug) {
                                LogUtils2.debug(TAG, "RefreshRateRequester result =" + resultCode);
                            }
                            if (resultCode != -1) {
                                long finalResultCode = resultCode;
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        RefreshRateHelper.release(finalResultCode);
                                    }
                                }, 650);
                            }
                        }
                        // Copied into an effectively final local so the Runnable can read it.
                        boolean deltaDim = needShowDim;
                        // Posted so that both animations start after this layout pass, from the
                        // translation and alpha set above.
                        bottomSheet.post(new Runnable() {
                            @Override
                            public void run() {
                                springShowAnimation.start();
                                if (deltaDim) {
                                    dimShowAnimator.start();
                                }
                            }
                        });

                    }
                });
                // Forces a layout pass, so the listener fires even when nothing else changed.
                bottomSheet.requestLayout();
            } else {
                getBehavior().onShowFinished();
                bottomSheet.setVisibility(View.VISIBLE);
                getBehavior().setSheetVisibility(View.VISIBLE);
                if (!this.mTransparent) {
                    // For example, with mFollowSystemDarkMode false and mDimAmount 0.5, the alpha
                    // becomes 128.
                    this.mBackgroundAlpha = (int) ((this.mFollowSystemDarkMode ? VThemeIconUtils.isNightMode(this.mContext) ? DIM_AMOUNT_DARK : DIM_AMOUNT_LIGHT : this.mDimAmount) * 256);
                    this.mBackgroundDrawable.setAlpha(this.mBackgroundAlpha);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Mirrors the registration in onStart.
        if (this.mRegisterComponentCallbacksEnable && this.mContext != null && this.mContext.getApplicationContext() != null) {
            this.mContext.unregisterComponentCallbacks(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A transparent, outside-touchable sheet inside an Activity hands the touches that reach
        // the dialog itself to the Activity, so the screen underneath still responds.
        if (mBaseContext instanceof Activity
                && mTransparent && mOutsideTouchable) {
            return ((Activity) mBaseContext).dispatchTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a pad, pointer-class events also feed the hover manager, except while the sheet is
        // being dragged. Normal dispatch follows in every case.
        if (isPad && !getBehavior().isDragging() && (ev.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    mHoverManager.onTouchEvent(ev);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        // Hover events reach the hover manager under the same pad, pointer and not-dragging
        // conditions.
        if (isPad && !getBehavior().isDragging() && (ev.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_HOVER_EXIT:
                case MotionEvent.ACTION_HOVER_ENTER:
                case MotionEvent.ACTION_HOVER_MOVE:
                    mHoverManager.onHoverEvent(ev);
                    break;
            }
        }
        return super.dispatchGenericMotionEvent(ev);
    }

    @Override
    public void onBackPressed() {
        if (LogUtils2.isDebug) {
            LogUtils2.debug(TAG, "onBackPressed" + hasChange + changeState);
        }
        // A sheet that cannot be cancelled and has its close button hidden collapses first on
        // back. Only a back press while it is already collapsed reaches Dialog.
        if (mTitleCloseBtn != null && mTitleCloseBtn.getVisibility() == View.GONE && !this.cancelable) {
            if (this.getBehavior().getState() != STATE_COLLAPSED) {
                this.getBehavior().setState(STATE_COLLAPSED);
            } else {
                super.onBackPressed();
            }
        } else if (hasChange && changeState != STATE_COLLAPSED) {
            this.getBehavior().setState(lastChangeState);
            hasChange = false;
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Enabling outside cancel implies cancelable, as in Dialog. The value is marked as set so
        // the theme attribute is not read later.
        if (cancel && !this.cancelable) {
            this.cancelable = true;
        }

        this.canceledOnTouchOutside = cancel;
        this.canceledOnTouchOutsideSet = true;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // The behavior's hideable flag changes only when the value changes and the behavior
        // exists. Otherwise ensureContainerAndBehavior copies the flag when it creates the
        // behavior.
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            if (this.behavior != null) {
                this.behavior.setHideable(cancelable);
            }
        }

    }

    public void registerState(@State int state) {
        getBehavior().registerState(state);
    }

    public void setCloseButtonClickListener(View.OnClickListener listener) {
        // Has an effect only after build(), which creates the close button. The caller's listener
        // runs first; then the sheet cancels if it is still showing.
        if (this.mTitleCloseBtn != null) {
            this.mTitleCloseBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.onClick(v);
                    if (VBottomSheetDialog.this.isShowing()) {
                        VBottomSheetDialog.this.cancel();
                    }

                }
            });
        }

    }

    public void setHandlebarDescription(String description) {
        // Stored for the next build(), where it takes priority over the title as the handle's
        // content description.
        this.sheetParams.tag = description;
    }

    @Deprecated
    public void hideTitleDragView() {
        this.mHideDragView = true;
    }

    public void setDescription(int resId) {
        // Resolved through mContext, so the mapped resources supply the text.
        this.sheetParams.summary = this.mContext.getString(resId);
    }

    @Override
    public void setTitle(int resId) {
        this.sheetParams.title = this.mContext.getString(resId);
    }

    public void setTitle(int resId, int gravity) {
        this.sheetParams.title = this.mContext.getString(resId);
        // The gravity is stored in titleRes. When set, it decides between the centered and left
        // title layouts.
        this.sheetParams.titleRes = gravity;
    }

    public void setTitle(String title, int gravity) {
        this.sheetParams.title = title;
        this.sheetParams.titleRes = gravity;
    }

    public void setDescription(String description) {
        this.sheetParams.summary = description;
    }

    public void setImage(int resId) {
        this.sheetParams.position = resId;
    }

    public void setImage(Drawable drawable) {
        this.sheetParams.icon = drawable;
    }

    @Override
    public void setContentView(View view) {
        this.sheetParams.customView = view;
    }

    public void setTitleView(View view) {
        this.sheetParams.footerView = view;
    }

    public void setSubTitleView(View view) {
        this.sheetParams.contentView = view;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        this.sheetParams.customView = view;
        this.sheetParams.layoutParams = params;
    }

    public void setMainBtn(int style, SheetCallback callback) {
        // The drawable id is stored in gravity, which outranks every other main button source in
        // initTitleLayout and setColors.
        this.sheetParams.gravity = style;
    }

    public void setSecondaryBtn(int style, SheetCallback callback) {
        this.sheetParams.style = style;
    }

    public void setMainBtn(int iconRes, SymbolType symbolType, ColorType colorType, int drawable, SheetCallback callback) {
        // The symbol code and its fallback drawable are both needed; the symbol path runs only
        // when both are non-zero.
        this.sheetParams.order = iconRes;
        this.sheetParams.secondarySymbolType = symbolType;
        this.sheetParams.secondaryColorType = colorType;
        this.sheetParams.iconSize = drawable;
    }

    public void setSecondaryBtn(int secondaryBtnIcon, SymbolType symbolType, ColorType colorType, int color, SheetCallback callback) {
        // Same pairing for the secondary button: the symbol code in visibility, the fallback
        // drawable in tertiaryColor.
        this.sheetParams.visibility = secondaryBtnIcon;
        this.sheetParams.tertiarySymbolType = symbolType;
        this.sheetParams.tertiaryColorType = colorType;
        this.sheetParams.tertiaryColor = color;
    }

    public void setMainBtn(Drawable drawable, SheetCallback callback) {
        this.sheetParams.trailingIcon = drawable;
    }

    public void setSecondaryBtn(Drawable drawable, SheetCallback callback) {
        this.sheetParams.leadingIcon = drawable;
    }

    public void setCloseSympolBtn(int closeIcon, SymbolType symbolType, ColorType colorType) {
        // A non-zero code here replaces the default close symbol in setColors.
        this.sheetParams.padding = closeIcon;
        this.sheetParams.symbolType = symbolType;
        this.sheetParams.colorType = colorType;
    }

    public void setBackgroundColor(int color) {
        // The container is created if needed, so this works before build(). The view's night mode
        // is then set to 0 through reflection.
        if (this.bottomSheet == null) {
            this.ensureContainerAndBehavior();
        }
        setNightMode(this.bottomSheet, 0);
        this.bottomSheet.setBackgroundColor(color);
    }

    public void setBackgroundDrawable(BitmapDrawable drawable) {
        if (this.bottomSheet == null) {
            this.ensureContainerAndBehavior();
        }
        setNightMode(this.bottomSheet, 0);
        this.bottomSheet.setBackground(drawable);
    }

    public void setBackgroundDrawable(Drawable drawable) {
        if (this.bottomSheet == null) {
            this.ensureContainerAndBehavior();
        }
        setNightMode(this.bottomSheet, 0);
        this.bottomSheet.setBackground(drawable);
    }

    @Deprecated
    public void setFollowSystemRadius(boolean isFollow) {
        // Passes the flag to both the behavior and the sheet.
        this.followSystemRadius = isFollow;
        getBehavior().setFollowSystemRadius(isFollow);
        if (this.bottomSheet == null) {
            this.ensureContainerAndBehavior();
        }
        this.bottomSheet.setFollowSystemRadius(this.followSystemRadius);
    }

    public void setFollowSystemFillet(boolean isFollow) {
        this.followSystemRadius = isFollow;
        getBehavior().setFollowSystemRadius(isFollow);
        if (this.bottomSheet == null) {
            this.ensureContainerAndBehavior();
        }
        this.bottomSheet.setFollowSystemRadius(this.followSystemRadius);
    }

    public void setBackgroundCardStyle(boolean isCard) {
        this.mBackgroundCardStyle = isCard;
    }

    public void setFollowSystemDarkMode(boolean isFollow) {
        this.mFollowSystemDarkMode = isFollow;
    }

    public void setCloseButtonColor(int color) {
        if (this.mTitleCloseBtn != null) {
            // Tints the uncolored exit vector and remembers the color, so setColors applies it
            // again. Does nothing before build(), when there is no close button.
            Drawable vectorDrawable = (VectorDrawable) this.mContext.getResources().getDrawable(R.drawable.torviria_sheet_exit_no_color_rom14_0);
            if (vectorDrawable != null) {
                vectorDrawable.setTint(color);
                this.mTitleCloseBtn.setBackground(vectorDrawable);
                this.mHasChangeCloseButton = true;
                this.mHasChangeCloseColor = color;
            }
        }

    }

    public void setFollowSystemColor(boolean isFollow) {
        if (this.bottomSheet == null) {
            this.ensureContainerAndBehavior();
        }
        this.bottomSheet.setFollowSystemColor(isFollow);
    }

    public void setShadowEffect(boolean isShadowEffect) {
        if (this.bottomSheet == null) {
            this.ensureContainerAndBehavior();
        }
        this.bottomSheet.setShadowEffect(isShadowEffect);
    }

    @Deprecated
    public void setWindowImmersive() {
        // Applied in onCreate, so it must be called before show().
        this.isWindowImmersive = true;
    }

    public void setTransparent() {
        // A transparent sheet skips the dim fade in and out and the uiMode dim reset.
        this.mTransparent = true;
    }

    public void setOutsideTouchable() {
        // Must be called before build() to keep touch_outside inert. onTouchEvent also reads it.
        this.mOutsideTouchable = true;
    }

    public void setSupportSplit() {
        // Lets onResponsiveLayout hide the title and description in split layouts.
        this.isHideTitleForSplit = true;
    }

    public void hideTitleDividerWhenScroll() {
        // The behavior's divider updates are then ignored, so the divider keeps its visibility.
        this.mHideDivider = true;
    }

    public void setShowImmediately(boolean show) {
        this.showImmediately = show;
    }

    public void setDragMode(@DragMode int dragMode) {
        this.mDragMode = dragMode;
        getBehavior().setDragMode(dragMode);
        // Normal and more modes collapse to a 150 dp peek, for example 450 px at density 3.0. More
        // mode also turns off fit-to-contents. None returns to -1. Calling this creates the
        // container.
        int bottomPadding = 150;

        switch (this.mDragMode) {
            case DRAG_MODE_MORE:
                getBehavior().setPeekHeight(ColorUtils2.dpToPxInt(bottomPadding));
                getBehavior().setFitToContents(false);
                break;
            case DRAG_MODE_NORMAL:
                getBehavior().setPeekHeight(ColorUtils2.dpToPxInt(bottomPadding));
                break;
            case DRAG_MODE_NONE:
            default:
                getBehavior().setPeekHeight(DEFAULT_PEEK_HEIGHT);
                break;
        }
    }

    /**
     * 动态设置底板最大高度（像素）
     */
    public void setMaxHeight(@Px int maxHeight) {
        // Before the behavior exists, the value is kept and handed over in
        // ensureContainerAndBehavior. Afterwards it goes straight to the behavior, and the stored
        // field keeps its earlier value.
        VBottomSheetBehavior<LinearLayout> behavior = this.behavior;
        if (behavior != null) {
            behavior.setMaxHeight(maxHeight);
        } else {
            this.maxHeight = maxHeight;
        }
    }

    public void setSoftInputMode(int softInputMode) {
        // Applied in onCreate.
        this.mSoftInputMode = softInputMode;
    }

    public void setWindowGravity(int gravity) {
        this.mWindowGravity = gravity;
    }

    public void setPreCreat(boolean isPreCreat) {
        // Makes show() check for a uiMode change since the dialog was built and recolor if one
        // happened.
        this.mPreCreat = isPreCreat;
    }

    public void setRegisterComponentCallbacksEnable(boolean enable) {
        // Read in onStart and onStop, so the setting must not change while the dialog is shown.
        this.mRegisterComponentCallbacksEnable = enable;
    }

    public void setTalkbackWindowTitle(String title) {
        this.mTalkbackWindowTitle = title;
    }

    public void setWindowWidth(@Px int width) {
        this.mWindowWidth = width;
    }

    public void setWindowHeight(@Px int height) {
        this.mWindowHeight = height;
    }

    public void removeDefaultCallback() {
        // The behavior must already exist, for example after build() or getBehavior(). Without
        // this callback, hiding no longer cancels the dialog or fades the dim.
        this.behavior.removeBottomSheetCallback(this.bottomSheetCallback);
    }

    @NonNull
    private VBottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new VBottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onDividerShow(boolean shouldShow) {
            // INVISIBLE rather than GONE keeps the divider's space, so the header keeps its
            // height.
            if (VBottomSheetDialog.this.mDividerView != null && !mHideDivider) {
                if (shouldShow) {
                    VBottomSheetDialog.this.mDividerView.setVisibility(View.VISIBLE);
                } else {
                    VBottomSheetDialog.this.mDividerView.setVisibility(View.INVISIBLE);
                }
            }

        }

        @Override
        public void onDragViewShow(@NonNull View sheet, boolean shouldShow) {
            if (mTitleDragView != null) {
                if (!shouldShow || mHideDragView) {
                    mTitleDragView.setVisibility(View.INVISIBLE);
                } else {
                    mTitleDragView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Bookkeeping runs first. A hidden state then closes the dialog through cancel(),
            // which now takes its second branch.
            applyStateChange(newState);
            if (newState == STATE_HIDDEN) {
                cancel();
            }

            if (mTitleDragView != null) {
                mTitleDragView.setState(newState);
            }

            if (isPad) {
                mHoverManager.updateDragView(mTitleDragView);
                mHoverManager.refreshHover();
            }

            // Hover is disabled when a drag starts.
            if (newState == STATE_DRAGGING) {
                mHoverManager.setHoverEnabled(false);
            }

        }


        @Override
        public void onSlide(@NonNull View sheet, float slideOffset, int currentTop, int bottomY) {

        }

        @Override
        public void onStartHide() {
            if (isPad) {
                mHoverManager.setHoverEnabled(false);
            }
            // A show spring that is still running is cancelled. The dim then fades out, and the
            // end of that fade closes the dialog.
            if (springShowAnimation != null && springShowAnimation.isRunning()) {
                springShowAnimation.cancel();
            }
            startDimAnimation();
        }

        private void applyStateChange(int state) {
            // From collapsed, an expanded report is ignored unless the previous report was
            // STATE_SETTLING, and the early return also leaves lastState unchanged. Example:
            // collapsed, then settling, then expanded sets hasChange, lastChangeState 4 and
            // changeState 3.
            if (state == STATE_EXPANDED) {
                if (changeState == STATE_COLLAPSED && lastState != STATE_SETTLING) {
                    return;
                }

                // The first expanded state (changeState 0), or a repeat of it, is recorded without
                // moving the old state into lastChangeState.
                if (state == changeState || changeState == 0) {
                    setChangeState(state, false);
                } else {
                    hasChange = true;
                    setChangeState(state, true);
                }
            } else if (state == STATE_HALF_EXPANDED) {
                // Half expanded reached from collapsed sets hasChange. From any other recorded
                // state it is stored with hasChange cleared.
                if (state != changeState && changeState == STATE_COLLAPSED && changeState != 0) {
                    hasChange = true;
                    setChangeState(state, true);
                } else if (state != changeState) {
                    hasChange = false;
                    setChangeState(state, true);
                } else {
                    setChangeState(state, false);
                }
            } else if (state == STATE_COLLAPSED) {
                // Collapsed is the base state, so no back-press restore is pending.
                hasChange = false;
                setChangeState(state, true);
            }

            lastState = state;
        }

        private void setChangeState(int state, boolean saveLastState) {
            // The old changeState moves to lastChangeState before being overwritten. onBackPressed
            // restores that value.
            if (saveLastState) {
                lastChangeState = changeState;
            }

            changeState = state;
        }

    };

    public void setDividerVisibilityListener(DividerVisibilityListener listener) {
    }

    public void setOnBackPressedListener(BackPressedListener listener) {
    }

    private static int getThemeResId() {
        return R.style.BottomSheetDialog;
    }

    public void setTitleType(int titleType) {
        // The value 1 selects the centered title-and-description layout when a description is set.
        this.mTitleType = titleType;
    }

    public void setDraggable(boolean draggable) {
        getBehavior().setDraggable(draggable);
    }

    public void setState(int targetState) {
        getBehavior().setState(targetState);
    }

    public void hideSubTitle() {
        if (this.mTitleLayout != null) {
            // Has an effect only once the header exists after build().
            View titleContainer = this.mTitleLayout.findViewById(R.id.container);
            titleContainer.setVisibility(View.GONE);
        }
    }

    public void hideCloseButton() {
        if (this.mTitleCloseBtn != null) {
            this.mTitleCloseBtn.setVisibility(View.GONE);
        }
    }

    public void setNeedPaddingWhenEdgeToEdge(boolean enabled) {
        this.needPaddingWhenEdgeToEdge = enabled;
    }

    public void resetToNoSplit() {
        // Gravity 1 and width -1 are stored and applied at once through reLayoutSplit. mSplitSet
        // is left as it was, and it makes the next onCreate apply these values.
        this.sheetParams.maxLines = 1;
        this.sheetParams.itemId = -1;
        this.getBehavior().setSplitMode(false);
        this.reLayoutSplit();
    }

    public View getTouchOutSide() {
        return this.touchOutSide;
    }

    public void setSplitGravity(int gravity) {
        // Applied in onCreate after the other window settings, or at once through reLayoutSplit.
        // Calling this creates the container.
        this.sheetParams.maxLines = gravity;
        this.mSplitSet = true;
        this.getBehavior().setSplitMode(true);
    }

    public void setSplitWidth(int width) {
        this.sheetParams.itemId = width;
        this.mSplitSet = true;
        this.getBehavior().setSplitMode(true);
    }

    public void reLayoutSplit() {
        // Applies the stored split width (with the regular window height) and the split gravity to
        // the live window. Does nothing before the sheet exists.
        if (this.bottomSheet != null) {
            Window window = this.getWindow();
            if (window != null) {
                window.setLayout(sheetParams.itemId, this.mWindowHeight);
                window.setGravity(sheetParams.maxLines);
            }
        }
    }

    public void setHighlightNavigationBar(boolean highlight) {
        this.highlightNavigationBar = highlight;
    }

    public void setTitle(String title) {
        this.sheetParams.title = title;
    }

    boolean shouldWindowCloseOnTouchOutside() {
        // The theme attribute is read once and defaults to true. The TypedArray is recycled after
        // the read.
        if (!this.canceledOnTouchOutsideSet) {
            TypedArray a = this.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
            this.canceledOnTouchOutside = a.getBoolean(0, true);
            a.recycle();
            this.canceledOnTouchOutsideSet = true;
        }

        return this.canceledOnTouchOutside;
    }

    @Override
    public void show() {
        super.show();
        LogUtils2.info(TAG, "bottomsheetdialog show");
        // For a dialog built ahead of time, a uiMode change since then is caught here and the
        // header recolored. mCurrentUiMode is updated so the next check compares against it.
        if (mPreCreat && mContext.getResources().getConfiguration().uiMode != mCurrentUiMode) {
            Resources resources = mContext.getResources();
            mCurrentUiMode = mContext.getResources().getConfiguration().uiMode;
            if (this.bottomSheet != null) {
                this.bottomSheet.refreshColor();
                setColors(resources);
            }
        }
    }

    // 响应式参考；
    @Override
    public void onResponsiveLayout(Configuration configuration, ResponsiveState responsiveState, boolean b) {
        // Kept so that a behavior created later still receives the state in
        // ensureContainerAndBehavior.
        mResponsiveState = responsiveState;
        LogUtils2.debug(TAG, "onResponsiveLayout");
        if (this.behavior != null) {
            this.behavior.setResponsiveState(responsiveState);
        }
        // 分屏时隐藏标题和描述
        if (mTitleLayout != null) {
            // INVISIBLE keeps the header's height, so the sheet does not jump when split mode
            // toggles.
            if (isSupportSplitMode(responsiveState)) {
                if (mTitleTv != null) {
                    mTitleTv.setVisibility(View.INVISIBLE);
                }
                if (mDescriptionTv != null) {
                    mDescriptionTv.setVisibility(View.INVISIBLE);
                }
            } else {
                if (mTitleTv != null) {
                    mTitleTv.setVisibility(View.VISIBLE);
                }
                if (mDescriptionTv != null) {
                    mDescriptionTv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onBindResponsive(ResponsiveState responsiveState) {
        mResponsiveState = responsiveState;
        if (behavior != null) {
            behavior.setResponsiveState(responsiveState);
        }
    }

    @Override
    public Activity getResponsiveSubject() {
        return VViewUtils.getActivityFromContext(this.mContext);
    }

    private boolean isSupportSplitMode(ResponsiveState displayState) {
        // Requires setSupportSplit and a non-null state, display type 1 or 4, and responsive type
        // 128.
        return isHideTitleForSplit && displayState != null
                && (displayState.isDisplayType(1) || displayState.isDisplayType(4))
                && displayState.getResponsiveType() == 128;
    }

    private boolean isAnimatorDurationScaleDisable() {
        // A missing setting returns null, parseFloat throws, and the value stays 1. "0" disables
        // the animations; "0.5" does not.
        String scale = Settings.Global.getString(mContext.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE);
        float value = 1f;
        try {
            value = Float.parseFloat(scale);
        } catch (Exception e) {

        }
        return value == 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Every configuration change goes to the state manager. Only a uiMode change with
        // mFollowSystemDarkMode set recolors, using the same steps as notifyConfigurationChanged
        // plus setBlurAutoClipToOutline.
        this.mBaseStateManager.onConfigurationChanged(newConfig);
        int nightMode = newConfig.uiMode;
        if (mFollowSystemDarkMode && mCurrentUiMode != nightMode) {
            mCurrentUiMode = nightMode;
            Resources resources = mContext.getResources();
            if (this.bottomSheet != null) {
                this.bottomSheet.refreshColor();
                if (this.mBlurEnable) {
                    if (this.mSetNightModeBlur) {
                        this.bottomSheet.setBlurNightMode(this.mNightModeBlur);
                    }
                    if (this.mSetBlurContentType) {
                        this.bottomSheet.setBlurContentType(this.mBlurContentType);
                    }
                    this.bottomSheet.setBlurWindow(true);
                    this.bottomSheet.setBlurType(this.mBlurType);

                    this.bottomSheet.setBlurAutoClipToOutline(behavior.needBlurClip());
                    this.bottomSheet.setBlurEnable(mBlurEnable);
                }
            }

            this.setColors(resources);
            if (!this.mTransparent && this.mBackgroundDrawable != null) {
                this.mBackgroundAlpha = (int) ((VThemeIconUtils.isNightMode(mContext) ? DIM_AMOUNT_DARK : DIM_AMOUNT_LIGHT) * 256);
                this.mBackgroundDrawable.setAlpha(this.mBackgroundAlpha);
            }
        }

        if (this.bottomSheet != null) {
            this.bottomSheet.updateBlurClip(behavior.needBlurClip());
        }
    }

    @Override
    public void onLowMemory() {
    }

    /**
     * 通过反射调用 View 的隐藏方法 setNightMode
     */
    private void setNightMode(View view, int nightMode) {
        // Any failure, such as the method being absent, is swallowed, and the view keeps its
        // state. Every caller here passes 0.
        try {
            Method method = Class.forName("android.view.View").getDeclaredMethod("setNightMode", int.class);
            method.setAccessible(true);
            method.invoke(view, nightMode);
        } catch (Exception var4) {
        }
    }

    public void setSheetActionButton(CharSequence leftText, CharSequence rightText, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        // Each call inflates a new footer and replaces mBottomLayout. Both buttons are shown with
        // the given texts and listeners.
        mBottomLayout = this.getLayoutInflater().inflate(R.layout.torviria_sheet_bottom_button_rom16_0, null, false);
        VButton mBtnLeft = mBottomLayout.findViewById(R.id.sheet_dialog_button_left);
        VButton mBtnRight = mBottomLayout.findViewById(R.id.sheet_dialog_button_right);
        VDivider mDivider = mBottomLayout.findViewById(R.id.vsheet_divider);
        // Button text is 16sp at weight 700 in the new style, otherwise 17sp at weight 500.
        mBtnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, SheetDeviceUtils.isNewStyle() ? 16f : 17f);
        TextStyleUtils.setFontWeight(mBtnLeft.getButtonTextView(), SheetDeviceUtils.isNewStyle() ? 700 : 500);
        mBtnRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, SheetDeviceUtils.isNewStyle() ? 16f : 17f);
        TextStyleUtils.setFontWeight(mBtnRight.getButtonTextView(), SheetDeviceUtils.isNewStyle() ? 700 : 500);
        mBtnLeft.setVisibility(View.VISIBLE);
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnLeft.setOnClickListener(leftListener);
        mBtnRight.setOnClickListener(rightListener);
        mBtnLeft.setText(leftText);
        mBtnRight.setText(rightText);

        mDivider.setVisibility(View.VISIBLE);
        // Without a sheet the footer is only inflated and kept in mBottomLayout. build attaches
        // it after the content.
        if (this.bottomSheet == null) {
            return;
        }

        // After build(), the footer is appended at once, after whatever the sheet already holds.
        this.bottomSheet.addView(this.mBottomLayout);
    }

    public void setSheetActionButton(CharSequence text, View.OnClickListener leftListener) {
        // Single-button form: only the left button and the divider are made visible.
        mBottomLayout = this.getLayoutInflater().inflate(R.layout.torviria_sheet_bottom_button_rom16_0, null, false);
        VButton mBtnLeft = mBottomLayout.findViewById(R.id.sheet_dialog_button_left);
        VDivider mDivider = mBottomLayout.findViewById(R.id.vsheet_divider);
        mBtnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, SheetDeviceUtils.isNewStyle() ? 16f : 17f);
        TextStyleUtils.setFontWeight(mBtnLeft.getButtonTextView(), SheetDeviceUtils.isNewStyle() ? 700 : 500);
        mBtnLeft.setVisibility(View.VISIBLE);
        mDivider.setVisibility(View.VISIBLE);
        mBtnLeft.setOnClickListener(leftListener);
        mBtnLeft.setText(text);

        if (this.bottomSheet == null) {
            return;
        }

        this.bottomSheet.addView(this.mBottomLayout);
    }

    public void setDimAmount(float dimAmount) {
        // Used only when mFollowSystemDarkMode is false.
        this.mDimAmount = dimAmount;
    }

    public void startDimAnimation() {
        // A running fade-out is left alone, so repeated hide triggers start only one. A running
        // fade-in is cancelled so the two do not both write the alpha.
        if (dimHideAnimator != null && dimHideAnimator.isRunning()) {
            return;
        }

        if (dimShowAnimator != null && dimShowAnimator.isRunning()) {
            dimShowAnimator.cancel();
        }

        // A transparent sheet has no fade here, so the dialog then closes only through the
        // STATE_HIDDEN callback.
        if (!mTransparent) {
            // Fades from the current alpha, for example 76 to 0 over 300 ms, with the same curve
            // as the fade-in.
            dimHideAnimator = ValueAnimator.ofInt(mBackgroundAlpha, 0);
            dimHideAnimator.setDuration(300);
            dimHideAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
            dimHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mBackgroundAlpha = (Integer) dimHideAnimator.getAnimatedValue();
                    mBackgroundDrawable.setAlpha(mBackgroundAlpha);
                }
            });
            dimHideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mIsHiding = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // mIsHiding is cleared before cancel(), so cancel() can reach Dialog.cancel()
                    // once the behavior is hidden.
                    mIsHiding = false;
                    if (isShowing()) {
                        cancel();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            dimHideAnimator.start();
        }

    }

    boolean isTalkBackOpen() {
        AccessibilityManager manager = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // True only when accessibility is enabled and touch exploration is on.
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    public interface BackPressedListener {
    }
}
