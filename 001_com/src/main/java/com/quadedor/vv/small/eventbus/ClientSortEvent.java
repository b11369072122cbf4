/*
 * Event pairing a video id with an operation tag; the constructor takes the id first.
 */
package com.quadedor.vv.small.eventbus;

import androidx.annotation.Keep;

@Keep
public class ClientSortEvent {
    public String operationTag;
    public String videoId;

    public ClientSortEvent(String videoId, String operationTag) {
        this.videoId = videoId;
        this.operationTag = operationTag;
    }
}
