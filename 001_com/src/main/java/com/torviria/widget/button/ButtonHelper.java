/*
 * Specializes the base button helper for VButton: click alpha animation, restoring default colors
 * and the accessibility description. updateColorAndFilletDefaultColor copies the default stroke,
 * fill, text and subtitle colors back, and for the state button type also its selected and
 * unselected colors. initAccessibilityDelegate keeps the title layout out of accessibility and
 * installs a delegate whose node text depends on the draw type, download progress and animation
 * type.
 */
package com.torviria.widget.button;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * @see VButton
 */
public class ButtonHelper extends AbsButtonHelper {
    private static final String TAG = "vbutton_6.0.2.5";
    /**
     * Draw type used for the download button, checked against the progress in the accessibility
     * node.
     */
    public static final int DRAW_DOWN = 4;//下载方式
    @Deprecated
    public final static int STYLE_ID_VBUTTON = R.style.VButton;
    @Deprecated
    public final static int STYLE_ID_VBUTTON_S = R.style.VButton_S;
    @Deprecated
    public final static int STYLE_ID_VBUTTON_L = R.style.VButton_L;
    @Deprecated
    public final static int STYLE_ID_VBUTTON_M = R.style.VButton_M;
    @Deprecated
    public final static int STYLE_ID_VBUTTON_XL = R.style.VButton_XL;
    @Deprecated
    public final static int STYLE_ID_AnimLayout_Small = R.style.AnimLayout_Small;
    @Deprecated
    public final static int STYLE_ID_AnimLayout_Scale_Small = R.style.AnimLayout_Scale_Small;
    @Deprecated
    public final static int STYLE_ID_AnimLayout_Alpha = R.style.AnimLayout_Alpha;
    @Deprecated
    public final static int STYLE_ID_AnimLayout_Shadow = R.style.AnimLayout_Shadow;
    @Deprecated
    public final static int STYLE_ID_AnimLayout_Scale_Shadow = R.style.AnimLayout_Scale_Shadow;
    @Deprecated
    public final static int STYLE_ID_AnimLayout_Scale_Stroke = R.style.AnimLayout_Scale_Stroke;
    @Deprecated
    public final static int STYLE_ID_AnimLayout_Alpha_Stroke = R.style.AnimLayout_Alpha_Stroke;


    private LinearLayout mTitleLayout;

    @Override
    protected float clickAnimDownAlpha() {
        // Supplies 1f as the down alpha for the click animation.
        return 1f;
    }

    @Override
    protected void updateColorAndFilletDefaultColor() {
        mStrokeColor = mDefaultStrokeColor;
        mFillColor = mDefaultFillColor;
        setTextColor(mDefaultTextColor);
        if (mVSubTitleView != null)
            setSubTextColor(mSubTitleColor);

        // Animation type 5 is the state button, which keeps its own four colors and must rebuild
        // them with initStateButton after they are reset.
        if (mAnimType == 5) {
            mStateButtonUnSelectedTextColor = mStateButtonUnSelectedTextColorDef;
            mStateButtonSelectedTextColor = mStateButtonSelectedTextColorDef;
            mStateButtonUnSelectedColor = mStateButtonUnSelectedColorDef;
            mStateButtonSelectedColor = mStateButtonSelectedColorDef;
            initStateButton();
        }
    }

    @Override
    protected void clickAnimAlphaUpdate(ValueAnimator valueAnimator) {
        // parseColor("#ffffff") is opaque white 0xFFFFFFFF, so only a Button with draw type 3 and
        // exactly that text color stores the animated alpha in the field; any other view fades as
        // a whole.
        if (mView instanceof Button && mDrawType == 3 && mTextColor == Color.parseColor("#ffffff")) {//指定了不透明度透明度
            mButtonAnimColorAlpha = (float) valueAnimator.getAnimatedValue("alpha");
        } else {//无指定的不透明度，则直接操作外层view即可
            mView.setAlpha((float) valueAnimator.getAnimatedValue("alpha"));
        }
    }

    @Override
    protected void initAccessibilityDelegate() {
        super.initAccessibilityDelegate();
        // The title layout is made unfocusable and hidden so screen readers treat the button as
        // one node.
        if (mTitleLayout != null) {
            mTitleLayout.setFocusable(false);
            mTitleLayout.setFocusableInTouchMode(false);
            mTitleLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        mView.setAccessibilityDelegate(new View.AccessibilityDelegate() {

            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                setDefaultAccessibilityEvent(event);
                super.onInitializeAccessibilityEvent(host, event);
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);

                // Checks run in order: download type with progress under 1, for example 0.4, reads
                // as downloading; progress of 1 or more reads as finished; then the state button;
                // otherwise the default description.
                if (mDrawType == DRAW_DOWN && mProgress < 1f) {
                    //下载状态
                    setDownloadAccessibility(info);
                } else if (mDrawType == DRAW_DOWN && mProgress >= 1f) {
                    //下载完成状态
                    setDownloadFinishAccessibility(info);
                } else if (mAnimType == 5) {
                    //选择状态
                    setStateButtonAccessibility(info);
                } else {
                    //其他默认状态
                    setDefaultButtonAccessibility(info);
                }
                // The click action is added after every branch, so every state stays clickable for
                // accessibility.
                setButtonClickAccessibility(info);
            }
        });
    }
}
