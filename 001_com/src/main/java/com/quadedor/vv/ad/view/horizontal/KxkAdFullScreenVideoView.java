/*
 * Shows a video ad full screen. The constructor hands the ad data to KxkAdFullScreenBaseView, then
 * init binds the six-elements layout and sets the hint text from
 * kxk_ad_render_full_host_hint_video. The getters supply views from
 * kxk_ad_render_down_load_full_screen. Unlike the picture and ending views, this one returns a
 * real video title view and trims no description.
 */
package com.quadedor.vv.ad.view.horizontal;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.model.AdDataModel;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils.DismissType;
import com.quadedor.vv.ad.view.AdDownLoadButton;
import com.quadedor.vv.ad.view.sixelements.SheetLifecycleHelper;

import utils.ResourceUtils;

@SuppressLint("ViewConstructor")
public class KxkAdFullScreenVideoView extends KxkAdFullScreenBaseView{

    public KxkAdFullScreenVideoView(AdDataModel adDataModel) {
        super(adDataModel);
        init();
    }

    private void init() {
        SheetLifecycleHelper.bind(getContext(),findViewById(R.id.six_elements_layout), mAdsItem, false);
        // hintText is used without a null check, so the layout must contain full_ad_hot_hint or
        // init fails.
        TextView hintText = findViewById(R.id.full_ad_hot_hint);
        hintText.setText(ResourceUtils.getString(R.string.kxk_ad_render_full_host_hint_video));
    }

    /**
     * The countdown is derived from mAdDuration and the ad item through getDurationSeconds,
     * instead of the reward duration config that the picture and ending-card views use.
     */
    @Override
    protected int getAdCountdownTime() {
        return UgcSdkUnifyAdUtils.getDurationSeconds(mAdDuration, mAdsItem);
    }

    @Override
    public View getCardView() {
        return findViewById(R.id.full_video_content);
    }

    @Override
    public View getDislikeView() {
        return findViewById(R.id.full_download_dislike);
    }

    /**
     * full_download_title is returned as the video title; the other full-screen views return null
     * here.
     */
    @Override
    public TextView getVideoTitle() {
        return findViewById(R.id.full_download_title);
    }

    @Override
    public ImageView getBackView() {
        return findViewById(R.id.full_download_back_icon);
    }

    @Override
    public View getEndingView() {
        return findViewById(R.id.full_download_ending);
    }

    @Override
    public TextView getAdFlagView() {
        return findViewById(R.id.full_ad_flag_view);
    }

    @Override
    public AdDownLoadButton getDownloadButton() {
        return findViewById(R.id.full_down_button);
    }

    @Override
    public TextView getAppTitle() {
        return findViewById(R.id.full_download_user_name);
    }

    @Override
    public int getLayoutId() {
        return R.layout.kxk_ad_render_down_load_full_screen;
    }

    @Override
    public ImageView getIcon() {
        return findViewById(R.id.full_download_user_icon);
    }

    @Override
    public DismissType getDismissType() {
        return DismissType.AD_VIDEO;
    }
}
