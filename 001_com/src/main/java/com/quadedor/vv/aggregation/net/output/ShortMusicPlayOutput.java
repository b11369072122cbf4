/*
 * Plain holder for one audio clip's playback data: id, audio URL, audition start and end,
 * duration, size and publish status, with a getter and setter for each. The fields are
 * package-private and carry no serialized-name annotations, so any reflective mapping uses these
 * field names as keys; @Keep stops them being renamed. Units of the time and size values are not
 * fixed here.
 */
package com.quadedor.vv.aggregation.net.output;

import androidx.annotation.Keep;

@Keep
public class ShortMusicPlayOutput {
    String id;

    String audioUrl;
    long auditionBegin;
    long auditionEnd;
    long duration;
    long size;
    int publishStatus;

    public String getAudioUrl() {
        return this.audioUrl;
    }

    public long getAuditionBegin() {
        return this.auditionBegin;
    }

    public long getAuditionEnd() {
        return this.auditionEnd;
    }

    public long getDuration() {
        return this.duration;
    }

    public String getId() {
        return this.id;
    }

    public int getPublishStatus() {
        return this.publishStatus;
    }

    public long getSize() {
        return this.size;
    }

    public void setAudioUrl(String str) {
        this.audioUrl = str;
    }

    public void setAuditionBegin(long j) {
        this.auditionBegin = j;
    }

    public void setAuditionEnd(long j) {
        this.auditionEnd = j;
    }

    public void setDuration(long j) {
        this.duration = j;
    }

    public void setId(String str) {
        this.id = str;
    }

    public void setPublishStatus(int i) {
        this.publishStatus = i;
    }

    public void setSize(long j) {
        this.size = j;
    }
}
