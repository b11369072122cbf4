/*
 * Runs the search-result request and post-processes each page before handing it to the caller.
 * loadData first reports the page to ExposeTracker as a first or next page, and on a first page of
 * search type 1 it clears VideoMarginUtils.cachedItems. The background step assigns a new
 * requestId. onSuccess records the response URL and server trace id, then normalizeVideos fills
 * primary fields from alternate ones on each item. The shared instance keeps only the latest
 * request's requestId, requestUrl and serverTraceId, which the getters expose.
 */
package com.quadedor.vv.search.viewmodel;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.search.bean.MultiResultUserVideosBean;
import com.quadedor.vv.search.net.input.SearchResultInput;
import com.quadedor.vv.search.net.output.MultiResultHotListBean;
import com.quadedor.vv.search.net.output.SearchResultOutput;
import com.quadedor.vv.search.net.output.SearchVideos;

import ce.SearchUrls;

import utils.ListUtils;

import statistics.ExposeTracker;

import videoui.VideoMarginUtils;

import java.util.List;
import java.util.UUID;

public class UgcSearchDataNetSource extends BaseDataSource2<SearchResultOutput, SearchResultInput> {
    public static UgcSearchDataNetSource instance;
    /**
     * Replaced by a random UUID on every response that reaches the background step, before the
     * data check, so even a response rejected for missing data changes it.
     */
    private String requestId; // 每次请求主键
    private String requestUrl;
    private String serverTraceId;

    private UgcSearchDataNetSource() {

    }


    public static UgcSearchDataNetSource getInstance() {
        if (instance == null) {
            synchronized (UgcSearchDataNetSource.class) {
                if (instance == null) {
                    instance = new UgcSearchDataNetSource();
                }
            }
        }
        return instance;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getServerTraceId() {
        return serverTraceId;
    }

    @Override
    public void loadData(@NonNull ResultCallbackListener<SearchResultOutput> callback, SearchResultInput info) {
        UrlConfig urlConfig = SearchUrls.SEARCH_RESULT;

        // An offset of 1 marks the first page; any other value counts as a following page.
        if (info.offset == 1) {
            ExposeTracker.getInstance().onRequestFirstPage();
        } else {
            ExposeTracker.getInstance().onRequestNextPage();
        }
        // Cached items are cleared only when a search of type 1 starts at page 1, not while
        // paging.
        if (info.searchType == 1 && info.offset == 1) {
            VideoMarginUtils.cachedItems.clear();
        }
        EasyNet.startRequest(urlConfig, info, new INetCallback<SearchResultOutput>() {
            @Override
            public void onFailure(NetException e) {
                callback.onFailure(e);
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<SearchResultOutput> response) throws NetException {
                /*生成每次请求主键*/
                requestId = UUID.randomUUID().toString();
                if (response.getData() == null) {
                    throw new NetException(10000);
                }
            }

            @Override
            public void onSuccess(NetResponse<SearchResultOutput> response) {
                ExposeTracker.getInstance().onRequestSuccess();
                requestUrl = response.getUrl();
                serverTraceId = response.getServerTraceId();
                // normalizeVideos runs before the callback, so the caller receives the data with
                // primary fields already filled.
                normalizeVideos(response);
                callback.onSuccess(response.getData());
            }
        });
    }

    /**
     * For each item, an empty primary field takes the value of its alternate: video from
     * videoInfo, userList from userItemInfoList, and horizontalVideo from horizontalVideoInfo. The
     * same applies to hotVideo.videos from videoInfos, and to user.videos and aggregations from
     * videoBOS and aggregationsV2. A primary value already present is kept, and a null payload or
     * empty list leaves the response unchanged.
     */
    private void normalizeVideos(NetResponse<SearchResultOutput> response) {
        SearchResultOutput data = response.getData();
        if (data == null) {
            return;
        }
        List<SearchVideos> list = data.getData();
        if (ListUtils.isEmpty(list)) {
            return;
        }
        for (SearchVideos searchVideos : list) {
            // Object fields are tested for null. List fields use ListUtils.isEmpty on both sides,
            // so an empty alternate list is never copied.
            if (searchVideos.video == null && searchVideos.videoInfo != null) {
                searchVideos.video = searchVideos.videoInfo;
            }
            if (ListUtils.isEmpty(searchVideos.userList) &&
                    !ListUtils.isEmpty(searchVideos.userItemInfoList)) {
                searchVideos.userList = searchVideos.userItemInfoList;
            }

            // 处理横屏视频
            if (searchVideos.horizontalVideo == null && searchVideos.horizontalVideoInfo != null) {
                searchVideos.horizontalVideo = searchVideos.horizontalVideoInfo;
            }

            MultiResultHotListBean hotListBean = searchVideos.hotVideo;
            if(hotListBean != null){
                if(ListUtils.isEmpty(hotListBean.videos) && !ListUtils.isEmpty(searchVideos.hotVideo.videoInfos)){
                    hotListBean.videos = hotListBean.videoInfos;
                }
            }

            MultiResultUserVideosBean userVideosBean = searchVideos.user;
            if(userVideosBean != null){
                if(ListUtils.isEmpty(userVideosBean.videos) && !ListUtils.isEmpty(searchVideos.user.videoBOS)){
                    userVideosBean.videos = userVideosBean.videoBOS;
                }
                if(ListUtils.isEmpty(userVideosBean.aggregations) && !ListUtils.isEmpty(userVideosBean.aggregationsV2)){
                    userVideosBean.aggregations = userVideosBean.aggregationsV2;
                }
            }
        }
    }
}
