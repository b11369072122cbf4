package com.quadedor.vv.small.detail.detailpage.view;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayControlHolder;
import com.quadedor.vv.player.PlayReport;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;

/**
 * What a vertical detail page offers its delegates and controller, besides {@link DetailPageView}:
 * its controller and reporter, the control view it plays in, the ad it shows instead of a video,
 * and its tips and popups.
 */
public interface VerticalDetailPageApi {

    /** The page's controller for the given page view. */
    DetailPageController injectionControllerApi(Object view);

    PlayReport injectionPlayReport(PlayerBean playerBean, OnlineVideo onlineVideo);

    void bindPlayControlView(SmallPlayControlView playControlView);

    /** Shows the given ad video in place of the page's video. */
    void setTransformAdBean(OnlineVideo onlineVideo);

    /** Shows the tip that the next video follows automatically. */
    void showAutoScrollTip(OnlineVideo onlineVideo, String tip, PlayControlHolder<? extends SmallPlayControlView> playControlHolder);

    void closeShareDialog();

    /** Closes the comment and other popups of the page. */
    void dismissPopview();

    /** Reports that the page's aggregation (collection) entry was shown. */
    void reportAggregationExposed();
}
