/*
 * Event with no fields; posting an instance is the whole signal.
 */
package com.vivo.mirafen.news.message;

public class VideoPlayTimeRefreshMessage {

    public VideoPlayTimeRefreshMessage() {

    }
}
