/*
 * Shows an ad as a full-screen view with a single preview picture and a description trimmed to
 * about three lines. The constructor hands the ad data to KxkAdFullScreenBaseView, and init then
 * fills the description and binds the six-elements layout. init also loads the URL from
 * UgcSdkUnifyAdUtils.getPreviewImageUrl into full_small_src with Glide, fit to center. The getters
 * supply views from kxk_ad_render_small_pic_full_screen, with no video title, and the countdown
 * follows the reward duration config.
 */
package com.quadedor.vv.ad.view.horizontal;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.model.AdDataModel;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils.DismissType;
import com.quadedor.vv.ad.view.AdDownLoadButton;
import com.quadedor.vv.ad.view.sixelements.SheetLifecycleHelper;

import report.AdEventTracker;

import utils.ResourceUtils;

@SuppressLint("ViewConstructor")
public class KxkAdFullScreenSmallPic extends KxkAdFullScreenBaseView {

    public KxkAdFullScreenSmallPic(AdDataModel adDataModel) {
        super(adDataModel);
        init();
    }

    private void init() {
        initDesc();
        SheetLifecycleHelper.bind(getContext(),findViewById(R.id.six_elements_layout), mAdsItem, false);
        ImageView imageView = findViewById(R.id.full_small_src);
        // Only the preview URL is used here, not the materials list. Glide loads it
        // asynchronously, so init returns before the picture appears.
        String url = UgcSdkUnifyAdUtils.getPreviewImageUrl(mAdsItem);
        Glide.with(getContext())
                .load(url)
                .apply(mImageLoaderOptions)
                .fitCenter()
                .into(imageView);
    }

    @Override
    public View getCardView() {
        return findViewById(R.id.full_small_content);
    }

    @Override
    public View getDislikeView() {
        return findViewById(R.id.full_small_dislike);
    }

    @Override
    public TextView getVideoTitle() {
        return null;
    }

    @Override
    public ImageView getBackView() {
        return findViewById(R.id.full_small_back_icon);
    }

    @Override
    public View getEndingView() {
        return findViewById(R.id.full_small_ending);
    }

    @Override
    public TextView getAdFlagView() {
        return findViewById(R.id.full_ad_flag_view);
    }

    @Override
    public AdDownLoadButton getDownloadButton() {
        return findViewById(R.id.full_small_button);
    }

    @Override
    public TextView getAppTitle() {
        return findViewById(R.id.full_small_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.kxk_ad_render_small_pic_full_screen;
    }

    @Override
    public ImageView getIcon() {
        return findViewById(R.id.full_small_icon);
    }

    @Override
    public DismissType getDismissType() {
        return DismissType.AD_SMALL_PIC;
    }

    @SuppressLint("InflateParams")
    private void initDesc(){
        TextView textView = findViewById(R.id.full_small_des);
        if ( textView != null &&  textView.getPaint() != null ) {
            String result = UgcSdkUnifyAdUtils.getAdTitle(mAdsItem, mIsThird, mTitle).trim();
            // An empty trimmed title leaves the description untouched and adds no click listener.
            if (!TextUtils.isEmpty(result)) {
                float width = textView.getPaint().measureText(result);
                // maxWidth is three times the small-picture width dimension; for example, 200 px
                // gives 600 px, compared against the title measured on a single line.
                float maxWidth = ResourceUtils.getDimension(R.dimen.kxk_ad_render_full_small_pic_width) * 3;
                // shorten the text so that it fits into three lines, ending with an ellipsis
                if ( width > maxWidth ) {
                    // The prefix grows until the prefix plus "..." is no narrower than maxWidth.
                    // That happens by the title's full length at the latest, because the title
                    // alone already exceeds the limit.
                    int endIndex = 0;
                    while ( textView.getPaint().measureText(result.substring(0,endIndex) + "...") < maxWidth ) {
                        endIndex ++;
                    }
                    // endIndex - 1 keeps the last prefix that was still narrower than maxWidth.
                    // For example, if 20 characters plus "..." first reach the limit, 19 are kept.
                    result = result.substring(0,endIndex-1) + "...";
                }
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
     * The countdown length comes from the shared reward duration setting, the same as for the
     * ending card and group-picture views.
     */
    @Override
    protected int getAdCountdownTime() {
        return UgcSdkUnifyAdUtils.getRewardDurationConfig();
    }
}
