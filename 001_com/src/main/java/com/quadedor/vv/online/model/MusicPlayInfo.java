/*
 * Plain data for playable music: id, audio URL, duration, size, audition start and end points, and
 * publish status.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

@Keep
public class MusicPlayInfo {
    public int duration;
    public String id;
    public int size;
    public String audioUrl;
    public int auditionBegin;
    public int auditionEnd;
    public int publishStatus;
}
