package com.quadedor.vv.small.fullplayer;

/**
 * The episode button of the full-screen player was tapped: the episode panel opens.
 */
public class EpisodeClickEvent {
    public final String videoId;

    public EpisodeClickEvent(String videoId) {
        this.videoId = videoId;
    }
}
