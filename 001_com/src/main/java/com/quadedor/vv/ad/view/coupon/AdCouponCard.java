/*
 * Renders an immersive-page coupon card as a view driven by a MotionLayout. Each constructor
 * inflates the layout and applies fonts and configured texts. On adaptive larger screens it also
 * loads an alternate scene and widens two views. updateData then fills in the amount and
 * description from a coupon. Callers show the card with showCoupon or showCouponCard, which make
 * the root visible and run a named transition to its end, and reset hides the card and returns it
 * to the start state.
 */
package com.quadedor.vv.ad.view.coupon;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;

import immersive.ImmersiveListener;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import app.ad.config.AdConfigManager;
import com.quadedor.vv.ad.view.slidingLayout.AutoLottieView;
import com.vivo.adsdk.ads.bidding.NativeResponseCoupon;

import adsettings.AdSdkSettings;
import adutils.DarkModeUtils;
import adutils.LottieLoader;
import utils.ResourceUtils;
import utils.ScreenUtils;

/**
 * 沉浸页广告直播间卡片
 */
public class AdCouponCard extends ConstraintLayout {
    /**
     * Lottie view that plays only after showCouponCard's transition settles in the end state.
     */
    private AutoLottieView mLottieView;
    /**
     * MotionLayout root whose current state is read by isEndState and changed by reset and both
     * show methods.
     */
    private MotionLayout mRootLayout;
    private TextView mCouponAmount;
    private TextView mCouponDesc;


    public AdCouponCard(@NonNull Context context) {
        super(context);
        init();
    }

    public AdCouponCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdCouponCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Loads the animation JSON into mLottieView through LottieLoader with the flag set to true;
     * every listener callback is empty, so nothing follows playback.
     */
    private void doLottieAnimation() {
        LottieLoader.loadAnimation(getContext(), mLottieView,
                "https://video-fs.example/rwXPw7blbkNwuD2P/559b30dd1e40a376b8dfa47dc130222f.json", true, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    /**
     * 组装金额文本
     */
    private CharSequence getAmount(int amount) {
        // Prefixing the currency sign makes the length check count the sign plus every digit,
        // including any minus sign.
        String tmpCoupon = "¥" + amount;
        SpannableStringBuilder amountSpan = SpannableStringBuilder.valueOf(tmpCoupon);
        // Strings of six or more characters (five or more digits) get smaller sizes: ¥99, length
        // 3, gets a 14dp sign and 22dp digits, while ¥12345, length 6, drops to 10dp and 17dp.
        amountSpan.setSpan(new AbsoluteSizeSpan(ResourceUtils.dp2px(tmpCoupon.length() >= 6 ? 10 : 14)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second span runs from index 1 to the end, so only the sign keeps the first size.
        amountSpan.setSpan(new AbsoluteSizeSpan(ResourceUtils.dp2px(tmpCoupon.length() >= 6 ? 17 : 22)), 1, tmpCoupon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return amountSpan;
    }

    @SuppressLint("CutPasteId")
    private void init() {
        // Inflating with this as the root attaches the layout to the card, so v is the card itself
        // and dark mode covers the whole tree.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.kxk_ad_render_coupon_card, this);
        DarkModeUtils.applyDarkMode(v);
        TextView titleApp = findViewById(R.id.adsdk_third_ad_coupon_title_app);

        // Kept for the state and transition methods below.
        mRootLayout = findViewById(R.id.root_vew);
        TextView titleContent = findViewById(R.id.adsdk_third_ad_coupon_title_content);
        mCouponAmount = findViewById(R.id.third_ad_coupon_amount);
        TextView couponBtn = findViewById(R.id.third_ad_coupon_btn);
        mCouponDesc = findViewById(R.id.third_ad_coupon_desc);
        TextView couponTips = findViewById(R.id.third_ad_coupon_tips);
        mLottieView = findViewById(R.id.coupon_lottie_view);

        FontTypeFaceUtils.applyFontWeight(titleApp, FontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        FontTypeFaceUtils.applyFontWeight(titleContent, FontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        FontTypeFaceUtils.applyFontWeight(mCouponAmount, FontTypeFaceUtils.FontWeight.EXTRA_BOLD_800);
        FontTypeFaceUtils.applyFontWeight(couponBtn, FontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        FontTypeFaceUtils.applyFontWeight(mCouponDesc, FontTypeFaceUtils.FontWeight.MEDIUM_500);
        FontTypeFaceUtils.applyFontWeight(couponTips, FontTypeFaceUtils.FontWeight.MEDIUM_500);

        // Texts are read from the shared config singleton once at construction, so later config
        // changes do not reach an existing card.
        titleContent.setText(AdConfigManager.getInstance().getCouponTitle());
        couponBtn.setText(AdConfigManager.getInstance().getCouponButtonText());
        couponTips.setText(AdConfigManager.getInstance().getCouponTips());

        // Only when adaptive style is on and the screen level exceeds 3 does the card switch to
        // the second scene description and widen its background and coupon views to the v2
        // dimensions.
        if (AdSdkSettings.isAdaptiveStyleEnabled() && ScreenUtils.getScreenLevel(getContext()) > 3) {
            MotionLayout root_vew = findViewById(R.id.root_vew);
            if (root_vew != null) {
                // This is the same view as mRootLayout, so replacing its layout description
                // changes the states and transitions the show methods use.
                root_vew.loadLayoutDescription(R.xml.kxk_ad_render_coupon_card_scene_v2);
            }
            View coupon_bg_image = findViewById(R.id.coupon_bg_image);
            View coupon_view = findViewById(R.id.card_coupon);
            View coupon_btn_right = findViewById(R.id.adsdk_third_ad_coupon_title_arrow_right);
            ViewGroup.LayoutParams coupon_btn_right_params = coupon_btn_right.getLayoutParams();
            // Only LinearLayout parameters get the 20dp right margin; any other parent type leaves
            // the arrow unchanged.
            if (coupon_btn_right_params instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) coupon_btn_right_params;
                linearLayoutParams.rightMargin = ResourceUtils.dp2px(20);
                coupon_btn_right.setLayoutParams(linearLayoutParams);
            }

            ViewGroup.LayoutParams coupon_bg_image_params = coupon_bg_image.getLayoutParams();
            if (coupon_bg_image_params != null) {
                coupon_bg_image_params.width = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_coupon_card_width_v2);
                coupon_bg_image.setLayoutParams(coupon_bg_image_params);
            }

            ViewGroup.LayoutParams coupon_view_params = coupon_view.getLayoutParams();
            if (coupon_view_params != null) {
                coupon_view_params.width = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_coupon_view_width_v2);
                coupon_view.setLayoutParams(coupon_view_params);
            }

        }
    }

    /**
     * True only when the current state is the end constraint set; a transition still in progress
     * returns false.
     */
    public boolean isEndState() {
        return mRootLayout.getCurrentState() == R.id.end;
    }

    public void reset() {
        mRootLayout.setVisibility(GONE);
        // The card is hidden first, then moved to start, so the next show plays its transition
        // from the beginning.
        mRootLayout.transitionToState(R.id.start);
    }

    public void showCoupon() {
        mRootLayout.setVisibility(VISIBLE);
        // The jump_mid transition registers no listener here, so no Lottie animation follows it.
        mRootLayout.setTransition(R.id.jump_mid);
        mRootLayout.transitionToEnd();
    }

    public void showCouponCard() {
        mRootLayout.setVisibility(VISIBLE);
        mRootLayout.setTransition(R.id.to_end);
        mRootLayout.transitionToEnd();
        // A new listener is added on every call; on completion it checks isEndState, so the
        // animation starts only when the transition settles at end.
        mRootLayout.addTransitionListener(new MotionLayout.TransitionListener() {
            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int i, int i1) {
            }

            @Override
            public void onTransitionChange(MotionLayout motionLayout, int i, int i1, float v) {
            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int i) {
                if (isEndState()) {
                    // 当卡片完全展开的时候播放lottie动画
                    doLottieAnimation();
                }
            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int i, boolean b, float v) {
            }
        });
    }

    /**
     * Returns without touching the views when the model or its coupon is null, so the earlier text
     * stays on screen.
     */
    public void updateData(ImmersiveListener adBackFlowModel) {
        if (adBackFlowModel == null) {
            return;
        }

        NativeResponseCoupon new_activity = adBackFlowModel.getCoupon();
        if (new_activity == null) {
            return;
        }
        mCouponAmount.setText(getAmount(new_activity.getCouponAmount()));
        // The no-limit description is the default for every coupon type except 26.
        String couponDesc = ResourceUtils.getString(R.string.kxk_ad_render_third_ad_coupon_without_limit);
        if (new_activity.getCouponType() == 26) { //满减劵
            // The coupon threshold is formatted into the full-reduction string.
            couponDesc = String.format(ResourceUtils.getString(R.string.kxk_ad_render_third_ad_live_coupon_full_reduction), new_activity.getCouponThreshold());
        }
        mCouponDesc.setText(couponDesc);
    }
}
