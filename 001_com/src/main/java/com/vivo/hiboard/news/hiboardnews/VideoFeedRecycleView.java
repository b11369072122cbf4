/*
 * RecyclerView for the video feed that holds its adapter as a VideoFeedAdapter, captured in
 * setAdapter. initData, startCheckVideoAutoPlay and the request callback do nothing here;
 * resetFeedBackNews walks the adapter data and restores items shown in feedback style.
 */
package com.vivo.hiboard.news.hiboardnews;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.vivo.hiboard.basemodules.network.RequestCallback;
import com.vivo.hiboard.news.adapter.VideoFeedAdapter;
import com.vivo.mirafen.news.info.NewsInfo;
import androidx.recyclerview.widget.RecyclerView;

public class VideoFeedRecycleView extends RecyclerView {

    protected int mActualHeight;
    private Context mContext;
    /**
     * An empty callback; subclasses can replace it because the field is protected.
     */
    protected RequestCallback mMoreVideoNewsInfoCallback = new RequestCallback() {
        @Override
        public void onSusscess(String newsInfo, int actionCode, Object obj) {}

        @Override
        public void onError(String error, Object obj) {}
    };
    private VideoFeedAdapter mAdapter;

    public VideoFeedRecycleView(Context context) {
        this(context, null);
    }

    public VideoFeedRecycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoFeedRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public void initData(boolean isNextData, String currentNewsRefer) {

    }

    protected void startCheckVideoAutoPlay(int firstItemPosition, int lastItemPosition) {}

    @Override
    public void setAdapter(Adapter adapter) {
        // Any adapter that is not a VideoFeedAdapter throws ClassCastException here, before the
        // base class sees it.
        mAdapter = (VideoFeedAdapter) adapter;
        super.setAdapter(adapter);
    }

    /**
     * 将处于反馈样式的新闻恢复为原始类型
     */
    private void resetFeedBackNews() {
        // setAdapter must have been called first, or mAdapter is null; data items are assumed to
        // be NewsInfo.
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            NewsInfo newsInfo = (NewsInfo) mAdapter.getData().get(i);
            // Type 4 items get their original type back, and only those rows are redrawn through
            // notifyItemChanged.
            if (newsInfo.getNewsType() == 4) {
                newsInfo.setNewsType(newsInfo.getNewsOriginalType());
                mAdapter.notifyItemChanged(i);
            }
        }
    }
}
