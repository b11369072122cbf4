/*
 * Keeps a snapshot of one preload request's arguments and, when run, hands them back unchanged to
 * ImmersivePreDataLoader.postPreload.
 */
package com.quadedor.vv.small.videocontainer.recommend.dataloader;

import com.quadedor.vv.baselibrary.config.BrowserExtraParam;
import com.quadedor.vv.online.net.input.VideoListInput;

/**
 * Posts the loader's preload again with the arguments of the request that tried the preload
 * cache; run when the cache could not serve it.
 */
public class PreloadRetryTask implements Runnable {
    /**
     * All fields are final and set once in the constructor. Each run therefore posts the same
     * request, and running one task twice repeats the same preload.
     */
    private final ImmersivePreDataLoader loader;
    private final boolean isFollow;
    private final boolean isFromChannel;
    private final boolean getRequestFromBrowser;
    private final String assignVideoId;
    private final String browserOrientation;
    private final int tabPosition;
    private final boolean coldStart;
    private final BrowserExtraParam extraParams;
    private final boolean isFromExternalPush;
    private final VideoListInput input;

    public PreloadRetryTask(ImmersivePreDataLoader loader, boolean isFollow, boolean isFromChannel,
            boolean getRequestFromBrowser, String assignVideoId, String browserOrientation, int tabPosition,
            boolean coldStart, BrowserExtraParam extraParams, boolean isFromExternalPush, VideoListInput input) {
        this.loader = loader;
        this.isFollow = isFollow;
        this.isFromChannel = isFromChannel;
        this.getRequestFromBrowser = getRequestFromBrowser;
        this.assignVideoId = assignVideoId;
        this.browserOrientation = browserOrientation;
        this.tabPosition = tabPosition;
        this.coldStart = coldStart;
        this.extraParams = extraParams;
        this.isFromExternalPush = isFromExternalPush;
        this.input = input;
    }

    @Override
    public void run() {
        // The arguments are passed back in the order the constructor took them. The loader passed
        // in is handed on as well, so the retry goes to the same loader.
        ImmersivePreDataLoader.postPreload(loader, isFollow, isFromChannel, getRequestFromBrowser, assignVideoId,
                browserOrientation, tabPosition, coldStart, extraParams, isFromExternalPush, input);
    }
}
