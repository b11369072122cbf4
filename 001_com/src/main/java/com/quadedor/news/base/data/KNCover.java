/*
 * Describes one cover image with an id, url, width, height, ext and an imgScore string.
 */
package com.quadedor.news.base.data;

import androidx.annotation.Keep;

@Keep
public class KNCover {
    public String id;
    public String url;
    public int width;
    public int height;
    public String ext;
    public String imgScore;
}
