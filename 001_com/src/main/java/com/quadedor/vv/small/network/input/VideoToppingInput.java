/*
 * Request body with a video id and a source string for topping.
 */
package com.quadedor.vv.small.network.input;

import androidx.annotation.Keep;

@Keep
public class VideoToppingInput {
    public String videoId;
    public String source;
}
