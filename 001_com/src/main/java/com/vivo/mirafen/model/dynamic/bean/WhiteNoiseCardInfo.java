/*
 * Holds a white noise card's state on top of BaseHbCardInfo. It keeps a status, the current sound
 * id and label, the remaining countdown and a list of selectable sounds. The getters and setters
 * give access to fields that are also public.
 */
package com.vivo.mirafen.model.dynamic.bean;

import com.vivo.mirafen.model.config.BaseHbCardInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class WhiteNoiseCardInfo extends BaseHbCardInfo {
    /**
     * 白噪音的状态
     */
    public int status;

    /**
     * 白噪音声音源id
     */
    public String musicId;

    /**
     * 白噪音名
     */
    public String label;

    /**
     * 白噪音剩余倒计时
     */
    public long countDownTime;

    public int msgFrom;

    public boolean musicUpdate;

    /**
     * Starts as an empty list. setNoiseInfoList stores the caller's list itself, so the field can
     * become null or be shared with the caller.
     */
    public ArrayList<NoiseInfo> noiseInfoList = new ArrayList<>();

    public long getCountDownTime() {
        return countDownTime;
    }

    public String getLabel() {
        return label;
    }

    public String getMusicId() {
        return musicId;
    }

    public ArrayList<NoiseInfo> getNoiseInfoList() {
        return noiseInfoList;
    }

    public void setCountDownTime(long countDownTime) {
        this.countDownTime = countDownTime;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setNoiseInfoList(ArrayList<NoiseInfo> noiseInfoList) {
        this.noiseInfoList = noiseInfoList;
    }

    /**
     * Describes one selectable sound: its id, name, picture URL and list position. It is
     * serializable with a fixed version id.
     */
    public static class NoiseInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String musicId;
        public String musicName;
        public String cardPictureUrl;
        public int position;
    }
}
