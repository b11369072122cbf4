/*
 * Holds one stream's width, height, id, bitrate, codec and resolution; @Keep stops code shrinkers
 * from removing or renaming the class.
 */
package com.vivo.playengine.engine;

import androidx.annotation.Keep;

@Keep
public class InnerPlayInfo {
    public int w;
    public int h;
    public String id;
    public String b;
    public String codec;
    public String re;


    public InnerPlayInfo(int width, int height, String id, String bitrate, String codec, String resolution) {
        this.w = width;
        this.h = height;
        this.id = id;
        this.b = bitrate;
        this.codec = codec;
        this.re = resolution;
    }
}
