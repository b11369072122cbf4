/*
 * Shows a playback-speed badge: a rounded container holding a Lottie animation and a text label,
 * inflated in every constructor and added as this view's child. The animation is started through
 * the main-thread executor when the view is attached to a window and cancelled on detach, and
 * callers can also start or cancel it directly. The label is either set verbatim or built from a
 * speed value followed by a fixed suffix, and the container background can be tinted with any
 * color.
 */
package com.vivo.video.vp.speed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.video.vp.base.R;
import com.vivo.video.vp.base.VpFontTypeFaceUtils;

import ui.common.RoundCornerUtils;
import ui.common.UgcExecutors;

public class VpSpeedView extends RelativeLayout {

    /**
     * Suffix appended after the speed value by both setSpeed overloads.
     */
    private static final String SYMBOL_QUICK_FINISH = "\u500d\u5feb\u8fdb\u4e2d";

    private RelativeLayout mRoot;
    private LottieAnimationView mLottieView;
    private TextView mSpeedDesc;

    public VpSpeedView(Context context) {
        super(context);
        initView(context);
    }

    public VpSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VpSpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context mContext) {
        // Inflated with attachToRoot false, then added by hand in the last step, so the layout's
        // root becomes this view's child.
        mRoot = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.common_vp_speed_layout, this, false);
        mLottieView = mRoot.findViewById(R.id.vp_speed_lottie);
        mSpeedDesc = mRoot.findViewById(R.id.vp_speed_desc);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mSpeedDesc, VpFontTypeFaceUtils.FontWeight.REGULAR_400);
        RoundCornerUtils.postRoundOutline(mRoot, 100);
        addView(mRoot);
    }

    public void cancelAnimation() {
        if (mLottieView != null) {
            mLottieView.cancelAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Playback goes through the main-thread executor instead of being started directly inside
        // the attach callback.
        UgcExecutors.getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (mLottieView != null) {
                    mLottieView.playAnimation();
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation when the view leaves the window; the next attach starts it again.
        cancelAnimation();
    }

    public void playAnimation() {
        if (mLottieView != null) {
            mLottieView.playAnimation();
        }
    }

    public void setBackground(int bgColor) {
        if (mRoot != null) {
            // The resource must be a shape drawable, because it is cast to GradientDrawable before
            // being tinted.
            Drawable background = getResources().getDrawable(R.drawable.common_vp_speed_bg);
            if (background == null) {
                return;
            }
            GradientDrawable shape = (GradientDrawable) background;
            shape.setColor(bgColor);
            mRoot.setBackground(shape);
        }
    }

    public void setSpeed(float speed) {
        StringBuffer sb = new StringBuffer();
        // Float formatting comes from append, e.g. 1.5f gives "1.5" and 2f gives "2.0" ahead of
        // the suffix.
        sb.append(speed).append(SYMBOL_QUICK_FINISH);
        mSpeedDesc.setText(sb.toString());
    }

    public void setText(String text) {
        mSpeedDesc.setText(text);
    }

    public void setSpeed(String speed) {
        StringBuffer sb = new StringBuffer();
        // The text is appended as given, so a null speed becomes "null" before the suffix.
        sb.append(speed).append(SYMBOL_QUICK_FINISH);
        mSpeedDesc.setText(sb.toString());
    }

}
