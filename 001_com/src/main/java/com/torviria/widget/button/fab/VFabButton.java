/*
 * Draws a circular floating action button as a FrameLayout that stacks its own child views: a
 * bottom shadow view, a blur/background view, two border views, a centred icon and a translucent
 * white overlay for the disabled state. Construction reads styled attributes into size, colour and
 * shadow fields, then decides once whether an AbsFabButtonHelper exists. Painting then takes one
 * of two paths: the helper's blurred background and shadow when it exists, or the plain rounded
 * drawable plus VFabShadowView when it is null. Colours come from attributes or the theme into
 * mBackGroundColor and mShadowColor, may be replaced by the follow-colour callbacks, and reach the
 * screen through updateButtonMaterial. Touches count only inside the blur view's bounds and drive
 * the press animations and the OnFabClickListener.
 */
package com.torviria.widget.button.fab;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.ServiceUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.button.R;
import com.torviria.widget.button.VButtonResUtils;

/**
 * @Description : 悬浮按钮控件
 */
public class VFabButton extends FrameLayout {
    /**
     * vfab是否应用主题
     */
    protected boolean mIsApplyTheme;
    /**
     * 日志标签
     */
    protected static final String TAG = "vbutton_" + "6.0.2.5";

    /**
     * 默认fab大小
     */
    protected int mDefaultFabSize = 0;

    /**
     * 默认icon大小
     */
    protected int mDefaultFabIconSize = 0;

    /**
     * 默认icon图标
     */
    protected Drawable mDefalutIconDrawable;

    /**
     * 默认background颜色
     **/
    protected int mDefaultBackGroundColor;

    /**
     * 创建按钮的context
     **/
    protected Context mContext;

    /**
     * 背景颜色：vBackGroundColor被点击后：vBckGroundColorClicked
     **/
    protected int mBackGroundColor, mBackGroundColorClicked, mShadowColor, mDefaultShadowColor, mBckGroundColorResId, mShadowColorResId;
    /**
     * 圆角背景
     **/
    protected VRoundedCornerDrawable mFabBackGroundDrawable;
    /**
     * 默认为跟随系统
     **/
    protected boolean mFollowColor = VThemeIconUtils.getDefaultFollowColor();
    /**
     * Field initializers run after the FrameLayout super constructor returns, so getContext() is
     * already set here; both flags are re-read in refreshFabMaterial and are two of the gates in
     * initAbsButtonHelper.
     */
    protected boolean isSupportVibrancy = ServiceUtils.isSupportVibrancy(getContext());
    protected boolean isSupportAmbientLight = ServiceUtils.isSupportAmbientLight();
    /**
     * 是否拦截事件传递。默认拦截
     **/
    protected boolean mIsIntercept;
    /**
     * 是否启用fab阴影效果
     */
    private boolean isFabShadowEnabled = true;

    /**
     * Press and release animation driver used by onTouchEvent; it is created in initView, before
     * any touch can arrive.
     */
    protected VFabAnimUtils vFabAnimUtils;

    /**
     * 设置的fab点击或者长按事件监听器
     **/
    protected AbsFabButtonHelper.OnFabClickListener mOnClickListener;

    /**
     * Stays null unless every gate in initAbsButtonHelper passes; most methods below test it and
     * fall back to the plain drawable and fabLowShadowView when it is null, and
     * refreshFabMaterial(false) sets it back to null.
     */
    protected AbsFabButtonHelper mAbsFabButtonHelper;

    /**
     * 阴影范围系数
     **/
    public static float shadowRadiusProportional = 0.7f;

    /**
     * 自定义 mContentDescription 用于无障碍适配
     */
    protected String mCustomContentDescription = "";

    /**
     * 是否显示阴影部分
     */
    protected boolean mIsShowShadow = true;
    /**
     * 是否关闭阴影动画,默认不关闭
     */
    protected boolean mShadowAnimClose = false;
    /**
     * 夜间模式刷新开关,默认打开
     */
    protected boolean mShouldAutoRefreshModeColor;

    /**
     * 跟随刷新开关,默认打开
     */
    protected boolean mShouldAutoRefreshFollowColor;

    /**
     * 阴影大小
     */
    protected float mShadowLimit;
    /**
     * 阴影偏移量
     */
    protected float mOffsetX, mOffsetY;
    /**
     * view周围 padding
     */
    protected int leftPadding, topPadding, rightPadding, bottomPadding;

    /**
     * initView adds the layer views in this bottom-to-top order: fabLowShadowView, mFabBlurView,
     * mFabBorderView, mFabLeftRightBorderView, mFabIconView, mEnabledWhiteView.
     */
    protected View mFabBlurView;
    protected View mFabBorderView;
    protected VFabShadowView fabLowShadowView;
    protected ImageView mFabIconView;
    protected View mFabLeftRightBorderView;
    /**
     * A white circle at 30% alpha, shown only while setFabEnabled(false) is in effect.
     */
    protected View mEnabledWhiteView;

    public VFabButton(Context context) {
        this(context, null);
    }

    public VFabButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All shorter constructors delegate here; initView runs after the superclass constructor, so
     * FrameLayout's own attribute handling is done before this class reads its attributes.
     */
    public VFabButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The theme flag is read from the caller's context, while mContext becomes the
        // ResMapManager-wrapped context that later resource and theme lookups use.
        this.mIsApplyTheme = DeviceUtils.isApplyTheme(context);
        this.mContext = ResMapManager.byRomVer(context);
        vFabAnimUtils = new VFabAnimUtils();
        // Attributes must be read first, because every init step below sizes its view from
        // mDefaultFabSize and the helper reads mShadowAnimClose and mIsShowShadow.
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
        initAbsButtonHelper();
        // The add order sets the drawing order: the shadow view is added first so it paints
        // beneath everything, and the white overlay last so it covers the icon. The background
        // drawable is only built here; updateButtonMaterial or setFabFillColor attaches it to
        // mFabBlurView later.
        initFabLowShadowView();
        initFabBackGroundDrawable();
        initBlurView();
        initBorderView();
        initLeftRightBorderView();
        initIconView();
        initEnabledWhiteView();
        initAccessibilityDelegate();
    }

    /**
     * fab自定义属性
     **/
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = ResMapManager.obtainTypedArray(mContext, attrs, R.styleable.VFabButton, defStyleAttr, defStyleRes);
        // If no TypedArray comes back, every field keeps its Java default: mDefaultFabSize and
        // mDefaultFabIconSize stay 0, so the children are 0 by 0 and the icon is not wrap-content,
        // and mIsIntercept and both auto-refresh flags stay false.
        if (a == null) {
            return;
        }
        try {
            // The defaults, converted to px, are a 15dp shadow limit, a 1dp x offset and an 8dp y
            // offset; setFabPadding and the helper's shadow calls use these three values.
            mShadowLimit = a.getDimension(R.styleable.VFabButton_vShadowLimit, DensityUtils2.dp2px(12 + 3));
            mOffsetX = a.getDimension(R.styleable.VFabButton_vShadowDx, DensityUtils2.dp2px(1));
            mOffsetY = a.getDimension(R.styleable.VFabButton_vShadowDy, DensityUtils2.dp2px(8));
            //背景颜色
            int defaultBackGroundMainColor = mContext.getResources().getColor(VButtonResUtils.getFabButtonMainColor());
            // When no theme is applied, the theme colour for this key can replace the resource
            // colour, which serves as its fallback.
            if (!mIsApplyTheme) {
                defaultBackGroundMainColor = VThemeIconUtils.getThemeColor(mContext, "torviria.button.main_color", defaultBackGroundMainColor);
            }
            //背景默认填充色
            int defaultFillColor = defaultBackGroundMainColor;
            // getResourceId gives 0 when the attribute is a literal colour rather than a
            // reference. In that case refreshNightModeColor swaps the colour for the theme main
            // colour on a configuration change; only referenced colours are re-resolved.
            mBckGroundColorResId = a.getResourceId(R.styleable.VFabButton_vFabFillColor, 0);
            // The current and default copies start equal; setViewDefaultColor later restores the
            // current colour from the default copy.
            mDefaultBackGroundColor = mBackGroundColor = a.getColor(R.styleable.VFabButton_vFabFillColor, defaultFillColor);
            //阴影默认填充色
            int defaultShadowColor = defaultBackGroundMainColor;
            mShadowColorResId = a.getResourceId(R.styleable.VFabButton_vShadowColor, 0);
            mDefaultShadowColor = mShadowColor = a.getColor(R.styleable.VFabButton_vShadowColor, defaultShadowColor);

            //背景点击时的颜色，设置后按钮可点击
            mBackGroundColorClicked = a.getColor(R.styleable.VFabButton_vShadowBackColorClicked, 0xFFFFFFFF);
            //是否拦截点击事件
            mIsIntercept = a.getBoolean(R.styleable.VFabButton_vShadowIsIntercept, true);
            mDefaultFabSize = (int) a.getDimension(R.styleable.VFabButton_vFabSize, DensityUtils2.dp2px(46));
            mDefaultFabIconSize = (int) a.getDimension(R.styleable.VFabButton_vFabIconSize, -1);
            //icon图标
            mDefalutIconDrawable = a.getDrawable(R.styleable.VFabButton_vFabIcon);
            mFollowColor = a.getBoolean(R.styleable.VFabButton_vFollowColor, VThemeIconUtils.getDefaultFollowColor());
            // 0xFFFFFFFF is the int -1, so this makes the view clickable only when a clicked
            // colour other than opaque white was given.
            if (mBackGroundColorClicked != -1) {
                setClickable(true);
            }
            //自定义无障碍语音的标签
            if (a.hasValue(R.styleable.VFabButton_android_contentDescription)) {
                // Kept for the accessibility delegate, which overrides the node info only when
                // this string is non-empty.
                mCustomContentDescription = a.getString(R.styleable.VFabButton_android_contentDescription);
            }
            //是否绘制阴影部分
            mIsShowShadow = a.getBoolean(R.styleable.VFabButton_vShadowShow, true);
            //是否关闭阴影动画
            mShadowAnimClose = a.getBoolean(R.styleable.VFabButton_vShadowAnimClose, false);

            mShouldAutoRefreshModeColor = a.getBoolean(R.styleable.VFabButton_vShouldAutoRefreshModeColor, true);
            mShouldAutoRefreshFollowColor = a.getBoolean(R.styleable.VFabButton_vShouldAutoRefreshFollowColor, true);
        } finally {
            // Recycled in finally so the TypedArray is released even if a lookup throws.
            a.recycle();
        }
    }

    /**
     * 添加fab模糊背景view
     */
    private void initBlurView() {
        // The null check stops a second call from adding a duplicate child; the other init methods
        // follow the same pattern. This view carries the background drawable or the helper's blur,
        // and its hit rect decides which touches count.
        if (mFabBlurView == null) {
            mFabBlurView = new View(getContext());
            mFabBlurView.setId(View.generateViewId());
            // Layer views are hidden from accessibility so the FAB is announced as a single node
            // through the delegate.
            mFabBlurView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams layoutParams = new LayoutParams(mDefaultFabSize, mDefaultFabSize);
            addView(mFabBlurView, layoutParams);
        }
    }

    /**
     * 添加fab描边高光view
     */
    private void initBorderView() {
        if (mFabBorderView == null) {
            mFabBorderView = new View(getContext());
            mFabBorderView.setId(View.generateViewId());
            mFabBorderView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams layoutParams = new LayoutParams(mDefaultFabSize, mDefaultFabSize);
            addView(mFabBorderView, layoutParams);
        }
    }

    /**
     * 添加fab左右描边view
     */
    private void initLeftRightBorderView() {
        if (mFabLeftRightBorderView == null) {
            mFabLeftRightBorderView = new View(getContext());
            mFabLeftRightBorderView.setId(View.generateViewId());
            mFabLeftRightBorderView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams layoutParams = new LayoutParams(mDefaultFabSize, mDefaultFabSize);
            addView(mFabLeftRightBorderView, layoutParams);
        }
    }

    /**
     * 将mIconView添加到中间
     */
    private void initIconView() {
        if (mFabIconView == null) {
            mFabIconView = new ImageView(getContext());
            mFabIconView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams layoutParams;
            // The default icon drawable is applied in both the wrap-content and fixed-size branches.
            if (mDefaultFabIconSize == -1) {
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // mFabIconView is already assigned, so setIcon's null guard passes; a null
                // drawable hides the icon with GONE.
                setIcon(mDefalutIconDrawable);
            } else {
                layoutParams = new LayoutParams(mDefaultFabIconSize, mDefaultFabIconSize);
                setIcon(mDefalutIconDrawable);
            }
            // Centre gravity keeps the icon in the middle of the FrameLayout whatever padding
            // setFabPadding applies.
            layoutParams.gravity = Gravity.CENTER;
            addView(mFabIconView, layoutParams);
        }
    }

    /**
     * 添加一层半透明白色view，用于表现fab的不可用状态
     */
    private void initEnabledWhiteView() {
        if (mEnabledWhiteView == null) {
            VRoundedCornerDrawable background = new VRoundedCornerDrawable();
            // A corner radius of half the size turns the square into a circle, for example radius
            // 23 for a size of 46.
            background.setCornerRadius((float) mDefaultFabSize / 2);
            background.setSize(mDefaultFabSize, mDefaultFabSize);
            background.setColor(Color.parseColor("#ffffff"));
            mEnabledWhiteView = new View(getContext());
            mEnabledWhiteView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            mEnabledWhiteView.setBackground(background);
            mEnabledWhiteView.setAlpha(0.3f);
            // The overlay starts hidden; only setFabEnabled toggles it.
            mEnabledWhiteView.setVisibility(GONE);
            LayoutParams layoutParams = new LayoutParams(mDefaultFabSize, mDefaultFabSize);
            addView(mEnabledWhiteView, layoutParams);
        }
    }

    /**
     * 初始化背景圆角 Drawable
     */
    private void initFabBackGroundDrawable() {
        if (mFabBackGroundDrawable == null) {
            mFabBackGroundDrawable = new VRoundedCornerDrawable();
            // The same half-size radius makes a circle; the colour set here is the attribute or
            // theme colour, which updateButtonMaterial sets again.
            mFabBackGroundDrawable.setCornerRadius((float) mDefaultFabSize / 2);
            mFabBackGroundDrawable.setSize(mDefaultFabSize, mDefaultFabSize);
            mFabBackGroundDrawable.setColor(mBackGroundColor);

        }
    }

    /**
     * 设置fab底部阴影
     */
    private void initFabLowShadowView() {
        if (fabLowShadowView == null) {
            // Unlike the other layers, this one is created with mContext, the wrapped context.
            fabLowShadowView = new VFabShadowView(mContext);
            fabLowShadowView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams layoutParams = new LayoutParams(mDefaultFabSize, mDefaultFabSize);
            addView(fabLowShadowView, layoutParams);
        }
    }

    protected void initAbsButtonHelper() {
        // Each early return leaves mAbsFabButtonHelper as it was, which is null on the first call.
        // On a later call from refreshFabMaterial(true), a failing gate keeps any old helper,
        // while passing all gates replaces it with a new instance.
        if (!OsVersionUtils.isSupportMaterialEffect(mContext)) {
            return;
        }

        if (mIsApplyTheme) {
            return;
        }

        // isFabShadowEnabled is private, starts true, and nothing in this class sets it to false.
        if (!isFabShadowEnabled) {
            return;
        }

        if (!isSupportVibrancy) {
            return;
        }

        if (!isSupportAmbientLight) {
            return;
        }

        // The helper receives mShadowAnimClose and mIsShowShadow as they are at this moment; later
        // shadow visibility changes go through setFabShadowShow.
        mAbsFabButtonHelper = new AbsFabButtonHelper(mContext);
        mAbsFabButtonHelper.setSupportVibrancy(isSupportVibrancy);
        mAbsFabButtonHelper.setShadowAnimClose(mShadowAnimClose);
        mAbsFabButtonHelper.setShowShadow(mIsShowShadow);
    }

    /**
     * 设置无障碍适配
     */
    protected void initAccessibilityDelegate() {
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // With no custom description, the default FrameLayout node info is left unchanged.
                // With one, the node is reported as a Button, and the click action follows the
                // enabled state, so a disabled FAB offers no click.
                if (!TextUtils.isEmpty(mCustomContentDescription)) {
                    info.setContentDescription(mCustomContentDescription);
                    info.setClassName(Button.class.getName());
                    if (isEnabled()) {
                        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                    } else {
                        info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                    }
                }
            }
        });
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils2.debug(TAG, "fab onConfigurationChanged" + "----mShouldAutoRefreshModeColor:" + mShouldAutoRefreshModeColor + "---mShouldAutoRefreshFollowColor:" + mShouldAutoRefreshFollowColor);
        // The night refresh runs first, so a follow-colour callback that falls back to
        // setViewDefaultColor picks up the newly resolved defaults.
        if (mShouldAutoRefreshModeColor) {
            //屏幕配置发生变化时需要更新一下背景颜色
            refreshNightModeColor();
        }

        if (mShouldAutoRefreshFollowColor) {
            //屏幕配置发生变化时需要更新跟随颜色
            updateButtonFollowColor();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        /**显示大小发生改变时**/
        if (w > 0 && h > 0) {
            initDefaultMaterial();
        }

    }

    private void initDefaultMaterial() {
        if (null != mAbsFabButtonHelper) {
            // The helper sets up the inner shadow on the blur view and the border highlight on the
            // border view before colours are chosen.
            mAbsFabButtonHelper.initInnerShadowView(mFabBlurView);
            mAbsFabButtonHelper.setInnerShadowBlur(mFabBlurView);
            mAbsFabButtonHelper.initBorderHLView(mFabBorderView);
            mAbsFabButtonHelper.setBorderHLBlur(mFabBorderView);
        }
        // This runs even without a helper, so the fallback path also gets its background and
        // shadow here.
        updateButtonFollowColor();
    }

    /**
     * 取消自身及父布局的裁剪，使阴影可以绘制到view范围之外
     */
    private void setClip() {
        // Turning off clipping on this view and its direct parent lets the shadow draw outside the
        // view's bounds; only one parent level is changed.
        setClipToPadding(false);
        setClipChildren(false);

        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).setClipToPadding(false);
            ((ViewGroup) parent).setClipChildren(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A disabled FAB does not consume the gesture, so the event is left to the parent.
        if (!isEnabled())
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                float y = event.getY();
                Rect r = new Rect();
                // Only touches inside the blur view count, not the padding that holds the shadow.
                // Returning false on DOWN means this view gets no further events of that gesture.
                mFabBlurView.getHitRect(r);
                if (!r.contains((int) x, (int) y)) {
                    if (LogUtils2.isDebug) {
                        LogUtils2.debug(TAG, "touch point not on view");
                    }
                    return false;
                } else {
                    vFabAnimUtils.animateDown(this);
                    if (null != mOnClickListener) {
                        mOnClickListener.clickDown();
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                // UP and CANCEL both undo the press animation but call different listener methods;
                // OUTSIDE only animates.
                vFabAnimUtils.animateUp(this);
                //分发监听事件
                if (null != mOnClickListener) {
                    mOnClickListener.clickUp();
                }

            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                vFabAnimUtils.animateUp(this);
                if (null != mOnClickListener) {
                    mOnClickListener.clickCancel();
                }
            }
            break;
            case MotionEvent.ACTION_OUTSIDE: {
                vFabAnimUtils.animateUp(this);
            }
            break;
        }
        // With interception on, every event is consumed here and super is never called, so View's
        // own click handling is not reached. With it off, FrameLayout's handling runs after the
        // animations.
        if (mIsIntercept) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true keeps child views such as the icon from receiving touches; all of them go
        // to this view's onTouchEvent.
        if (mIsIntercept) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // This runs on every layout because getParent() is null until the view is attached and can
        // change afterwards.
        setClip();
    }

    /**
     * 获取 IconView
     */
    public ImageView getIconView() {
        return mFabIconView;
    }

    /**
     * 更新fab状态和不同颜色时阴影
     *
     * @param isOpen true 重新初始化fab相关效果
     *               false 清除fab相关效果
     */
    public void refreshFabMaterial(boolean isOpen) {
        // The support flags are re-read so the gates in initAbsButtonHelper use current values.
        isSupportVibrancy = ServiceUtils.isSupportVibrancy(getContext());
        isSupportAmbientLight = ServiceUtils.isSupportAmbientLight();
        if (isOpen) {
            // On open, the fallback shadow view is switched off before the helper is rebuilt and
            // the effects reapplied.
            fabLowShadowView.setEnableFabShadow(false);
            mIsShowShadow = true;
            initAbsButtonHelper();
            initDefaultMaterial();
        } else {
            if (null != mAbsFabButtonHelper) {
                // Effects are cleared through the setters before the helper is nulled, because
                // each setter does nothing once it is null. Afterwards updateButtonFollowColor
                // repaints through the fallback branch.
                mAbsFabButtonHelper.clearFabVibrancyEffect(mFabBlurView);
                setFabBorderHLShow(false);
                setFabInnerShadowShow(false);
                setFabShadowShow(false);
                mAbsFabButtonHelper = null;
            }
            updateButtonFollowColor();
        }
    }

    /**
     * 设置fab的模糊背景效果
     */
    public void setFabBlurMaterial() {
        // mAbsFabButtonHelper is used without a null check, so this may only be called while a
        // helper exists. The old background is removed first so the plain drawable does not stay
        // under the helper's blur.
        if (mFabBlurView.getBackground() != null) {
            mFabBlurView.setBackground(null);
        }
        mAbsFabButtonHelper.serBackGroundBlur(mFabBlurView, mBackGroundColor, mDefaultFabSize, mFabBackGroundDrawable);

    }

    /**
     * 设置fab的阴影
     */
    private void setFabShadowMaterial() {
        // offsetY is passed before offsetX, matching the order of the helper's parameters.
        mAbsFabButtonHelper.initShadowView(this, mShadowLimit, mShadowColor, mDefaultFabSize, mOffsetY, mOffsetX);
    }

    /**
     * 更新fab阴影和背景
     */
    private void updateButtonMaterial() {
        // The drawable colour is refreshed in both branches. With a helper it goes into the blur
        // call; otherwise the drawable becomes the blur view's background and fabLowShadowView
        // draws the shadow.
        mFabBackGroundDrawable.setColor(mBackGroundColor);
        if (null != mAbsFabButtonHelper) {
            setFabShadowMaterial();
            setFabBlurMaterial();
        } else {
            mFabBlurView.setBackground(mFabBackGroundDrawable);
            fabLowShadowView.showFabShadow(mShadowColor);
        }
    }

    /**
     * 显示fab按钮的视效效果
     */
    @Deprecated(since = "6.0.1.8")
    public void showFabEffect() {
        if (mAbsFabButtonHelper != null) {
            setFabBlurMaterial();
            setFabBorderHLShow(true);
            setFabInnerShadowShow(true);
            setFabShadowShow(true);
        }
    }

    /**
     * 清除fab按钮的视效效果
     */
    @Deprecated(since = "6.0.1.8")
    public void clearFabEffect() {
        if (mAbsFabButtonHelper != null) {
            mAbsFabButtonHelper.clearFabVibrancyEffect(mFabBlurView);
            // Unlike refreshFabMaterial(false), this keeps the helper and puts the plain drawable
            // back on the blur view.
            mFabBlurView.setBackground(mFabBackGroundDrawable);
            setFabBorderHLShow(false);
            setFabInnerShadowShow(false);
            setFabShadowShow(false);
        }
    }

    /**
     * 设置fab内阴影和内亮边的显隐
     *
     * @param isShow true 显示   false 不显示
     */
    public void setFabInnerShadowShow(boolean isShow) {
        if (mAbsFabButtonHelper != null) {
            mAbsFabButtonHelper.setFabInnerShadowShow(isShow);
        }
    }

    /**
     * 设置fab边框描边和亮边的显隐
     *
     * @param isShow true 显示   false 不显示
     */
    public void setFabBorderHLShow(boolean isShow) {
        if (mAbsFabButtonHelper != null) {
            mAbsFabButtonHelper.setFabBorderHLShow(isShow);
        }
    }

    /**
     * 设置fab阴影的显隐
     *
     * @param isShow true 显示   false 不显示
     */
    public void setFabShadowShow(boolean isShow) {
        if (mAbsFabButtonHelper != null) {
            // mIsShowShadow changes only when a helper exists; without one the call leaves it as
            // it was.
            mIsShowShadow = isShow;
            mAbsFabButtonHelper.setFabShadowShow(this, mIsShowShadow);
        }
    }

    /**
     * 设置fab菜单点击监听
     */
    public void setOnFabClickListener(AbsFabButtonHelper.OnFabClickListener listener) {
        this.mOnClickListener = listener;
    }

    /***
     * 按比例更新阴影半径
     * @param proportion 相对阴影大小的比例
     */
    public void updateShadowRadius(float proportion) {
        // With the default 15dp limit and a proportion of 0.5, the helper gets the px value of
        // 7.5dp; without a helper nothing happens.
        float shadowRadius = mShadowLimit * proportion;
        if (mAbsFabButtonHelper != null) {
            mAbsFabButtonHelper.updateShadowRadius(this, shadowRadius);
        }
    }

    /**
     * 根据阴影大小和偏移量设置fab的padding
     */
    public void setFabPadding() {
        // At density 1 with the defaults (limit 15, x offset 1, y offset 8), horizontal is 16 and
        // vertical is 23. With size 46 and factor 0.7, the inset is (int)((46 - 32.2) / 2) = 6,
        // giving side padding 10 and bottom padding 17.
        int horizontal = (int) (mShadowLimit + Math.abs(mOffsetX));
        int vertical = (int) (mShadowLimit + Math.abs(mOffsetY));
        // shadowRadiusProportional is public and static, so changing it alters this inset for
        // every VFabButton.
        int shadowInset = (int) ((mDefaultFabSize - mDefaultFabSize * shadowRadiusProportional) / 2.0F);
        int sidePadding = horizontal - shadowInset;
        leftPadding = sidePadding;
        rightPadding = sidePadding;
        bottomPadding = vertical - shadowInset;
        // topPadding is never assigned in this class, so the top padding stays 0.
        setPadding(sidePadding, topPadding, sidePadding, bottomPadding);
    }

    public AbsFabButtonHelper getAbsFabButtonHelper() {
        return mAbsFabButtonHelper;
    }

    /**
     * 设置背景色
     */
    public void setFabFillColor(int fillColor) {
        // An equal colour is a no-op. Storing the default copy too lets the colour survive
        // setViewDefaultColor, but refreshNightModeColor on a configuration change overwrites both
        // from the resource id or the theme colour.
        if (mBackGroundColor != fillColor) {
            LogUtils2.debug(TAG, "setFabFillColor:" + Integer.toHexString(fillColor));
            this.mBackGroundColor = fillColor;
            this.mDefaultBackGroundColor = fillColor;
            mFabBackGroundDrawable.setColor(fillColor);
            if (null != mAbsFabButtonHelper) {
                setFabBlurMaterial();
            } else {
                mFabBlurView.setBackground(mFabBackGroundDrawable);
            }
        }
    }

    /**
     * 设置阴影色
     */
    public void setFabShadowColor(int color) {
        // The shadow colour follows the same rules as setFabFillColor; without a helper it goes
        // straight to fabLowShadowView.
        if (mShadowColor != color) {
            this.mShadowColor = color;
            this.mDefaultShadowColor = color;
            if (null != mAbsFabButtonHelper) {
                setFabShadowMaterial();
            } else {
                if (null != fabLowShadowView) {
                    fabLowShadowView.showFabShadow(color);
                }
            }
        }
    }

    /**
     * 设置阴影X偏移量
     */
    public void setFabShadowOffsetX(int offsetX, int shadowLimit) {
        // Both arguments are in dp and are converted to px. Without a helper the call is ignored
        // and the fields keep their old values.
        if (null != mAbsFabButtonHelper) {
            this.mOffsetX = DensityUtils2.dp2px(offsetX);
            this.mShadowLimit = DensityUtils2.dp2px(shadowLimit);
            setFabShadowMaterial();
        }
    }

    /**
     * 设置阴影Y偏移量
     */
    public void setFabShadowOffsetY(int offsetY, int shadowLimit) {
        if (null != mAbsFabButtonHelper) {
            this.mOffsetY = DensityUtils2.dp2px(offsetY);
            this.mShadowLimit = DensityUtils2.dp2px(shadowLimit);
            setFabShadowMaterial();
        }
    }

    /**
     * 设置阴影半径
     */
    public void setFabShadowRadius(float Radius) {
        if (null != mAbsFabButtonHelper) {
            // The limit is stored in px, so later setFabPadding and updateShadowRadius calls use
            // the new value.
            this.mShadowLimit = DensityUtils2.dp2px(Radius);
            mAbsFabButtonHelper.updateShadowRadius(this, mShadowLimit);
            invalidate();
        }
    }

    /**
     * 设置自动设置阴影属性
     */
    public void setFabShadow(float shadowRadius, float x, float y, float limit, float proportional) {
        if (null != mAbsFabButtonHelper) {
            // With a size of 46px, a factor of 0.7 and shadowRadius 1, the radius is 46 * 0.7 * 1
            // / 2 = 16.1. shadowRadius scales the px size and is not converted from dp, while x, y
            // and limit are.
            mAbsFabButtonHelper.updateShadow(this, (mDefaultFabSize * proportional * shadowRadius) / 2, DensityUtils2.dp2px(x), mDefaultFabSize, DensityUtils2.dp2px(y), DensityUtils2.dp2px(limit));
            invalidate();
        }
    }

    /**
     * 设置FAB背景图标
     *
     * @param drawable 图标
     */
    public void setIcon(Drawable drawable) {
        if (mFabIconView != null) {
            // The field is updated before the null test, so clearing the icon stores null as well
            // as hiding the view.
            this.mDefalutIconDrawable = drawable;
            if (mDefalutIconDrawable == null) {
                mFabIconView.setVisibility(GONE);
                return;
            }
            mFabIconView.setVisibility(VISIBLE);
            mFabIconView.setImageDrawable(mDefalutIconDrawable);
        }
    }

    /**
     * 手动设置按钮icon 大小
     *
     */
    public void setFabIconSize(int IconSize) {
        setFabIconSize(IconSize, true);
    }

    public void setFabIconSize(int IconSize, boolean isSetIcon) {
        if (null != mFabIconView) {
            this.mDefaultFabIconSize = IconSize;
            LayoutParams layoutParams;
            // -1 again selects wrap-content; the new params fully replace the old ones and keep
            // centre gravity.
            if (mDefaultFabIconSize == -1) {
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = new LayoutParams(mDefaultFabIconSize, mDefaultFabIconSize);
            }
            layoutParams.gravity = Gravity.CENTER;
            mFabIconView.setLayoutParams(layoutParams);
            // With isSetIcon true, the icon is made visible even when no drawable is set; false
            // leaves its visibility unchanged.
            if (mFabIconView.getVisibility() != VISIBLE && isSetIcon) {
                mFabIconView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 设置按钮是否可用
     *
     * @param enabled true可用状态，false不可用状态
     */
    public void setFabEnabled(boolean enabled) {
        setEnabled(enabled);
        if (mEnabledWhiteView != null) {
            // The overlay is the only visual change here; the colours and shadow stay as they are.
            mEnabledWhiteView.setVisibility(enabled ? GONE : VISIBLE);
        }
    }

    /**
     * 是否跟随系统颜色进行变化
     */
    public void setFollowColor(boolean isFollow) {
        if (mFollowColor != isFollow) {
            mFollowColor = isFollow;
            //跟随主色
            updateButtonFollowColor();
        }
    }

    /**
     * 动态跟随系统颜色
     */
    public void updateButtonFollowColor() {
        // Every callback below sets both colours and then repaints through updateButtonMaterial;
        // VThemeIconUtils.setSystemColor decides which one runs from mContext and mFollowColor.
        VThemeIconUtils.setSystemColor(mContext, mFollowColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                if (LogUtils2.isDebug) LogUtils2.debug(TAG, "fabButton setSystemColorByDayModeRom14");
                // Day mode uses the third entry of the supplied array for both colours. The
                // default copies are left alone, so setViewDefaultColor can still restore them.
                mShadowColor = mBackGroundColor = colors[2];
                updateButtonMaterial();
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colors) {
                if (LogUtils2.isDebug) LogUtils2.debug(TAG, "fabButton setSystemColorNightModeRom14");
                // Night mode passes that same entry through getNightColor for both the background
                // and the shadow.
                mBackGroundColor = VThemeIconUtils.getNightColor(colors[2]);
                mShadowColor = VThemeIconUtils.getNightColor(colors[2]);
                updateButtonMaterial();
            }

            @Override
            public void setViewDefaultColor() {
                if (LogUtils2.isDebug) LogUtils2.debug(TAG, "fabButton setViewDefaultColor");
                mBackGroundColor = mDefaultBackGroundColor;
                mShadowColor = mDefaultShadowColor;
                updateButtonMaterial();
            }

            @Override
            public void setMyDynamicColor() {
                if (LogUtils2.isDebug) LogUtils2.debug(TAG, "fabButton setMyDynamicColor");
                mBackGroundColor = VThemeIconUtils.getMyDynamicColor(mContext, VThemeIconUtils.MY_DYNAMIC_COLOR_MAIN, VThemeIconUtils.MY_DYNAMIC_COLOR_DAY);
                mShadowColor = VThemeIconUtils.getMyDynamicColor(mContext, VThemeIconUtils.MY_DYNAMIC_COLOR_MAIN, VThemeIconUtils.MY_DYNAMIC_COLOR_DAY);
                updateButtonMaterial();
            }

            @Override
            public void setMyDynamicColorNightMode() {
                if (LogUtils2.isDebug) LogUtils2.debug(TAG, "fabButton setMyDynamicColorNightMode");
                mBackGroundColor = VThemeIconUtils.getMyDynamicColor(mContext, VThemeIconUtils.MY_DYNAMIC_COLOR_MAIN, VThemeIconUtils.MY_DYNAMIC_COLOR_NIGHT);
                mShadowColor = VThemeIconUtils.getMyDynamicColor(mContext, VThemeIconUtils.MY_DYNAMIC_COLOR_MAIN, VThemeIconUtils.MY_DYNAMIC_COLOR_NIGHT);
                updateButtonMaterial();
            }
        }, 0);
    }

    /**
     * 刷新系统夜间模式时变化
     */
    public void refreshNightModeColor() {
        // Colours are re-read from resources so a new night-mode configuration takes effect. Only
        // the fields change; nothing repaints until updateButtonFollowColor or
        // updateButtonMaterial runs next.
        int defaultBackGroundMainColor = mContext.getResources().getColor(VButtonResUtils.getFabButtonMainColor());
        if (!mIsApplyTheme) {
            defaultBackGroundMainColor = VThemeIconUtils.getThemeColor(mContext, "torviria.button.main_color", defaultBackGroundMainColor);
        }
        //背景默认填充色
        if (mBckGroundColorResId != 0) {
            // A referenced attribute colour takes priority over the theme colour; 0 means the
            // attribute held no reference.
            mDefaultBackGroundColor = mBackGroundColor = mContext.getResources().getColor(mBckGroundColorResId);
        } else {
            mBackGroundColor = defaultBackGroundMainColor;
            mDefaultBackGroundColor = defaultBackGroundMainColor;
        }
        //阴影默认填充色
        if (mShadowColorResId != 0) {
            mDefaultShadowColor = mShadowColor = mContext.getResources().getColor(mShadowColorResId);
        } else {
            mShadowColor = defaultBackGroundMainColor;
            mDefaultShadowColor = defaultBackGroundMainColor;
        }
        if (LogUtils2.isDebug) {
            LogUtils2.debug(TAG, "refreshNightModeColor-----mShadowColor:" + Integer.toHexString(mShadowColor) + "-------mBackGroundColor:" + Integer.toHexString(mBackGroundColor));
        }
    }


}
