/*
 * A LinearLayout that asks VBlurUtils to put a blur material behind itself and then adjusts its
 * descendants so they do not draw over that blur. It can also draw a one-edge divider on top of
 * its children. Construction reads the system blur switches and XML attributes, and attaching
 * calls setBlurEffect. That method picks the standard or customized request, and both hand the
 * reported outcome to handleBlurResult, which sets the own background, tags and tints children,
 * and notifies listeners. Blur alpha and divider alpha are shared state: setters push them to the
 * material, the divider paint, child view tags and both kinds of listener.
 */
package com.torviria.core.blur;

import android.annotation.SuppressLint;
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
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.torviria.core.R;
import com.torviria.core.utils.ArrayUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceIdUtils;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listeners come in two kinds: one replaceable mCallback and the mCallbacks list. Every notify
 * method calls mCallback first, then the list in insertion order.
 */
public class VBlurLinearLayout extends LinearLayout {
    private static final String TAG = "VBlurLinearLayout";
    private int mMaterial = 2;
    private int mMaterialNightMode = 0;
    /**
     * Starts at 0, so setBlurAlpha(0) on a fresh layout returns early and sends no callback.
     */
    private float mBlurAlpha;
    private boolean mBlurEnabled;
    /**
     * Background of each direct child, captured on attach before blurring; restoreBackground reads
     * it, and a child missing from the map gets a null background.
     */
    private Map<View, Drawable> childrenBackground = new HashMap<>();
    private BlurEffect mVBlurMaterialGradientParam;
    /**
     * Last seen Configuration.uiMode; onConfigurationChanged re-resolves colors and re-blurs only
     * when it differs, unless mJudgeNightModeBySettings is set.
     */
    private int mCurrentUiMode = -1;
    private int mCurrentBlurMode = 0;
    /**
     * When true, isClearInnerChildBackground says yes for every depth, overriding each child's
     * clearInnerChildBackgroundLevel.
     */
    private boolean mNeedClearAllChildBackground = false;
    private ViewBlurCallback mCallback;
    /**
     * Outcome of the latest blur request; false until the first result arrives.
     */
    private boolean mIsBlurSuccessful;
    /**
     * Duplicates are rejected by addBlurResultCallback; a null entry can be stored but is skipped
     * when notifying.
     */
    private List<ViewBlurCallback> mCallbacks = new ArrayList<>();
    private boolean isDividerBottom = true;
    private int mDividerHeight;
    private int mDividerHeightResId;
    private int mDividerStartY;
    private int mDividerEndY;
    private int mDividerStartX;
    private int mDividerEndX;
    private Paint mDividerPaint;
    private int mDividerColor;
    /**
     * Zero means no custom color, so the resource color mDividerColor is used; a fully transparent
     * black cannot be chosen as a custom color.
     */
    private int mCustomDividerColor;
    private int mDividerColorResId;
    private boolean mShowDivider;
    /**
     * Kept within 0 to 1 by setDividerAlpha and multiplied by the divider color's own alpha to get
     * the paint alpha.
     */
    private float mDividerAlpha = 0;
    private boolean mNeedCustomMaterial = false;
    private Drawable mGlobalThemeDividerDrawable = null;
    private boolean mIsGlobalTheme = false;
    private boolean mUseGradientBlur = false;
    /**
     * -1 means no group; setMaterialGroupId stores it but does not pass it on to VBlurUtils.
     */
    private int materialGroupId = -1;
    private boolean mJudgeNightModeBySettings = false;
    private Context mContext;
    private int mBlurSource;
    private BlurParams vBlurParams;

    /**
     * Only onBlurResult must be implemented; the other hooks default to doing nothing.
     */
    public interface ViewBlurCallback {

        void onBlurResult(boolean isBlurSuccess);

        default void onBlurAlphaChanged(float alpha) {

        }

        default void onDividerAlphaChanged(float alpha) {

        }

        default void onBackgroundDrawableChanged(Drawable background) {

        }

    }

    public VBlurLinearLayout(Context context) {
        this(context, null);
    }

    public VBlurLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBlurLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Blur starts enabled only when blur is available for this context and the global view
        // blur switch is also on; setBlurEnabled can override it later.
        this.mBlurEnabled = VBlurUtils.isBlurAvailable(getContext()) && VBlurUtils.isGlobalViewBlurEnabled();
        this.mCurrentUiMode = context.getResources().getConfiguration().uiMode;
        this.mCurrentBlurMode = VBlurUtils.getSystemBlurSwitch(mContext);
        mIsGlobalTheme = ResourceIdUtils.isGlobalTheme(mContext);
        // vmaterialGroupId defaults to -1 (no group) and vblurSource to 0 when the XML does not
        // set them.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VBlurLinearLayout);
        materialGroupId = typedArray.getResourceId(R.styleable.VBlurLinearLayout_vmaterialGroupId, -1);
        mBlurSource = typedArray.getInt(R.styleable.VBlurLinearLayout_vblurSource, 0);
        typedArray.recycle();
        VViewUtils.setClickListenerSafe(this, new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        vBlurParams = new BlurParams();
        initDividerParams();
    }

    /**
     * Picks the divider color and height resources for the OS version and builds the paint with
     * alpha 0, so no divider is visible until setDividerAlpha raises it.
     */
    private void initDividerParams() {
        mDividerColorResId = R.color.torviria_vblur_linearlayout_divider_color_rom13_0;
        mDividerHeightResId = R.dimen.torviria_vblur_linearlayout_divider_height_rom13_0;
        if (OsVersionUtils.isRom15OrLater(mContext)) {
            mDividerColorResId = R.color.torviria_vblur_linearlayout_divider_color_rom15_0;
            mDividerHeightResId = R.dimen.torviria_vblur_linearlayout_divider_height_rom15_0;
        }
        // Looked up by resource name, so this can be null; dispatchDraw then falls back to the
        // paint.
        if (mIsGlobalTheme) {
            mGlobalThemeDividerDrawable = ColorUtils2.getDrawable(mContext, ResourceIdUtils.getIdentifier(mContext, "vigour_linear_view_divider_light", "drawable", "vivo"));
        }
        mDividerColor = ColorUtils2.getColor(mContext, mDividerColorResId);
        mDividerHeight = ColorUtils2.getDimenPixelSize(mContext, mDividerHeightResId);
        mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With Style.FILL, drawRect fills the rectangle, so the drawn thickness comes from
        // mDividerHeight in dispatchDraw.
        mDividerPaint.setStrokeWidth(mDividerHeight);
        mDividerPaint.setStyle(Paint.Style.FILL);
        mDividerPaint.setColor(mDividerColor);
        mDividerPaint.setAlpha(0);
    }

    /**
     * Children inflated from XML get this layout's LayoutParams, which carry keepBackground and
     * clearInnerChildBackgroundLevel; children added with other params count as keepBackground
     * false and level unknown.
     */
    @Override
    public VBlurLinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new VBlurLinearLayout.LayoutParams(getContext(), attrs);
    }

    /**
     * Marks descendants of view with the clear-material tag (always true here) before they are
     * shown. A keepBackground child is skipped along with its whole subtree. Nested groups are
     * entered only when isClearInnerChildBackground allows it.
     */
    private void preSetNoBlurTag(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int childIndex = 0; childIndex < viewGroup.getChildCount(); childIndex++) {
                View childView = viewGroup.getChildAt(childIndex);
                if (isKeepBackground(childView)) {
                    continue;
                }
                boolean shouldClearMaterial = true;
                VViewUtils.setViewTag(childView, R.id.tag_child_view_clear_material, shouldClearMaterial);
                if (childView instanceof ViewGroup && isClearInnerChildBackground(childView)) {
                    preSetNoBlurTag(viewGroup.getChildAt(childIndex));
                }
            }
        }
    }

    /**
     * Same as the two-argument form without replaying the current state.
     */
    public void addBlurResultCallback(ViewBlurCallback callback) {
        this.addBlurResultCallback(false, callback);
    }

    /**
     * With notifyCurrentState, a new non-null callback is brought up to date in this order:
     * divider alpha, blur alpha, last blur result, current background.
     */
    public void addBlurResultCallback(boolean notifyCurrentState, ViewBlurCallback callback) {
        if (mCallbacks.contains(callback)) {
            return;
        }
        mCallbacks.add(callback);
        if (callback != null && notifyCurrentState) {
            callback.onDividerAlphaChanged(mDividerAlpha);
            callback.onBlurAlphaChanged(mBlurAlpha);
            callback.onBlurResult(isBlurSuccess());
            callback.onBackgroundDrawableChanged(getBackground());
        }
    }

    /**
     * Replaces the single slot; it is separate from the list, and passing null clears it.
     */
    public void setBlurResultCallback(ViewBlurCallback callback) {
        this.mCallback = callback;
    }

    /**
     * ViewGroup routes its other addView overloads through this one, so each added child is
     * tagged. The child has no parent yet, so an upward walk from its children stops at it unless
     * mNeedClearAllChildBackground is set.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        preSetNoBlurTag(child);
        super.addView(child, index, params);
    }

    /**
     * Only this layout's LayoutParams carry the flag; any other params mean the background may be
     * cleared.
     */
    private boolean isKeepBackground(View childView) {
        ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
        if (layoutParams instanceof VBlurLinearLayout.LayoutParams) {
            VBlurLinearLayout.LayoutParams vBlurParams = (VBlurLinearLayout.LayoutParams) layoutParams;
            return vBlurParams.keepBackground;
        } else {
            return false;
        }
    }

    /**
     * Reads getBackground() back because super may recolor the existing ColorDrawable instead of
     * making a new one. When it does make a new one, it goes through setBackgroundDrawable, so
     * listeners hear of the change twice.
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        invokeBackgroundDrawable(getBackground());
    }

    /**
     * View.setBackground delegates here, so the transparent background set in handleBlurResult
     * also reaches the listeners.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        invokeBackgroundDrawable(background);
    }

    private void invokeBackgroundDrawable(Drawable background) {
        if (mCallback != null) {
            mCallback.onBackgroundDrawableChanged(background);
        }
        for (int i = 0; i < ArrayUtils.size(mCallbacks); i++) {
            if ((ViewBlurCallback) ArrayUtils.get(mCallbacks, i) != null) {
                mCallbacks.get(i).onBackgroundDrawableChanged(background);
            }
        }
    }

    /**
     * Children's backgrounds are captured before setBlurEffect, so restoreBackground returns the
     * pre-blur state. Only direct children are recorded.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        childrenBackground.clear();
        for (int childIndex = 0; childIndex < this.getChildCount(); childIndex++) {
            View childView = this.getChildAt(childIndex);
            childrenBackground.put(childView, childView.getBackground());
        }
        setBlurEffect();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detaching, restoreBackground finds no entries and sets null backgrounds.
        childrenBackground.clear();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (LogUtils2.isDebug) {
            LogUtils2.log(TAG, "BlurLinearLayout-blurBackground-blurEnabled:" + mBlurEnabled + ",global blur enabled:" + VBlurUtils.isBlurAvailable(this.getContext()) + ",view blur enabled:" + VBlurUtils.isGlobalViewBlurEnabled());
        }
        int newUiMode = newConfig.uiMode;
        // The divider color is re-read because the resource can differ by night mode. The paint
        // alpha is rebuilt from the current mDividerAlpha; for example 0.5 with a color alpha of
        // 255 gives 127. The old material is cleared before blurring again.
        if (newUiMode != mCurrentUiMode || mJudgeNightModeBySettings) {
            mCurrentUiMode = newUiMode;
            mDividerColor = ColorUtils2.getColor(mContext, mDividerColorResId);
            int dividerColor = mCustomDividerColor == 0 ? mDividerColor : mCustomDividerColor;
            int alpha = Color.alpha(dividerColor);
            mDividerPaint.setColor(dividerColor);
            mDividerPaint.setAlpha((int) (mDividerAlpha * alpha));
            if(mGlobalThemeDividerDrawable != null) {
                mGlobalThemeDividerDrawable.setAlpha((int) (mDividerAlpha * 255));
            }
            VBlurUtils.clearMaterial(this);
            setBlurEffect();
        }
    }

    public void setMaterialNightMode(int materialNightMode) {
        this.mMaterialNightMode = materialNightMode;
    }

    /**
     * Reflects the last value passed to handleBlurResult, not a live query.
     */
    public boolean isBlurSuccess() {
        return mIsBlurSuccessful;
    }

    /**
     * On success the blur alpha is applied to the material and reported, and the own background
     * becomes transparent so an old color does not cover the blur. Children are then updated for
     * either outcome, and the result callback fires last, after the background callback that
     * setBackground triggered.
     */
    private void handleBlurResult(boolean isBlurSuccess) {
        this.mIsBlurSuccessful = isBlurSuccess;
        if (isBlurSuccess) {
            VBlurUtils.setMaterialAlphaDefault(this, mBlurAlpha);
            invokeCallbackBlurAlpha(mBlurAlpha);
            setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        clearChildMaterialAndBackground(this, isBlurSuccess);
        invokeCallbackBlurResult(isBlurSuccess);
    }

    private void invokeCallbackBlurResult(boolean result) {
        if (mCallback != null) {
            mCallback.onBlurResult(result);
        }
        for (int i = 0; i < ArrayUtils.size(mCallbacks); i++) {
            if ((ViewBlurCallback) ArrayUtils.get(mCallbacks, i) != null) {
                mCallbacks.get(i).onBlurResult(result);
            }
        }
    }

    /**
     * On success each eligible descendant is tagged true, has its material cleared and gets a
     * transparent background tint; on failure the tag is false and the tint removed. Both cases
     * record mBlurAlpha in a tag. Unlike preSetNoBlurTag, a keepBackground child is left alone but
     * its subtree is still entered when the level allows.
     */
    private void clearChildMaterialAndBackground(View childView, boolean clearChildMaterial) {
        if (!(childView instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) childView;
        for (int childIndex = 0; childIndex < viewGroup.getChildCount(); childIndex++) {
            View itemChildView = viewGroup.getChildAt(childIndex);
            if (!isKeepBackground(itemChildView)) {
                if (clearChildMaterial) {
                    boolean shouldClearMaterial = true;
                    VViewUtils.setViewTag(itemChildView, R.id.tag_child_view_clear_material, shouldClearMaterial);
                    VBlurUtils.clearMaterial(itemChildView);
                } else {
                    boolean shouldClearMaterial = false;
                    VViewUtils.setViewTag(itemChildView, R.id.tag_child_view_clear_material, shouldClearMaterial);
                }
                VViewUtils.setBackgroundTintSafe(itemChildView, clearChildMaterial ? ColorStateList.valueOf(Color.TRANSPARENT) : null);
                VViewUtils.setViewTag(itemChildView, R.id.tag_child_view_material_blur_alpha, mBlurAlpha);
            }
            if (itemChildView instanceof ViewGroup && isClearInnerChildBackground(itemChildView)) {
                clearChildMaterialAndBackground(itemChildView, clearChildMaterial);
            }
        }
    }

    /**
     * path counts levels from childView upward: 1 if childView carries this layout's params, 2 if
     * its parent does, and so on. A negative level allows any depth, 0 allows none, and n allows
     * path up to n. For example, with level 1 a direct child's children are entered (path 1), but
     * a ViewGroup one level deeper finds the params at path 2 and is not entered.
     */
    private boolean isClearInnerChildBackground(View childView) {
        if (mNeedClearAllChildBackground) {
            return true;
        }
        ViewGroup.LayoutParams lp = null;
        int path = 1;
        // Walk up at most five levels to find the nearest VBlurLinearLayout.LayoutParams
        while (path <= 5) {
            lp = childView.getLayoutParams();
            if (lp instanceof VBlurLinearLayout.LayoutParams) {
                break;
            }
            ViewParent tempParent = childView.getParent();
            if(tempParent instanceof View) {
                childView = (View) tempParent;
            } else {
                path = -1;
                break;
            }
            path++;
        }
        // A non-View parent (the view root, or no parent) was reached before any matching params
        // were found.
        if (path < 0) {
            return false;
        }
        // Also covers the loop ending at path 6 without a match.
        if (!(lp instanceof VBlurLinearLayout.LayoutParams)) {
            return false;
        }
        VBlurLinearLayout.LayoutParams vBlurParams = (VBlurLinearLayout.LayoutParams) lp;
        int clearInnerChildBackgroundLevel = vBlurParams.clearInnerChildBackgroundLevel;
        if (clearInnerChildBackgroundLevel == 0) {
            return false;
        }
        if (clearInnerChildBackgroundLevel < 0) {
            return true;
        }
        return path <= clearInnerChildBackgroundLevel;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The divider is drawn after the children, so it lies on top of them.
        super.dispatchDraw(canvas);
        CanvasUtils.resetCanvas(canvas,0);
        if (mShowDivider) {
            mDividerStartX = 0;
            mDividerEndX = getMeasuredWidth();
            // Spans the full measured width; at the bottom with a height of 100 and mDividerHeight
            // 2, it covers y 98 to 100.
            if (isDividerBottom) {
                mDividerStartY = getMeasuredHeight() - mDividerHeight;
                mDividerEndY = getMeasuredHeight();
            } else {
                mDividerStartY = 0;
                mDividerEndY = mDividerHeight;
            }
            if (mIsGlobalTheme && mGlobalThemeDividerDrawable != null) {
                mGlobalThemeDividerDrawable.setBounds(mDividerStartX, mDividerStartY, mDividerEndX, mDividerEndY);
                // The drawable's alpha is scaled from mDividerAlpha alone, unlike the paint, which
                // also multiplies by the color's own alpha.
                mGlobalThemeDividerDrawable.setAlpha((int) (mDividerAlpha * 255));
                mGlobalThemeDividerDrawable.draw(canvas);
            } else {
                canvas.drawRect(mDividerStartX, mDividerStartY, mDividerEndX, mDividerEndY, mDividerPaint);
            }
        }
    }

    public void setDividerBottom(boolean dividerBottom) {
        this.isDividerBottom = dividerBottom;
        invalidate();
    }

    /**
     * Only the drawn rectangle uses this value; it takes effect on the next draw.
     */
    public void setDividerHeight(int dividerHeight) {
        mDividerHeight = dividerHeight;
        requestLayout();
        invalidate();
    }

    public int getDividerHeight() {
        return mDividerHeight;
    }

    /**
     * When true, every configuration change re-resolves the divider color and re-blurs, even if
     * uiMode is unchanged.
     */
    public void setJudgeNightModeBySettings(boolean judgeNightModeBySettings) {
        this.mJudgeNightModeBySettings = judgeNightModeBySettings;
    }

    /**
     * An unchanged value returns before anything happens, including callbacks. Otherwise the
     * divider alpha follows the same value, clamped to 0 to 1, and only direct children get the
     * alpha tag, unlike clearChildMaterialAndBackground, which reaches deeper.
     */
    public void setBlurAlpha(float alpha) {
        if (this.mBlurAlpha == alpha) {
            return;
        }
        if (LogUtils2.isDebug) {
            LogUtils2.log(TAG, "setBlurAlpha:" + alpha);
        }
        this.mBlurAlpha = alpha;
        VBlurUtils.setMaterialAlphaDefault(this, this.mBlurAlpha);
        invokeCallbackBlurAlpha(mBlurAlpha);
        setDividerAlpha(alpha);
        for (int childIndex = 0; childIndex < this.getChildCount(); childIndex++) {
            View childView = this.getChildAt(childIndex);
            VViewUtils.setViewTag(childView, R.id.tag_child_view_material_blur_alpha, this.mBlurAlpha);
        }
    }

    private void invokeCallbackBlurAlpha(float alpha) {
        if (mCallback != null) {
            mCallback.onBlurAlphaChanged(alpha);
        }
        for (int i = 0; i < ArrayUtils.size(mCallbacks); i++) {
            if ((ViewBlurCallback) ArrayUtils.get(mCallbacks, i) != null) {
                mCallbacks.get(i).onBlurAlphaChanged(alpha);
            }
        }
    }

    public float getBlurAlpha() {
        return mBlurAlpha;
    }

    /**
     * Clamps first, so 1.3 becomes 1 and -0.2 becomes 0; an equal clamped value returns early. The
     * paint alpha is the clamped value times the color alpha, for example 0.5 times 128 gives 64.
     */
    public void setDividerAlpha(float alpha) {
        float compatAlpha = Math.min(1, Math.max(alpha, 0));
        if (compatAlpha == mDividerAlpha) {
            return;
        }
        if (LogUtils2.isDebug) {
            LogUtils2.log(TAG, "setDividerAlpha-alpha: " + compatAlpha + ",mDividerAlpha:" + mDividerAlpha);
        }
        this.mDividerAlpha = compatAlpha;
        int dividerColor = mCustomDividerColor == 0 ? mDividerColor : mCustomDividerColor;
        int alpha1 = Color.alpha(dividerColor);
        mDividerPaint.setAlpha((int) (mDividerAlpha * alpha1));
        invalidate();
        invokeCallbackDividerAlpha(mDividerAlpha);
    }

    private void invokeCallbackDividerAlpha(float alpha) {
        if (mCallback != null) {
            mCallback.onDividerAlphaChanged(alpha);
        }
        for (int i = 0; i < ArrayUtils.size(mCallbacks); i++) {
            if ((ViewBlurCallback) ArrayUtils.get(mCallbacks, i) != null) {
                mCallbacks.get(i).onDividerAlphaChanged(alpha);
            }
        }
    }

    public float getDividerAlpha() {
        return mDividerAlpha;
    }

    /**
     * Re-runs the blur request at once, whether or not the view is attached.
     */
    public void setBlurEnabled(boolean blurEnabled) {
        if (LogUtils2.isDebug) {
            LogUtils2.log(TAG, "setBlurEnabled:" + blurEnabled);
        }
        this.mBlurEnabled = blurEnabled;
        setBlurEffect();
    }

    /**
     * Stored only; it takes effect on the next setBlurEffect or blurBackground.
     */
    public void setMaterial(int material) {
        this.mMaterial = material;
    }

    public void setNeedCustomMaterial(boolean needCustomMaterial) {
        this.mNeedCustomMaterial = needCustomMaterial;
    }

    /**
     * Standard request: applies the gradient flag to the shared BlurParams, then passes the
     * material, enable state, theme check, night-mode material and source to VBlurUtils. The
     * outcome comes back through BlurCallback into handleBlurResult.
     */
    public void blurBackground() {
        if (LogUtils2.isDebug) {
            LogUtils2.log(TAG, "BlurLinearLayout-blurBackground-blurEnabled:" + mBlurEnabled + ",global blur enabled:" + VBlurUtils.isGlobalBlurEnabled() + ",view blur enabled:" + VBlurUtils.isGlobalViewBlurEnabled());
        }
        vBlurParams.setBlurAnimated(mUseGradientBlur);
        VBlurUtils.setBlurEffectByModeAndType(this, mMaterial, vBlurParams, false, mBlurEnabled, ResourceIdUtils.isGlobalTheme(mContext), false,
                mMaterialNightMode, mBlurSource, new BlurCallback() {
                    @Override
                    public void isBlurSuccess(boolean isBlurEnabled) {
                        if (LogUtils2.isDebug) {
                            LogUtils2.log(TAG, "blurBackground-result:" + isBlurEnabled + ",blurAlpha:" + mBlurAlpha);
                        }
                        handleBlurResult(isBlurEnabled);
                    }
                });
    }

    /**
     * Uses the BlurParams the caller configured through getBlurParams; mUseGradientBlur is not
     * applied on this path.
     */
    public void blurBackgroundCustomized() {
        VBlurUtils.setBlurEffectCustomized(this, getBlurParams(), mBlurEnabled, ResourceIdUtils.isGlobalTheme(mContext), false,
        mBlurSource, new BlurCallback() {
            @Override
            public void isBlurSuccess(boolean isBlurEnabled) {
                if (LogUtils2.isDebug) {
                    LogUtils2.log(TAG, "blurBackgroundCustomized-result:" + isBlurEnabled + ",blurAlpha:" + mBlurAlpha);
                }
                handleBlurResult(isBlurEnabled);
            }
        });
    }

    /**
     * Defaults to also moving the divider alpha.
     */
    public void setBlurAlphaAndMaterialAlpha(float alpha) {
        setBlurAlphaAndMaterialAlpha(alpha, true);
    }

    public void setBlurAlphaAndMaterialAlpha(float alpha, boolean withDividerAlpha) {
        setBlurAlphaAndMaterialAlpha(alpha, false, withDividerAlpha);
    }

    /**
     * The divider alpha is applied before the early return, so it updates even when the blur alpha
     * is unchanged; needForceUpdate re-applies an equal blur alpha. The stored material group is
     * pushed again each time, which does nothing for -1.
     */
    public void setBlurAlphaAndMaterialAlpha(float alpha, boolean needForceUpdate, boolean withDividerAlpha) {
        if (withDividerAlpha) {
            this.setDividerAlpha(alpha);
        }
        if (!needForceUpdate && this.mBlurAlpha == alpha) {
            return;
        }
        this.mBlurAlpha = alpha;
        VBlurUtils.setMaterialAlphaDefault(this, this.mBlurAlpha);
        invokeCallbackBlurAlpha(mBlurAlpha);
        this.setMaterialGroupId(materialGroupId);
        for (int childIndex = 0; childIndex < this.getChildCount(); childIndex++) {
            View childView = this.getChildAt(childIndex);
            VViewUtils.setViewTag(childView, R.id.tag_child_view_material_blur_alpha, this.mBlurAlpha);
        }
    }

    /**
     * Returns the live object, so changes made to it affect the next blur request.
     */
    public BlurParams getBlurParams() {
        if (LogUtils2.isDebug) {
            LogUtils2.log(TAG, "getBlurParams");
        }
        return vBlurParams;
    }

    public void setBlurEffect() {
        if (LogUtils2.isDebug) {
            LogUtils2.log(TAG, "setBlurEffect-mNeedCustomMaterial:" + mNeedCustomMaterial);
        }
        if (mNeedCustomMaterial) {
            blurBackgroundCustomized();
        } else {
            blurBackground();
        }
    }

    /**
     * keepBackground excludes a child from tagging and tinting. clearInnerChildBackgroundLevel
     * sets how deep nested groups are processed: 0 by default means none, a negative value means
     * any depth, and n means n levels.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        boolean keepBackground;
        int clearInnerChildBackgroundLevel = 0;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            @SuppressLint("CustomViewStyleable")
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VBlurLinearLayout_LayoutParams);
            keepBackground = typedArray.getBoolean(R.styleable.VBlurLinearLayout_LayoutParams_vKeepBackground, false);
            clearInnerChildBackgroundLevel = typedArray.getInt(R.styleable.VBlurLinearLayout_LayoutParams_vclearInnerChildBackgroundLevel, 0);
            typedArray.recycle();
        }
    }

    /**
     * Every direct child's show-divider tag is set to false whatever the argument.
     */
    public void showDivider(boolean showDivider) {
        this.mShowDivider = showDivider;
        for (int childIndex = 0; childIndex < this.getChildCount(); childIndex++) {
            View childView = this.getChildAt(childIndex);
            VViewUtils.setViewTag(childView, R.id.tag_child_view_show_divider, false);
        }
        invalidate();
    }

    public boolean isShowDivider() {
        return mShowDivider;
    }

    /**
     * Passing 0 makes the paint transparent at once, while later refreshes treat 0 as no custom
     * color and use the resource color.
     */
    public void setCustomDividerColor(int customDividerColor) {
        this.mCustomDividerColor = customDividerColor;
        mDividerPaint.setColor(mCustomDividerColor);
        mDividerPaint.setAlpha((int) (Color.alpha(mCustomDividerColor) * mDividerAlpha));
        invalidate();
    }

    /**
     * Lets a caller tag a subtree added after attach; it only ever sets the tag to true.
     */
    public void refreshPreSetNoBlurTag(View view) {
        preSetNoBlurTag(view);
    }

    public void setNeedClearAllChildBackground(boolean needClearAllChildBackground) {
        this.mNeedClearAllChildBackground = needClearAllChildBackground;
    }

    /**
     * With -1 the value is stored but VBlurUtils is not called, so a group set earlier on the view
     * stays in place.
     */
    public void setMaterialGroupId(int materialGroupId) {
        this.materialGroupId = materialGroupId;
        if (materialGroupId == -1) {
            return;
        }
        VBlurUtils.setMaterialGroupId(this, materialGroupId);
        VBlurUtils.setMaterialForceUpdateBg(this, false);
    }

    public void setBlurSource(int source) {
        this.mBlurSource = source;
    }

    /**
     * Same refresh as a uiMode change, without the uiMode check and without updating the alpha of
     * the theme divider drawable.
     */
    public void refreshView() {
        mDividerColor = ColorUtils2.getColor(mContext, mDividerColorResId);
        int dividerColor = mCustomDividerColor == 0 ? mDividerColor : mCustomDividerColor;
        int alpha = Color.alpha(dividerColor);
        mDividerPaint.setColor(dividerColor);
        mDividerPaint.setAlpha((int) (mDividerAlpha * alpha));
        VBlurUtils.clearMaterial(this);
        setBlurEffect();
    }

    public void setGradientBlurParams(BlurEffect gradientBlurParams) {
    }

    /**
     * Read only by blurBackground; the customized path ignores it.
     */
    public void setUseGradientBlur(boolean useGradientBlur) {
        mUseGradientBlur = useGradientBlur;
    }

    public int getMaterialGroupId() {
        return materialGroupId;
    }

    /**
     * Puts back the backgrounds captured on attach, for direct children only.
     */
    public void restoreBackground() {
        for (int childIndex = 0; childIndex < this.getChildCount(); childIndex++) {
            View childView = this.getChildAt(childIndex);
            childView.setBackground(childrenBackground.get(childView));
        }
    }

}
