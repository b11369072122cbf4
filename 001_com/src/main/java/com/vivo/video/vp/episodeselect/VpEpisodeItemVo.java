/*
 * Plain data for one episode cell: the number label and five flags, each read by
 * VpEpisodeItemAdapter on bind. toString lists every field.
 */
package com.vivo.video.vp.episodeselect;

public class VpEpisodeItemVo {
    public String episodeNum;
    public boolean isSelected;
    public boolean isHistoryShow;
    public boolean isDownloadShow;
    public boolean isRapidPlayShow;
    public boolean isVipShow;
    public VpEpisodeItemVo() {
    }

    @Override
    public String toString() {
        return "VpEpisodeItemVo{" +
                "episodeNum='" + episodeNum + '\'' +
                ", isSelected=" + isSelected +
                ", isHistoryShow=" + isHistoryShow +
                ", isDownloadShow=" + isDownloadShow +
                ", isRapidPlayShow=" + isRapidPlayShow +
                ", isVipShow=" + isVipShow +
                '}';
    }
}
