/*
 * Shows a feedback popup for one feed item when its view is clicked, and closes that popup when
 * the view leaves the window or the list starts or stops scrolling. `bindData` must run before a
 * click, because the click handler passes `mData` to the popup and to the reports. The scroll
 * listener is built once in the constructor. It is registered each time a popup is shown and
 * removed by that popup's dismiss listener. Choosing a feedback option removes the bound item from
 * the adapter and may send a report.
 */
package com.vivo.mirafen.news.videofeed;

import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.news.feedback.BaseFeedbackPopupWindow;
import com.vivo.mirafen.news.feedback.ZalvaTraReportManager;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.hiboard.news.videofeed.VideoFeedAdapter;

public class VideoFeedClickFeedback {
    private static final String TAG = "VideoFeedClickFeedback";
    private RecyclerView mRecycler;
    private View mView;
    VideoFeedAdapter mAdapter;
    BaseFeedbackPopupWindow mBaseFeedbackPopupWindow;

    NewsInfo mData;
    private RecyclerView.OnScrollListener mOnScrollListener;

    public VideoFeedClickFeedback(View view, RecyclerView recycler, VideoFeedAdapter adapter) {
        this.mView = view;
        this.mRecycler = recycler;
        this.mAdapter = adapter;
        view.setOnClickListener(v -> onClickShowFeedback(v));
        // When the row view is detached, for example when it is recycled or the page closes, any
        // open popup is dismissed so it does not outlive its anchor.
        this.mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                dismissFeedback();
            }
        });
        // Built once and attached to the recycler only while a popup is showing; any scroll-state
        // change closes the popup.
        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                dismissFeedback();
            }
        };
    }

    private void onClickShowFeedback(View v) {
        // A new popup replaces the old one without dismissing it, so the old popup's listener is
        // cleared first; otherwise a tap on it would still remove `mData` from the adapter.
        if (mBaseFeedbackPopupWindow != null) {
            mBaseFeedbackPopupWindow.setFeedbackClickListener(null);
        }

        mBaseFeedbackPopupWindow = ZalvaTraReportManager.getInstance().createFeedbackPopupWindow(v.getContext(), mData, v);
        mBaseFeedbackPopupWindow.setExtraParam(mAdapter.presenter.getPackageName(), mData,
                "video_feed_view");

        // The lambda reads `mData` when it runs, not when it is created. The item is removed in
        // every case, but the report is sent only when `dis` is false.
        mBaseFeedbackPopupWindow.setFeedbackClickListener((feedbackTagInfo, feedbackInfo, dis) -> {
            mAdapter.removeInfo(mData);
            if (dis) {
                return;
            };
            ZalvaTraReportManager.getInstance().zalvaTraReport(v.getContext(), feedbackTagInfo, feedbackInfo, mData, null);
        });

        mBaseFeedbackPopupWindow.show();
        // The listener is added after `show()` and taken off by the dismiss listener below, so
        // repeated clicks do not stack active listeners as long as each popup is dismissed.
        mRecycler.addOnScrollListener(mOnScrollListener);

        mBaseFeedbackPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mRecycler.removeOnScrollListener(mOnScrollListener);
            }
        });

        // The click on the feedback button is reported through the adapter's exposure strategy,
        // with the same page id given to the popup.
        mAdapter.getExposeStrategy().reportFeedbackBtnClicked(mData,
                "video_feed_view", mAdapter.presenter.getPackageName());
    }

    public void bindData(NewsInfo newsInfo) {
        mData = newsInfo;
    }

    /**
     * Clears the reference after dismissing, so a second call does nothing and the next click
     * builds a fresh popup.
     */
    public void dismissFeedback() {
        if (mBaseFeedbackPopupWindow != null) {
            mBaseFeedbackPopupWindow.dismiss();
            mBaseFeedbackPopupWindow = null;
        }
    }
}
