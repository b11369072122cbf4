/*
 * Builds a row of up to three action slots (left, middle, right) under a short video, each made of
 * an icon area, an optional Lottie animation and a text label. The constructors first read XML
 * attributes into the flag, resource and label fields, then initView inflates the layout and uses
 * those fields to show or hide each slot, so the fields must be filled before inflation. Callers
 * can later replace a slot's icon with their own ImageView or a Lottie file, turn clickability on
 * or off, and bind clicks that start the slot's Lottie when it is visible. All three animations
 * are cancelled when the view leaves the window.
 */
package com.vivo.video.vp.interaction;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.video.vp.base.R;
import com.vivo.video.vp.base.VpFontTypeFaceUtils;

import ui.common.DimensionUtils;
import ui.common.ThrottledClickListener;
import ui.common.ViewClickHelper;

/**
 * 小视频下方的点赞评论转发等控件，封装处理一下
 */

public class VpInteractionView extends RelativeLayout {
    /**
     * Root of the inflated layout. It holds every slot view and is the only child this view adds
     * to itself.
     */
    private RelativeLayout mRoot;

    private LinearLayout mLeftIconLayout;

    /**
     * Container in the left slot that receives the ImageView passed to setLeftIcon.
     */
    private LinearLayout mLeftIconIvLayout;

    private ImageView mLeftIconIv;

    private TextView mLeftIconTv;

    /**
     * Left slot animation. playLeftLottie runs it only while it is VISIBLE, and setLeftIconLottie
     * is what makes it visible.
     */
    private LottieAnimationView mLeftIconLottie;

    private LinearLayout mMiddleIconLayout;

    private LinearLayout mMiddleIconIvLayout;

    private ImageView mMiddleIconIv;

    private TextView mMiddleIconTv;

    private LottieAnimationView mMiddleIconLottie;

    private LinearLayout mRightIconLayout;

    private LinearLayout mRightIconIvLayout;

    private ImageView mRightIconIv;

    private TextView mRightIconTv;

    private LottieAnimationView mRightIconLottie;

    /**
     * Slot flags read from XML, false by default. A view built without attributes keeps all three
     * false, so every slot starts GONE.
     */
    private boolean mHasLeftIcon;
    private boolean mHasMiddleIcon;
    private boolean mHasRightIcon;

    /**
     * Drawable ids for the default icons, used only when the matching flag is true. Unset
     * attributes fall back to the like, comment and share drawables.
     */
    private int mLeftIconRes;
    private int mMiddleIconRes;
    private int mRightIconRes;

    /**
     * Labels read from XML. They are null when the attribute is absent, and initView then uses a
     * built-in default label.
     */
    private String mLeftIconDesc;
    private String mMiddleIconDesc;
    private String mRightIconDesc;



    /**
     * Building the view in code passes null attributes, so init skips attribute reading and all
     * slots stay hidden until a setter shows them.
     */
    public VpInteractionView(Context context) {
        super(context);
        init(context, null);
    }

    public VpInteractionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public VpInteractionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }


    /**
     * Must run before initView, because initView reads the flags, resource ids and labels that
     * this method fills.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VpInteractionView);

            try {
                mHasLeftIcon = a.getBoolean(R.styleable.VpInteractionView_has_left_icon, false);
                mHasMiddleIcon = a.getBoolean(R.styleable.VpInteractionView_has_middle_icon, false);
                mHasRightIcon = a.getBoolean(R.styleable.VpInteractionView_has_right_icon, false);

                mLeftIconRes = a.getResourceId(R.styleable.VpInteractionView_res_left_icon, R.drawable.common_vp_like);
                mMiddleIconRes = a.getResourceId(R.styleable.VpInteractionView_res_middle_icon, R.drawable.common_vp_comment);
                mRightIconRes = a.getResourceId(R.styleable.VpInteractionView_res_right_icon, R.drawable.common_vp_share);

                mLeftIconDesc = a.getString(R.styleable.VpInteractionView_desc_left_icon);
                mMiddleIconDesc = a.getString(R.styleable.VpInteractionView_desc_middle_icon);
                mRightIconDesc = a.getString(R.styleable.VpInteractionView_desc_right_icon);
            } finally {
                // Recycling in finally releases the TypedArray even if a lookup throws.
                a.recycle();
            }
        }

        initView(context);
    }

    private void initView(Context context) {
        // Inflating with a null parent drops the layout root's own layout_ attributes. The addView
        // at the end then gives mRoot this RelativeLayout's default parameters.
        mRoot = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.common_vp_interaction_layout, null, false);
        mLeftIconLayout = (LinearLayout) mRoot.findViewById(R.id.left_icon_layout);
        mLeftIconIvLayout = (LinearLayout) mRoot.findViewById(R.id.left_icon_iv_layout);
        mLeftIconIv = (ImageView) mRoot.findViewById(R.id.left_icon);
        mLeftIconLottie = (LottieAnimationView) mRoot.findViewById(R.id.left_icon_lottie);
        mLeftIconTv = (TextView) mRoot.findViewById(R.id.left_icon_desc);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mLeftIconTv, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);


        mMiddleIconLayout = (LinearLayout) mRoot.findViewById(R.id.middle_icon_layout);
        mMiddleIconIvLayout = (LinearLayout) mRoot.findViewById(R.id.middle_icon_iv_layout);
        mMiddleIconIv = (ImageView) mRoot.findViewById(R.id.middle_icon);
        mMiddleIconLottie = (LottieAnimationView) mRoot.findViewById(R.id.middle_icon_lottie);
        mMiddleIconTv = (TextView) mRoot.findViewById(R.id.middle_icon_desc);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mMiddleIconTv, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);


        mRightIconLayout = (LinearLayout) mRoot.findViewById(R.id.right_icon_layout);
        mRightIconIvLayout = (LinearLayout) mRoot.findViewById(R.id.right_icon_iv_layout);
        mRightIconIv = (ImageView) mRoot.findViewById(R.id.right_icon);
        mRightIconLottie = (LottieAnimationView) mRoot.findViewById(R.id.right_icon_lottie);
        mRightIconTv = (TextView) mRoot.findViewById(R.id.right_icon_desc);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mRightIconTv, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);

        // For example, has_left_icon=true with no desc_left_icon shows the default drawable and
        // the fallback like label. Both a null and an empty desc take the fallback.
        if (!mHasLeftIcon) {
            mLeftIconLayout.setVisibility(GONE);
        } else {
            mLeftIconLayout.setVisibility(VISIBLE);
            mLeftIconIv.setImageDrawable(getResources().getDrawable(mLeftIconRes));
            if (mLeftIconDesc != null && !"".equals(mLeftIconDesc)) {
                mLeftIconTv.setText(mLeftIconDesc);
            } else {
                mLeftIconTv.setText("点赞");
            }
        }

        if (!mHasMiddleIcon) {
            mMiddleIconLayout.setVisibility(GONE);
        } else {
            mMiddleIconLayout.setVisibility(VISIBLE);
            mMiddleIconIv.setImageDrawable(getResources().getDrawable(mMiddleIconRes));
            if (mMiddleIconDesc != null && !"".equals(mMiddleIconDesc)) {
                mMiddleIconTv.setText(mMiddleIconDesc);
            } else {
                mMiddleIconTv.setText("评论");
            }
        }

        if (!mHasRightIcon) {
            mRightIconLayout.setVisibility(GONE);
        } else {
            mRightIconLayout.setVisibility(VISIBLE);
            mRightIconIv.setImageDrawable(getResources().getDrawable(mRightIconRes));
            if (mRightIconDesc != null && !"".equals(mRightIconDesc)) {
                mRightIconTv.setText(mRightIconDesc);
            } else {
                mRightIconTv.setText("转发");
            }
        }

        addView(mRoot);
    }

    /**
     * A null listener returns before any binding, so clicks stay unbound. Each slot's whole layout
     * is bound, so a tap on either the icon or the label counts, and the handler starts that
     * slot's animation first.
     */
    public void setOnIconClickListener(OnIconClickListener clickListener) {
        if (clickListener == null) {
            return;
        }

        // OnIconClickListener declares no callback, so a click ends in a NullPointerException after the animation
        ViewClickHelper.bindClick(mLeftIconLayout, mLeftIconLayout, new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                playLeftLottie();
                throw null;
            }
        });
        ViewClickHelper.bindClick(mMiddleIconLayout, mMiddleIconLayout, new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                playMiddleLottie();
                throw null;
            }
        });
        ViewClickHelper.bindClick(mRightIconLayout, mRightIconLayout, new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                playRightLottie();
                throw null;
            }
        });
    }
    /**
     * Hides the default ImageView and appends the caller's icon to the icon container,
     * center-cropped at 30dp square. The container is not cleared first, so two calls show two
     * icons, and an icon that already has a parent makes addView throw IllegalStateException. The
     * Lottie view's visibility is left unchanged. If initView failed to find any of the four
     * views, the call does nothing.
     */
    public void setLeftIcon(ImageView icon, String desc) {
        if (mLeftIconLayout == null || mLeftIconIv == null || mLeftIconIvLayout == null || mLeftIconTv == null) {
            return;
        }

        mLeftIconLayout.setVisibility(VISIBLE);
        mLeftIconIv.setVisibility(GONE);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        icon.setLayoutParams(new ViewGroup.LayoutParams(DimensionUtils.dp2px(getContext(), 30.0F), DimensionUtils.dp2px(getContext(), 30.0F)));
        mLeftIconIvLayout.addView(icon);
        mLeftIconTv.setText(desc);
    }

    /**
     * Shows the Lottie view loaded from the given asset path in place of the default icon. The
     * animation is only loaded here; it starts when a click calls playLeftLottie.
     */
    public void setLeftIconLottie (String lottiePath, String desc) {
        if (mLeftIconLayout == null || mLeftIconIv == null || mLeftIconLottie == null || mLeftIconIvLayout == null || mLeftIconTv == null) {
            return;
        }

        mLeftIconLayout.setVisibility(VISIBLE);
        mLeftIconIv.setVisibility(GONE);
        mLeftIconLottie.setVisibility(VISIBLE);
        mLeftIconLottie.setAnimation(lottiePath);
        mLeftIconTv.setText(desc);
    }

    /**
     * Same steps as setLeftIcon for the middle slot, including the 30dp size and no clearing of
     * the container before addView.
     */
    public void setMiddleIcon(ImageView icon, String desc) {
        if (mMiddleIconLayout == null || mMiddleIconIv == null || mMiddleIconIvLayout == null || mMiddleIconTv == null) {
            return;
        }

        mMiddleIconLayout.setVisibility(VISIBLE);
        mMiddleIconIv.setVisibility(GONE);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        icon.setLayoutParams(new ViewGroup.LayoutParams(DimensionUtils.dp2px(getContext(), 30.0F), DimensionUtils.dp2px(getContext(), 30.0F)));
        mMiddleIconIvLayout.addView(icon);
        mMiddleIconTv.setText(desc);
    }

    /**
     * Same steps as setLeftIconLottie for the middle slot.
     */
    public void setMiddleIconLottie (String lottiePath, String desc) {
        if (mMiddleIconLayout == null || mMiddleIconIv == null || mMiddleIconLottie == null || mMiddleIconIvLayout == null || mMiddleIconTv == null) {
            return;
        }

        mMiddleIconLayout.setVisibility(VISIBLE);
        mMiddleIconIv.setVisibility(GONE);
        mMiddleIconLottie.setVisibility(VISIBLE);
        mMiddleIconLottie.setAnimation(lottiePath);
        mMiddleIconTv.setText(desc);
    }

    /**
     * Same steps as setLeftIcon for the right slot.
     */
    public void setRightIcon(ImageView icon, String desc) {
        if (mRightIconLayout == null || mRightIconIv == null || mRightIconIvLayout == null || mRightIconTv == null) {
            return;
        }

        mRightIconLayout.setVisibility(VISIBLE);
        mRightIconIv.setVisibility(GONE);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        icon.setLayoutParams(new ViewGroup.LayoutParams(DimensionUtils.dp2px(getContext(), 30.0F), DimensionUtils.dp2px(getContext(), 30.0F)));
        mRightIconIvLayout.addView(icon);
        mRightIconTv.setText(desc);
    }

    /**
     * Same steps as setLeftIconLottie for the right slot.
     */
    public void setRightIconLottie (String lottiePath, String desc) {
        if (mRightIconLayout == null || mRightIconIv == null || mRightIconLottie == null || mRightIconIvLayout == null || mRightIconTv == null) {
            return;
        }

        mRightIconLayout.setVisibility(VISIBLE);
        mRightIconIv.setVisibility(GONE);
        mRightIconLottie.setVisibility(VISIBLE);
        mRightIconLottie.setAnimation(lottiePath);
        mRightIconTv.setText(desc);
    }

    /**
     * Returns the Lottie view when isLottie is true and the default ImageView otherwise. Neither
     * one is the ImageView passed to setLeftIcon.
     */
    public View getLeftIcon(boolean isLottie) {
        if (isLottie) {
            return mLeftIconLottie;
        } else {
            return mLeftIconIv;
        }
    }

    /**
     * A disabled slot drops to 30% opacity. Unlike the setters, this method has no null check, so
     * it depends on initView having found the layout.
     */
    public void setLeftClickable(boolean clickable) {
        mLeftIconLayout.setClickable(clickable);
        mLeftIconLayout.setEnabled(clickable);
        if (clickable) {
            mLeftIconLayout.setAlpha(1f);
        } else {
            mLeftIconLayout.setAlpha(0.3F);
        }
    }

    /**
     * Same as setLeftClickable for the middle slot.
     */
    public void setMiddleClickable(boolean clickable) {
        mMiddleIconLayout.setClickable(clickable);
        mMiddleIconLayout.setEnabled(clickable);
        if (clickable) {
            mMiddleIconLayout.setAlpha(1f);
        } else {
            mMiddleIconLayout.setAlpha(0.3F);
        }
    }

    /**
     * Same as setLeftClickable for the right slot.
     */
    public void setRightClickable(boolean clickable) {
        mRightIconLayout.setClickable(clickable);
        mRightIconLayout.setEnabled(clickable);
        if (clickable) {
            mRightIconLayout.setAlpha(1f);
        } else {
            mRightIconLayout.setAlpha(0.3F);
        }
    }

    public View getMiddleIcon(boolean isLottie) {
        if (isLottie) {
            return mMiddleIconLottie;
        } else {
            return mMiddleIconIv;
        }
    }

    public View getRightIcon(boolean isLottie) {
        if (isLottie) {
            return mRightIconLottie;
        } else {
            return mRightIconIv;
        }
    }

    /**
     * Returns the whole slot layout, the same view that setOnIconClickListener binds and
     * setLeftClickable dims.
     */
    public LinearLayout getLeftIconView() {
        return mLeftIconLayout;
    }

    public LinearLayout getMiddleIconView() {
        return mMiddleIconLayout;
    }

    public LinearLayout getRightIconView() {
        return mRightIconLayout;
    }

    public TextView getLeftDes() {
        return mLeftIconTv;
    }

    public TextView getMiddleDes() {
        return mMiddleIconTv;
    }

    public TextView getRightDes() {
        return mRightIconTv;
    }

    private void playLeftLottie() {
        //为空或者不显示时，不执行任何动画
        if (mLeftIconLottie == null || mLeftIconLottie.getVisibility() != VISIBLE) {
            return;
        }

        // Skips the call while the animation is already running, so repeated taps do not restart
        // it from the beginning.
        if (!mLeftIconLottie.isAnimating()) {
            mLeftIconLottie.playAnimation();
        }
    }

    private void playMiddleLottie() {
        if (mMiddleIconLottie == null || mMiddleIconLottie.getVisibility() != VISIBLE) {
            return;
        }

        if (!mMiddleIconLottie.isAnimating()) {
            mMiddleIconLottie.playAnimation();
        }
    }

    private void playRightLottie() {
        if (mRightIconLottie == null || mRightIconLottie.getVisibility() != VISIBLE) {
            return;
        }

        if (!mRightIconLottie.isAnimating()) {
            mRightIconLottie.playAnimation();
        }
    }

    /**
     * Cancels only the left animation and leaves the other two slots untouched.
     */
    public void stopLeftLottie() {
        if (mLeftIconLottie == null) {
            return;
        }

        mLeftIconLottie.cancelAnimation();
    }

    public void stopMiddleLottie() {
        if (mMiddleIconLottie == null) {
            return;
        }

        mMiddleIconLottie.cancelAnimation();
    }

    public void stopRightLottie() {
        if (mRightIconLottie == null) {
            return;
        }

        mRightIconLottie.cancelAnimation();
    }

    /**
     * Each slot is checked for null on its own, so one missing Lottie view does not stop the
     * others from being cancelled.
     */
    public void cancelAnimation() {
        if (mLeftIconLottie != null) {
            mLeftIconLottie.cancelAnimation();
        }
        if (mMiddleIconLottie != null) {
            mMiddleIconLottie.cancelAnimation();
        }
        if (mRightIconLottie != null) {
            mRightIconLottie.cancelAnimation();
        }
    }

    /**
     * Cancelling on detach stops any animation still running once the view is removed from its
     * window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    /**
     * Declares no methods. setOnIconClickListener only checks it for null before binding.
     */
    public interface OnIconClickListener {
    }
}
