/*
 * Renders a coupon ad card. The constructor inflates a subclass-chosen layout into this view,
 * applies dark mode, looks up the text views by id, fills the title, button and tip text from
 * AdConfigManager, and then calls the subclass styling hook. Because getLayoutId and
 * setCouponUIStyle run from this base constructor, overrides must not depend on subclass instance
 * fields, which are not yet initialized at that point. Later, updateUI fills the amount and
 * description from the coupon an ImmersiveListener supplies, and doubleColumnUIStyle is shared
 * styling that subclasses may call from their hook.
 */
package com.quadedor.vv.ad.coupon;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import immersive.ImmersiveListener;

import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import app.ad.config.AdConfigManager;
import com.quadedor.vv.baselibrary.common.view.KxkRelativeLayout;
import com.quadedor.vv.export.R;
import com.vivo.adsdk.ads.bidding.NativeResponseCoupon;

import utils.ResourceUtils;
import uiutil.ViewRadiusUtils;

import darkmode.DarkModeUtils;

public abstract class KxkDoubleColumnBaseAdCouponView extends KxkRelativeLayout {

    protected TextView mAppTitle;
    protected TextView mTitleContent;
    protected TextView mCouponAmount;
    protected TextView mCouponBtnContent;
    protected TextView mCouponDesc;
    protected TextView mCouponTips;
    protected Context mContext;
    /**
     * Button width for the double-column style, converted from 106dp once when the class loads
     * rather than for each view.
     */
    public static final int KXK_AD_COUPON_VIEW_BUTTON_WIDTH = ResourceUtils.dp2px(106f);

    public KxkDoubleColumnBaseAdCouponView(@NonNull Context context) {
        this(context, null);
    }

    public KxkDoubleColumnBaseAdCouponView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KxkDoubleColumnBaseAdCouponView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    protected abstract int getLayoutId();

    protected abstract void setCouponUIStyle();

    /**
     * Any lookup may return null when the chosen layout lacks that id, so each text view is
     * null-checked before its text is set here and in updateUI. setCouponUIStyle runs last so that
     * it sees the bound fields.
     */
    private void init() {
        View baseView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        DarkModeUtils.applyDarkMode(baseView);
        mAppTitle = findViewById(R.id.kxk_ad_coupon_view_title_app);
        mTitleContent = findViewById(R.id.kxk_ad_coupon_view_title_content);
        mCouponAmount = findViewById(R.id.kxk_ad_coupon_view_amount);
        mCouponBtnContent = findViewById(R.id.kxk_ad_coupon_view_button_content);
        mCouponDesc = findViewById(R.id.kxk_ad_coupon_view_desc);
        mCouponTips = findViewById(R.id.kxk_ad_coupon_view_coupon_tips);

        if (mTitleContent != null) {
            mTitleContent.setText(AdConfigManager.getInstance().getTitle());
        }

        if (mCouponBtnContent != null) {
            mCouponBtnContent.setText(AdConfigManager.getInstance().getButtonText());
        }

        if (mCouponTips != null) {
            mCouponTips.setText(AdConfigManager.getInstance().getCouponTips());
        }

        setCouponUIStyle();
    }

    /**
     * Builds "¥" plus the amount, with the symbol at 14dp and the digits at 32dp, and shrinks the
     * digits to 20dp once the whole string reaches six characters: 50 gives "¥50" (length 3,
     * 32dp), while 12345 gives "¥12345" (length 6, 20dp).
     */
    private CharSequence getAmount(int amount) {
        String text = "¥" + amount;
        SpannableStringBuilder spanStr = SpannableStringBuilder.valueOf(text);
        AbsoluteSizeSpan symbolSpan = new AbsoluteSizeSpan(ResourceUtils.dpToPx(14));
        spanStr.setSpan(symbolSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan valueSpan = new AbsoluteSizeSpan(text.length() >= 6
                ? ResourceUtils.dpToPx(20) : ResourceUtils.dpToPx(32));
        spanStr.setSpan(valueSpan, 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    protected boolean isNeedCoverFrame() {
        return true;
    }

    protected void doubleColumnUIStyle() {
        // When this is enabled, the layout must hold an ImageView with the cover-frame id, since
        // the lookup is cast and rounded without a null check.
        if (isNeedCoverFrame()) {
            View coverFrame = findViewById(R.id.kxk_ad_coupon_view_cover_frame);
            ViewRadiusUtils.setRadius((ImageView) coverFrame, 2.6f);
        }

        // Fixes the button width to 106dp and keeps the layout's height and other parameters.
        if (mCouponBtnContent != null) {
            ViewGroup.LayoutParams layoutParams = mCouponBtnContent.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = KXK_AD_COUPON_VIEW_BUTTON_WIDTH;
                mCouponBtnContent.setLayoutParams(layoutParams);
            }
        }

        FontTypeFaceUtils.applyFontWeight(mAppTitle, FontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        FontTypeFaceUtils.applyFontWeight(mTitleContent, FontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        FontTypeFaceUtils.applyFontWeight(mCouponAmount, FontTypeFaceUtils.FontWeight.EXTRA_BOLD_800);
        FontTypeFaceUtils.applyFontWeight(mCouponBtnContent, FontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        FontTypeFaceUtils.applyFontWeight(mCouponTips, FontTypeFaceUtils.FontWeight.MEDIUM_500);
        FontTypeFaceUtils.applyFontWeight(mCouponDesc, FontTypeFaceUtils.FontWeight.MEDIUM_500);
    }

    /**
     * 更新UI
     */
    public void updateUI(ImmersiveListener listener) {
        // A null listener or a null coupon returns early and leaves the previous amount and
        // description on screen.
        if (listener == null) {
            return;
        }

        NativeResponseCoupon couponsRsp = listener.getCoupon();
        if (couponsRsp == null) {
            return;
        }

        if (mCouponAmount != null) {
            mCouponAmount.setText(getAmount(couponsRsp.getCouponAmount()));
        }

        if (mCouponDesc != null) {
            CharSequence couponDesc;
            // Coupon type 26 formats the full-reduction string with the coupon threshold, and
            // every other type shows the fixed no-limit text.
            if (couponsRsp.getCouponType() == 26) {
                couponDesc = String.format(
                        ResourceUtils.getString(com.quadedor.vv.ad.R.string.kxk_ad_render_third_ad_live_coupon_full_reduction),
                        couponsRsp.getCouponThreshold());
            } else {
                couponDesc = ResourceUtils.getString(com.quadedor.vv.ad.R.string.kxk_ad_render_third_ad_coupon_without_limit);
            }
            mCouponDesc.setText(couponDesc);
        }
    }
}
