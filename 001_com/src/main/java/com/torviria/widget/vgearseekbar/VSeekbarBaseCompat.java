/*
 * Hosts a seek bar inside a RelativeLayout, optionally flanked by a start view and an end view,
 * and forwards the public seek-bar API to whichever bar was built. Construction reads styled
 * attributes and posts a step that turns off clipping. A subclass must then call initOnceBase or
 * initProgressBar. That call clears the children, picks either a custom VBaseSeekbar from
 * DefaultSeekbarFactory or a platform SeekBar, and lays it out between the stretch views. Most
 * setters act only when the custom bar exists; a few reach the platform bar through reflection by
 * method name. Range and progress getters shift the custom bar's values by its setMinValue offset.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.VViewUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Each initProgressBar path creates either mBaseSeekbar or mSeekbar. Whenever mBaseSeekbar is
 * non-null, it takes priority in the forwarding methods.
 */
abstract class VSeekbarBaseCompat extends RelativeLayout implements SeekbarRange {
    protected boolean isCompatible = false;   //是否与老版本对齐 true:不替换原生seekbar，否则替换

    /**
     * Starts from the device check in SeekbarDeviceUtils and is handed to the factory as its style
     * choice.
     */
    protected boolean isNewStyle = SeekbarDeviceUtils.isNewStyleDevice;//是否使用新式seekbar
    protected boolean vigourStyle = false;//是否是vigour效果
    protected boolean isProgressInThumbCenter = true;
    protected boolean isAllowStretch = true;//是否允许seekbar拉伸
    protected boolean isShowEffectColor = true;//是否显示颜色效果
    protected boolean isShowThumbMaterial = false;//是否显示凸点材质

    /**
     * Custom bar. When non-null, isCustomSeekbar is true and API calls go here instead of to
     * mSeekbar.
     */
    protected VBaseSeekbar mBaseSeekbar;
    /**
     * Platform SeekBar, created only on the compatible path of a device that is neither new-style
     * nor unsupported.
     */
    protected SeekBar mSeekbar;
    protected Context mContext;
    protected float mCurrentRomVersion;//当前OS版本
    protected DefaultSeekbarFactory vSeekbarFactory;
    private static final String TAG = "VSeekbarBaseCompat";
    /**
     * Set after the first initOnceBase so later initOnceBase calls don't rebuild the bar;
     * initProgressBar itself never checks it.
     */
    private boolean isInited = false;
    // 拉伸布局开始
    private View mStartStretchView;
    /**
     * Start-side size and margins start from attributes. Any RelativeLayout params found on a
     * supplied start view overwrite them, and they are used for a view that has no params of its
     * own.
     */
    private int startViewWith;
    private int startViewHeight;
    private Drawable startViewDrawable;
    private int startViewMarginStart;
    private int startViewMarginEnd;

    /**
     * Placed at the parent end; the bar is laid out START_OF this view's id.
     */
    private View mEndStretchView;
    private int endViewWidth;
    private int endViewHeight;
    private Drawable endViewDrawable;
    private int endViewMarginStart;
    private int endViewMarginEnd;
    // 拉伸布局结束

    private boolean isAdapterFontSize = false;
    /**
     * Stays -1 when the attribute is absent. It is passed as the limit level to
     * VViewUtils.setLayoutSizeDp.
     */
    private int limitFontSize = -1;
    /**
     * Height given to initProgressBar, kept so changeStretchStartEndView can re-add the bar at the
     * same height.
     */
    private int seekbarHeight;
    /**
     * Read in the constructor before initAttributes, because the attribute reads use these as
     * fallbacks.
     */
    private final int START_AND_END_MARGIN;
    private final int START_END_VIEW_WITH;
    private final int STRETCH_VIEW_MARGIN_SEEKBAR;


    public VSeekbarBaseCompat(Context context) {
        this(context, null);
    }

    public VSeekbarBaseCompat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSeekbarBaseCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VSeekbarBaseCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Must come before initAttributes, since these final dimensions are the defaults for the
        // stretch-view size and margin attributes.
        START_AND_END_MARGIN = ColorUtils2.getDimensionPixelSize(context,R.dimen.seekbar_stretch_view_margin_start_end);
        START_END_VIEW_WITH = ColorUtils2.getDimensionPixelSize(context, R.dimen.seekbar_start_end_icon_view_width);
        STRETCH_VIEW_MARGIN_SEEKBAR = ColorUtils2.getDimensionPixelSize(context, R.dimen.seekbar_stretch_view_margin_seekbar);
        // Sets mContext and the factory, which the drawable-based stretch views and bar creation
        // later depend on.
        initParams(context);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
        // Only posts the clipping task; no bar exists yet at this point.
        setSeekbarClip();
    }

    /**
     * 更改拉伸布局
     *
     * @param startView               拉伸布局开始位置
     * @param endView                 拉伸布局结束位置
     */
    public void changeStretchStartEndView(View startView, View endView) {
        // Null for both sides is a no-op. A null for one side keeps that side's current view.
        if (startView == null && endView == null) {
            return;
        }
        if (startView != null) {
            // A view can't be added while it has a parent, so it is detached first; then the old
            // start view is removed from this layout.
            if (startView.getParent() instanceof ViewGroup) {
                ((ViewGroup) startView.getParent()).removeView(startView);
            }
            this.removeView(mStartStretchView);
            // Passing null for the end side adds only this view and updates mStartStretchView.
            addStretchStartEndView(startView, null);
        }
        if (endView != null) {
            if (endView.getParent() instanceof ViewGroup) {
                ((ViewGroup) endView.getParent()).removeView(endView);
            }
            this.removeView(mEndStretchView);
            addStretchStartEndView(null, endView);
        }
        // The bar is removed and re-added so its END_OF/START_OF rules point at the new ids.
        // addViewInVerticalCenter also re-adds both stored stretch views, each detached first
        // inside addStretchStartEndView, so no view ends up added twice.
        if (mBaseSeekbar != null) {
            this.removeView(mBaseSeekbar);
            // Width is MATCH_PARENT here whatever width initProgressBar got, so the bar fills the
            // space between the stretch views.
            addViewInVerticalCenter(mBaseSeekbar, LayoutParams.MATCH_PARENT, seekbarHeight);
        }
        if (mSeekbar != null) {
            this.removeView(mSeekbar);
            addViewInVerticalCenter(mSeekbar, LayoutParams.MATCH_PARENT, seekbarHeight);
        }
    }

    /**
     * 将拉伸布局添加到seekbar上
     */
    private void addStretchStartEndView() {
        // Re-adds the currently stored stretch views; a null field skips that side.
        addStretchStartEndView(this.mStartStretchView, this.mEndStretchView);
    }

    /**
     * 将拉伸布局添加到seekbar上
     */
    private void addStretchStartEndView(View startStretchView, View endStretchView) {
        // Resizing runs before params are read, so sizes written by setAutoSizeView are the ones
        // recorded below.
        setAutoSizeView(startStretchView, endStretchView);
        if (startStretchView != null) {
            // The bar refers to this view by id in RelativeLayout rules, so an id is generated
            // when missing.
            if (startStretchView.getId() == View.NO_ID) {
                startStretchView.setId(View.generateViewId());
            }
            // Only RelativeLayout params are reused; params of any other type are ignored and
            // replaced.
            LayoutParams params = getLeftOrRightViewLayoutParams(startStretchView);
            if (params != null) {
                // Params found on the view overwrite the stored size and margins, so a later view
                // without params falls back to these values.
                startViewWith = params.width;
                startViewHeight = params.height;
                startViewMarginStart = params.getMarginStart();
                startViewMarginEnd = params.getMarginEnd();
            } else {
                // For example, an ImageView built from the startViewDrawable attribute has no
                // params and gets startViewWith by startViewHeight.
                params = new LayoutParams(startViewWith, startViewHeight);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
            params.addRule(RelativeLayout.CENTER_VERTICAL);

            // The stored start margin is reapplied; when the params came from the view it equals
            // the value just read.
            params.setMarginStart(startViewMarginStart);
            // Detached again because callers may pass a view that is still a child, as when
            // addViewInVerticalCenter re-adds the stored views.
            ViewParent viewParent = startStretchView.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(startStretchView);
            }
            addView(startStretchView, params);
            mStartStretchView = startStretchView;
            // The custom bar is also told about the view; the platform SeekBar gets no such link.
            if (mBaseSeekbar != null) {
                mBaseSeekbar.setStartStretchView(startStretchView);
            }
        }
        if (endStretchView != null) {
            if (endStretchView.getId() == View.NO_ID) {
                endStretchView.setId(View.generateViewId());
            }
            LayoutParams params = getLeftOrRightViewLayoutParams(endStretchView);
            if (params != null) {
                endViewWidth = params.width;
                endViewHeight = params.height;
                endViewMarginStart = params.getMarginStart();
                endViewMarginEnd = params.getMarginEnd();
            } else {
                params = new LayoutParams(endViewWidth, endViewHeight);
            }
            // Mirror of the start side: aligned to the parent end, with the stored end margin
            // reapplied.
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.setMarginEnd(endViewMarginEnd);
            ViewParent viewParent = endStretchView.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(endStretchView);
            }
            addView(endStretchView, params);
            mEndStretchView = endStretchView;
            if (mBaseSeekbar != null) {
                mBaseSeekbar.setEndStretchView(endStretchView);
            }
        }
    }

    /**
     * Returns null for a null view, for a view without params, or for params that are not
     * RelativeLayout.LayoutParams.
     */
    private LayoutParams getLeftOrRightViewLayoutParams(View view) {
        if (view == null) {
            return null;
        }
        if (view.getLayoutParams() instanceof LayoutParams) {
            return (LayoutParams) view.getLayoutParams();
        }
        return null;
    }

    //由属性中的图片生成拉伸布局
    private View getStartOorEndView(Drawable drawable) {
        // Returns null when there is no drawable attribute or no context, which leaves that side
        // without a stretch view.
        if (drawable != null && mContext != null) {
            ImageView imageView = new ImageView(mContext);
            imageView.setImageDrawable(drawable);
            return imageView;
        }
        return null;
    }

    private View getStartView() {
        return getStartOorEndView(startViewDrawable);
    }

    private View getEndView() {
        return getStartOorEndView(endViewDrawable);
    }

    //未传入拉伸布局时使用属性中的图片
    private void verificationStartEndView() {
        // Fills only the missing sides, so views passed to initProgressBar win over the drawable
        // attributes.
        if (mStartStretchView == null) {
            mStartStretchView = getStartView();
        }
        if (mEndStretchView == null) {
            mEndStretchView = getEndView();
        }
    }

    protected void setSeekbarClip() {
        // Deferred with post so that getParent has a value once the view is attached; during
        // construction there is no parent yet.
        post(new Runnable() {
            @Override
            public void run() {
                setClipView();
            }
        });
    }

    private void setClipView() {
        // Clipping is turned off here and on the direct parent so content can draw outside the
        // bar's bounds. No ancestor above the parent is changed.
        setClipToPadding(false);
        setClipChildren(false);
        ViewParent viewParent = getParent();
        if (viewParent instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup) viewParent;
            parentGroup.setClipToPadding(false);
            parentGroup.setClipChildren(false);
        }
    }

    //初始化参数设置
    protected void initParams(Context context) {
        this.mContext = context;
        // Read once. setVigourStyle compares it with 13.0 to decide whether to try its reflective
        // call.
        this.mCurrentRomVersion = OsVersionUtils.getRomVersion();
        vSeekbarFactory = new DefaultSeekbarFactory();
    }

    //从用户属性中或得相关参数
    protected void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Every value read here has a default, and drawables default to null. The TypedArray is
        // recycled at the end, so no read may follow that call.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBar, defStyleAttr, defStyleRes);
        // Defaults to true. initProgressBar later overwrites this field with its own argument.
        this.isCompatible = a.getBoolean(R.styleable.SeekBar_isCompatible, true);
        this.isProgressInThumbCenter = a.getBoolean(R.styleable.SeekBar_isProgressInThumbCenter, true);
        this.isAdapterFontSize = a.getBoolean(R.styleable.SeekBar_isAdapterFontSize, false);
        this.limitFontSize = a.getInt(R.styleable.SeekBar_limitFontSizeLevel, -1);
        this.isAllowStretch = a.getBoolean(R.styleable.SeekBar_isAllowStretch, true);
        this.isShowEffectColor = a.getBoolean(R.styleable.SeekBar_isShowEffectColor, true);
        this.isShowThumbMaterial = a.getBoolean(R.styleable.SeekBar_isShowThumbMaterial, false);
        // Sizes fall back to the constructor's icon width. The margin toward the parent edge falls
        // back to START_AND_END_MARGIN, and the margin toward the bar to
        // STRETCH_VIEW_MARGIN_SEEKBAR; the end-side reads below mirror this.
        this.startViewWith = a.getDimensionPixelSize(R.styleable.SeekBar_startViewWidth, START_END_VIEW_WITH);
        this.startViewHeight = a.getDimensionPixelSize(R.styleable.SeekBar_startViewHeight, START_END_VIEW_WITH);
        this.startViewMarginStart = a.getDimensionPixelSize(R.styleable.SeekBar_startViewMarginStart, START_AND_END_MARGIN);
        this.startViewMarginEnd = a.getDimensionPixelSize(R.styleable.SeekBar_startViewMarginEnd, STRETCH_VIEW_MARGIN_SEEKBAR);
        this.startViewDrawable = a.getDrawable(R.styleable.SeekBar_startViewDrawable);
        this.endViewWidth = a.getDimensionPixelSize(R.styleable.SeekBar_endViewWidth, START_END_VIEW_WITH);
        this.endViewHeight = a.getDimensionPixelSize(R.styleable.SeekBar_endViewHeight, START_END_VIEW_WITH);
        this.endViewMarginEnd = a.getDimensionPixelSize(R.styleable.SeekBar_endViewMarginEnd, START_AND_END_MARGIN);
        this.endViewMarginStart = a.getDimensionPixelSize(R.styleable.SeekBar_endViewMarginStart, STRETCH_VIEW_MARGIN_SEEKBAR);
        this.endViewDrawable = a.getDrawable(R.styleable.SeekBar_endViewDrawable);
        a.recycle();
    }

    protected void initOnceBase(boolean isCompatible, boolean isVigour) {
        // Logged before the guard, so repeated calls still show up.
        LogUtils2.info(TAG, " initOnce compatible:" + isCompatible + " isInited:" + isInited);
        // Only the first call builds the bar; later calls return here whatever their arguments.
        if (isInited) {
            return;
        }
        // Full width and wrap-content height, with no explicit stretch views, so only the drawable
        // attributes can supply them.
        initProgressBar(isCompatible, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, isVigour);
        isInited = true;
    }

    //初始化进度条

    protected void initProgressBar(boolean isCompatible, int type, int height, boolean isVigour, View startView, View endView) {
        // The flag and height are stored before building so later re-layout can use them.
        this.isCompatible = isCompatible;
        this.seekbarHeight = height;
        // Clears every child, including old stretch views, before the new bar and views are added.
        removeAllViews();
        mStartStretchView = startView;
        mEndStretchView = endView;
        // Missing sides fall back to ImageViews made from the drawable attributes.
        verificationStartEndView();
        try {
            // Three cases. New-style devices always get the custom bar from
            // createSeekbarWithStyle. Otherwise, compatible mode on a supported device gets a
            // platform SeekBar. Anything else gets a custom bar, styled or plain depending on
            // isVigour.
            if (SeekbarDeviceUtils.isNewStyleDevice) {
                if (isCompatible) {
                    mBaseSeekbar = vSeekbarFactory.createSeekbarWithStyle(mContext, isVigour, isNewStyle);
                } else {
                    mBaseSeekbar = vSeekbarFactory.createSeekbarWithStyle(mContext, isVigour, isNewStyle);
                }
                // Attribute-driven settings are applied before the bar is laid out.
                mBaseSeekbar.setAllowStretch(isAllowStretch);
                mBaseSeekbar.setProgressInThumbCenter(isProgressInThumbCenter);
                // The caller's width is used only when there are no stretch views. With either
                // one, MATCH_PARENT lets the END_OF/START_OF rules size the bar between them.
                if (mStartStretchView == null && mEndStretchView == null) {
                    addViewInVerticalCenter(mBaseSeekbar, type, seekbarHeight);
                } else {
                    addViewInVerticalCenter(mBaseSeekbar, LayoutParams.MATCH_PARENT, seekbarHeight);
                }
            } else {
                //兼容模式下使用原生seekbar
                if (isCompatible && !SeekbarDeviceUtils.isUnsupportedDevice(mContext)) {
                    if (isVigour) {
                        mSeekbar = vSeekbarFactory.createSystemSeekBar(mContext);
                    } else {
                        // Looks up a platform style by name. A result of 0 means the lookup found
                        // nothing, and the library's own style is used instead.
                        int resId = ColorUtils2.getIdentifierId(mContext, "vivo:style/Widget.Vigour.SeekBar.Light", "null", "vivo");
                        if (resId == 0) {
                            resId = R.style.Widget_TorviRia_SeekBar;
                        }
                        // The four-argument constructor applies resId as the default style
                        // resource, with no attribute set.
                        mSeekbar = new SeekBar(mContext, null, 0, resId);
                    }
                    // Returning here leaves no bar in the layout and skips the layer-type step
                    // below.
                    if (mSeekbar == null) {
                        return;
                    }
                    if (mStartStretchView == null && mEndStretchView == null) {
                        addViewInVerticalCenter(mSeekbar, type, seekbarHeight);
                    } else {
                        addViewInVerticalCenter(mSeekbar, LayoutParams.MATCH_PARENT, seekbarHeight);
                    }
                } else {
                    if (isVigour) {
                        mBaseSeekbar = vSeekbarFactory.createSeekbarWithStyle(mContext, true, isNewStyle);
                    } else {
                        // The non-vigour path uses the plain factory method instead of the styled
                        // one.
                        mBaseSeekbar = vSeekbarFactory.createSeekbar(mContext, false);
                    }
                    if (mBaseSeekbar == null) {
                        return;
                    }
                    mBaseSeekbar.setAllowStretch(isAllowStretch);
                    mBaseSeekbar.setProgressInThumbCenter(isProgressInThumbCenter);
                    if (mStartStretchView == null && mEndStretchView == null) {
                        addViewInVerticalCenter(mBaseSeekbar, type, seekbarHeight);
                    } else {
                        addViewInVerticalCenter(mBaseSeekbar, LayoutParams.MATCH_PARENT, seekbarHeight);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "vprogressSeekbar init error:" + e.getMessage());
        }
        if (mBaseSeekbar != null) {
            // Sets the custom bar to View.LAYER_TYPE_NONE through CanvasUtils once it exists.
            CanvasUtils.setLayerType(mBaseSeekbar, View.LAYER_TYPE_NONE);
        }
    }

    protected void initProgressBar(boolean isCompatible, int type, int height, boolean isVigour) {
        initProgressBar(isCompatible, type, height, isVigour, null, null);
    }

    /**
     * Each bar insertion first re-adds the stretch views and reapplies the effect and
     * thumb-material attributes, so the bar is the last child added.
     */
    private void addViewInVerticalCenter(View child, int width, int height) {
        if (child == null) {
            return;
        }
        //添加拉伸布局
        addStretchStartEndView();
        // These two act only when mBaseSeekbar is a VSeekbarColorEffect; for the platform bar they
        // do nothing.
        setShowEffectColor(isShowEffectColor);
        setShowThumbMaterial(isShowThumbMaterial);
        LayoutParams params = new LayoutParams(width, height);
        // Both bar types get the same END_OF/START_OF rules; any other child type gets only
        // vertical centering.
        if (child instanceof VBaseSeekbar) {
            if (mStartStretchView != null) {
                params.addRule(RelativeLayout.END_OF, mStartStretchView.getId());
            }
            if (mEndStretchView != null) {
                params.addRule(RelativeLayout.START_OF, mEndStretchView.getId());
            }
        }
        if (child instanceof SeekBar) {
            if (mStartStretchView != null) {
                params.addRule(RelativeLayout.END_OF, mStartStretchView.getId());
            }
            if (mEndStretchView != null) {
                params.addRule(RelativeLayout.START_OF, mEndStretchView.getId());
            }
        }
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(child, params);
    }

    //是否使用自定义seekbar
    protected boolean isCustomSeekbar() {
        // Custom mode depends only on mBaseSeekbar being non-null, not on isCompatible.
        if (mBaseSeekbar != null) {
            return true;
        }
        return false;
    }

    public void setForceSeekbarChangeCallback(boolean forceSenSeekbarCallback) {
        // Like most setters below, this does nothing when only the platform SeekBar exists.
        if (isCustomSeekbar()) {
            mBaseSeekbar.setForceSeekbarChangeCallback(forceSenSeekbarCallback);
        }
    }

    public void setSeekbarTalkbackCallback(TalkbackCallback callback) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setSeekBarTalkCallback(callback);
        }
    }

    public void setFollowSystemCallback(boolean followSystemCallback) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setFollowSystemTalkback(followSystemCallback);
        }
    }

    public void dismissToast() {
        if (isCustomSeekbar()) {
            mBaseSeekbar.dismissToast();
        }
    }

    public void setCustomAnchor(ViewGroup anchor) {
        setCustomAnchor(anchor, false);
    }

    public void setCustomAnchor(ViewGroup anchor, boolean isAlwaysShow) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setCustomAnchor(anchor, isAlwaysShow);
        }
    }

    public void setContinuous(boolean continuous) {
        // Extra device check: on devices that are not new-style, even a custom bar ignores this.
        if (SeekbarDeviceUtils.isNewStyleDevice) {
            if (mBaseSeekbar != null) {
                mBaseSeekbar.setContinuous(continuous);
            }
        }
    }

    public void enableVibrator(boolean enableVibrator) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.enableVibrator(enableVibrator);
        }
    }

    public void setProgress(int progress) {
        if (isCustomSeekbar()) {
            // Forwards with all three mode flags false, so unlike the two-argument overload there
            // is no animation.
            mBaseSeekbar.setProgressInternalThroughMode(progress, false, false, false);
        } else {
            if (mSeekbar == null) {
                LogUtils2.error(TAG, " mSeekbar is null");
                return;
            }
            mSeekbar.setProgress(progress);
        }
    }

    public void setProgress(int progress, boolean animate) {
        LogUtils2.info(TAG, " setProgress:" + progress);
        // Same condition as isCustomSeekbar. The platform path uses SeekBar.setProgress(int,
        // boolean).
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setProgressInternalThroughMode(progress, false, animate, false);
        } else {
            if (mSeekbar != null) {
                mSeekbar.setProgress(progress, animate);
            }
        }
    }

    public void setProgressChangeImmediately(boolean immediatelyChange) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setProgressChangeImmediately(immediatelyChange);
        }
    }

    public int getProgress() {
        if (isCustomSeekbar()) {
            // Custom progress is reported relative to setMinValue. For example, a raw 30 with
            // setMinValue 10 returns 20. The platform value is returned as is, and 0 is returned
            // when no bar exists.
            return mBaseSeekbar.getProgress() - mBaseSeekbar.setMinValue;
        }
        if (mSeekbar == null) {
            LogUtils2.error(TAG, " mSeekbar is null");
            return 0;
        }
        return mSeekbar.getProgress();
    }

    public void setMinMax(int min, int max, int progress) {
        // Works only with the custom bar. Progress is clamped to the new range before setProgress
        // applies it: with min 0 and max 10, 15 becomes 10 and -3 becomes 0.
        if (mBaseSeekbar == null) {
            return;
        }
        setMinMax(min, max);
        if (progress >= min) {
            if (progress > max) {
                progress = max;
            }
        } else {
            progress = min;
        }
        setProgress(progress);
    }

    public void setMinMax(int min, int max) {
        if (mBaseSeekbar != null) {
            // Order matters because ProgressBar clamps setMin to the current max and setMax to the
            // current min. Going from 0..100 to 150..300, setting min first would clip it to 100,
            // so for min ≥ 100 max goes first. setMin exists only from API 26; older versions get
            // only the max.
            if (min >= 100) {
                mBaseSeekbar.setMax(max);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mBaseSeekbar.setMin(min);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mBaseSeekbar.setMin(min);
                }
                mBaseSeekbar.setMax(max);
            }
        }
    }

    @Override
    public void setMax(int max) {
        // The SeekbarRange default is called first; then the value goes to each bar that exists.
        SeekbarRange.super.setMax(max);
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setMax(max);
        }
        if (mSeekbar != null) {
            mSeekbar.setMax(max);
        }
    }

    @Override
    public void setMin(int min) {
        SeekbarRange.super.setMin(min);
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setMin(min);
        }
        // Platform SeekBar.setMin needs API 26; on older versions only the SeekbarRange default
        // receives the value.
        if (mSeekbar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mSeekbar.setMin(min);
        }
    }

    @Override
    public int getMin() {
        // Applies the same setMinValue shift as getProgress. Below API 26 it falls through to the
        // platform check, which is also gated, and then to the SeekbarRange default.
        if (mBaseSeekbar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return mBaseSeekbar.getMin() - mBaseSeekbar.setMinValue;
        }
        if (mSeekbar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return mSeekbar.getMin();
        }
        return SeekbarRange.super.getMin();
    }

    @Override
    public int getMax() {
        if (mBaseSeekbar != null) {
            // Not API-gated. For example, a raw max of 110 with setMinValue 10 reports 100.
            return mBaseSeekbar.getMax() - mBaseSeekbar.setMinValue;
        }
        if (mSeekbar != null) {
            return mSeekbar.getMax();
        }
        return SeekbarRange.super.getMax();
    }

    public void setMinHeight(int minHeight) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setMinHeight(minHeight);
        }
    }

    public void setProgressColor(@ColorRes int seekbarColor, @ColorRes int effectColor, @ColorRes int secondProgressColor) {
        if (isCustomSeekbar()) {
            // Color resources are resolved to ints with ColorUtils2 before forwarding; the Int
            // variants take ready color values.
            mBaseSeekbar.setProgressColor(ColorUtils2.getColor(mContext, seekbarColor), ColorUtils2.getColor(mContext, effectColor), ColorUtils2.getColor(mContext, secondProgressColor));
        }
    }

    public void setProgressColorInt(@ColorInt int seekbarColor, @ColorInt int effectColor, @ColorInt int secondProgressColor) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setProgressColor(seekbarColor, effectColor, secondProgressColor);
        }
    }

    public void setThumbColor(@ColorRes int btnColor, @ColorRes int btnColorPress) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setThumbColor(ColorUtils2.getColor(mContext, btnColor), ColorUtils2.getColor(mContext, btnColorPress));
        }
    }

    public void setThumbColor(@ColorRes int allColor) {
        if (isCustomSeekbar()) {
            // One color is used for both the normal and the pressed state.
            mBaseSeekbar.setThumbColor(ColorUtils2.getColor(mContext, allColor), ColorUtils2.getColor(mContext, allColor));
        }
    }

    public void setThumbColorInt(@ColorInt int btnColor, @ColorInt int btnColorPress) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setThumbColor(btnColor, btnColorPress);
        }
    }

    public void setThumbColorInt(@ColorInt int allColor) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setThumbColor(allColor, allColor);
        }
    }

    public void setThumbAllColor(@ColorRes int btnColor, @ColorRes int btnColorPress, @ColorRes int btnColorValue) {
        if (isCustomSeekbar()) {
            // Three-value form: the normal, pressed and value colors go to the three-argument
            // setThumbColor.
            mBaseSeekbar.setThumbColor(ColorUtils2.getColor(mContext, btnColor), ColorUtils2.getColor(mContext, btnColorPress), ColorUtils2.getColor(mContext, btnColorValue));
        }
    }

    public void setThumbAllColor(@ColorRes int allColor, @ColorRes int btnColorValue) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setThumbColor(ColorUtils2.getColor(mContext, allColor), ColorUtils2.getColor(mContext, allColor), ColorUtils2.getColor(mContext, btnColorValue));
        }
    }

    public void setThumbAllColorInt(@ColorInt int btnColor, @ColorInt int btnColorPress, @ColorInt int btnColorValue) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setThumbColor(btnColor, btnColorPress, btnColorValue);
        }
    }

    public void setThumbAllColorInt(@ColorInt int allColor, @ColorInt int btnColorValue) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setThumbColor(allColor, allColor, btnColorValue);
        }
    }

    public void setToastColor(@ColorInt int toastColor) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setToastColor(toastColor);
        }
    }

    public void setToastTextColor(@ColorInt int toastTextColor) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setToastTextColor(toastTextColor);
        }
    }

    public void setToastLeftPadding(int leftPadding) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setToastLeftPadding(leftPadding);
        }
    }

    public void setToastRightPadding(int rightPadding) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setToastRightPadding(rightPadding);
        }
    }

    public void setToastMinWidth(int toastMinWidth) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setToastMinWidth(toastMinWidth);
        }
    }

    public void setToastMinWidthFormString(String toastText) {
        // Null or empty text is ignored.
        if (toastText == null || toastText.isEmpty()) {
            return;
        }
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setToastMinWidthFormString(toastText);
        }
    }

    public void setToastLeftOverSeekbar(int toastLeftOverSeekbar) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setToastLeftOverSeekbar(toastLeftOverSeekbar);
        }
    }

    public void setToastRightOverSeekbar(int toastRightOverSeekbar) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setToastRightOverSeekbar(toastRightOverSeekbar);
        }
    }



    public void enableToast(boolean isEnable) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.enableToast(isEnable);
        }
    }

    public void enableStrengthRound(boolean enableStrengthRound) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.enableStrengthRound(enableStrengthRound);
        }
    }

    public int getThumbOffset() {
        if (isCustomSeekbar()) {
            // Returns 0 and logs when neither bar exists.
            return mBaseSeekbar.getThumbOffset();
        } else {
            if (mSeekbar == null) {
                LogUtils2.error(TAG, " mSeekbar is null");
                return 0;
            }
            return mSeekbar.getThumbOffset();
        }
    }

    public void setThumbOffset(int offset) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setThumbOffset(offset);
        } else {
            if (mSeekbar == null) {
                LogUtils2.error(TAG, " mSeekbar is null");
                return;
            }
            mSeekbar.setThumbOffset(offset);
        }
    }

    public void setAnimDistance(int animDistance) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setAnimDistance(animDistance);
        }
    }

    public void setTouchable(boolean touchable) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setTouchable(touchable);
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        // Only one inner bar is updated, custom first, and then this layout's own state.
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setEnabled(enable);
        } else if (mSeekbar != null) {
            mSeekbar.setEnabled(enable);
        }
        super.setEnabled(enable);
    }

    @Override
    public boolean isEnabled() {
        // Reports the inner bar's state, which can differ from this layout's own flag.
        if (mBaseSeekbar != null) {
            return mBaseSeekbar.isEnabled();
        }
        if (mSeekbar != null) {
            return mSeekbar.isEnabled();
        }
        return super.isEnabled();
    }

    @Deprecated
    public void enableFollowSystemColor(boolean isFollow) {
        // Alias kept for setFollowSystemColor.
        setFollowSystemColor(isFollow);
    }

    public void setFollowSystemColor(boolean isFollow) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setFollowSystemColor(isFollow);
        }
    }

    public void enableHighlightProgress(boolean enable) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setEnableHighlightProgress(enable);
        }
    }

    public void setUseDisableAlpha(boolean useDisableAlpha) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setUseDisableAlpha(useDisableAlpha);
        }
    }

    public void enableStick(boolean enable) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.enableStick(enable);
        }
    }

    public void setEnableStick(boolean enable) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setEnableStick(enable);
        }
    }

    public void setShowEffectColor(boolean showEffectColor) {
        // Only VSeekbarColorEffect bars accept this. It is also applied from the attribute each
        // time a bar is added.
        if (mBaseSeekbar instanceof VSeekbarColorEffect) {
            ((VSeekbarColorEffect) mBaseSeekbar).setShowEffectColor(showEffectColor);
        }
    }

    public void setShowBorderLight(boolean showBorderLight) {
        if (mBaseSeekbar instanceof VSeekbarColorEffect) {
            ((VSeekbarColorEffect) mBaseSeekbar).setShowBorderLight(showBorderLight);
        }
    }

    @Deprecated
    public void setToastListener(ToastListener toastListener) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setToastListener(toastListener);
        }
    }

    public void setToastListener(CommonToastListener toastListener) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setToastListener(toastListener);
        }
    }

    public void setCustomLogicListener(CustomLogicListener customLogicListener) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setCustomLogicListener(customLogicListener);
        }
    }

    public void setVigourStyle(boolean vigourStyle) {
        // Stored first so setThumb can reapply it after a thumb change.
        this.vigourStyle = vigourStyle;
        if (isCustomSeekbar()) {
            mBaseSeekbar.setVigourStyle(vigourStyle);
        } else {
            if (mSeekbar != null) {
                // For the platform bar, the method is looked up by name only when the ROM version
                // is 13.0 or higher. A missing method or a failed call is swallowed and nothing
                // happens.
                if (mCurrentRomVersion >= 13.0f) {
                    Method method;
                    try {
                        method = mSeekbar.getClass().getMethod("setVigourStyle", boolean.class);
                        method.invoke(mSeekbar, vigourStyle);
                    } catch (Exception e) {
                    }
                }
            }
        }

    }

    public void enableClickAnim(boolean enable) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.enableClickAnim(enable);
        }
    }

    public void setStretchRate(float stretchRate) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setStretchRate(stretchRate);
        }
    }

    public void enableTrackAndThumbAnim(boolean enableTrackAndThumbAnim) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.enableTrackAndThumbAnim(enableTrackAndThumbAnim);
        }
    }

    public void setForceShowTickMark(boolean forceShowTickMark) {
        // Only new-style custom bars (VAbsSeekbarNewStyle) accept this.
        if (mBaseSeekbar instanceof VAbsSeekbarNewStyle) {
            ((VAbsSeekbarNewStyle) mBaseSeekbar).setForceShowTickMark(forceShowTickMark);
        }
    }

    /*
     * 设置广播的component名
     * */
    public void setBroadcastComponentName(String packageName) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setBroadcastComponentName(packageName);
        }
    }

    public void setTickContentDes(List<String> tickContentDes) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setTickContentDes(tickContentDes);
        } else {
            if (mSeekbar == null) {
                LogUtils2.error(TAG, "setTickContentDes mSeekbar is null");
                return;
            }
            // The platform path calls setTickContentDes by reflection; a missing method or any
            // failure is silently ignored.
            Method method = null;
            try {
                method = mSeekbar.getClass().getMethod("setTickContentDes", List.class);
                method.invoke(mSeekbar, tickContentDes);
            } catch (Exception e) {
            }
        }
    }

    public void setTickCount(int tickCount) {
        // Logged first. The platform path is reflective as well, and a failure leaves the tick
        // count unchanged.
        LogUtils2.info(TAG, "setTickCount :" + tickCount);
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setTickCount(tickCount);
        } else {
            if (mSeekbar == null) {
                LogUtils2.error(TAG, "setTickCount mSeekbar is null");
                return;
            }
            Method method = null;
            try {
                method = mSeekbar.getClass().getMethod("setTickCount", int.class);
                method.invoke(mSeekbar, tickCount);
            } catch (Exception e) {
            }
        }
    }

    public void setTickMark(Drawable drawable) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setTickMark(drawable);
        } else {
            if (mSeekbar == null) {
                LogUtils2.error(TAG, "setTickMark mSeekbar is null");
                return;
            }
            // The platform path calls SeekBar.setTickMark directly, without reflection.
            mSeekbar.setTickMark(drawable);
        }
    }

    /**
     * 设置tickmark 颜色
     *
     * @param color
     */
    public void setTickMarkColor(int color) {
        // Acts only on the custom bar; the platform bar is left unchanged.
        if (isCustomSeekbar()) {
            mBaseSeekbar.setTickMarkColor(color);
        }
    }

    /**
     * 设置tickmark 颜色
     *
     * @param level1
     * @param level2
     */
    public void setTickMarkColor(int level1, int level2) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setTickMarkColor(level1, level2);
        }
    }


    public void setCurrentTickLevel(int currentTickLevel, boolean isAdjuest) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setCurrentTickLevel(currentTickLevel, isAdjuest);
        } else {
            if (mSeekbar == null) {
                LogUtils2.error(TAG, "setCurrentTickLevel mSeekbar is null");
                return;
            }
            // The reflective platform call takes no second parameter, so isAdjuest is dropped on
            // that path.
            Method method = null;
            try {
                method = mSeekbar.getClass().getMethod("setCurrentTickLevel", int.class);
                method.invoke(mSeekbar, currentTickLevel);
            } catch (Exception e) {
            }
        }
    }

    public void setCurrentTickLevel(int currentTickLevel) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setCurrentTickLevel(currentTickLevel);
        } else {
            if (mSeekbar == null) {
                LogUtils2.error(TAG, "setCurrentTickLevel mSeekbar is null");
                return;
            }
            Method method = null;
            try {
                method = mSeekbar.getClass().getMethod("setCurrentTickLevel", int.class);
                method.invoke(mSeekbar, currentTickLevel);
            } catch (Exception e) {
            }
        }
    }

    public int getCurrentTickLevel() {
        if (mBaseSeekbar != null) {
            return mBaseSeekbar.getCurrentTickLevel();
        }
        if (mSeekbar == null) {
            LogUtils2.error(TAG, "getCurrentTickLevel mSeekbar is null");
            return 0;
        }
        // Returns 0 both when no bar exists and when the reflective call is missing or fails. The
        // result is unboxed from the invoke return value.
        Method method = null;
        try {
            method = mSeekbar.getClass().getMethod("getCurrentTickLevel");
            return (int) method.invoke(mSeekbar);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 获取seekbar
     */
    public ProgressBar getProgressBar() {
        // May return null when no bar was built; the error is logged, but null is still returned.
        if (isCustomSeekbar()) {
            return mBaseSeekbar;
        }
        if (mSeekbar == null) {
            LogUtils2.error(TAG, "getProgressBar mSeekbar is null");
        }
        return mSeekbar;
    }

    public void setProgressDrawable(Drawable progress) {
        // Sent to both bars when both exist.
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setProgressDrawable(progress);
        }
        if (mSeekbar != null) {
            mSeekbar.setProgressDrawable(progress);
        }
    }

    public void setThumb(Drawable thumb) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setThumb(thumb);
        } else {
            if (mSeekbar == null) {
                LogUtils2.error(TAG, " mSeekbar is null");
                return;
            }
            mSeekbar.setThumb(thumb);
        }
        // Reapplies the stored vigourStyle to the bar after the thumb changes.
        setVigourStyle(vigourStyle);
    }


    public Drawable getThumb() {
        if (isCustomSeekbar()) {
            return mBaseSeekbar.getThumb();
        } else {
            // Returns null and logs when neither bar exists.
            if (mSeekbar == null) {
                LogUtils2.error(TAG, " mSeekbar is null");
                return null;
            }
            return mSeekbar.getThumb();
        }
    }

    public void setAllowStretchAnimator(boolean isAllowStretch) {
        // Changes only the custom bar. The isAllowStretch field is not updated, so a rebuilt bar
        // uses the attribute value.
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setAllowStretch(isAllowStretch);
        }
    }

    public void setAllowRefreshColorWhenAttach(boolean allowRefreshColorWhenAttach) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setAllowRefreshColorWhenAttach(allowRefreshColorWhenAttach);
        }
    }

    public void setEnableBackgroundCorner(boolean enable) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setEnableBackgroundCorner(enable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Forwards the attach to the custom bar after this layout's own attach.
        super.onAttachedToWindow();
        if (mBaseSeekbar != null) {
            mBaseSeekbar.onAttachedToWindow();
        }
    }

    /**
     * 按字体大小调整开始、结束拉伸布局的大小
     */
    private void setAutoSizeView(View startView, View endView) {
        // Does nothing unless the isAdapterFontSize attribute was true.
        if (!isAdapterFontSize) {
            return;
        }
        if (startView != null) {
            int tempStartViewWith = startViewWith;
            int tempStartViewHeight = startViewHeight;
            LayoutParams params = getLeftOrRightViewLayoutParams(startView);
            // A view without RelativeLayout params gets new ones built from the stored size and
            // both margins, which addStretchStartEndView then reads back.
            if (params == null) {
                params = new LayoutParams(startViewWith, startViewHeight);
                params.setMarginStart(startViewMarginStart);
                params.setMarginEnd(startViewMarginEnd);
                startView.setLayoutParams(params);
            } else {
                // Only positive sizes from existing params count. MATCH_PARENT (-1) and
                // WRAP_CONTENT (-2) fall back to the stored size; for example, a WRAP_CONTENT
                // width with startViewWith 60 sizes to 60.
                if (params.width > 0) {
                    tempStartViewWith = params.width;
                }
                if (params.height > 0) {
                    tempStartViewHeight = params.height;
                }
            }
            // The chosen size and the limitFontSize level are handed to
            // VViewUtils.setLayoutSizeDp.
            VViewUtils.setLayoutSizeDp(startView, tempStartViewWith, tempStartViewHeight, limitFontSize);

        }
        if (endView != null) {
            int tempEndViewWith = endViewWidth;
            int tempEndViewHeight = endViewHeight;
            LayoutParams params = getLeftOrRightViewLayoutParams(endView);
            if (params == null) {
                params = new LayoutParams(endViewWidth, endViewHeight);
                params.setMarginStart(endViewMarginStart);
                params.setMarginEnd(endViewMarginEnd);
                endView.setLayoutParams(params);
            } else {
                if (params.width > 0) {
                    tempEndViewWith = params.width;
                }
                if (params.height > 0) {
                    tempEndViewHeight = params.height;
                }
            }
            VViewUtils.setLayoutSizeDp(endView, tempEndViewWith, tempEndViewHeight, limitFontSize);
        }

    }

    /**
     * 设置seekbar拉伸布局的开始位置拉伸布局
     */
    public void setStartStretchView(View startStretchView) {
        // Only tells the custom bar. It neither adds the view to this layout nor changes
        // mStartStretchView; changeStretchStartEndView does both.
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setStartStretchView(startStretchView);
        }
    }

    /**
     * 设置seekbar拉伸布局的结束位置拉伸布局
     */
    public void setEndStretchView(View endStretchView) {
        // Same as the start variant: only the custom bar learns of the view, and the layout is
        // unchanged.
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setEndStretchView(endStretchView);
        }
    }

    public View getStretchStartView() {
        // May be null, or an ImageView built from startViewDrawable when no view was passed in.
        return mStartStretchView;
    }

    public View getStretchEndView() {
        return mEndStretchView;
    }

    public void setShowThumbMaterial(boolean showThumbMaterial) {
        // Only VSeekbarColorEffect bars accept this. It is also applied from the attribute each
        // time a bar is added.
        if (mBaseSeekbar instanceof VSeekbarColorEffect) {
            ((VSeekbarColorEffect) mBaseSeekbar).setShowThumbMaterial(showThumbMaterial);
        }
    }


    public void clearSeekbarChangeListener() {
        if (isCustomSeekbar()) {
            // The null cast selects the SeekBarChangeListener overload of
            // setOnSeekBarChangeListener.
            mBaseSeekbar.setOnSeekBarChangeListener((SeekBarChangeListener) null);
        }
    }


    private void setAndroidSeekbar(SeekBar seekbar) {
    }


}
