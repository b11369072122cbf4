package com.quadedor.vv.search.ad;

import android.content.Context;
import android.text.TextUtils;

import com.quadedor.vv.ad.config.KxkAdConfigV2;
import com.quadedor.vv.ad.config.KxkSearchAdConfigHelper;
import com.quadedor.vv.ad.utils.AdSourceUtils;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.SearchStaggeredGridLayoutManager;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdsInput;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdsOutput;
import com.quadedor.vv.small.sdk.vvads.VvAdsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import api.AdUrls;
import extra.ExtraArgsProvider;
import log.Logger;
import security.SecurityCodeHelper;
import utils.ListUtils;
import utils.UserAgentUtil;

/**
 * Ads of the video search results of one query (search ad config type 1, the video tab). The first
 * request asks for the first and second ad slot; each ad gets its row from the config (first and
 * second position, then every adInterval rows after the last ad) and is put into the list once the
 * results are shown and the list holds that row. When no ad is waiting and the list is scrolled,
 * the next ad is requested.
 */
public class SearchAdController {

    /** The result page the ads are placed in. */
    public interface Listener extends AdsCallback.Listener {
        /** A search report is due for the page. */
        void onItemClickReport();

        /** The list must not scroll. */
        void onDisableScroll();

        /** The list may scroll again. */
        void onEnableScroll();

        /** Bring the row at index into view; size below 0 locates by index, else by size px. */
        void onLocateItem(int index, int size);

        /** The rows changed: report the visible ones again. */
        void onExposeCheck();

        /** The image of an ad row finished loading. */
        void onImgLoadingComplete();
    }

    private final Context context;
    private final Listener listener;
    private final KxkAdConfigV2 adConfig;
    private final UgcSdkDoubleColumnAdsInput adsInput = new UgcSdkDoubleColumnAdsInput();
    /** Ads waiting for their row, in row order. */
    private final List<UgcSearchResultBean> pendingAds = new ArrayList<>();
    private DefaultLoadMoreWrapper wrapper;
    /** Row of the last ad placed or planned; -1 before the first. */
    private int lastAdPos = -1;
    /** The results of the query are shown, so ads may be placed. */
    private boolean resultReady;
    /** An ad request is out. */
    private boolean loading;

    public SearchAdController(String query, Context context, DefaultLoadMoreWrapper wrapper,
            SearchStaggeredGridLayoutManager layoutManager, Listener listener) {
        this.context = context;
        this.wrapper = wrapper;
        this.listener = listener;
        this.adConfig = KxkSearchAdConfigHelper.getInstance()
                .getAdConfig(KxkSearchAdConfigHelper.SearchConfigType.VIDEO_TAB_AD);
        adsInput.query = query;
        adsInput.extScene = "search_double_column_ad";
        adsInput.ua = UserAgentUtil.getUserAgent();
    }

    /** Fetches the first ads of the query (first and second ad slot). */
    public void loadAds() {
        request(true);
    }

    /** The list the ads go into was built anew. */
    public void bindList(DefaultLoadMoreWrapper wrapper, SearchStaggeredGridLayoutManager layoutManager) {
        this.wrapper = wrapper;
    }

    /** The results are shown (true) or not; shown results take the waiting ads. */
    public void setResultReady(boolean ready) {
        resultReady = ready;
        insertReadyAds();
    }

    /** The list scrolled: place ads whose row has come, or fetch the next one. */
    public void onListScrolled() {
        insertReadyAds();
        if (resultReady && !loading && pendingAds.isEmpty() && lastAdPos >= 0) {
            request(false);
        }
    }

    /** The row at position is about to be removed: waiting ads after it move up one row. */
    public void onItemRemoved(int position) {
        for (UgcSearchResultBean ad : pendingAds) {
            if (ad.adInsertPos > position) {
                ad.adInsertPos--;
            }
        }
        if (lastAdPos > position) {
            lastAdPos--;
        }
    }

    private void request(boolean firstTwo) {
        if (ConfigReader.isAdDisabled() || adConfig == null) {
            return;
        }
        String positionId = firstTwo ? positionIds() : firstNonEmpty(adConfig.firstAdId, adConfig.secondAdId);
        if (TextUtils.isEmpty(positionId)) {
            return;
        }
        try {
            adsInput.appstoreSecurityCode = SecurityCodeHelper.getAppstoreSecurityCode(context);
        } catch (Throwable e) {
            Logger.error(e);
        }
        adsInput.isOStatusMediaOpen = SmallVideoManager.getInstance().getOStatus();
        adsInput.oStatus = SmallVideoManager.getInstance().getOStatus();
        adsInput.quickAppPVersion = String.valueOf(SmallVideoManager.getInstance().getQuickAppPVersion());
        adsInput.quickAppPVersionName = SmallVideoManager.getInstance().getQuickAppPVersionName();
        adsInput.reqId = UUID.randomUUID().toString();
        adsInput.refreshCount = listener.getRefreshCount();
        adsInput.loadTime = adsInput.refreshCount;
        adsInput.positionId = positionId;
        adsInput.hostEntrance = ExtraArgsProvider.getHostEntrance();
        adsInput.isRequestAd = String.valueOf(1);
        adsInput.parameterJson = VvAdsManager.getInstance().getParameterJson();
        adsInput.fromId = AdSourceUtils.getFromId();
        loading = true;
        final String reqId = adsInput.reqId;
        final int refreshCount = adsInput.refreshCount;
        EasyNet.startRequest(AdUrls.DOUBLE_COLUMN_ADS, adsInput, new INetCallback<UgcSdkDoubleColumnAdsOutput>() {
            @Override
            public void onSuccess(NetResponse<UgcSdkDoubleColumnAdsOutput> response) {
                loading = false;
                if (response == null || response.getData() == null || response.getData().videoBOList == null) {
                    listener.onAdsFail();
                    return;
                }
                VideoRequestInfo info = new VideoRequestInfo();
                info.sourceType = 2;
                info.reqId = reqId;
                List<OnlineVideo> ads = VideoConverter.convert(response.getData().videoBOList, info);
                if (ListUtils.isEmpty(ads)) {
                    listener.onAdsFail();
                    return;
                }
                // At most two ads are taken from one answer.
                for (int i = 0; i < ads.size() && i < 2; i++) {
                    OnlineVideo video = ads.get(i);
                    if (video != null) {
                        addPendingAd(video, refreshCount);
                    }
                }
                listener.onAdsLoaded();
                insertReadyAds();
            }

            @Override
            public void onFailure(NetException e) {
                loading = false;
                listener.onAdsFail();
            }
        });
    }

    private void addPendingAd(OnlineVideo video, int refreshCount) {
        UgcSearchResultBean adBean = new UgcSearchResultBean();
        adBean.onlineVideo = video;
        adBean.viewType = video.getAd() != null && video.getAd().isDownloadStyleAd() ? 101 : 100;
        video.refreshCount = refreshCount;
        adBean.coverUrl = video.getCoverUrl();
        if (lastAdPos < 0) {
            adBean.adInsertPos = adConfig.firstPosition - 1;
        } else if (lastAdPos == adConfig.firstPosition - 1 && adConfig.secondPosition > adConfig.firstPosition) {
            adBean.adInsertPos = adConfig.secondPosition - 1;
        } else {
            adBean.adInsertPos = lastAdPos + adConfig.adInterval + 1;
        }
        lastAdPos = adBean.adInsertPos;
        pendingAds.add(adBean);
    }

    private void insertReadyAds() {
        if (!resultReady || wrapper == null || wrapper.getInnerAdapter() == null) {
            return;
        }
        MultiItemTypeAdapter adapter = wrapper.getInnerAdapter();
        List dataList = adapter.getDataList();
        if (dataList == null) {
            return;
        }
        boolean inserted = false;
        // An ad goes in front of the row at its planned position, so that row must be in the list.
        while (!pendingAds.isEmpty() && pendingAds.get(0).adInsertPos >= 0
                && pendingAds.get(0).adInsertPos < dataList.size()) {
            UgcSearchResultBean ad = pendingAds.remove(0);
            adapter.addData(ad.adInsertPos, ad);
            wrapper.notifyItemInserted(ad.adInsertPos + wrapper.getHeaderCount());
            inserted = true;
        }
        if (inserted) {
            listener.onAdsInserted();
            listener.onExposeCheck();
        }
    }

    private String positionIds() {
        if (TextUtils.isEmpty(adConfig.firstAdId) || TextUtils.isEmpty(adConfig.secondAdId)
                || TextUtils.equals(adConfig.firstAdId, adConfig.secondAdId)) {
            return firstNonEmpty(adConfig.firstAdId, adConfig.secondAdId);
        }
        return adConfig.firstAdId + "," + adConfig.secondAdId;
    }

    private static String firstNonEmpty(String first, String second) {
        return TextUtils.isEmpty(first) ? second : first;
    }
}
