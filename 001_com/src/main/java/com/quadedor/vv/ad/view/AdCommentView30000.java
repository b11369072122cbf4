/*
 * Comment ad card variant that styles its download button through FullPlayerApi instead of the
 * base color logic, and gives the author tag its own text color and background.
 */
package com.quadedor.vv.ad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.ad.listener.ImmersiveListener;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;

import tracker.AdEventTracker;
import utils.ResourceUtils;

@SuppressLint("ViewConstructor")
public class AdCommentView30000 extends AdCommentView {
    public AdCommentView30000(Context context, AdsItem adsItem, boolean isThird, String adName, String title, String iconUrl, ImmersiveListener listener) {
        super(context, adsItem, isThird, adName, title, iconUrl, listener);
    }

    /**
     * Called from the base constructor's initData, so it runs before this class's constructor
     * body; any field added here would still be unset when it runs.
     */
    @Override
    protected void setAdDownloadBtnData(AdDownLoadButton adDownLoadButton) {
        if (adDownLoadButton != null) {
            FullPlayerApi.setupButton(adDownLoadButton.getDownloadProgressButton(), mAdsItem);
            adDownLoadButton.setData(mAdsItem, "ad_view_area_comment_card");
            // For DSP bidding ads with a listener, a click on the progress button records area 10,
            // which matches the tag set on the button, and forwards to onAdClick.
            if (UgcSdkUnifyAdUtils.isDspBiddingAd(mAdsItem) && mImmersiveListener != null) {
                ((View) adDownLoadButton.getDownloadProgressButton()).setOnClickListener(view -> {
                    AdEventTracker.getInstance().setClickArea(10);
                    mImmersiveListener.onAdClick();
                });
            }
        }

    }

    @Override
    public void setAuthorTagStyle(TextView textView) {
        if (textView != null) {
            int textColor = ResourceUtils.getContextColor(getContext(), R.color.kxk_ad_render_comment_theme_color_3000);
            Drawable drawable = ResourceUtils.getDrawable(getContext(), R.drawable.kxk_ad_render_comment_author_tag_bg_3000);
            textView.setTextColor(textColor);
            textView.setBackground(drawable);
        }
    }
}
