/*
 * Concrete big-picture full-screen card: it maps the base class's abstract view getters to ids in
 * its own layout, takes the countdown length from the reward-duration config and dismisses with
 * the AD_BIG_PIC type. After the base constructor has inflated and wired the layout, it binds the
 * six-elements block to the ad item.
 */
package com.quadedor.vv.ad.view.horizontal;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.model.AdDataModel;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.AdDownLoadButton;
import com.quadedor.vv.ad.view.sixelements.SheetLifecycleHelper;

@SuppressLint("ViewConstructor")
public class KxkAdFullScreenBigPicView extends KxkAdFullScreenBaseView {

    public KxkAdFullScreenBigPicView(AdDataModel adDataModel) {
        super(adDataModel);
        // Runs only after the base constructor returns, so the layout that initView inflated
        // already exists for findViewById.
        init();
    }

    private void init() {
        SheetLifecycleHelper.bindSixElements(getContext(), findViewById(R.id.six_elements_layout),
                mAdsItem, false);
    }

    @Override
    protected int getAdCountdownTime() {
        // Called from the base constructor before this class's constructor body runs; it reads
        // only static config.
        return UgcSdkUnifyAdUtils.getRewardDurationConfig();
    }

    // 广告标签
    @Override
    public TextView getAdFlagView() {
        return findViewById(R.id.full_ad_flag_view);
    }

    // 标题
    @Override
    public TextView getVideoTitle() {
        return findViewById(R.id.full_card_title);
    }

    @Override
    public TextView getAppTitle() {
        return findViewById(R.id.full_card_user_name);
    }

    @Override
    public ImageView getIcon() {
        return findViewById(R.id.full_card_user_icon);
    }

    // 返回
    @Override
    public ImageView getBackView() {
        return findViewById(R.id.full_card_back_icon);
    }

    @Override
    public View getCardView() {
        return findViewById(R.id.full_big_pic_content);
    }

    @Override
    public View getEndingView() {
        return findViewById(R.id.full_card_ending);
    }

    @Override
    public View getDislikeView() {
        return findViewById(R.id.full_card_dislike);
    }

    @Override
    public int getLayoutId() {
        // Inflated by the base initView, so every id looked up in this class must exist in this
        // layout.
        return R.layout.kxk_ad_render_card_full_screen;
    }

    @Override
    public AdDownLoadButton getDownloadButton() {
        return findViewById(R.id.full_down_button);
    }

    @Override
    public UgcSdkUnifyAdUtils.DismissType getDismissType() {
        return UgcSdkUnifyAdUtils.DismissType.AD_BIG_PIC;
    }
}
