package com.quadedor.vv.small.videocontainer.secondary.hotrank;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.model.HotTopicInfo;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankBean;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankListInput;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankListNetSource;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankListOutput;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview.HotRankItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The hot rank lists of one detail page, per list type: loaded from the rank list request and
 * kept for the page's bottom popup and loaders. Rows: type 1 hot rank, type 2 hot topic, type 3
 * rising rank.
 */
public class HotRankDataConfig {

    public interface DataCallback {
        void onSuccess(List<HotRankItemBean> list);

        void onFailed();
    }

    private final Map<Integer, List<HotRankItemBean>> mRankItems = new HashMap<>();
    private HotTopicInfo mCurrentTopic;
    private boolean mReleased;

    /** The cached rows of a list type (the list itself, callers may edit it), or null when none are loaded. */
    public synchronized List<HotRankItemBean> getRankItems(int listType) {
        return mRankItems.get(listType);
    }

    /**
     * The rows the popup's filter header offers: the rank rows (types 1 and 3) of the list type,
     * or null when the list type is not loaded yet.
     */
    public synchronized List<HotRankItemBean> getFilterItems(int listType, int interRank) {
        List<HotRankItemBean> items = mRankItems.get(listType);
        if (items == null) {
            return null;
        }
        List<HotRankItemBean> result = new ArrayList<>();
        for (HotRankItemBean item : items) {
            if (item != null && (item.getType() == 1 || item.getType() == 3)) {
                result.add(item);
            }
        }
        return result;
    }

    /** The hot topic of the last loaded list, or null. */
    public synchronized HotTopicInfo getCurrentTopic() {
        return mCurrentTopic;
    }

    public void requestData(int listType, String rankId, long hotRankVersion, long risingHotRankVersion,
                            DataCallback callback) {
        request(listType, rankId, hotRankVersion, risingHotRankVersion, callback);
    }

    public void requestHotRankList(int hotListType, String rankId, long hotRankVersion, long risingHotRankVersion,
                                   DataCallback callback) {
        request(hotListType, rankId, hotRankVersion, risingHotRankVersion, callback);
    }

    private void request(int listType, String rankId, long hotRankVersion, long risingHotRankVersion,
                         DataCallback callback) {
        HotRankListInput input = new HotRankListInput(rankId, hotRankVersion, risingHotRankVersion, listType);
        HotRankListNetSource.getInstance().loadData(new BaseDataSource2.ResultCallbackListener<HotRankListOutput>() {
            @Override
            public void onSuccess(HotRankListOutput data) {
                List<HotRankItemBean> items = buildItems(data);
                synchronized (HotRankDataConfig.this) {
                    if (mReleased) {
                        return;
                    }
                    mRankItems.put(listType, items);
                    if (data.hotTopicBasicInfos != null && !data.hotTopicBasicInfos.isEmpty()) {
                        mCurrentTopic = data.hotTopicBasicInfos.get(0);
                    }
                }
                if (callback != null) {
                    callback.onSuccess(items);
                }
            }

            @Override
            public void onFailure(NetException exception) {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        }, input);
    }

    private static List<HotRankItemBean> buildItems(HotRankListOutput data) {
        List<HotRankItemBean> items = new ArrayList<>();
        if (data.hotRankInfos != null) {
            for (HotRankBean bean : data.hotRankInfos) {
                HotRankItemBean item = new HotRankItemBean();
                item.setType(1);
                item.setHotRankBean(bean);
                items.add(item);
            }
        }
        if (data.hotTopicBasicInfos != null) {
            for (HotTopicInfo topic : data.hotTopicBasicInfos) {
                HotRankItemBean item = new HotRankItemBean();
                item.setType(2);
                item.setHotTopicBasicInfos(topic);
                items.add(item);
            }
        }
        if (data.risingRankInfos != null) {
            for (HotRankBean bean : data.risingRankInfos) {
                HotRankItemBean item = new HotRankItemBean();
                item.setType(3);
                item.setRisingHotRankBean(bean);
                items.add(item);
            }
        }
        return items;
    }

    /** Drops the cached lists; results of requests still running are not kept. */
    public synchronized void release() {
        mReleased = true;
        mRankItems.clear();
        mCurrentTopic = null;
    }
}
