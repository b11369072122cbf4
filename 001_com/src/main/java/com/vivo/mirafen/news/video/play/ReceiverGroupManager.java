/*
 * Builds the sets of player covers, or receivers, for each video screen, keyed by the
 * DataInter.ReceiverKey names. There are four kinds of group: detail, feed, ad feed and main. Each
 * call builds a new ReceiverGroup with new cover instances, so no cover is shared between players;
 * only the manager itself is a singleton. The detail and feed groups are bound to a GroupValue
 * passed in by the caller, the main group is built with null, and the ad feed group uses the
 * no-argument constructor.
 */
package com.vivo.mirafen.news.video.play;

import android.content.Context;

import com.kk.taurus.playerbase.receiver.GroupValue;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.vivo.mirafen.news.advertisement.widget.cover.ControllerCoverForADVideoFeed;
import com.vivo.hiboard.news.video.cover.BackgroundCover;
import com.vivo.hiboard.news.video.cover.CompleteCover;
import com.vivo.hiboard.news.video.cover.ControllerCover;
import com.vivo.hiboard.news.video.cover.ControllerCoverForVideoFeed;
import com.vivo.mirafen.news.video.cover.ErrorCoverForDetail;
import com.vivo.mirafen.news.video.cover.ErrorCoverForVideoFeed;
import com.vivo.mirafen.news.video.cover.LoadingCover;
import com.vivo.mirafen.news.video.cover.MobileCover;
import com.vivo.mirafen.news.video.cover.PlayingCover;

public class ReceiverGroupManager {

    private static ReceiverGroupManager instance;

    /**
     * Creates the manager lazily on first use; it holds no state of its own.
     */
    public static ReceiverGroupManager get() {
        if (instance == null) {
            synchronized (ReceiverGroupManager.class) {
                if (instance == null) {
                    instance = new ReceiverGroupManager();
                }
            }
        }
        return instance;
    }

    private ReceiverGroupManager() {
    }

    /**
     * 获取Video的ReceiverGroup
     *
     * @return ReceiverGroup
     */
    public ReceiverGroup getReceiverGroup(Context context, GroupValue dataSource,
                                         boolean sourceFeed, int screenStatus) {
        // Shares the caller's GroupValue, so covers in this group see values set on that object.
        // sourceFeed reaches only the error cover, and screenStatus reaches only the controller
        // cover.
        ReceiverGroup group = new ReceiverGroup(dataSource);
        group.addReceiver(DataInter.ReceiverKey.KEY_LOADING_COVER, new LoadingCover(context));
        group.addReceiver(DataInter.ReceiverKey.KEY_CONTROLLER_COVER, new ControllerCover(context, 1, screenStatus));
        group.addReceiver(DataInter.ReceiverKey.KEY_COMPLETE_COVER, new CompleteCover(context));
        group.addReceiver(DataInter.ReceiverKey.KEY_ERROR_COVER, new ErrorCoverForDetail(context, sourceFeed));
        group.addReceiver(DataInter.ReceiverKey.KEY_BACKGROUND_COVER, new BackgroundCover(context));
        return group;
    }

    /**
     * 获取Video的ReceiverGroup
     *
     * @return ReceiverGroup
     */
    public ReceiverGroup getReceiverGroup4AdVideoFeed(Context context, int screenStatus) {
        // Unlike the feed group, this group has no complete cover, and the error cover gets an
        // extra true argument.
        ReceiverGroup group = new ReceiverGroup();
        LoadingCover loadingCover = new LoadingCover(context);
        ControllerCoverForADVideoFeed controllerCoverForADVideoFeed  = new ControllerCoverForADVideoFeed(context, screenStatus);
        ErrorCoverForVideoFeed errorCoverForVideoFeed = new ErrorCoverForVideoFeed(context, screenStatus, true);
        group.addReceiver(DataInter.ReceiverKey.KEY_LOADING_COVER, loadingCover);
        group.addReceiver(DataInter.ReceiverKey.KEY_CONTROLLER_COVER, controllerCoverForADVideoFeed);
        group.addReceiver(DataInter.ReceiverKey.KEY_ERROR_COVER, errorCoverForVideoFeed);
        return group;
    }

    /**
     * 获取Video的ReceiverGroup
     *
     * @return ReceiverGroup
     */
    public ReceiverGroup getReceiverGroup4VideoFeed(Context context, GroupValue dataSource,
                                                  int screenStatus, int source) {
        // source reaches only the controller cover; screenStatus goes to both the controller cover
        // and the error cover.
        ReceiverGroup group = new ReceiverGroup(dataSource);
        LoadingCover loadingCover = new LoadingCover(context);

        ControllerCoverForVideoFeed controllerCover = new ControllerCoverForVideoFeed(context, screenStatus,
                source);
        CompleteCover completeCover = new CompleteCover(context);
        ErrorCoverForVideoFeed errorCover = new ErrorCoverForVideoFeed(context, screenStatus);
        group.addReceiver(DataInter.ReceiverKey.KEY_LOADING_COVER, loadingCover);
        group.addReceiver(DataInter.ReceiverKey.KEY_CONTROLLER_COVER, controllerCover);
        group.addReceiver(DataInter.ReceiverKey.KEY_COMPLETE_COVER, completeCover);
        group.addReceiver(DataInter.ReceiverKey.KEY_ERROR_COVER, errorCover);
        return group;
    }

    /**
     * 获取主要的Video.ReceiverGroup
     *
     * @return ReceiverGroup
     */
    public ReceiverGroup getMainReceiverGroup(Context context, String key, boolean feedVideoLandscape) {

        // Built with no data source; the key and the landscape flag go to both the playing cover
        // and the mobile cover.
        ReceiverGroup group = new ReceiverGroup(null);
        LoadingCover loadingCover = new LoadingCover(context);
        // The playing cover is created with the fixed tag "main_view".
        PlayingCover playingCover = new PlayingCover(context, "main_view", feedVideoLandscape, key);
        MobileCover mobileCover = new MobileCover(context, key, feedVideoLandscape);
        group.addReceiver(DataInter.ReceiverKey.KEY_LOADING_COVER, loadingCover);
        group.addReceiver(DataInter.ReceiverKey.KEY_PLAYING_COVER, playingCover);
        group.addReceiver(DataInter.ReceiverKey.KEY_MOBILE_COVER, mobileCover);

        return group;
    }
}
