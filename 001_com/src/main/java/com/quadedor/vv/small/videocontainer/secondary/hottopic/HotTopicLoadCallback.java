package com.quadedor.vv.small.videocontainer.secondary.hottopic;

/**
 * Result of one page request of a hot topic's video list.
 */
public interface HotTopicLoadCallback {
    void onFailed();

    /** forward is the paging direction the page was asked for; 1 appends. */
    void onVideoListLoaded(HotTopicVideoListOutput videoListOutput, int forward);
}
