/*
 * Builds request inputs for a topic's video list and converts its responses, on top of
 * BaseSecondDataLoader. getLoadCurrentInput fills mLoadUgcPreInput for page 1 and resets the
 * paging state; getLoadMoreInput fills mLoadUgcMoreInput with the next mPageNum and the saved
 * mSearchId. handlePreSuccess turns raw videos into OnlineVideo objects and saves the search id
 * for the next page. Task type 6 keeps its own page number and search id, set by
 * doPreLoadDataByLight. A separate request model loads topic details into TopicDetailCallback.
 */
package com.quadedor.vv.small.topic;

import com.quadedor.vv.baselibrary.model.DefaultRequestModel;
import com.quadedor.vv.baselibrary.model.DataSourceFactory2;
import com.quadedor.vv.baselibrary.model.RequestCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.network.output.SmallRecommendVideoListOutput;
import com.quadedor.vv.small.topic.data.VideoTopicInput;
import com.quadedor.vv.small.topic.data.VisionTopicDetailNetDataSource;
import com.quadedor.vv.small.videocontainer.secondary.base.BaseSecondDataLoader;
import com.quadedor.vv.small.videocontainer.secondary.topic.VideoTopicDetailOutput;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;

import algreport.AlgReportManager;
import api.ApiUrls;
import event.PreLoadDetailEvent;
import log.Logger;
import topicdetail.TopicDetailCallback;

public class UgcTopicDataLoader extends BaseSecondDataLoader<SmallRecommendVideoListOutput, VideoTopicInput> {
    private static final String TAG = "UgcTopicDataLoader";
    /**
     * Page 1 is the first page; getLoadCompleteLightInput also takes it to mean that no search id
     * is sent.
     */
    private static final int PAGE_NO_BEGIN = 1;

    /**
     * Gets topic detail results and position changes; the fragment passes itself.
     */
    private TopicDetailCallback mDetailCallBack;
    /**
     * Starts at 1, goes up through getLoadMoreInput and is reset by getLoadCurrentInput.
     */
    private int mPageNum = PAGE_NO_BEGIN;
    /**
     * Used only by requestTopicDetail, so detail requests do not overwrite the list inputs.
     */
    private VideoTopicInput mVideoTopicInput;
    private int mDataType;
    private String mTopicId;
    private String mNoteId;

    private Long mSecondTag;
    /**
     * Chooses the light or full list URL, gates sending noteId and marks converted videos with
     * from 5.
     */
    private boolean mIsLight;

    private String mHostEntrance;
    /**
     * The search id from the last page that reported more data; getLoadMoreInput sends it and
     * getLoadCurrentInput clears it.
     */
    private String mSearchId;
    /**
     * The page number for task type 6, taken from the preload event.
     */
    private int mCompletePageNum;
    /**
     * The search id from the last task-type-6 page that reported more data.
     */
    private String mCompleteSearchId;

    public UgcTopicDataLoader(String topicId, int type, Long secondTag, String identify, TopicDetailCallback detailCallBack, String hostEntrance) {
        mTopicId = topicId;
        mDataType = type;
        mSecondTag = secondTag;
        mIdentify = identify;
        mDetailCallBack = detailCallBack;
        mHostEntrance = hostEntrance;

        mVideoTopicInput = new VideoTopicInput();
        mLoadUgcPreInput = new VideoTopicInput();
        mLoadUgcMoreInput = new VideoTopicInput();
    }

    @Override
    public List<OnlineVideo> getVideosFromResponse(NetResponse<SmallRecommendVideoListOutput> response) {
        // A missing response or missing data gives null instead of an empty list.
        if (response == null || response.getData() == null) {
            Logger.d(TAG, "getVideosFromResponse return null, response : " + response);
            return null;
        }
        return response.getData().getResponse();
    }

    @Override
    protected UrlConfig getLoadUrlConfig() {
        if (mIsLight) {
            return ApiUrls.UGC_TOPIC_LIGHT_LIST;
        } else {
            return ApiUrls.UGC_TOPIC_LIST;
        }
    }

    @Override
    public void handlePreSuccess(NetResponse<SmallRecommendVideoListOutput> response, int taskType) {
        super.handlePreSuccess(response, taskType);

        if (response == null || response.getData() == null) {
            Logger.d(TAG, "handlePreSuccess return, response : " + response);
            return;
        }

        SmallRecommendVideoListOutput output = response.getData();

        if (output == null) {
            Logger.d(TAG, "handlePreSuccess return, output is null ");
            return;
        }

        // A search id is saved only while more data exists, so a last page leaves the earlier id
        // in place.
        if (output.mHasMore) {
            if (taskType == 6) {
                mCompleteSearchId = output.mSearchId;
            } else {
                mSearchId = output.mSearchId;
            }
        }
        // Request metadata stored on every converted video; requestId 13 matches the channel whose
        // req id is refreshed before each request.
        VideoRequestInfo videoRequestInfo = new VideoRequestInfo();
        videoRequestInfo.serverTraceId = response.getServerTraceId();
        videoRequestInfo.autoLoadTime = 0;
        videoRequestInfo.requestType = 2;
        videoRequestInfo.requestId = 13;
        videoRequestInfo.fromNet = true;
        videoRequestInfo.reqId = response.getRealReqId();
        videoRequestInfo.url = response.getUrl();
        // Task type 6 leaves mHasLoadMore alone and records its own page number, so normal paging
        // is not disturbed.
        if (taskType == 6) {
            videoRequestInfo.pageNumExceptHistoryOrLocal = mCompletePageNum;
        } else {
            mHasLoadMore = output.mHasMore;
            videoRequestInfo.pageNumExceptHistoryOrLocal = mPageNum;
        }
        if (mIsLight) {
            videoRequestInfo.from = 5;
        }
        // The converted list replaces the output's response, which getVideosFromResponse later
        // returns; null entries are skipped when setting hostEntrance.
        List<OnlineVideo> onlineVideos = VideoConverter.convert(output.videos, videoRequestInfo);
        for (OnlineVideo video : onlineVideos) {
            if (video != null) {
                video.hostEntrance = mHostEntrance;
            }
        }
        output.setResponse(onlineVideos);
        response.setData(output);
    }

    private DefaultRequestModel<VideoTopicInput, VideoTopicDetailOutput> mVisionTopicDetailModel
            = new DefaultRequestModel<VideoTopicInput, VideoTopicDetailOutput>(
            new RequestCallback<VideoTopicDetailOutput>() {
                @Override
                public boolean isActive() {
                    // Always true, so detail results are passed on whatever the fragment's state.
                    return true;
                }

                @Override
                public void onSuccess(VideoTopicDetailOutput videoTopicDetailOutput, int taskType) {
                    if (mDetailCallBack != null) {
                        mDetailCallBack.onTopicDetailLoaded(videoTopicDetailOutput);
                    }
                }

                @Override
                public void onFailed(int taskType, NetException netException) {
                    if (mDetailCallBack != null) {
                        mDetailCallBack.onTopicDetailFailed(taskType, netException);
                    }
                }

                public void onLoadStateChanged(boolean state, int taskType) {
                }
            },
            DataSourceFactory2.createDataSource(VisionTopicDetailNetDataSource.getInstance()));

    /**
     * Also overwrites the topic id, note id and sort type that later list requests send; the
     * detail request uses task type 1 and page 1.
     */
    public void requestTopicDetail(String id, int type, String noteId) {
        mTopicId = id;
        mNoteId = noteId;
        mDataType = type;
        mVideoTopicInput.topicId = mTopicId;
        mVideoTopicInput.sortType = mDataType;
        mVideoTopicInput.sessionId = AlgReportManager.getInstance().getSessionId();
        // The req id is refreshed before it is read, so each request carries a new one.
        AlgReportManager.getInstance().refreshReqId(13);
        mVideoTopicInput.reqId = AlgReportManager.getInstance().getReqId(13);
        mVideoTopicInput.pageNo = PAGE_NO_BEGIN;
        mVisionTopicDetailModel.load(mVideoTopicInput, 1);
    }

    @Override
    public void setCurrentPosition(int position, String videoId) {
        super.setCurrentPosition(position, videoId);
        // Passes the position to the fragment, whose handler does nothing.
        if (mDetailCallBack != null) {
            mDetailCallBack.onCurrentPositionChanged(position, videoId);
        }
    }

    public void setIsLight(boolean isLight) {
        mIsLight = isLight;
    }

    public void setSecondTag(Long secondTag) {
        mSecondTag = secondTag;
    }

    @Override
    protected VideoTopicInput getLoadCompleteLightInput() {
        mLoadUgcPreInput.sessionId = AlgReportManager.getInstance().getSessionId();
        AlgReportManager.getInstance().refreshReqId(13);
        mLoadUgcPreInput.reqId = AlgReportManager.getInstance().getReqId(13);
        mLoadUgcPreInput.topicId = mTopicId;
        // A search id is sent only after the first page; with mCompletePageNum 3 the input carries
        // page 3 and mCompleteSearchId.
        mLoadUgcPreInput.searchId = mCompletePageNum == PAGE_NO_BEGIN ? null : mCompleteSearchId;
        mLoadUgcPreInput.pageNo = mCompletePageNum;
        mLoadUgcPreInput.secondTag = mSecondTag;
        mLoadUgcPreInput.sortType = mDataType;
        // noteId is sent only in light mode with a known note id, and cleared otherwise so an old
        // value is not resent.
        if (mIsLight && mNoteId != null) {
            mLoadUgcPreInput.noteId = mNoteId;
        } else {
            mLoadUgcPreInput.noteId = null;
        }
        return mLoadUgcPreInput;
    }

    @Override
    @SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    protected VideoTopicInput getLoadCurrentInput() {
        //重置提前加载下一页的参数值
        mSearchId = null;
        // mPageNum is reset here, so after a reload getLoadMoreInput counts again from page 2.
        mPageNum = PAGE_NO_BEGIN;
        // The task-type-6 search id is cleared as well, so both page chains start over.
        mCompleteSearchId = null;
        mLoadUgcPreInput.sessionId = AlgReportManager.getInstance().getSessionId();
        AlgReportManager.getInstance().refreshReqId(13);
        mLoadUgcPreInput.reqId = AlgReportManager.getInstance().getReqId(13);
        mLoadUgcPreInput.topicId = mTopicId;
        mLoadUgcPreInput.pageNo = PAGE_NO_BEGIN;
        mLoadUgcPreInput.searchId = null;
        mLoadUgcPreInput.secondTag = mSecondTag;
        mLoadUgcPreInput.sortType = mDataType;
        if (mIsLight && mNoteId != null) {
            mLoadUgcPreInput.noteId = mNoteId;
        } else {
            mLoadUgcPreInput.noteId = null;
        }
        return mLoadUgcPreInput;
    }

    @Override
    protected boolean isSupportPullMore() {
        // Returning false turns off pulling more at the top of the list.
        return false;
    }

    @Override
    @SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    protected VideoTopicInput getLoadMoreInput() {
        mLoadUgcMoreInput.sessionId = AlgReportManager.getInstance().getSessionId();
        AlgReportManager.getInstance().refreshReqId(13);
        mLoadUgcMoreInput.reqId = AlgReportManager.getInstance().getReqId(13);
        mLoadUgcMoreInput.searchId = mSearchId;
        // Pre-increment: after a first load mPageNum is 1, so this call requests page 2 and leaves
        // 2, even if the request later fails.
        mLoadUgcMoreInput.pageNo = ++mPageNum;
        mLoadUgcMoreInput.topicId = mTopicId;
        mLoadUgcMoreInput.secondTag = mSecondTag;
        mLoadUgcMoreInput.sortType = mDataType;
        return mLoadUgcMoreInput;
    }

    @Override
    public void doPreLoadDataByLight(PreLoadDetailEvent event) {
        // Clearing the light flag also makes later list requests use the full URL until setIsLight
        // is called again.
        mCompletePageNum = event.pageNum;
        mIsLight = false;
        loadCompleteLightData();
    }

    @Override
    public int getLoadMorePageNum() {
        // The page number most recently requested by load-more, or 1 after a first-page reset.
        return mPageNum;
    }
}
