/*
 * Configuration for the third-party download guide, split into configNew and configActive maps
 * from an integer key to a ConfigParam. Each ConfigParam holds daily and total exposure caps, a
 * feedback count, user-targeting flags, texts, jump time, show position and allowed sources.
 */
package com.quadedor.vv.small.downloadguide;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

@Keep
public class ThirdPartGuideParam {
    public static final int GUIDE_SCENE_CARD_STATION_PUSH = 1;
    public static final int GUIDE_SCENE_SEARCH_INVALID = 2;
    public Map<Integer, ConfigParam> configActive;
    public Map<Integer, ConfigParam> configNew;

    @Keep
    public static class ConfigParam {
        public int dailyExposeCnt;
        public String downloadText;
        public int feedBackCnt;
        public boolean isNewUser;
        public boolean isTargetUser;
        public int jumpTime;
        public String openText;
        public String remindText;
        public int showPosition;
        public List<String> sourceList;
        public int totalExposeCnt;
    }
}
