/*
 * Bus event holding one int, posted by the aggregation fragment after a successful delete.
 */
package com.quadedor.vv.uploader.minecollections.eventbus;

import androidx.annotation.Keep;

@Keep
public class MineCollectNumberRefreshEvent {
    public int deleteNumber;

    public MineCollectNumberRefreshEvent(int deleteNumber) {
        this.deleteNumber = deleteNumber;
    }
}
