/*
 * Adapts NewAdEndingCardView to a different layout: it sets its own layout resource and user-info
 * top margin, and overrides the button-color, card-background, display, exit and enter animation,
 * and dark-mode hooks as no-ops. The download button is bound to FullPlayerApi before its data is
 * set.
 */
package com.quadedor.vv.ad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.RelativeLayout;

import com.quadedor.vv.ad.listener.ImmersiveListener;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.model.AdsItem;

import x7.DensityUtils2;

/**
 * 30000卡片下的末贴View
 */
@SuppressLint("ViewConstructor")
public class AdEndingCardView30000 extends NewAdEndingCardView {

    public AdEndingCardView30000(Context context, AdsItem AdsItem, boolean isThirdAd, String sourceName, String adTitle,
                                 String icon, ImmersiveListener fullMatchAdListener) {
        super(context, AdsItem, isThirdAd, sourceName, adTitle, icon, fullMatchAdListener);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.kxk_ad_render_ending_card_view_3000;
    }

    @Override
    public void setUserLayoutParams(boolean isOpenWindowAdReport, RelativeLayout.LayoutParams lp) {
        // Only the top margin of the given params changes, to 186 dp when isOpenWindowAdReport is
        // true and 32 dp otherwise; the caller must apply lp. A null lp is ignored.
        if (lp == null) {
            return;
        }
        if (isOpenWindowAdReport) {
            lp.topMargin = DensityUtils2.dpToPx(getContext(), 186f);
        } else {
            lp.topMargin = DensityUtils2.dpToPx(getContext(), 32f);
        }
    }

    @Override
    public void updateBtnColor() {
        //不设置按钮颜色
    }

    @Override
    protected void updateCardBg(boolean darkMode) {
    }

    @Override
    public void initDisplayView() {
    }

    @Override
    public void playExitAnim(ExitAnimCallback callback) {
    }

    @Override
    public void startEndCardEnterAnimation() {
    }

    @Override
    protected void setAdDownloadBtnData(AdDownLoadButton adDownLoadButton) {
        if (adDownLoadButton != null) {
            // Progress binding happens before setData, so the button is tied to the item when its
            // data arrives.
            FullPlayerApi.bind(adDownLoadButton.getDownloadProgressButton(), mAdsItem);
            adDownLoadButton.setData(mAdsItem, "ad_view_area_ending_card");
        }
    }

    @Override
    public void setCloseIconDrawable(boolean mainDarkMode) {
        // Only light mode swaps in the black close icon; in dark mode the icon from the layout is
        // kept.
        if (!mainDarkMode && mCloseIv != null) {
            mCloseIv.setBackgroundResource(R.drawable.kxk_ad_render_card_close_3000_black);
        }
    }

    @Override
    public void setDarkMode(boolean darkMode) {

    }
}
