/*
 * Accumulates play time per item for content videos and ads, then folds those totals into the
 * counters sent with an ad request. addVideoPlayTime and addAdPlayTime add to maps keyed by id,
 * and handlePlayTime must run afterwards to turn the maps into docPlayTime and adPlayTime. The
 * maps are transient, so Java serialization and Gson skip them and only the summed fields travel.
 */
package com.quadedor.vv.online.net.input;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

import log.Logger;

@Keep
public class AdPlayInfo implements Cloneable {
    public int requestAdNum; // 请求广告次数
    public int expoAdNum; // 出现广告次数
    public int expoDocNum; // 出现内容个数
    public int docVideoTime; // 出现文章或者视频的时间
    public int docPlayTime; // 内容播放时长
    public int adPlayTime; // 广告播放时长
    public transient Map<String, Integer> videoPlayTimesMap = new HashMap<>();
    public transient Map<String, Integer> adPlayTimesMap = new HashMap<>(); // ad

    public void addAdPlayTime(String adId, int playTime) {
        try {
            int oldTime = 0;
            // A missing id or a null stored value counts as 0, so adding 4 and then 6 for the same
            // id stores 10.
            if (adPlayTimesMap.containsKey(adId)) {
                Integer time = adPlayTimesMap.get(adId);
                if (time !=null) {
                    oldTime = time.intValue();
                }
            }
            adPlayTimesMap.put(adId, oldTime + playTime);
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    public void addVideoPlayTime(String videoId, int playTime) {
        try {
            int oldTime = 0;
            if (videoPlayTimesMap.containsKey(videoId)) {
                Integer time = videoPlayTimesMap.get(videoId);
                if (time != null) {
                    oldTime = time.intValue();
                }
            }
            videoPlayTimesMap.put(videoId, oldTime + playTime);
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /*
        计算videoplaytime 、 adplayTime
     */
    public void handlePlayTime() {
        // Both totals are reset first, so repeated calls recompute the sums instead of adding to
        // them. Video times {a: 3, b: 5} give docPlayTime 8.
        adPlayTime = 0;
        docPlayTime = 0;
        try {
            for (Map.Entry<String, Integer> entry : videoPlayTimesMap.entrySet()) {
                docPlayTime += entry.getValue();
            }
            for (Map.Entry<String, Integer> entry : adPlayTimesMap.entrySet()) {
                adPlayTime += entry.getValue();
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    @Override
    public AdPlayInfo clone() {
        AdPlayInfo obj = null;
        try {
            // super.clone() is shallow, so the copy shares the same two maps and later additions
            // through either object show up in both.
            obj = (AdPlayInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.printException(e);
            obj = this;
        }
        return obj;
    }

}
