/*
 * Shows one ad from a carousel item as a cover image and a title, and turns a tap on the whole
 * view into an ad click plus a click report. onFinishInflate looks up the cover and title views
 * and installs the click listener. bindData later stores the carousel item, config key, exposure
 * callback and card position in fields, and the listener reads these fields on each tap. Both
 * binding and clicking need the item's video to carry an ad; bindData also needs the video to be
 * an ad type.
 */
package com.quadedor.news.adapter.autocard.evnerel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.report.AdReporter;

import app.ad.condition.UgcActionDismissWrapper;

import app.ad.config.AdItemHelper;
import app.ad.config.ImmersiveAdHelper;

import app.host.HostConfigHolder;

import app.report.NewsReportHelper;

import news.callback.AdExposureReporter;

import com.quadedor.news.base.data.CarouselInfoBO;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.font.KNFontTypeFaceUtils;
import com.quadedor.news.base.utils.ImageLoadHelper2;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.KNDragDrops;
import com.quadedor.news.base.utils.ViewUtils;
import com.quadedor.news.base.view.KNCommonTextView;
import com.quadedor.news.base.view.KNConstraintLayout;
import com.quadedor.news.base.view.KNImageView;
import com.quadedor.news.base.view.ThrottledClickListener;
import com.quadedor.news.bundle.R;
import com.quadedor.news.report.KNNNewsAutoCardReportBean;

import videostatus.VideoStatusManager;

import config.AdManager;

public class KNNewsEvneRelView extends KNConstraintLayout {

    private KNImageView mCover;
    private KNCommonTextView mTitle;
    /**
     * Key passed to AdManager to look up the jump scene, entrance type and report tag used when a
     * click is reported.
     */
    private int mConfigKey;
    private CarouselInfoBO mCarouselInfoBO;
    private AdExposureReporter mCallback;
    /**
     * Card position from the last accepted bindData call; only the click report reads it.
     */
    private int mCardPosition;

    public KNNewsEvneRelView(@NonNull Context context) {
        super(context);
    }

    public KNNewsEvneRelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KNNewsEvneRelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KNNewsEvneRelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Binds only carousel items whose video is an ad type with a non-null ad. If any check fails,
     * it returns before touching the fields, so the previous binding stays in place for the click
     * listener. It relies on onFinishInflate having already assigned the cover and title views.
     */
    public void bindData(CarouselInfoBO carouselInfoBO, int configKey, AdExposureReporter callback, int position) {
        if (null == carouselInfoBO) {
            return;
        }
        KNVideo videoBO = carouselInfoBO.videoBO;

        if (null == videoBO || !videoBO.isAdsType() || null == videoBO.ad) {
            return;
        }
        mConfigKey = configKey;
        mCarouselInfoBO = carouselInfoBO;
        mCallback = callback;
        mCardPosition = position;

        // The cover image is loaded only when the cover view exists and the host is not in
        // no-picture mode; otherwise the view keeps whatever image it had.
        if (mCover != null) {
            if (!HostConfigHolder.getHostConfig().isNoPictureMode()) {
                ImageLoadHelper2.load(getContext(),
                        AdItemHelper.resolveAdPreviewUrl(videoBO.ad),
                        2, mCover, ImageLoadHelper2.defaultOptions, null);
            }
        }
        KNDragDrops.INSTANCE.fitDragAndDrop(mCover);

        // The title is resolved from the ad object, not from the video's own fields.
        ViewUtils.setTextSafe(mTitle, AdItemHelper.resolveAdTitle(videoBO.ad, false, ""));
        KNFontTypeFaceUtils.setFontWeight(mTitle, KNFontTypeFaceUtils.FontWeight.REGULAR_400);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCover = findViewById(R.id.kn_news_brand_ad_image_cover);
        mTitle = findViewById(R.id.kn_news_auto_topic_card_title);

        setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // A tap before any accepted bindData call, or on an item whose video or ad is
                // null, does nothing.
                if (null == mCarouselInfoBO) {
                    return;
                }
                KNVideo videoBO = mCarouselInfoBO.videoBO;
                if (null == videoBO || null == videoBO.ad) {
                    return;
                }

                // Only ad-type videos are handled here. The same JSON form of the ad goes both to
                // the click handler and to the dismiss wrapper.
                if (videoBO.isAdsType()) {
                    String adInfo = JsonUtils2.toJson(videoBO.ad);
                    String jumpScene = AdManager.getInstance().getJumpScene(mConfigKey);

                    ImmersiveAdHelper.dealAdClick(getContext(), adInfo,
                            new UgcActionDismissWrapper(adInfo, jumpScene, 1, videoBO.videoId),
                            AdReporter.buildAdParamString(videoBO));

                    // The exposure callback receives the item's position in the data list, not the
                    // card position.
                    if (mCallback != null) {
                        mCallback.onItemClick(mCarouselInfoBO.positionInData);
                    }

                    KNNNewsAutoCardReportBean reportBean = new KNNNewsAutoCardReportBean();
                    // For example, a card position of 0 is reported as 1, while 3 stays 3.
                    reportBean.cardPos = Math.max(1, mCardPosition);
                    NewsReportHelper.reportVideoCardClick(videoBO.videoId,
                            mCarouselInfoBO.positionInData, "13", jumpScene,
                            0, videoBO.ugcReqId, "",
                            AdManager.getInstance().getEntranceType(mConfigKey), videoBO.getHostSource(),
                            JsonUtils2.toJson(videoBO.ad.ext), null,
                            AdManager.getInstance().getReportTag(mConfigKey),
                            "", 0, reportBean);
                    // After the report, the video's status is recorded by its id in the shared
                    // status manager.
                    VideoStatusManager.getInstance().setStatus(videoBO.videoId, 4);
                }

            }
        });
    }
}
