/*
 * Shows an ad as a full-screen set of up to three pictures with a trimmed description. The
 * constructor passes the ad data to KxkAdFullScreenBaseView, then init fills the description and
 * binds the six-elements layout. It also loads pictures from the ad's materials with Glide, using
 * mImageLoaderOptions from the base class. The getters supply views from
 * kxk_ad_render_array_pic_full_screen, with no video title, and the countdown comes from the
 * reward duration config.
 */
package com.quadedor.vv.ad.view.horizontal;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.model.AdDataModel;
import com.quadedor.vv.ad.model.KxkAdImageInfo;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils.DismissType;
import com.quadedor.vv.ad.view.AdDownLoadButton;
import com.quadedor.vv.ad.view.sixelements.SheetLifecycleHelper;

import report.AdEventTracker;

import java.util.List;

import utils.CollectionUtils;
import utils.ResourceUtils;
import com.quadedor.news.base.utils.ViewUtils;

@SuppressLint("ViewConstructor")
public class KxkAdFullScreenGroupPics extends KxkAdFullScreenBaseView {

    public KxkAdFullScreenGroupPics(AdDataModel adDataModel) {
        super(adDataModel);
        init();
    }

    /**
     * Picture slot 1 is filled whenever the image list has any entry, and slots 2 and 3 only when
     * the list is long enough. Entries past the third are ignored.
     */
    private void init() {
        initDesc();
        SheetLifecycleHelper.bind(getContext(),findViewById(R.id.six_elements_layout), mAdsItem, false);
        ImageView imageView1 = findViewById(R.id.full_array_pick_1);
        ImageView imageView2 = findViewById(R.id.full_array_pick_2);
        ImageView imageView3 = findViewById(R.id.full_array_pick_3);
        List<KxkAdImageInfo> imageList = UgcSdkUnifyAdUtils.buildImageInfoList(mAdsItem.materials);
        // With an empty list no image is loaded and no slot visibility is changed, so every slot
        // keeps the state the layout gives it.
        if (!CollectionUtils.isEmpty(imageList)) {
            Glide.with(getContext())
                    .load(imageList.get(0).sourceUrl)
                    .apply(mImageLoaderOptions)
                    .fitCenter()
                    .into(imageView1);
            // A missing picture hides both the image and its full_bg backdrop as INVISIBLE rather
            // than GONE, so the empty slot still takes its space in the layout. For example, a
            // list of two fills slots 1 and 2 and leaves slot 3 blank.
            if(imageList.size() >= 2){
                ViewUtils.setVisibility(imageView2, View.VISIBLE);
                ViewUtils.setVisibility(findViewById(R.id.full_bg_2), View.VISIBLE);
                Glide.with(getContext())
                        .load(imageList.get(1).sourceUrl)
                        .apply(mImageLoaderOptions)
                        .fitCenter()
                        .into(imageView2);
            }else{
                ViewUtils.setVisibility(imageView2, View.INVISIBLE);
                ViewUtils.setVisibility(findViewById(R.id.full_bg_2), View.INVISIBLE);
            }
            // The third slot follows the same rule: it is filled only when the list holds three or
            // more images.
            if(imageList.size() >= 3){
                ViewUtils.setVisibility(imageView3, View.VISIBLE);
                ViewUtils.setVisibility(findViewById(R.id.full_bg_3), View.VISIBLE);
                Glide.with(getContext())
                        .load(imageList.get(2).sourceUrl)
                        .apply(mImageLoaderOptions)
                        .fitCenter()
                        .into(imageView3);
            }else{
                ViewUtils.setVisibility(imageView3, View.INVISIBLE);
                ViewUtils.setVisibility(findViewById(R.id.full_bg_3), View.INVISIBLE);
            }

        }
    }

    @Override
    public View getCardView() {
        return findViewById(R.id.full_group_content);
    }

    @Override
    public View getDislikeView() {
        return findViewById(R.id.full_array_pic_dislike);
    }

    @Override
    public TextView getVideoTitle() {
        return null;
    }

    @Override
    public ImageView getBackView() {
        return findViewById(R.id.full_array_pic_back_icon);
    }

    @Override
    public View getEndingView() {
        return findViewById(R.id.full_array_pic_ending);
    }

    @Override
    public TextView getAdFlagView() {
        return findViewById(R.id.full_ad_flag_view);
    }

    @Override
    public AdDownLoadButton getDownloadButton() {
        return findViewById(R.id.full_array_pic_button);
    }

    @Override
    public TextView getAppTitle() {
        return findViewById(R.id.full_array_pic_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.kxk_ad_render_array_pic_full_screen;
    }

    @Override
    public ImageView getIcon() {
        return findViewById(R.id.full_array_pic_icon);
    }

    @Override
    public DismissType getDismissType() {
        return DismissType.AD_GROUP_PIC;
    }

    @SuppressLint("InflateParams")
    private void initDesc(){
        TextView textView = findViewById(R.id.full_array_pic_des);
        if ( textView != null &&  textView.getPaint() != null ) {
            String result = UgcSdkUnifyAdUtils.getAdTitle(mAdsItem, mIsThird, mTitle).trim();
            // An empty trimmed title leaves the description as the layout has it and adds no click
            // listener.
            if (!TextUtils.isEmpty(result)) {
                float width = textView.getPaint().measureText(result);
                // Unlike the other full-screen views, the limit here is the fixed value
                // ResourceUtils.dp(246.0f) rather than a multiple of a layout dimension.
                float maxWidth = ResourceUtils.dp(246.0f);
                String content = UgcSdkUnifyAdUtils.getAdTextWithTag(mAdsItem);
                Paint tagTextPaint = new Paint();
                tagTextPaint.setTextSize(
                        ResourceUtils.getDimension(R.dimen.kxk_ad_render_full_flag_view_text_size));
                // shorten the text so that it fits, ending with an ellipsis
                if ( width > maxWidth ) {
                    // The prefix grows until the prefix plus "..." is at least maxWidth. The full
                    // title is wider than maxWidth, so the loop ends by the title's length.
                    int endIndex = 0;
                    while ( textView.getPaint().measureText(result.substring(0,endIndex) + "...") < maxWidth ) {
                        endIndex ++;
                    }
                    // The first endIndex characters are kept, including the one whose addition
                    // made the text reach maxWidth. For example, if 10 characters plus "..." first
                    // reach the limit, all 10 are kept.
                    result = result.substring(0,endIndex) + "...";
                }
                TextView tagView =
                        (TextView)LayoutInflater.from(getContext()).inflate(R.layout.kxk_ad_render_full_flag,null);
                tagView.setText(content);
                textView.setText(result);
                textView.setOnClickListener((View view) -> {
                        // report the description click, then handle it as a click on the ad
                        AdEventTracker.getInstance().track(110);
                        performClick();
                    }
                );
            }
        }
    }

    /**
     * As in the ending card and small-picture views, the countdown reads the reward duration
     * setting.
     */
    @Override
    protected int getAdCountdownTime() {
        return UgcSdkUnifyAdUtils.getRewardDurationConfig();
    }
}
