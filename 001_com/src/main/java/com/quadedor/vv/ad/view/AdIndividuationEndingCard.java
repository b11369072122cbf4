/*
 * Ending card for an ad that embeds a sliding small-video card and keeps the card-view listener
 * and the shared AdSmallVideoSlidingView.sIsOpened flag in step with that card's open and close
 * events. initView looks up the sliding card, hands it the ad data, listener and immersive params,
 * and installs the sliding listener. It then hides the card and rounds only its top corners. A
 * back press is consumed only while the sliding card is in state 4; showing the landing page
 * pauses the end-card countdown, and closing the card restarts it.
 */
package com.quadedor.vv.ad.view;

import android.annotation.SuppressLint;
import android.content.Context;

import com.quadedor.vv.ad.listener.ImmersiveListener;

import util.VivoRomChecker;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.view.slidingLayout.AdSmallVideoSlidingView;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;

@SuppressLint("ViewConstructor")
public class AdIndividuationEndingCard extends AdEndingCardView30000 {
    private AdSmallVideoSlidingView mSlidingCard;
    private ImmersiveParams mImmersiveParams;

    public AdIndividuationEndingCard(Context context, AdsItem adsItem, boolean isThird, String adName, String iconUrl, String adDes, ImmersiveParams immersiveParams, ImmersiveListener immersiveListener) {
        super(context, adsItem, isThird, adName, iconUrl, adDes, immersiveListener);
        // Kept so initView can pass it to the sliding card together with the ad data held by the
        // superclass.
        mImmersiveParams = immersiveParams;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.kxk_ad_render_inividuation_ending_card_view;
    }

    @Override
    protected void initView() {
        super.initView();
        mSlidingCard = findViewById(R.id.adsdk_small_video_sliding_card);
        mSlidingCard.setImmersiveListener(mImmersiveListener);
        // The last argument is a fixed area label handed to the sliding card along with the ad
        // data.
        mSlidingCard.initData(mAdsItem, mIsThird, mAdName, mIconUrl, mAdDes, mImmersiveParams, "ad_view_area_individuation_ending_card");
        // Must run after mSlidingCard has been looked up, because setSlidingListener returns
        // without installing anything while the field is null.
        setSlidingListener();
        // The card starts hidden.
        setVisibility(GONE);
        // 顶部两角圆角
        VivoRomChecker.clipRoundCorners(findViewById(R.id.rl_end_card_parent), new float[]{32, 32, 32, 32, 0, 0, 0, 0});
    }

    @Override
    public boolean isSlidingLayoutMoving() {
        // mSlidingCard stays null until initView has run, so before then the card reports that it
        // is not moving.
        if (mSlidingCard != null) {
            return mSlidingCard.isMoving();
        }
        return false;
    }

    @Override
    public boolean onGoBack()
    {
        if (mSlidingCard != null)
        {
            // Only state 4 is handled here: the landing page is dismissed and true is returned so
            // the back press stops. Any other state, or a missing card, returns false and leaves
            // the back press to the caller.
            if (mSlidingCard.getCurrentState() == 4)
            {
                mSlidingCard.dismissLandingPage();
                return true;
            }
            else
            {
                return false;
            }
        }
        return false;
    }

    @Override
    public void showIndividuationLadingPage()
    {
        // Paused before the landing page opens; onClosed restarts the same countdown.
        pauseEndCardCountDown();
        if (mSlidingCard != null)
        {
            mSlidingCard.showIndividuationLadingPage();
        }
    }

    private void setSlidingListener()
    {
        if (mSlidingCard == null)
        {
            return;
        }
        mSlidingCard.setSlidingListener(new AdSmallVideoSlidingView.SlidingListener()
        {
            @Override
            public void onSlidingStart() {}
            @Override
            public void onOpenStart()
            {
                if (mIAdCardViewListener != null) {
                    // Cleared again only in onClosed, so the flag stays true through the whole
                    // open, opened and close sequence.
                    mIAdCardViewListener.setSlidingStarted(true);
                }
            }
            @Override
            public void onOpened()
            {
                if (mIAdCardViewListener != null)
                {
                    // onOpened and onFullyOpened set the same values. sIsOpened is static and so
                    // shared by every sliding view, and it changes only when a card-view listener
                    // is attached.
                    mIAdCardViewListener.setLandingPageOpened(true);
                    AdSmallVideoSlidingView.sIsOpened = true;
                }
            }
            @Override
            public void onFullyOpened()
            {
                if (mIAdCardViewListener != null)
                {
                    mIAdCardViewListener.setLandingPageOpened(true);
                    AdSmallVideoSlidingView.sIsOpened = true;
                }
            }
            @Override
            public void onClosed(int state)
            {
                // Runs even without a listener, so every close balances the pause done in
                // showIndividuationLadingPage.
                reStartEndCardCountDown();
                if (mIAdCardViewListener != null)
                {
                    mIAdCardViewListener.setSlidingStarted(false);
                    mIAdCardViewListener.setLandingPageOpened(false);
                    AdSmallVideoSlidingView.sIsOpened = false;
                }
            }
            @Override
            public void onCloseStart()
            {
                if (mIAdCardViewListener != null)
                {
                    // The opened flag is dropped as soon as closing begins, while the
                    // sliding-started flag stays set until onClosed.
                    mIAdCardViewListener.setLandingPageOpened(false);
                    AdSmallVideoSlidingView.sIsOpened = false;
                }
            }
            @Override
            public void onSlidingCancel() { }
            @Override
            public void onDismissRequested()
            {
                // A dismiss request from the sliding card goes straight back to that same card.
                mSlidingCard.dismissLandingPage();
            }
            @Override
            public void onSlidingProgress(float progress) {}
        });
    }
}
