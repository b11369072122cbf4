/*
 * Loads the video feed behind a hot-rank screen and keeps it in one list that grows at both ends.
 * There are three request paths. Cursor paging runs through Loader2 instances for next and
 * previous pages of the general list and the rising list. Rank-sequence paging runs through
 * ShareCacheManager once start() has supplied a key. A rank-item list is fetched from
 * HotRankDataConfig. Each response is converted to OnlineVideo objects, stored in mVideos and
 * pushed to every registered HotRankCallback, while the cursor inputs, version numbers and
 * has-more flags are updated for the next call. A shared mIsLoading flag keeps loadNextPage and
 * loadMoreData from starting a second request while one is pending, and in several modes an
 * exhausted list chains on to the other list type.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.model.DataSourceFactory2;
import com.quadedor.vv.baselibrary.model.DefaultCommandListener;
import com.quadedor.vv.baselibrary.model.DefaultRequestModel;
import com.quadedor.vv.baselibrary.model.Loader2;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.HotRankInfo;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.smallvideo.ISmallVideoConstant$SmallVideoLoadType;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankVideoFeedsInput;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankVideoFeedsNetSource;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankVideoFeedsOutput;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.RisingHotNonTopVideoFeedsNetSource;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.RisingHotTopVideoFeedsNetSource;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview.HotRankItemBean;

import utils.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import log.Logger;

/**
 * 热榜数据流的加载器
 *
 */
public class HotRankDataLoader implements HotRankDataSource {

    /**
     * Version sent with hot-rank requests; replaced by the version of the first item returned by
     * loadHotRankList and by updateHotRankData.
     */
    public long hotRankVersion;
    //飙升榜的版本号
    public long risingHotRankVersion;
    /**
     * Videos in display order: replaced by a first-page response, appended to by next pages and
     * prepended to by previous pages. getVideos hands out this same list object.
     */
    private List<OnlineVideo> mVideos = new ArrayList<>();
    /**
     * Stored for getCurrentPosition only; no loading decision in this class reads it.
     */
    private int mCurrentPosition;
    /**
     * Registered callbacks; every access synchronizes on the list itself so adding, removing and
     * notifying do not interleave.
     */
    private List<HotRankCallback> mListeners = new ArrayList<>();
    /**
     * Becomes false when a cursor response reports hasMore false or notifyLoadFinished runs with
     * type 0 or 2; reported by hasMore().
     */
    private boolean mHasMoreData = true;
    /**
     * While true, loadNextPage fetches a previous page; once false it turns to the rising top list
     * instead.
     */
    private boolean mHasMoreHead = true;

    /**
     * First page of the general list; its listener routes results to handleHotRankResponse with
     * load type 0.
     */
    private Loader2<HotRankVideoFeedsInput> mHotRankLoader;
    //分页加载
    private Loader2<HotRankVideoFeedsInput> mHotRankNextLoader;
    //向前加载更多
    private Loader2<HotRankVideoFeedsInput> mHotRankPrevLoader;
    //飙升榜置顶
    private Loader2<HotRankVideoFeedsInput> mRisingHotRankLoader;
    //飙升榜分页
    private Loader2<HotRankVideoFeedsInput> mRisingHotNextLoader;
    //飙升榜向前加载
    private Loader2<HotRankVideoFeedsInput> mRisingHotPrevLoader;
    //非置顶飙升榜下一条推荐
    private Loader2<HotRankVideoFeedsInput> mRisingHotRecommendLoader;

    //true:使用分页数据
    private boolean mHasMorePaged = false;
    //普通热榜 下一页
    private String mHotListKey;
    /**
     * Set together with mHotListKey by start() and cleared by resetLoadState; loadMoreData takes
     * the ShareCacheManager rank-page path only while the key is non-null and mHasMorePaged is
     * true.
     */
    private String mHotListParam;
    /**
     * Index of the next rank page, taken from the lastRankSeq of the latest response that carried
     * a non-zero one; resetLoadState puts it back to 0.
     */
    private int mRankSeq;

    /**
     * Set by loadNextPage and loadMoreData before a request, cleared by handleHotRankPage,
     * handlePrevPage and the failure handlers; while it is set those two entry points return at
     * once.
     */
    private boolean mIsLoading;
    /**
     * Created on the first loadFirstHotRank call and reused for every later one.
     */
    private INetCallback<HotRankVideoFeedsOutput> mOnHotRankCallback;
    /**
     * Created on the first loadPagedHotRank call and reused for every later one.
     */
    private INetCallback<HotRankVideoFeedsOutput> mOnRankPagingCallback;

    /**
     * Cursor for forward loads; its last-video fields are rewritten from the tail of each cursor
     * response, and prepareNextInput replaces the object outright when a response switches to rank
     * paging.
     */
    private HotRankVideoFeedsInput mInput;
    //刷新时使用的请求参数
    private HotRankVideoFeedsInput mRefreshInput;
    /**
     * Version from the last rank-list load, restored into mInput when the rising list runs out
     * outside load mode 0 and loading moves on to the general list.
     */
    private long mSavedHotRankVersion;
    /**
     * Set by refresh; makes the next first-page response go through handleHotRankPage, so it is
     * appended instead of replacing mVideos, and is then cleared.
     */
    private boolean forceFirstPage = false;
    /**
     * Picks the request family: 1 rising top list, 2 rising non-top recommendation, any other
     * value the general list; refresh can change it.
     */
    private int mLoadMode;
    /**
     * Sent as eventId only in load mode 2.
     */
    private String mEventId;
    /**
     * Which loader family the last response came from (0 general, 1 rising top, 2 rising non-top,
     * -1 ShareCacheManager pages); loadMoreData chooses its next loader from it.
     */
    private int lastLoadType;
    /**
     * Passed to HotRankDataConfig when loading rank items; updateHotRankData replaces it.
     */
    private String mTopicId;
    /**
     * Copied into every VideoRequestInfo built when converting videos.
     */
    private int mSourceId;
    /**
     * Only stored and logged by updateHotRankData.
     */
    private int mCurrentRankSeq;

    /**
     * Cursor for backward loads, kept separate from mInput; its last-video fields follow the first
     * video held.
     */
    private HotRankVideoFeedsInput mPrevInput;
    /**
     * Created on the first loadRisingTop call that has a topic, then reused.
     */
    private INetCallback<HotRankVideoFeedsOutput> mRisingHotRecommendCallback;
    /**
     * Whether the rising top list still has entries before the head; consulted only when the list
     * type matches the repository's current topic.
     */
    private boolean mHasMoreNonTop = true;
    /**
     * Index passed to loadRisingTop; -1 after a reset until a previous-page response returns a
     * non-zero lastRankSeq.
     */
    private int topRankSeq = -1;
    /**
     * Parsed by applyListType into the listType of converted videos.
     */
    private String mListTypeText;
    //热榜的类型
    private int mHotListType;
    /**
     * Source of the rank-item list and of the current topic; null with the shorter constructor,
     * which makes isHotListType always false and loadRisingTop only clear mHasMoreNonTop.
     */
    private HotRankDataConfig mRepository;

    /**
     * Keeps the given input as the forward cursor and copies its last video id, video seq and rank
     * seq into a separate backward cursor, so moving one cursor never shifts the other; the
     * loaders are built last because every load call needs them.
     */
    public HotRankDataLoader(HotRankVideoFeedsInput input, int sourceId, String listText, String topId, int loadMode, String eventId) {
        mInput = input;
        mPrevInput = new HotRankVideoFeedsInput(1, input.lastVideoId, input.lastVideoSeq, input.lastRankSeq);
        // Backward requests carry forward 2; forward requests set forward 1 when their cursor is
        // updated.
        mPrevInput.forward = 2;
        mPrevInput.returnLastVideo = false;
        mPrevInput.hotRankVersion = input.hotRankVersion;
        mSourceId = sourceId;
        mListTypeText = listText;
        mTopicId = topId;
        mLoadMode = loadMode;
        mEventId = eventId;
        initLoaders();
    }

    /**
     * Adds version numbers, list type and the repository; setListType copies the list type into
     * both cursors, which the shorter constructor does not touch.
     */
    public HotRankDataLoader(HotRankVideoFeedsInput input, int sourceId, String listTypeText, String topId, long hotRankVersion, long risingHotRankVersion, int hotListType, int loadMode, String eventId, HotRankDataConfig repository) {
        this(input, sourceId, listTypeText, topId, loadMode, eventId);
        this.hotRankVersion = hotRankVersion;
        this.risingHotRankVersion = risingHotRankVersion;
        mRepository = repository;
        mHotListType = hotListType;
        setListType(hotListType);
    }

    /**
     * Requests one rank page by index. A response without data ends rank paging, so loadMoreData
     * uses the cursor loaders from then on. A page goes to handleHotRankPage with load type -1:
     * the general net source supplies trace info, lastLoadType becomes -1 (in load modes 0 and 1
     * the next cursor load then goes to the general list), and an exhausted list is only reported
     * as finished.
     */
    private void loadPagedHotRank(int index, String hotListKey, String hotListParam) {
        if (mOnRankPagingCallback == null) {
            mOnRankPagingCallback = new INetCallback<HotRankVideoFeedsOutput>() {

                @Override
                public void onSuccess(NetResponse<HotRankVideoFeedsOutput> response) {
                    if (response == null || response.getData() == null) {
                        // 主动结束分页，使用加载更多
                        mHasMorePaged = false;
                        loadMoreData();
                    } else {
                        handleHotRankPage(response.getData(), -1);
                    }
                }

                @Override
                public void onFailure(NetException exception) {
                    onHotRankFailure(exception);
                }
            };
        }
        ShareCacheManager.requestRankPage(index, hotListKey, hotListParam, mOnRankPagingCallback);
    }

    /**
     * Fetches the first rank page by key; data goes to handleHotRankResponse with load type -1,
     * and a failure is reported as type 0.
     */
    private void loadFirstHotRank(String key, String param) {
        if (mOnHotRankCallback == null) {
            mOnHotRankCallback = new INetCallback<HotRankVideoFeedsOutput>() {
                @Override
                public void onSuccess(NetResponse<HotRankVideoFeedsOutput> response) {
                    handleHotRankResponse(response.getData(), -1);
                }

                @Override
                public void onFailure(NetException exception) {
                    onFailureDefault(exception);
                }
            };
        }
        ShareCacheManager.requestFirstPage(key, param, mOnHotRankCallback);
    }

    /**
     * Requests the rising top list around index with the current topic's version and id. A result
     * is prepended through handlePrevPage with load type 0, which takes trace info from the
     * general net source.
     */
    private void loadRisingTop(int index) {
        if (mRepository == null || mRepository.getCurrentTopic() == null) {
            // Without a topic there is no rising list to pull, so hasPullMore stops counting it.
            mHasMoreNonTop = false;
            return;
        }
        if (mRisingHotRecommendCallback == null) {
            mRisingHotRecommendCallback = new INetCallback<HotRankVideoFeedsOutput>() {
                @Override
                public void onSuccess(NetResponse<HotRankVideoFeedsOutput> response) {
                    if (response == null) {
                        return;
                    }
                    handlePrevPage(response.getData(), 0);
                }

                @Override
                public void onFailure(NetException exception) {
                    onTopFailure(exception);
                }
            };
        }
        ShareCacheManager.requestRisingTop(index, mRepository.getCurrentTopic().version, mRepository.getCurrentTopic().topicId, mRisingHotRecommendCallback);
    }

    /**
     * Converted videos start with listType 2; numeric list text overrides it, and text that does
     * not parse is logged and leaves 2.
     */
    private void applyListType(VideoRequestInfo info) {
        if (!TextUtils.isEmpty(mListTypeText)) {
            try {
                info.listType = Integer.parseInt(mListTypeText);
            } catch (NumberFormatException e) {
                Logger.error(e.getMessage());
            }
        }
    }

    /**
     * Puts paging back into cursor mode and reopens both head directions before a refresh: the
     * rank key and param are dropped, topRankSeq returns to -1 and mRankSeq to 0. mHasMoreData is
     * left as it is.
     */
    private void resetLoadState() {
        topRankSeq = -1;
        mRankSeq = 0;
        mHasMoreNonTop = true;
        mHasMorePaged = false;
        mHotListKey = null;
        mHotListParam = null;
        mHasMoreHead = true;
    }

    /**
     * The three general-list loaders share HotRankVideoFeedsNetSource and differ only in where
     * results go: the first page replaces the list, the next page appends and the previous page
     * prepends. Each listener reports itself as always active.
     */
    private void initLoaders() {
        // 普通热榜第一页
        DefaultCommandListener<HotRankVideoFeedsOutput> commandListener = new DefaultCommandListener<HotRankVideoFeedsOutput>() {
            @Override
            public void onResult(HotRankVideoFeedsOutput data, int seqId) {
                handleHotRankResponse(data, 0);
            }

            @Override
            public void onError(int reqId, NetException error) {
                onFailureDefault(error);
            }

            @Override
            public boolean isActive() {
                return true;
            }
        };

        mHotRankLoader = new DefaultRequestModel<>(commandListener, DataSourceFactory2.create(HotRankVideoFeedsNetSource.getInstance()));

        // 普通热榜分页
        DefaultCommandListener<HotRankVideoFeedsOutput> nextListener = new DefaultCommandListener<HotRankVideoFeedsOutput>() {
            @Override
            public void onResult(HotRankVideoFeedsOutput data, int seqId) {
                handleHotRankPage(data, 0);
            }

            @Override
            public void onError(int reqId, NetException error) {
                onHotRankFailure(error);
            }

            @Override
            public boolean isActive() {
                return true;
            }
        };

        mHotRankNextLoader = new DefaultRequestModel<>(nextListener, DataSourceFactory2.create(HotRankVideoFeedsNetSource.getInstance()));

        // 普通热榜向前加载更多
        DefaultCommandListener<HotRankVideoFeedsOutput> prevListener = new DefaultCommandListener<HotRankVideoFeedsOutput>() {
            @Override
            public void onResult(HotRankVideoFeedsOutput data, int seqId) {
                handlePrevPage(data, 0);
            }

            @Override
            public void onError(int reqId, NetException error) {
                onTopFailure(error);
            }

            @Override
            public boolean isActive() {
                return true;
            }
        };

        mHotRankPrevLoader = new DefaultRequestModel<>(prevListener, DataSourceFactory2.create(HotRankVideoFeedsNetSource.getInstance()));

        initRisingLoaders();
    }

    /**
     * Replaces mInput with a new request (nextType 3, specifyRankSeq 1) carrying only the list
     * type. The old cursor fields and event id are dropped, and versions are set again by
     * loadMoreData when they are non-zero.
     */
    private void prepareNextInput() {
        mInput = new HotRankVideoFeedsInput();
        mInput.listType = mHotListType;
        mInput.nextType = 3;
        mInput.specifyRankSeq = 1;
    }

    /**
     * Rising-list results are tagged with load type 1 (top-list net source) and non-top
     * recommendation results with 2. These tags become lastLoadType and steer the chaining in
     * handleHotRankPage.
     */
    private void initRisingLoaders() {
        // 飙升榜置顶场景
        DefaultCommandListener<HotRankVideoFeedsOutput> commandListener = new DefaultCommandListener<HotRankVideoFeedsOutput>() {
            @Override
            public void onResult(HotRankVideoFeedsOutput data, int seqId) {
                handleHotRankResponse(data, 1);
            }

            @Override
            public void onError(int reqId, NetException error) {
                onFailureDefault(error);
            }

            @Override
            public boolean isActive() {
                return true;
            }
        };

        mRisingHotRankLoader = new DefaultRequestModel<>(commandListener, DataSourceFactory2.create(RisingHotTopVideoFeedsNetSource.getInstance()));

        // 飙升榜置顶场景分页
        DefaultCommandListener<HotRankVideoFeedsOutput> nextListener = new DefaultCommandListener<HotRankVideoFeedsOutput>() {
            @Override
            public void onResult(HotRankVideoFeedsOutput data, int seqId) {
                handleHotRankPage(data, 1);
            }

            @Override
            public void onError(int reqId, NetException error) {
                onHotRankFailure(error);
            }

            @Override
            public boolean isActive() {
                return true;
            }
        };

        mRisingHotNextLoader = new DefaultRequestModel<>(nextListener, DataSourceFactory2.create(RisingHotTopVideoFeedsNetSource.getInstance()));

        // 飙升榜置顶场景向前加载更多
        DefaultCommandListener<HotRankVideoFeedsOutput> prevListener = new DefaultCommandListener<HotRankVideoFeedsOutput>() {
            @Override
            public void onResult(HotRankVideoFeedsOutput data, int seqId) {
                handlePrevPage(data, 1);
            }

            @Override
            public void onError(int reqId, NetException error) {
                onTopFailure(error);
            }

            @Override
            public boolean isActive() {
                return true;
            }
        };

        mRisingHotPrevLoader = new DefaultRequestModel<>(prevListener, DataSourceFactory2.create(RisingHotTopVideoFeedsNetSource.getInstance()));

        // 飙升榜非置顶下一条推荐数据
        DefaultCommandListener<HotRankVideoFeedsOutput> nextListenerRecomment = new DefaultCommandListener<HotRankVideoFeedsOutput>() {
            @Override
            public void onResult(HotRankVideoFeedsOutput data, int seqId) {
                handleHotRankResponse(data, 2);
            }

            @Override
            public void onError(int reqId, NetException error) {
                onFailureDefault(error);
            }

            @Override
            public boolean isActive() {
                return true;
            }
        };

        mRisingHotRecommendLoader = new DefaultRequestModel<>(nextListenerRecomment, DataSourceFactory2.create(RisingHotNonTopVideoFeedsNetSource.getInstance()));
    }

    /**
     * Detects the last video of a ranking: rank 50 of the general list (rankType 0) or rank 5 of
     * the rising list (rankType 6), each holding one video that is its first. For example rankType
     * 0, rankSeq 50, videoNum 1, videoSeq 1 gives true, while the same rank with videoNum 2 gives
     * false. Null gives false.
     */
    private boolean isEndOfList(HotRankInfo info) {
        if (info == null) {
            return false;
        }
        int type = info.rankType;
        // 总榜：第50位的单条视频
        if (type == 0 && info.rankSeq == 50 && info.videoNum == 1 && info.videoSeq == 1) {
            return true;
        }
        // 飙升榜：第5位的单条视频
        return type == 6 && info.rankSeq == 5 && info.videoNum == 1 && info.videoSeq == 1;
    }

    /**
     * Load types passed here: 0 for a first page, 2 for an appended page, 4 for a prepended page.
     */
    private void notifyItemsLoaded(List<OnlineVideo> onlineVideoList, @ISmallVideoConstant$SmallVideoLoadType int loadType) {
        synchronized (mListeners) {
            for (HotRankCallback listener : mListeners) {
                listener.onDataLoaded(onlineVideoList, loadType);
            }
        }
    }

    private void notifyLoadFailed(int type, NetException error) {
        synchronized (mListeners) {
            for (HotRankCallback listener : mListeners) {
                listener.onError(type, error);
            }
        }
    }

    /**
     * Types 0 and 2 also clear mHasMoreData so hasMore() reports the end; type 4 only notifies.
     */
    private void notifyLoadFinished(int loadType) {
        if (loadType == 2 || loadType == 0) {
            mHasMoreData = false;
        }
        synchronized (mListeners) {
            for (HotRankCallback listener : mListeners) {
                listener.onPullStateChanged(loadType);
            }
        }
    }

    private void notifyRankItems(List<HotRankItemBean> items) {
        synchronized (mListeners) {
            for (HotRankCallback listener : mListeners) {
                listener.onRankItemsChanged(items);
            }
        }
    }

    private void setLoading(boolean loading) {
        mIsLoading = loading;
        Logger.d("HotRankDataLoader", "Set loading is " + loading);
    }

    /**
     * The only notifier that skips null entries, although addListener never adds null.
     */
    private void notifyHasPullMore(boolean hasMore) {
        synchronized (mListeners) {
            for (HotRankCallback listener : mListeners) {
                if (listener == null) {
                    continue;
                }
                listener.onPullMoreChanged(hasMore);
            }
        }
    }

    @Override
    public boolean hasMore() {
        return mHasMoreData;
    }

    @Override
    public void removeListener(HotRankCallback listener) {
        if (listener == null) {
            return;
        }
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    @Override
    public List<OnlineVideo> getVideos() {
        return mVideos;
    }

    /**
     * Needs the repository from the longer constructor. On success the first item's hot-rank bean
     * supplies hotRankVersion, also saved in mSavedHotRankVersion, even if that item is dropped
     * afterwards. Null items and type 4 items are filtered out. Each type 3 item with a rising
     * bean overwrites risingHotRankVersion, so the last one wins. Listeners receive the filtered
     * list, which is empty for a null or empty result. A failure is only logged, and listeners
     * hear nothing.
     */
    @Override
    public void loadHotRankList() {
        mRepository.requestHotRankList(mHotListType, mTopicId, hotRankVersion, risingHotRankVersion, new HotRankDataConfig.DataCallback() {
            @Override
            public void onSuccess(List<HotRankItemBean> itemBeans) {
                List<HotRankItemBean> tempList = new ArrayList<>();
                if (!ListUtils.isEmpty(itemBeans)) {
                    HotRankItemBean bean = itemBeans.get(0);
                    if (bean != null && bean.getHotRankBean() != null) {
                        hotRankVersion = bean.getHotRankBean().hotRankVersion;
                        mSavedHotRankVersion = hotRankVersion;
                    }
                    for (HotRankItemBean item : itemBeans) {
                        if (item == null || item.getType() == 4) {
                            continue;
                        }

                        if (item.getType() == 3 && item.getRisingHotRankBean() != null) {
                            risingHotRankVersion = item.getRisingHotRankBean().risingHotRankVersion;
                        }
                        tempList.add(item);
                    }
                }
                notifyRankItems(tempList);
            }

            @Override
            public void onFailed() {
                Logger.d("HotRankDataLoader", "loadHotRankListData failed hotListType : " + mHotListType);
            }
        });
    }

    /**
     * Loads toward the head. While earlier items remain, the backward cursor takes the current
     * versions and goes to the rising previous loader in mode 1 or the general one in mode 0. In
     * any other mode no request is made and the flag is released at once. Once the head is
     * exhausted and the list type is the current topic's, the rising top list is fetched from
     * topRankSeq. actionType is not read.
     */
    @Override
    public void loadNextPage(int actionType) {
        if (mIsLoading) {
            return;
        }
        setLoading(true);
        if (mHasMoreHead) {
            mPrevInput.hotRankVersion = this.hotRankVersion;
            mPrevInput.risingHotRankVersion = this.risingHotRankVersion;
            if (mLoadMode == 1) {
                mPrevInput.listType = 6;
                mRisingHotPrevLoader.load(mPrevInput, -1);
            } else if (mLoadMode == 0) {
                mPrevInput.listType = mHotListType;
                mHotRankPrevLoader.load(mPrevInput, 1);
            } else {
                setLoading(false);
            }
        } else if (isHotListType(mHotListType)) {
            loadRisingTop(topRankSeq);
        }
    }

    /**
     * Null and duplicate listeners are ignored.
     */
    @Override
    public void addListener(HotRankCallback listener) {
        if (listener == null) {
            return;
        }
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    /**
     * Reloads a first page on mInput with the current versions. Mode 1 uses the rising top list;
     * mode 2 uses the rising non-top recommendation, keyed by the forward cursor's last video id
     * and the rising version; any other mode uses the general list. Unlike refresh it keeps the
     * paging state. With firstPage set it also reloads the rank-item list.
     */
    @Override
    public void refreshAndLoad(boolean firstPage) {
        mInput.hotRankVersion = hotRankVersion;
        mInput.risingHotRankVersion = risingHotRankVersion;

        if (mLoadMode == 1) {
            mInput.listType = 6;
            mRisingHotRankLoader.load(mInput, -1);
        } else if (mLoadMode == 2) {
            mInput.eventId = mEventId;
            mInput.listType = 6;
            mInput.videoId = mInput.lastVideoId;
            mInput.version = mInput.risingHotRankVersion;
            mRisingHotRecommendLoader.load(mInput, -1);
        } else {
            mInput.listType = mHotListType;
            mHotRankLoader.load(mInput, -1);
        }
        if (firstPage) {
            loadHotRankList();
        }
    }

    @Override
    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * True while earlier items remain, or, for the current topic's list type, while the rising top
     * list still has entries.
     */
    @Override
    public boolean hasPullMore() {
        return mHasMoreHead || (isHotListType(mHotListType) && mHasMoreNonTop);
    }

    /**
     * Loads toward the tail. Rank paging wins when it is enabled and a key exists. Otherwise
     * lastLoadType picks the loader: in modes 0 and 1, a value of 1 goes to the rising next loader
     * and any other value to the general one. In mode 2, 1 or 2 goes to rising, 0 goes to general,
     * and other values make no request.
     */
    @Override
    public void loadMoreData() {
        if (mIsLoading) {
            return;
        }
        setLoading(true);
        if (mHasMorePaged && mHotListKey != null) {
            loadPagedHotRank(mRankSeq, mHotListKey, mHotListParam);
            return;
        }
        // A version of zero means none is known yet, so the value already in mInput is kept.
        if (hotRankVersion != 0) {
            mInput.hotRankVersion = hotRankVersion;
        }
        if (risingHotRankVersion != 0) {
            mInput.risingHotRankVersion = risingHotRankVersion;
        }
        if (mLoadMode == 1) {
            if (lastLoadType == 1) {
                mInput.listType = 6;
                mRisingHotNextLoader.load(mInput, -1);
            } else {
                mInput.listType = 0;
                mHotRankNextLoader.load(mInput, -1);
            }
        } else if (mLoadMode == 2) {
            if (lastLoadType == 1 || lastLoadType == 2) {
                mInput.listType = 6;
                mRisingHotNextLoader.load(mInput, -1);

            } else if (lastLoadType == 0) {
                mInput.listType = 0;
                mHotRankNextLoader.load(mInput, -1);

            }
        } else {
            if (lastLoadType == 1) {
                mInput.listType = 6;
                mRisingHotNextLoader.load(mInput, -1);
            } else {
                mInput.listType = 0;
                mHotRankNextLoader.load(mInput, -1);
            }
        }
    }

    /**
     * Writes the list type into both cursors as well; updateHotRankData changes mHotListType
     * without doing this.
     */
    public void setListType(int type) {
        this.mHotListType = type;
        if (mInput != null) {
            mInput.listType = type;
        }
        if (mPrevInput != null) {
            mPrevInput.listType = type;
        }
    }

    /**
     * videoId is not used.
     */
    @Override
    public void setCurrentPosition(int position, String videoId) {
        mCurrentPosition = position;
    }

    /**
     * True only when a repository exists and its current topic has this list type; every
     * rising-top pull is gated on it.
     */
    public boolean isHotListType(int type) {
        return mRepository != null && mRepository.getCurrentTopic() != null && mRepository.getCurrentTopic().hotListType == type;
    }

    /**
     * Failure of a first-page load, reported as type 0.
     */
    private void onFailureDefault(NetException error) {
        setLoading(false);
        notifyLoadFailed(0, error);
    }

    /**
     * Handles a first page. If forceFirstPage is set it defers once to handleHotRankPage.
     * Otherwise the videos replace mVideos. With lastRankSeq 0 the response is cursor based:
     * mHasMoreData comes from hasMore and mHasMoreHead is set true. A non-zero lastRankSeq
     * switches to rank paging and leaves both flags unchanged. The loading flag is not touched
     * here.
     */
    private void handleHotRankResponse(HotRankVideoFeedsOutput output, int loadType) {
        if (output == null) {
            return;
        }
        lastLoadType = loadType;
        if (forceFirstPage) {
            forceFirstPage = false;
            handleHotRankPage(output, loadType);
            return;
        }

        // Trace info comes from the net source of the current load mode, whereas the page handlers
        // choose it by load type.
        VideoRequestInfo info = new VideoRequestInfo();
        info.listType = 2;
        info.sourceId = mSourceId;
        applyListType(info);
        if (mLoadMode == 1) {
            info.realReqId = RisingHotTopVideoFeedsNetSource.getInstance().getRealReqId();
            info.serverTraceId = RisingHotTopVideoFeedsNetSource.getInstance().getServerTraceId();
            info.url = RisingHotTopVideoFeedsNetSource.getInstance().getUrl();
        } else if (mLoadMode == 2) {
            info.realReqId = RisingHotNonTopVideoFeedsNetSource.getInstance().getRealReqId();
            info.serverTraceId = RisingHotNonTopVideoFeedsNetSource.getInstance().getServerTraceId();
            info.url = RisingHotNonTopVideoFeedsNetSource.getInstance().getUrl();
        } else {
            info.realReqId = HotRankVideoFeedsNetSource.getInstance().getRealReqId();
            info.serverTraceId = HotRankVideoFeedsNetSource.getInstance().getServerTraceId();
            info.url = HotRankVideoFeedsNetSource.getInstance().getUrl();
        }
        List<OnlineVideo> list = VideoConverter.convert(output.videos, info);
        markSceneType(list);
        mVideos.clear();
        mVideos.addAll(list);
        // For videos A to E, E's id, video seq and rank seq become the forward cursor and A's
        // become the backward cursor; the backward fields change only when A has rank info.
        if (!ListUtils.isEmpty(list) && output.lastRankSeq == 0) {
            OnlineVideo video = list.get(list.size() - 1);
            HotRankInfo rankInfo = video.getHotRankInfo();
            mInput.nextType = 1;
            mInput.returnLastVideo = false;
            mInput.lastVideoId = video.videoId;
            if (rankInfo != null) {
                mInput.lastVideoSeq = rankInfo.videoSeq;
                mInput.lastRankSeq = rankInfo.rankSeq;
            }
            mInput.forward = 1;
            //更新上一页的参数
            OnlineVideo firstVideo = list.get(0);
            mPrevInput.nextType = 1;
            mPrevInput.returnLastVideo = false;
            HotRankInfo firstVideoInfo = firstVideo.getHotRankInfo();
            if (firstVideoInfo != null) {
                mPrevInput.lastVideoId = firstVideo.videoId;
                mPrevInput.lastVideoSeq = firstVideoInfo.videoSeq;
                mPrevInput.lastRankSeq = firstVideoInfo.rankSeq;
            }
            mPrevInput.forward = 2;
        } else if (output.lastRankSeq != 0) {
            mHasMorePaged = output.hasMore;
            mRankSeq = output.lastRankSeq;
            prepareNextInput();
        }

        notifyItemsLoaded(list, 0);

        if (output.lastRankSeq == 0) {
            mHasMoreData = output.hasMore;
            mHasMoreHead = true;
        }
        if (!ListUtils.isEmpty(list)) {
            OnlineVideo video = list.get(list.size() - 1);
            HotRankInfo rankInfo = video.getHotRankInfo();
            // A first page that already ends on the ranking's last video asks for the next page at
            // once; loadMoreData ignores this while another load holds mIsLoading.
            if (rankInfo != null && isEndOfList(rankInfo)) {
                loadMoreData();
            }
        }
        if (!mHasMoreData) {
            // In mode 2 an exhausted recommendation continues with the rising top list from rank
            // 1, video seq 0.
            if (mLoadMode == 2 && lastLoadType == 2) {
                mInput.hotRankVersion = hotRankVersion;
                mInput.risingHotRankVersion = risingHotRankVersion;
                mInput.listType = 6;
                mInput.lastRankSeq = 1;
                mInput.lastVideoSeq = 0;
                mRisingHotNextLoader.load(mInput, -1);
            } else {
                notifyLoadFinished(0);
            }
        }
        notifyHasPullMore(hasPullMore());
    }

    /**
     * Appends a forward page. The loading flag is released first so that a loadMoreData call
     * chained below is not turned away.
     */
    private void handleHotRankPage(HotRankVideoFeedsOutput output, int loadType) {
        setLoading(false);
        if (output == null) {
            return;
        }
        lastLoadType = loadType;
        VideoRequestInfo info = new VideoRequestInfo();
        info.listType = 2;
        info.sourceId = mSourceId;
        applyListType(info);
        if (loadType == 1) {
            info.realReqId = RisingHotTopVideoFeedsNetSource.getInstance().getRealReqId();
            info.serverTraceId = RisingHotTopVideoFeedsNetSource.getInstance().getServerTraceId();
            info.url = RisingHotTopVideoFeedsNetSource.getInstance().getUrl();
        } else if (loadType == 2) {
            info.realReqId = RisingHotNonTopVideoFeedsNetSource.getInstance().getRealReqId();
            info.serverTraceId = RisingHotNonTopVideoFeedsNetSource.getInstance().getServerTraceId();
            info.url = RisingHotNonTopVideoFeedsNetSource.getInstance().getUrl();
        } else {
            info.realReqId = HotRankVideoFeedsNetSource.getInstance().getRealReqId();
            info.serverTraceId = HotRankVideoFeedsNetSource.getInstance().getServerTraceId();
            info.url = HotRankVideoFeedsNetSource.getInstance().getUrl();
        }
        List<OnlineVideo> list = VideoConverter.convert(output.videos, info);
        markSceneType(list);
        mVideos.addAll(list);
        notifyItemsLoaded(list, 2);
        // For a cursor page, the last video moves the forward cursor and hasMore decides
        // mHasMoreData. For a rank page, hasMore only sets mHasMorePaged, and an empty page ends
        // rank paging and falls back to the cursor path.
        if (output.lastRankSeq == 0) {
            mInput.forward = 1;
            if (!ListUtils.isEmpty(list)) {
                //更新下一页的参数
                OnlineVideo lastVideo = list.get(list.size() - 1);
                HotRankInfo lastVideoInfo = lastVideo.getHotRankInfo();
                mInput.nextType = 1;
                mInput.lastVideoId = lastVideo.videoId;
                if (lastVideoInfo != null) {
                    mInput.lastVideoSeq = lastVideoInfo.videoSeq;
                    mInput.lastRankSeq = lastVideoInfo.rankSeq;
                }
            }
            mHasMoreData = output.hasMore;
        } else {
            mHasMorePaged = output.hasMore;
            mRankSeq = output.lastRankSeq;
            if (ListUtils.isEmpty(list)) {
                //主动结束分页，使用加载更多
                mHasMorePaged = false;
                loadMoreData();
            }
        }

        // An exhausted cursor list moves on to the other list from rank 1, video seq 0: general to
        // rising in mode 0, rising to general with the saved version in other modes, and non-top
        // to rising top. Any other case reports the end as type 2. Example: mode 0 with load type
        // 0 and hasMore false sends listType 6 to the rising next loader.
        if (!mHasMoreData) {
            mInput.hotRankVersion = hotRankVersion;
            mInput.risingHotRankVersion = risingHotRankVersion;
            if (loadType == 0) {
                if (mLoadMode == 0) {
                    mInput.listType = 6;
                    mInput.lastRankSeq = 1;
                    mInput.lastVideoSeq = 0;
                    mRisingHotNextLoader.load(mInput, -1);
                } else {
                    notifyLoadFinished(2);
                }
            } else if (loadType == 1) {
                if (mLoadMode == 0) {
                    notifyLoadFinished(2);
                } else {
                    mInput.listType = 0;
                    mInput.hotRankVersion = mSavedHotRankVersion;
                    mInput.lastRankSeq = 1;
                    mInput.lastVideoSeq = 0;
                    mHotRankNextLoader.load(mInput, -1);
                }
            } else if (loadType == 2) {
                // 非置顶榜拉取完，继续拉取置顶榜
                mInput.listType = 6;
                mInput.lastRankSeq = 1;
                mInput.lastVideoSeq = 0;
                mRisingHotNextLoader.load(mInput, -1);
            } else {
                notifyLoadFinished(2);
            }

        }

    }

    private void onHotRankFailure(NetException error) {
        setLoading(false);
        notifyLoadFailed(2, error);
    }

    private void onTopFailure(NetException error) {
        setLoading(false);
        notifyLoadFailed(4, error);
    }

    /**
     * Prepends a backward page. A rank-paged response (non-zero lastRankSeq) is reversed before
     * being inserted at index 0; a cursor response is inserted in the order received.
     */
    private void handlePrevPage(HotRankVideoFeedsOutput data, int loadType) {
        setLoading(false);
        if (data == null) {
            return;
        }
        lastLoadType = loadType;
        VideoRequestInfo info = new VideoRequestInfo();
        info.listType = 2;
        info.sourceId = mSourceId;
        applyListType(info);
        if (loadType == 1) {
            info.realReqId = RisingHotTopVideoFeedsNetSource.getInstance().getRealReqId();
            info.serverTraceId = RisingHotTopVideoFeedsNetSource.getInstance().getServerTraceId();
            info.url = RisingHotTopVideoFeedsNetSource.getInstance().getUrl();
        } else if (loadType == 2) {
            info.realReqId = RisingHotNonTopVideoFeedsNetSource.getInstance().getRealReqId();
            info.serverTraceId = RisingHotNonTopVideoFeedsNetSource.getInstance().getServerTraceId();
            info.url = RisingHotNonTopVideoFeedsNetSource.getInstance().getUrl();
        } else {
            info.realReqId = HotRankVideoFeedsNetSource.getInstance().getRealReqId();
            info.serverTraceId = HotRankVideoFeedsNetSource.getInstance().getServerTraceId();
            info.url = HotRankVideoFeedsNetSource.getInstance().getUrl();
        }
        List<OnlineVideo> list = VideoConverter.convert(data.videos, info);
        if (data.lastRankSeq != 0 && !ListUtils.isEmpty(list)) {
            Collections.reverse(list);
        }
        markSceneType(list);
        mVideos.addAll(0, list);
        notifyItemsLoaded(list, 4);
        // For a cursor response, hasMore decides mHasMoreHead and the new first video moves the
        // backward cursor; an empty one closes the head and, for the current topic's list type,
        // goes on to the rising top list through loadNextPage. A rank response records topRankSeq
        // and mHasMoreNonTop for the next loadRisingTop.
        if (data.lastRankSeq == 0) {
            mHasMoreHead = data.hasMore;
            if (!ListUtils.isEmpty(list)) {
                // 用第一条数据更新向前加载的参数
                OnlineVideo firstVideo = list.get(0);
                HotRankInfo firstVideoInfo = firstVideo.getHotRankInfo();
                if (firstVideoInfo != null) {
                    mPrevInput.lastRankSeq = firstVideoInfo.rankSeq;
                    mPrevInput.lastVideoSeq = firstVideoInfo.videoSeq;
                    mPrevInput.lastVideoId = list.get(0).videoId;
                }
            } else {
                mHasMoreHead = false;
                if (isHotListType(mHotListType)) {
                    loadNextPage(4);
                }
            }
        } else {
            topRankSeq = data.lastRankSeq;
            mHasMoreNonTop = data.hasMore;
        }
        // 如果向前加载更多接口返回的hasMore为false
        if (!mHasMoreHead && !isHotListType(mHotListType)) {
            notifyLoadFinished(4);
        } else if (!mHasMoreNonTop && isHotListType(mHotListType)) {
            notifyLoadFinished(4);
        }
        notifyHasPullMore(hasPullMore());
    }

    /**
     * Restarts from a first page using mRefreshInput, so setInput must be called before this.
     * Paging state is reset and the load mode may change. With forceToFirst the response is
     * appended instead of replacing mVideos. In mode 2 the video id and version still come from
     * mInput.
     */
    public void refresh(boolean forceToFirst, int loadMode) {
        forceFirstPage = forceToFirst;
        mLoadMode = loadMode;
        resetLoadState();
        mRefreshInput.hotRankVersion = hotRankVersion;
        mRefreshInput.risingHotRankVersion = risingHotRankVersion;

        if (mLoadMode == 1) {
            mRefreshInput.listType = 6;
            mRisingHotRankLoader.load(mRefreshInput, -1);
        } else if (mLoadMode == 2) {
            mRefreshInput.eventId = mEventId;
            mRefreshInput.listType = 6;
            mRefreshInput.videoId = mInput.lastVideoId;
            mRefreshInput.version = mInput.risingHotRankVersion;
            mRisingHotRecommendLoader.load(mRefreshInput, -1);
        } else {
            mRefreshInput.listType = mHotListType;
            mHotRankLoader.load(mRefreshInput, -1);
        }
    }

    /**
     * Starts a rank-paged session. The key and param are kept for later loadMoreData calls, pulls
     * toward the head and the rising top list are switched off, and the first page is requested
     * through ShareCacheManager.
     */
    public void start(String hotListKey, String hotListParam, int listType) {
        mHotListType = listType;
        forceFirstPage = false;
        mHotListKey = hotListKey;
        mHotListParam = hotListParam;
        mHasMoreNonTop = false;
        mHasMoreHead = false;
        loadFirstHotRank(hotListKey, hotListParam);
    }

    /**
     * The object is kept by reference and reused by every refresh.
     */
    public void setInput(HotRankVideoFeedsInput input) {
        mRefreshInput = input;
    }

    /**
     * Only stores the new topic, version, rank seq and list type for later requests. No load is
     * issued and the cursors keep their old listType. The log shows the rank seq from before this
     * update.
     */
    public void updateHotRankData(String topicId, long newHotRankVersion, int newRankSeq, int hotRankType) {
        Logger.d("HotRankDataLoader", "updateHotRankData mCurrentRankSeq " + mCurrentRankSeq);
        mTopicId = topicId;
        hotRankVersion = newHotRankVersion;
        mCurrentRankSeq = newRankSeq;
        mHotListType = hotRankType;
    }

    /**
     * Tags each converted video in place with scene type 17.
     */
    private void markSceneType(List<OnlineVideo> videoList) {
        for (OnlineVideo video : videoList) {
            video.sceneType = 17;
        }
    }
}
