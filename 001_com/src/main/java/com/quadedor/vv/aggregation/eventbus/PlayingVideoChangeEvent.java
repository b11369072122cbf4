package com.quadedor.vv.aggregation.eventbus;

/**
 * Another video of the aggregation started playing; the detail list marks it.
 */
public class PlayingVideoChangeEvent {

    public String videoId;

    public PlayingVideoChangeEvent(String videoId) {
        this.videoId = videoId;
    }
}
