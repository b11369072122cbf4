/*
 * Holds a dynamic cover's id, url, width and height, without KNCover's ext and imgScore.
 */
package com.quadedor.news.base.data;

import androidx.annotation.Keep;

@Keep
public class KNDynamicCover {
    public String id;
    public String url;
    public int width;
    public int height;
}
