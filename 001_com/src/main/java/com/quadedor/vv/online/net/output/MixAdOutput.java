/*
 * Response of the ad mixing call: a mix code, a request interval, a remove flag, main and backup
 * video lists, and a public adBurialPointDTO. All other fields are private and are reached through
 * plain getter and setter pairs with no extra logic.
 */
package com.quadedor.vv.online.net.output;

import androidx.annotation.Keep;

import com.quadedor.vv.ad.model.KxkAdBurialPointDTO;
import com.quadedor.vv.online.model.Videos;

import java.util.List;

@Keep
public class MixAdOutput {
    /**
     * Stays 0 when the JSON lacks it; requestInterval also stays 0 and mixRemove stays false in
     * that case.
     */
    private int mixCode;

    private int requestInterval;

    private boolean mixRemove;

    private List<Videos> videos;

    private List<Videos> backupVideos;

    public KxkAdBurialPointDTO adBurialPointDTO;

    public int getMixCode() {
        return mixCode;
    }

    public int getRequestInterval() {
        return requestInterval;
    }

    public boolean isMixRemove() {
        return mixRemove;
    }

    public List<Videos> getVideos() {
        return videos;
    }

    public void setVideos(List<Videos> videos) {
        this.videos = videos;
    }

    public List<Videos> getBackupVideos() {
        return backupVideos;
    }

    /**
     * Stores the given list reference itself rather than a copy, as setVideos does.
     */
    public void setBackupVideos(List<Videos> bvds) {
        backupVideos = bvds;
    }

    public void setMixCode(int code) {
        mixCode = code;
    }

    public void setRequestInterval(int requestInterval) {
        this.requestInterval = requestInterval;
    }

    public void setMixRemove(boolean mixRemove) {
        this.mixRemove = mixRemove;
    }
}
