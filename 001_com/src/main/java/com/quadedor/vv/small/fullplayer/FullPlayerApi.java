package com.quadedor.vv.small.fullplayer;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayReport;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;

/**
 * What a full-screen player page offers its delegate: its controller, its reporter, the control
 * view it plays in and the ad it shows instead of a video.
 */
public interface FullPlayerApi {

    /** The page's controller for the given page view. */
    DetailPageController injectionControllerApi(Object view);

    void bindPlayControlView(SmallPlayControlView playControlView);

    PlayReport injectionPlayReport(PlayerBean playerBean, OnlineVideo video);

    /** Shows the given ad video in place of the page's video. */
    void setTransformAdBean(OnlineVideo video);
}
