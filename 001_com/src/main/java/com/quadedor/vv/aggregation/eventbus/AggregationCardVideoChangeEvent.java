/*
 * Holds an OnlineVideo from its constructor; the other public fields stay 0, false or null until
 * the sender sets them, and @Keep shields the class from shrinking.
 */
package com.quadedor.vv.aggregation.eventbus;

import androidx.annotation.Keep;

import com.quadedor.vv.online.storage.OnlineVideo;

import com.quadedor.vv.aggregation.aggregationcard.AggregationCardArea;

@Keep
public class AggregationCardVideoChangeEvent {

    public OnlineVideo onlineVideo;

    public int activityHashCode;

    public boolean mFromFollow;

    public int lastNum;

    public AggregationCardArea aggregationCardArea;

    public AggregationCardVideoChangeEvent(OnlineVideo onlineVideo) {
        this.onlineVideo = onlineVideo;
    }
}
