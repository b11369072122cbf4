package com.vivo.mirafen.news.videofeed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vivo.hiboard.news.videofeed.VideoFeedPresenter;

/**
 * State the video feed activity shares with its tab fragments: the parsed intent, the presenters
 * and the tab events. Each event carries the index of the tab it is meant for.
 */
public class VideoFeedViewModel extends ViewModel {
    public VideoFeedIntentEntity intentData;
    public VideoFeedActivityPresenter activityPresent;
    /** The recommend tab's presenter, which receives the ads the activity presenter loads. */
    public VideoFeedPresenter recommendFragmentPresent;

    private final MutableLiveData<Integer> mClickFeedTab = new MutableLiveData<>();
    private final MutableLiveData<Integer> mSwitchFeedTab = new MutableLiveData<>();
    private final MutableLiveData<Integer> mScrollToTop = new MutableLiveData<>();
    private final MutableLiveData<Integer> mOnBackPressed = new MutableLiveData<>();

    public VideoFeedIntentEntity getIntentData() {
        return intentData;
    }

    public VideoFeedIntentEntity getIntentDataOrNull() {
        return intentData;
    }

    public void setIntentData(VideoFeedIntentEntity intentData) {
        this.intentData = intentData;
    }

    /** A tap on the tab that is already selected. */
    public MutableLiveData<Integer> getClickFeedTab() {
        return mClickFeedTab;
    }

    /** The selected tab changed. */
    public MutableLiveData<Integer> getSwitchFeedTab() {
        return mSwitchFeedTab;
    }

    public MutableLiveData<Integer> getScrollToTop() {
        return mScrollToTop;
    }

    public MutableLiveData<Integer> getOnBackPressed() {
        return mOnBackPressed;
    }

    @Override
    protected void onCleared() {
        activityPresent = null;
        recommendFragmentPresent = null;
    }
}
