/*
 * Binds the news_fragment_video_feed tree, a FrameLayout root with a next-play hint TextView, a
 * loading view and a VideoFeedRecyclerView. Both inflate overloads inflate detached, optionally
 * add to a parent, and hand the result to bind. bind resolves the three children one by one and
 * builds the binding only when all are found. Otherwise it throws naming the first gap.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.news.videofeed.VideoFeedRecyclerView;

public final class NewsFragmentVideoFeedBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final TextView videoFeedPlayNextHint;
    /**
     * Typed as plain View, so any widget under video_loading_view is accepted without a cast.
     */
    public final View videoLoadingView;
    public final VideoFeedRecyclerView videosRecycleview;

    private NewsFragmentVideoFeedBinding(FrameLayout rootView, TextView videoFeedPlayNextHint, View videoLoadingView, VideoFeedRecyclerView videosRecycleview) {
        this.rootView = rootView;
        this.videoFeedPlayNextHint = videoFeedPlayNextHint;
        this.videoLoadingView = videoLoadingView;
        this.videosRecycleview = videosRecycleview;
    }

    @Override // androidx.g.a_2
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static NewsFragmentVideoFeedBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static NewsFragmentVideoFeedBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false, and the addView step below does the attaching. It throws if
        // attachToParent is true and viewGroup is null.
        View inflate = layoutInflater.inflate(R.layout.news_fragment_video_feed, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static NewsFragmentVideoFeedBinding bind(View view) {
        String str;
        // Lookup order is hint, loading view, then recycler. With the hint present but
        // video_loading_view absent, str is "videoLoadingView", and videos_recycleview is never
        // queried.
        TextView videoFeedPlayNextHint = (TextView) view.findViewById(R.id.video_feed_play_next_hint);
        if (videoFeedPlayNextHint != null) {
            // No cast is applied here, so this lookup can only fail by returning null, not by a
            // type mismatch.
            View videoLoadingView = view.findViewById(R.id.video_loading_view);
            if (videoLoadingView != null) {
                VideoFeedRecyclerView videosRecycleview = (VideoFeedRecyclerView) view.findViewById(R.id.videos_recycleview);
                if (videosRecycleview != null) {
                    // The FrameLayout cast throws ClassCastException if the root is another type.
                    return new NewsFragmentVideoFeedBinding((FrameLayout) view, videoFeedPlayNextHint, videoLoadingView, videosRecycleview);
                }
                str = "videosRecycleview";
            } else {
                str = "videoLoadingView";
            }
        } else {
            str = "videoFeedPlayNextHint";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
