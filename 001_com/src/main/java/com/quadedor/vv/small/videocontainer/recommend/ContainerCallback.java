package com.quadedor.vv.small.videocontainer.recommend;

/**
 * Lets the video container drive the pull-to-refresh layout of the page that holds it.
 */
public interface ContainerCallback {

    void resetRefreshStatus();

    void setRefreshEnabled(boolean refreshEnabled);
}
