/*
 * Renders a full-screen ad's ending card. The constructor passes the ad data to
 * KxkAdFullScreenBaseView and then runs init. init fills and trims the description, routes the
 * replay button to mImmersiveAdListener and binds the six-elements layout. The getters supply the
 * back, ending, flag, download, title and icon views from kxk_ad_render_ending_card_full_screen,
 * while the card, dislike and video-title getters return null. The card fades in through
 * startEndCardEnterAnimation, and its countdown comes from the reward duration config rather than
 * the ad's own length.
 */
package com.quadedor.vv.ad.view.horizontal;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.model.AdDataModel;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils.DismissType;
import com.quadedor.vv.ad.view.AdDownLoadButton;
import animation5.CubicBezierInterpolator;
import com.quadedor.vv.ad.view.sixelements.SheetLifecycleHelper;

import report.AdEventTracker;

import utils.ResourceUtils;

@SuppressLint("ViewConstructor")
public class KxkAdFullScreenEndingCard extends KxkAdFullScreenBaseView {

    public KxkAdFullScreenEndingCard(AdDataModel adDataModel) {
        super(adDataModel);
        init();
    }

    /**
     * init reads fields this class never assigns (mAdsItem, mIsThird, mTitle,
     * mImmersiveAdListener), so whatever they hold comes from the base class, whose constructor
     * runs before init.
     */
    private void init() {
        initDesc();
        findViewById(R.id.full_ending_replay).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener may be unset, in which case a tap on replay does nothing.
                        if (mImmersiveAdListener != null) {
                            mImmersiveAdListener.onReplay();
                        }
                    }
                }
        );
        SheetLifecycleHelper.bind(getContext(),findViewById(R.id.six_elements_layout), mAdsItem, false);
    }

    @Override
    protected String getAdsTitleString() {
        return "ad_view_area_ending_card";
    }

    /**
     * This layout supplies no card view, so null is returned; the dislike view and the video title
     * are likewise null.
     */
    @Override
    public View getCardView() {
        return null;
    }

    @Override
    public View getDislikeView() {
        return null;
    }

    @Override
    public TextView getVideoTitle() {
        return null;
    }

    @Override
    public ImageView getBackView() {
        return findViewById(R.id.full_ending_back_icon);
    }

    @Override
    public View getEndingView() {
        return findViewById(R.id.full_ending_ending);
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
        return findViewById(R.id.full_ending_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.kxk_ad_render_ending_card_full_screen;
    }

    @Override
    public ImageView getIcon() {
        return findViewById(R.id.full_ending_icon);
    }

    @Override
    public DismissType getDismissType() {
        return DismissType.ENDING_CARD;
    }

    @SuppressLint("InflateParams")
    protected void initDesc(){
        TextView textView = findViewById(R.id.full_ending_des);
        if ( textView != null &&  textView.getPaint() != null ) {
            String result = UgcSdkUnifyAdUtils.getAdTitle(mAdsItem, mIsThird, mTitle).trim();
            // An empty title after trimming leaves the description text as the layout has it and
            // adds no click listener.
            if (!TextUtils.isEmpty(result)) {
                float width = textView.getPaint().measureText(result);
                // maxWidth is twice the ending-card width dimension in pixels; for example, a 300
                // px card gives 600 px, and the whole title is measured on one line against that
                // limit.
                float maxWidth = ResourceUtils.getDimenPx(getContext(),R.dimen.kxk_ad_render_full_ending_card_width) * 2;
                // shorten the text so that it fits into two lines, ending with an ellipsis
                if ( width > maxWidth ) {
                    // The loop grows the kept prefix one character at a time until the prefix plus
                    // "..." is no longer narrower than maxWidth. The full title is already wider
                    // than maxWidth, so the loop stops at the title's length at the latest.
                    int endIndex = 0;
                    while ( textView.getPaint().measureText(result.substring(0,endIndex) + "...") < maxWidth ) {
                        endIndex ++;
                    }
                    // Dropping one more character keeps the last prefix that still fit. For
                    // example, if 10 characters plus "..." first reach maxWidth, endIndex is 10
                    // and 9 characters are kept.
                    result = result.substring(0,endIndex-1) + "...";
                }
                textView.setText(result);
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // report the description click, then handle it as a click on the ad
                        AdEventTracker.getInstance().track(110);
                        performClick();
                    }
                });
            }
        }
    }

    @Override
    public void startEndCardEnterAnimation() {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this,"alpha", 0.0f, 1.0f);
        // Control points (0.4, 0) and (0.6, 1) give a curve that starts and ends slowly around a
        // faster middle, applied to a 200 ms fade from fully transparent to opaque.
        alphaAnim.setInterpolator(new CubicBezierInterpolator(0.4f,0f,0.6f,1f));
        alphaAnim.setDuration(200);
        alphaAnim.start();
    }

    @Override
    public boolean isEndingCard() {
        return true;
    }

    /**
     * The countdown uses the shared reward duration setting, not the length of the ad.
     */
    @Override
    protected int getAdCountdownTime() {
        return UgcSdkUnifyAdUtils.getRewardDurationConfig();
    }
}
