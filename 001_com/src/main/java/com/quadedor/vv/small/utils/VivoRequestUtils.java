package com.quadedor.vv.small.utils;

import com.quadedor.vv.online.net.input.IVideoRecRequest;

/**
 * Builds the video-app part of a recommend request (VideoListInput.vivoVideoRequestString).
 */
public class VivoRequestUtils {

    /** Only recommend (non-follow) lists ask for operation items. */
    public static IVideoRecRequest buildRequest(boolean isFollow) {
        IVideoRecRequest request = new IVideoRecRequest();
        request.needOps = !isFollow;
        return request;
    }

    /** The name the preload strategy calls buildRequest by. */
    public static IVideoRecRequest buildVivoRequest(boolean isFollow) {
        return buildRequest(isFollow);
    }
}
