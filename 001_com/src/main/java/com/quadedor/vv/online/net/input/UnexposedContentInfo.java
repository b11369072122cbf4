/*
 * One unexposed feed entry, pairing a type code with video details and ad details.
 */
package com.quadedor.vv.online.net.input;

import androidx.annotation.Keep;

@Keep
public class UnexposedContentInfo {
    public int type;
    public UnexposedVideoInfo videoInfo;
    public UnexposedAdInfo adInfo;
}
