/*
 * Carries no data; receiving one makes the slide view call its onDestroy callback.
 */
package com.quadedor.vv.ad.promote;

import androidx.annotation.Keep;

@Keep
public class KxkAdPromoteEvent {

    public KxkAdPromoteEvent() {
    }
}
