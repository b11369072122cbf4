/*
 * Feeds hot-rank banner entries into a list: the picture delegate draws the first row and the
 * title delegate draws the rest. A tap on a row opens that entry's video detail, then fires
 * callbacks and a click report. The owning card calls updateData to hand over the carousel item,
 * config key, card position and exposure callback. Until that call, a tap still opens the video
 * but skips both the callback and the report.
 */
package com.quadedor.news.adapter.autocard.hotrank;

import android.content.Context;
import android.view.View;

import app.common.state.RequestIdManager;

import app.log4.LogUtil2;

import app.news.feed.FeedCallback;

import app.report.NewsReportHelper;

import news.callback.AdExposureReporter;

import com.quadedor.news.base.adapter.KNBaseViewHolder;
import com.quadedor.news.base.adapter.KNMultiItemTypeAdapter;
import com.quadedor.news.base.data.CarouselInfoBO;
import com.quadedor.news.base.data.HotCardDTO;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.dplinks.KNWarmUpManager;

import config.AdManager;

public class KNNewsHotRankCardAdapter extends KNMultiItemTypeAdapter<HotCardDTO.HotCardBannerDTO> {

    private CarouselInfoBO carouselInfoBO;
    private AdExposureReporter callback;
    private int position;
    private int configKey;

    public KNNewsHotRankCardAdapter(Context context) {
        super(context);
        // Delegates are registered under keys 1 and 2; each delegate's isForViewType decides which
        // one a row at a given position uses.
        addItemViewDelegate(1, new HotRankPictureItemDelegate(this.context));
        addItemViewDelegate(2, new HotRankTitleItemDelegate(this.context));
        addDefaultItemViewDelegate();
        setOnItemClickListener(this::handleItemClick);
    }

    public void updateData(final CarouselInfoBO carouselInfoBO, final int configKey, final int position, final AdExposureReporter callback) {
        this.carouselInfoBO = carouselInfoBO;
        this.position = position;
        this.configKey = configKey;
        this.callback = callback;
        LogUtil2.debug("updateData", "pos:" + this.position);
    }

    private void handleItemClick(View view, KNBaseViewHolder holder, HotCardDTO.HotCardBannerDTO data, int index) {
        if (null == data || null == context) {
            return;
        }

        KNVideo videoBO = data.videoBO;
        if (null == videoBO) {
            return;
        }
        // Each tap refreshes the request id and stamps the click time. Only then is the detail URI
        // built from the video with the "_auto_card" suffix, and that same URI is used first to
        // preload and then to open the video.
        RequestIdManager.getInstance().refreshRequestId();
        videoBO.clickTs = System.currentTimeMillis();
        String uri = KNWarmUpManager.getInstance().buildDetailUriWithParams(videoBO, "_auto_card", null);
        KNWarmUpManager.getInstance().preloadVideo(videoBO, uri);
        KNWarmUpManager.getInstance().openIntentUri(context, uri, callback);

        // The callback receives the carousel's position in the feed, not the row index. A
        // FeedCallback also receives the tapped video for its click data.
        if (null != callback && null != carouselInfoBO) {
            callback.onItemClick(carouselInfoBO.positionInData);
            if (callback instanceof FeedCallback) {
                ((FeedCallback) callback).addAlgClickData(videoBO);
            }
        }

        if (null == carouselInfoBO) {
            return;
        }
        // The video id is looked up by row index within the carousel. The other report fields come
        // from the carousel as a whole or from the config key.
        String videoId = NewsReportHelper.getCarouselVideoIdAt(carouselInfoBO, index);
        String typeCode = NewsReportHelper.getCarouselTypeCode(carouselInfoBO);
        String jumpScene = AdManager.getInstance().getJumpScene(configKey);
        String ugcReqId = NewsReportHelper.getCarouselUgcReqId(carouselInfoBO);
        String hostEntrance = AdManager.getInstance().getEntranceType(configKey);
        String hostSource = NewsReportHelper.getCarouselHostSource(carouselInfoBO);
        String tag = AdManager.getInstance().getReportTag(configKey);
        // carouselInfoBO is non-null here; the click report is skipped when updateData has not
        // supplied it.
        NewsReportHelper.reportVideoCardClick(videoId,
                carouselInfoBO.positionInData, typeCode, jumpScene,
                0, ugcReqId, videoBO.getAlgId(),
                hostEntrance, hostSource, videoBO.ctrInfo,
                "", tag, KNNewsHotRankCardView.CLICK_TYPE_LIST, 0, null);
    }
}
