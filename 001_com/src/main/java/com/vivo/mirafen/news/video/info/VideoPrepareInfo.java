/*
 * Pairs a video id with a position for video preparation.
 */
package com.vivo.mirafen.news.video.info;

public class VideoPrepareInfo {
    public String videoId;
    public int position;
}
