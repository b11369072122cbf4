package com.quadedor.vv.small.videocontainer.secondary.hotrank;

import android.text.TextUtils;

import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankVideoFeedsInput;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankVideoFeedsOutput;

import java.util.HashMap;
import java.util.Map;

import api.ApiUrls;

/**
 * Video feed requests of the hot topics (topic id + topic version). The first page of a topic is
 * shared: once loaded it is kept under "topicId|version" and later first-page requests of the same
 * topic version are answered from it. A new version of the topic is a new key and loads again.
 */
public class ShareCacheManager {
    private static final Map<String, NetResponse<HotRankVideoFeedsOutput>> sFirstPages =
            new HashMap<>();

    public static void requestFirstPage(String topicId, String version,
            final INetCallback<HotRankVideoFeedsOutput> callback) {
        final String key = topicId + "|" + version;
        NetResponse<HotRankVideoFeedsOutput> cached;
        synchronized (sFirstPages) {
            cached = sFirstPages.get(key);
        }
        if (cached != null) {
            if (callback != null) {
                callback.onSuccess(cached);
            }
            return;
        }
        HotRankVideoFeedsInput input = topicInput(topicId, version);
        input.nextType = HotRankVideoFeedsInput.TYPE_NEXT_VIDEO;
        EasyNet.startRequest(ApiUrls.HOT_RANK_VIDEO_FEEDS, input,
                new INetCallback<HotRankVideoFeedsOutput>() {
                    @Override
                    public void onSuccess(NetResponse<HotRankVideoFeedsOutput> response) {
                        if (response != null && response.getData() != null) {
                            synchronized (sFirstPages) {
                                sFirstPages.put(key, response);
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        if (callback != null) {
                            callback.onFailure(exception);
                        }
                    }
                });
    }

    /** The rank page after rankSeq (the lastRankSeq of the previous page) of the topic. */
    public static void requestRankPage(int rankSeq, String topicId, String version,
            INetCallback<HotRankVideoFeedsOutput> callback) {
        HotRankVideoFeedsInput input = topicInput(topicId, version);
        input.nextType = HotRankVideoFeedsInput.TYPE_NEXT_RANK;
        input.lastRankSeq = rankSeq;
        EasyNet.startRequest(ApiUrls.HOT_RANK_VIDEO_FEEDS, input, callback);
    }

    /** The rising-hot rank above topRankSeq (loaded upward) of the topic. */
    public static void requestRisingTop(int topRankSeq, String version, String topicId,
            INetCallback<HotRankVideoFeedsOutput> callback) {
        HotRankVideoFeedsInput input = topicInput(topicId, version);
        input.listType = HotRankVideoFeedsInput.LOAD_HOT_RANK_LIST_TYPE_RISING;
        input.nextType = HotRankVideoFeedsInput.TYPE_SPECIFY_RANK;
        input.forward = 1;
        input.lastRankSeq = topRankSeq;
        EasyNet.startRequest(ApiUrls.RISING_HOT_TOP_VIDEO_FEEDS, input, callback);
    }

    private static HotRankVideoFeedsInput topicInput(String topicId, String version) {
        HotRankVideoFeedsInput input = new HotRankVideoFeedsInput();
        input.eventId = topicId;
        if (!TextUtils.isEmpty(version)) {
            try {
                input.version = Long.parseLong(version);
            } catch (NumberFormatException ignored) {
                // A version that is no number is not sent.
            }
        }
        return input;
    }
}
