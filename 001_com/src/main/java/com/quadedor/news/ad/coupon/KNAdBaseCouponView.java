/*
 * Provides the shared base for coupon ad cards. Construction inflates the layout chosen by the
 * subclass, finds the text views and fills in the title, button and disclaimer text from
 * AdConfigManager. It then runs the style hook chosen by the subclass. After that, updateUI fills
 * in the amount and description from one NativeResponseCoupon. The amount is built as a spannable
 * in which the "¥" sign and the number have their own sizes.
 */
package com.quadedor.news.ad.coupon;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.news.base.font.KNFontTypeFaceUtils;
import com.quadedor.news.base.utils.NightModeUtils2;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.base.view.KNRelativeLayout;
import com.quadedor.news.bundle.R;
import com.vivo.adsdk.ads.bidding.NativeResponseCoupon;

import app.ad.config.AdConfigManager;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * 广告卡券View基类
 */
@SuppressFBWarnings("MC_OVERRIDABLE_METHOD_CALL_IN_CONSTRUCTOR")
public abstract class KNAdBaseCouponView extends KNRelativeLayout {

    /**
     * Each view stays null if the inflated layout has no view with the matching id. Every use
     * below checks for null first.
     */
    protected TextView mAppTitle;
    protected TextView mTitleContent;
    protected TextView mCouponAmount;
    protected TextView mCouponBtnContent;
    protected TextView mCouponDesc;
    protected TextView mCouponTips;

    public KNAdBaseCouponView(@NonNull Context context) {
        this(context, null);
    }

    public KNAdBaseCouponView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KNAdBaseCouponView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init() calls the abstract getLayoutId and setCouponUIStyle from inside the super
        // constructor, before subclass fields are set. Implementations must not rely on their own
        // instance state.
        init();
    }

    protected abstract int getLayoutId();

    protected abstract void setCouponUIStyle();

    private void init() {
        // Inflates straight into this layout, so the findViewById calls below search the new
        // children.
        View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        NightModeUtils2.resetNightMode(view);
        mAppTitle = findViewById(R.id.kxk_ad_coupon_view_title_app);
        mTitleContent = findViewById(R.id.kxk_ad_coupon_view_title_content);
        mCouponAmount = findViewById(R.id.kxk_ad_coupon_view_amount);
        mCouponBtnContent = findViewById(R.id.kxk_ad_coupon_view_button_content);
        mCouponDesc = findViewById(R.id.kxk_ad_coupon_view_desc);
        mCouponTips = findViewById(R.id.kxk_ad_coupon_view_coupon_tips);
        if (mTitleContent != null) {
            mTitleContent.setText(AdConfigManager.getInstance().getDoubleColumnCouponTitle());
        }
        if (mCouponBtnContent != null) {
            mCouponBtnContent.setText(AdConfigManager.getInstance().getCouponButtonText());
        }
        if (mCouponTips != null) {
            mCouponTips.setText(AdConfigManager.getInstance().getCouponDisclaimerText());
        }
        // Runs last so the style hook can work on views that have already been found and filled.
        setCouponUIStyle();
    }

    /**
     * Converted to pixels once, when the class is loaded, and shared by every instance.
     */
    public static final int KXK_AD_COUPON_VIEW_BUTTON_WIDTH =
            ResourceUtils.dpToPxDefault(106f);

    /**
     * 双列卡券样式：设置按钮宽度和各文本字重
     */
    protected void doubleColumnUIStyle() {
        // 设置按钮宽度
        if (mCouponBtnContent != null) {
            ViewGroup.LayoutParams layoutParams = mCouponBtnContent.getLayoutParams();
            if (layoutParams != null) {
                // Replaces the layout's button width with the fixed 106dp value, in pixels.
                layoutParams.width = KXK_AD_COUPON_VIEW_BUTTON_WIDTH;
                mCouponBtnContent.setLayoutParams(layoutParams);
            }
        }
        KNFontTypeFaceUtils.setFontWeight(mAppTitle,
                KNFontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        KNFontTypeFaceUtils.setFontWeight(mTitleContent,
                KNFontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        KNFontTypeFaceUtils.setFontWeight(mCouponAmount,
                KNFontTypeFaceUtils.FontWeight.EXTRA_BOLD_800);
        KNFontTypeFaceUtils.setFontWeight(mCouponBtnContent,
                KNFontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        KNFontTypeFaceUtils.setFontWeight(mCouponTips,
                KNFontTypeFaceUtils.FontWeight.MEDIUM_500);
        KNFontTypeFaceUtils.setFontWeight(mCouponDesc,
                KNFontTypeFaceUtils.FontWeight.MEDIUM_500);
    }

    /**
     * Builds "¥" plus the amount. The sign is sized at 14dp. The number is sized at 32dp, or at
     * 20dp when the whole string has six or more characters. For example, 100 gives "¥100" (4
     * characters, 32dp), and 12345 gives "¥12345" (6 characters, 20dp).
     */
    private CharSequence getAmount(int amount) {
        String yuan = "¥";
        String amountStr = yuan + amount + "";
        SpannableStringBuilder builder = SpannableStringBuilder.valueOf(amountStr);
        builder.setSpan(new AbsoluteSizeSpan(
                        ResourceUtils.getDimenPixelOffsetSafe(R.dimen.kn_common_dimen_dp_14)),
                0, yuan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int amountTextSize = R.dimen.kn_common_dimen_dp_32;
        if (amountStr.length() >= 6) {
            amountTextSize = R.dimen.kn_common_dimen_dp_20;
        }
        builder.setSpan(new AbsoluteSizeSpan(
                        ResourceUtils.getDimenPixelOffsetSafe(amountTextSize)),
                yuan.length(), amountStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 赋值UI
     *
     * @param responseCoupon 第三方卡券广告数据
     */
    public void updateUI(NativeResponseCoupon responseCoupon) {
        // A null coupon returns at once and clears nothing, so a reused view keeps the amount and
        // description it showed before.
        if (responseCoupon == null) {
            return;
        }
        if (mCouponAmount != null) {
            mCouponAmount.setText(getAmount(responseCoupon.getCouponAmount()));
        }
        if (mCouponDesc != null) {
            String text;
            // 卡券类型为26时，显示带门槛的满减文案
            if (responseCoupon.getCouponType() == 26) {
                text = String.format(ResourceUtils.getStringSafe(R.string.kn_ad_string_third_ad_live_coupon_full_reduction),
                        responseCoupon.getCouponThreshold());
            } else {
                // 其他卡券类型显示无门槛文案
                text = ResourceUtils.getStringSafe(R.string.kn_ad_string_third_ad_coupon_without_limit);
            }
            mCouponDesc.setText(text);
        }
    }
}
