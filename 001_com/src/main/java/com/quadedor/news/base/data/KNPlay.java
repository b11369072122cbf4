/*
 * Describes one playable stream: candidate urls, width, height, codec, size, timeout and bitrate.
 */
package com.quadedor.news.base.data;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class KNPlay {
    public List<String> urls;
    public int width;
    public int height;
    public String codecType;
    public double size;
    public long timeout;
    public float bitrate;
}
