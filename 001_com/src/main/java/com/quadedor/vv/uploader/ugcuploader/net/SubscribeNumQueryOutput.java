/*
 * Response holding two counts, fansNum and followingsNum, both defaulting to zero.
 */
package com.quadedor.vv.uploader.ugcuploader.net;

import androidx.annotation.Keep;

@Keep
public class SubscribeNumQueryOutput {
    public int fansNum;
    public int followingsNum;
}
