/*
 * A RelativeLayout that asks VBlurUtils to apply a blur material to itself whenever it is
 * attached, setBlurEnabled is called or the uiMode changes, and then marks its children so they
 * carry no material or tint of their own. blurBackground drives this: its callback records the
 * result, makes the layout's background transparent on success and walks the children with
 * clearChildMaterialAndBackground, which addView also runs for every view added. A child can opt
 * out through the blur effect attribute read into LayoutParams. An optional one-pixel-band divider
 * is drawn over the children at the top or bottom edge, with an opacity that follows setBlurAlpha,
 * which also tags children and notifies listeners.
 */
package com.torviria.core.blur;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torviria.core.R;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class VBlurRelativeLayout extends RelativeLayout {

    private static final String TAG = "VBlurRelativeLayoutBase";

    /**
     * Group id meaning no sharing; only another value makes the success callback hand a group id
     * to VBlurUtils.
     */
    private static final int DEFAULT_NO_SHARE_GROUP_ID = -1;

    /**
     * Material id passed to VBlurUtils; a change through setMaterial takes effect on the next
     * blurBackground.
     */
    private int mMaterial = 2;

    /**
     * 适用于深浅色模式的flag
     */
    private int mMaterialNightMode = 0;

    /**
     * Background of each direct child, captured in onAttachedToWindow for restoreBackground and
     * emptied on detach.
     */
    private Map<View, Drawable> mChildrenBackground = new HashMap<>();

    /**
     * 当前ui模式
     */
    private int mCurrentUiMode = -1;

    /**
     * 是否需要清除所有子View的背景、模糊等标识，默认情况下只清除一级子View的标识
     */
    private boolean mNeedClearAllChildBackground = false;

    /**
     * 分割线默认位于view的底部
     */
    private boolean isDividerBottom = true;

    /**
     * 是否显示分割线
     * 默认不现显示
     */
    private boolean mShowDivider;

    /**
     * Created in initDividerParams with alpha 0, so the divider stays invisible until an alpha is
     * set.
     */
    private Paint mDividerPaint;

    /**
     * 分割线颜色
     */
    private int mDividerColor;

    /**
     * 分割线高度
     */
    private int mDividerHeight;

    /**
     * 分割线颜色资源
     */
    private int mDividerColorResId;

    /**
     * 分割线高度资源
     */
    private int mDividerHeightResId;

    /**
     * 分割线高度起始y坐标
     */
    private int mDividerStartY;
    /**
     * 分割线高度结束y坐标
     */
    private int mDividerEndY;
    /**
     * 分割线高度起始x坐标
     */
    private int mDividerStartX;
    /**
     * 分割线高度结束x坐标
     */
    private int mDividerEndX;

    /**
     * Loaded only when the global theme is active; dispatchDraw falls back to mDividerPaint while
     * it is null.
     */
    private Drawable mGlobalThemeDividerDrawable = null;

    /**
     * Last value from setBlurAlpha, 0 until then; it is copied to children as a tag and to the
     * material after a successful blur.
     */
    private float mBlurAlpha;

    /**
     * 0 means no custom colour: later alpha and uiMode updates then use mDividerColor instead.
     */
    private int mCustomDividerColor;

    /**
     * Result of the most recent blur callback, false before any; addView uses it for newly added
     * views.
     */
    private boolean mIsBlurSuccess;

    /**
     * 分割线透明度
     */
    private float mDividerAlpha = 0F;

    private boolean mIsGlobalTheme;

    /**
     * Copy-on-write, so notifying iterates a snapshot and a listener may add or remove listeners
     * from inside its callback without breaking the loop.
     */
    private final List<BlurAlphaChangedListener> mOnBlurAlphaChangedListeners = new CopyOnWriteArrayList<>();

    private boolean mBlurEnabled;

    private BlurParams vBlurParams;

    /**
     * Read from the blurShareGroupId XML attribute, -1 when absent.
     */
    private int mBlurShareGroupId;

    private int mBlurSource = 1;

    private Context mContext;

    public VBlurRelativeLayout(Context context) {
        this(context, null);
    }

    public VBlurRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBlurRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Blur starts enabled only if VBlurUtils reports both blur availability and global view blur;
     * the uiMode is saved so onConfigurationChanged can tell a real mode switch from other
     * changes.
     */
    public VBlurRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        mBlurEnabled = VBlurUtils.isBlurAvailable(getContext()) && VBlurUtils.isGlobalViewBlurEnabled();
        mCurrentUiMode = context.getResources().getConfiguration().uiMode;
        mIsGlobalTheme = DeviceUtils.isGlobalTheme(context);
        VViewUtils.setClickListenerSafe(this, new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The TypedArray must be recycled after reading; defStyleAttr lets a theme style supply
        // the group id.
        TypedArray vBlurRelativeLayout = context.obtainStyledAttributes(attrs, R.styleable.VBlurRelativeLayout, defStyleAttr, 0);
        mBlurShareGroupId = vBlurRelativeLayout.getInteger(R.styleable.VBlurRelativeLayout_blurShareGroupId, DEFAULT_NO_SHARE_GROUP_ID);
        vBlurRelativeLayout.recycle();

        vBlurParams = new BlurParams();
        initDividerParams();
    }

    /**
     * Returning the subclass is what gives children inflated from XML a blurEffect value; children
     * whose params are not this subclass are never treated as opted out.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {

        /**
         * 1 makes the child skip tint clearing, the alpha tag and recursion; 0 when the attribute
         * is absent or the (w, h) constructor is used.
         */
        int blurEffect;
        public LayoutParams(int w, int h) {
            super(w, h);
        }
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VBlurRelativeLayout_Layout);
            blurEffect = typedArray.getInt(R.styleable.VBlurRelativeLayout_Layout_layout_os50_blur_effect, 0);
            typedArray.recycle();
        }
    }
    /**
     * The child itself is passed, so its own children are walked rather than the child; a plain
     * View returns at once. Before any blur callback mIsBlurSuccess is false, so only tint reset
     * and alpha tags happen.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        clearChildMaterialAndBackground(child, mIsBlurSuccess);
        super.addView(child, index, params);
    }

    /**
     * 模糊背景
     */
    public void blurBackground() {
        LogUtils2.debug(TAG, "BlurRelativeLayout-blurBackground-blurEnabled:" + mBlurEnabled + ",global blur enabled:" + VBlurUtils.isBlurAvailable(getContext()) + ",view blur enabled:" + VBlurUtils.isGlobalViewBlurEnabled());
        // The global theme is read fresh from the context each time rather than from
        // mIsGlobalTheme; every other argument is a field set by the setters below, which
        // therefore apply only when this runs again.
        VBlurUtils.setBlurEffectByModeAndType(this, mMaterial, vBlurParams, false, mBlurEnabled, DeviceUtils.isGlobalTheme(mContext), false, mMaterialNightMode, mBlurSource, new BlurCallback() {
            @Override
            public void isBlurSuccess(boolean isBlurSuccess) {
                mIsBlurSuccess = isBlurSuccess;
                LogUtils2.debug(TAG, "blurBackground-result:" + isBlurSuccess);
                if (isBlurSuccess) {
                    // mBlurAlpha is reapplied here, so an alpha set before the blur completed
                    // reaches the material; group sharing is switched on only when a group id was
                    // given.
                    VBlurUtils.setMaterialAlphaDefault(VBlurRelativeLayout.this, mBlurAlpha);
                    if (mBlurShareGroupId != DEFAULT_NO_SHARE_GROUP_ID) {
                        VBlurUtils.setMaterialForceUpdateBg(VBlurRelativeLayout.this,false);
                        VBlurUtils.setMaterialGroupId(VBlurRelativeLayout.this, mBlurShareGroupId);
                    }
                }
                if (isBlurSuccess) {
                    setBackground(new ColorDrawable(Color.TRANSPARENT));
                }
                // Runs on both outcomes; after a failure it resets child tint lists to null rather
                // than transparent.
                clearChildMaterialAndBackground(VBlurRelativeLayout.this, isBlurSuccess);
            }
        });
    }

    /**
     * 设置材质材料
     * @param material
     */
    public void setMaterial(int material) {
        // Only stored; it is applied the next time blurBackground runs through attach,
        // setBlurEnabled or a uiMode change.
        mMaterial = material;
    }

    /**
     * Children are drawn first so the divider lands on top of them. mDividerAlpha 0.5 gives
     * drawable alpha 127; that alpha is set on every draw, while the paint's alpha changes only
     * through the alpha and colour setters.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        CanvasUtils.drawColor(canvas, Color.TRANSPARENT);
        if (mShowDivider) {
            if (mIsGlobalTheme && mGlobalThemeDividerDrawable != null) {
                mGlobalThemeDividerDrawable.setBounds(mDividerStartX, mDividerStartY, mDividerEndX, mDividerEndY);
                mGlobalThemeDividerDrawable.setAlpha((int) (255 * mDividerAlpha));
                mGlobalThemeDividerDrawable.draw(canvas);
            } else {
                canvas.drawRect(mDividerStartX, mDividerStartY, mDividerEndX, mDividerEndY, mDividerPaint);
            }
        }
    }

    public float getBlurAlpha() {
        return mBlurAlpha;
    }

    public BlurParams getBlurParams() {
        return vBlurParams;
    }

    /**
     * @return true:模糊成功, false:模糊失败
     */
    public boolean getBlurResult() {
        return mIsBlurSuccess;
    }

    /**
     * 初始化分割线参数
     */
    private void initDividerParams() {
        mDividerColorResId = R.color.torviria_vblur_linearlayout_divider_color_rom13_0;
        mDividerHeightResId = R.dimen.torviria_vblur_linearlayout_divider_height_rom13_0;
        // ROM 15 and later swap in a second colour and height resource pair; anything below keeps
        // the first pair.
        if (OsVersionUtils.getRomVersion(mContext) >= 15.0F) {
            mDividerColorResId = R.color.torviria_vblur_linearlayout_divider_color_rom15_0;
            mDividerHeightResId = R.dimen.torviria_vblur_linearlayout_divider_height_rom15_0;
        }

        //初始化全局主题的分割线效果
        if (mIsGlobalTheme) {
            int glodbalDividerResId = DeviceUtils.getIdentifier(mContext, "vigour_linear_view_divider_light", "drawable", "vivo");
            mGlobalThemeDividerDrawable = ColorUtils2.getDrawable(mContext, glodbalDividerResId);
        }

        mDividerColor = ColorUtils2.getColor(mContext, mDividerColorResId);

        mDividerHeight = ColorUtils2.getDimensionPixelSize(mContext, mDividerHeightResId);

        mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDividerPaint.setStrokeWidth(mDividerHeight);
        mDividerPaint.setStyle(Paint.Style.FILL);
        mDividerPaint.setColor(mDividerColor);
        // Zero to match mDividerAlpha's starting value of 0.
        mDividerPaint.setAlpha(0);
    }


    private void preSetNoBlurTag(View view) {
        // Only sets the clear-material tag; unlike clearChildMaterialAndBackground it touches no
        // tint, alpha tag or material, and descends into nested groups only when
        // mNeedClearAllChildBackground is set.
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            VViewUtils.setTag(childView, R.id.tag_child_view_clear_material, true);
            if (mNeedClearAllChildBackground && childView instanceof ViewGroup) {
                preSetNoBlurTag(viewGroup.getChildAt(i));
            }
        }
    }

    private void clearChildMaterialAndBackground(View view, boolean isBlurSuccess) {
        // Walks the direct children of view, and deeper only when mNeedClearAllChildBackground is
        // true; an opted-out child is not descended into either.
        if (!(view instanceof ViewGroup)) {
            return;
        }

        ViewGroup viewGroup = (ViewGroup) view;
        //获取第一级布局的模糊控制类型
        ViewGroup.LayoutParams layoutParams = null;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            // The tag and material clearing happen before the opt-out check, so even children with
            // blurEffect 1 lose their material when the blur succeeded.
            if (isBlurSuccess) {
                VViewUtils.setTag(childView, R.id.tag_child_view_clear_material, true);
                VBlurUtils.clearMaterial(childView);
            }

            layoutParams = childView.getLayoutParams();
            if (layoutParams instanceof LayoutParams) {
                LayoutParams blurLayoutParams = (LayoutParams) layoutParams;
                if (blurLayoutParams.blurEffect == 1) {
                    LogUtils2.debug(TAG, "child: " + childView + " ignore blur");
                    continue;
                }
            }
            // Transparent tint hides each child's background tint over the blur; null removes the
            // tint again after a failed blur.
            VViewUtils.setBackgroundTintList(childView, isBlurSuccess ? ColorStateList.valueOf(Color.TRANSPARENT) : null);

            //为子View设置模糊透明度
            VViewUtils.setTag(childView, R.id.tag_child_view_material_blur_alpha, mBlurAlpha);

            if (mNeedClearAllChildBackground && childView instanceof ViewGroup) {
                clearChildMaterialAndBackground(viewGroup.getChildAt(i), isBlurSuccess);
            }
        }
    }

    /**
     * Backgrounds are captured before blurBackground runs; children added after attach get no
     * entry in the map.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mChildrenBackground.clear();
        for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
            View childView = getChildAt(childIndex);
            mChildrenBackground.put(childView, childView.getBackground());
        }
        blurBackground();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Only a uiMode change reloads the divider colour and redoes the blur; other configuration
        // changes are ignored. With colour alpha 255 and mDividerAlpha 0.4 the paint alpha becomes
        // 102. The material is cleared first so the new one is applied from a cleared state.
        super.onConfigurationChanged(newConfig);
        LogUtils2.debug(TAG, "onConfigurationChanged");
        if (newConfig.uiMode != mCurrentUiMode) {
            mCurrentUiMode = newConfig.uiMode;
            mDividerColor = ColorUtils2.getColor(mContext, mDividerColorResId);
            int dividerColor = mCustomDividerColor == 0 ? mDividerColor : mCustomDividerColor;
            int alpha = Color.alpha(dividerColor);
            mDividerPaint.setColor(dividerColor);
            mDividerPaint.setAlpha((int) (mDividerAlpha * alpha));
            if (mGlobalThemeDividerDrawable != null) {
                mGlobalThemeDividerDrawable.setAlpha((int) (mDividerAlpha * 255));
            }
            VBlurUtils.clearMaterial(this);
            blurBackground();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Listeners are dropped on detach, so code that re-attaches this view must register them
        // again.
        super.onDetachedFromWindow();
        mChildrenBackground.clear();
        mOnBlurAlphaChangedListeners.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The divider spans the full measured width; with height 200 and divider 2 it covers y 198
        // to 200 at the bottom, or 0 to 2 at the top.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mDividerStartX = 0;
        mDividerEndX = getMeasuredWidth();
        //分割线默认位于view的底部
        if (isDividerBottom) {
            mDividerStartY = getMeasuredHeight() - mDividerHeight;
            mDividerEndY = getMeasuredHeight();
        } else {//分割线位于view的顶部
            mDividerStartY = 0;
            mDividerEndY = mDividerHeight;
        }
    }

    /**
     * 还原背景
     */
    public void restoreBackground() {
        // Uses the snapshot from the last attach; a child missing from it gets setBackground(null)
        // because HashMap.get returns null. Tint lists and tags are left as they are.
        for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
            View childView = getChildAt(childIndex);
            childView.setBackground(mChildrenBackground.get(childView));
        }
    }

    /**
     * 设置模糊透明度
     *
     * @param alpha 透明度
     */
    public void setBlurAlpha(float alpha) {
        // Also moves the divider alpha.
        setBlurAlpha(alpha, true);
    }

    public void addOnBlurAlphaChangedListener(BlurAlphaChangedListener listener) {
        // Null and already registered listeners are ignored, so each listener is notified once per
        // change.
        if (listener != null) {
            if (!mOnBlurAlphaChangedListeners.contains(listener)) {
                mOnBlurAlphaChangedListeners.add(listener);
            }
        }
    }

    public void removeOnBlurAlphaChangedListener(BlurAlphaChangedListener listener) {
        if (listener == null) {
            return;
        }

        if (mOnBlurAlphaChangedListeners.contains(listener)){
            mOnBlurAlphaChangedListeners.remove(listener);
        }
    }

    /**
     * 设置模糊透明度
     * @param alpha 透明度
     * @param needChangeDivider 是否同时改变分割线透明度
     */
    public void setBlurAlpha(float alpha, boolean needChangeDivider) {
        // Listeners receive the raw value, while the divider clamps it to 0..1; only direct
        // children get the alpha tag here, whatever mNeedClearAllChildBackground says. The
        // material alpha itself is applied only in blurBackground's success callback.
        mBlurAlpha = alpha;
        if (needChangeDivider) {
            setDividerAlpha(alpha);
        }
        notifyOnBlurAlphaChangedListeners(alpha);
        for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
            View childView = getChildAt(childIndex);
            VViewUtils.setTag(childView, R.id.tag_child_view_material_blur_alpha, mBlurAlpha);
        }
    }

    /**
     * 设置是否使能模糊功能
     * @param enable 为true，支持模糊；false，不支持
     */
    public void setBlurEnabled(boolean enable){
        // Re-runs blurBackground at once with the new flag, including when disabling.
        LogUtils2.debug(TAG, "setBlurEnabled:" + enable);
        mBlurEnabled = enable;
        blurBackground();
    }

    /**
     * 开启或隐藏分割线
     * @param show 为true，显示分割线；false，不显示分割线
     */
    public void showDivider(boolean show) {
        // There is no invalidate here, so the divider appears or disappears on the next draw;
        // every direct child is tagged false whatever show is.
        mShowDivider = show;
        for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
            View childView = getChildAt(childIndex);
            VViewUtils.setTag(childView, R.id.tag_child_view_show_divider, false);
        }
    }

    /**
     * 是否清除所有层级子View的背景、模糊等标识，默认情况下只清除一级子View的标识。
     * @param isNeed 是否需要清除所有层级的子View标识
     */
    public void setNeedClearAllChildBackground(boolean isNeed) {
        // Affects the next walk only; tags already set stay in place.
        mNeedClearAllChildBackground = isNeed;
    }

    /**
     * 设置模糊内容类型
     * @param type
     */
    public void setBlurSource(int type) {
        // Passed to VBlurUtils on the next blurBackground.
        mBlurSource = type;
    }

    /**
     * 设置分割线是否位于view的底部
     * @param isDividerBottom 为true，分割线位于view的底部；false，分割线位于view的顶部
     */
    public void setDividerBottom(boolean isDividerBottom) {
        // Divider bounds come from onMeasure and only invalidate is called here, so the new edge
        // applies after the next measure pass.
        this.isDividerBottom = isDividerBottom;
        invalidate();
    }

    /**
     * 设置自定义分割线颜色
     * @param color 自定义分割线颜色
     */
    public void setCustomDividerColor(int color) {
        // Alpha is the colour's own alpha times mDividerAlpha: 128 at 0.5 gives 64.
        mCustomDividerColor = color;
        mDividerPaint.setColor(mCustomDividerColor);
        mDividerPaint.setAlpha((int) (Color.alpha(mCustomDividerColor) * mDividerAlpha));
        invalidate();
    }

    /**
     * 设置分割线透明度
     * @param alpha 透明度
     */
    public void setDividerAlpha(float alpha) {
        // Clamps to 0..1 and returns early when unchanged, so repeated calls with the same value
        // skip invalidate. For example 1.4 clamps to 1, giving the full alpha of the divider
        // colour.
        float tempAlpha = Math.min(1f, Math.max(alpha, 0f));
        if (LogUtils2.isDebug) {
            LogUtils2.debug(TAG, "setDividerAlpha-alpha: "+tempAlpha+",mDividerAlpha:"+ mDividerAlpha);
        }
        if (tempAlpha == mDividerAlpha) {
            return;
        }

        mDividerAlpha = tempAlpha;
        int dividerColor = mCustomDividerColor == 0 ? mDividerColor : mCustomDividerColor;
        int alpha2 = Color.alpha(dividerColor);
        mDividerPaint.setAlpha((int) (tempAlpha * alpha2));
        invalidate();

    }

    /**
     * 设置分割线高度
     * @param dividerHeight 分割线高度
     */
    public void setDividerHeight(int dividerHeight){
        // requestLayout is needed because the divider bounds are recomputed from mDividerHeight in
        // onMeasure.
        mDividerHeight = dividerHeight;
        requestLayout();
        invalidate();
    }


    public void setMaterialNightMode(int materialNightMode) {
        // Passed to VBlurUtils on the next blurBackground.
        mMaterialNightMode = materialNightMode;
    }

    public interface BlurAlphaChangedListener {
        /**
         * Receives the value given to setBlurAlpha before any clamping.
         */
        void onBlurAlphaChanged(float alpha);
    }

    private void notifyOnBlurAlphaChangedListeners(float alpha) {
        for (BlurAlphaChangedListener listener : mOnBlurAlphaChangedListeners) {
            if (listener != null){
                listener.onBlurAlphaChanged(alpha);
            }
        }
    }

    /**
     * 设置模糊分享ID
     * @param groupId
     */
    public void setMaterialGroupId(int groupId) {
        // Applied only after the next successful blur, and only when it is not -1.
        mBlurShareGroupId = groupId;
    }
}
