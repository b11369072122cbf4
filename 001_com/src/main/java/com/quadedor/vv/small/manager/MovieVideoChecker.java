package com.quadedor.vv.small.manager;

import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * Tells whether a video is a movie (a long video with its drama data), on which the
 * self-developed ads are not inserted.
 */
public final class MovieVideoChecker {
    private MovieVideoChecker() {
    }

    public static boolean isMovie(OnlineVideo video) {
        return video != null && video.isLongVideo();
    }
}
