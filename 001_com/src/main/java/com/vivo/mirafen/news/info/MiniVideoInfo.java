/*
 * A news item that also holds a list of further news items as its mini videos; the setter stores
 * the given list reference.
 */
package com.vivo.mirafen.news.info;

import java.util.ArrayList;

/**
 * 描述迷你视频的对象
 */

public class MiniVideoInfo extends NewsInfo {
    private ArrayList<NewsInfo> miniVideos;

    public ArrayList<NewsInfo> getMiniVideos() {
        return miniVideos;
    }

    public void setMiniVideos(ArrayList<NewsInfo> miniVideos) {
        this.miniVideos = miniVideos;
    }
}
