/*
 * Serializable pair of ad placement settings, one for native ads and one for ordinary ads. Each is
 * a PositionsBean holding position ids, the first insertion position, spacing values and exposure
 * and device flags. The classes carry no logic beyond toString on the nested bean, which lists its
 * six fields for logging.
 */
package com.quadedor.vv.baselibrary.config;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;

@Keep
@SuppressFBWarnings(value = {"UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD",
        "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD"
})
public class ClientMixAdConfig implements Serializable {
    // The outer class and the nested bean each declare this version id; changing one breaks
    // reading older serialized forms of that class.
    private static final long serialVersionUID = 20250625L;
    public PositionsBean nativeAdBean; //原生广告
    public PositionsBean normaAdBean; //普广广告

    @Keep
    public static class PositionsBean implements Serializable {
        private static final long serialVersionUID = 20250625L;
        public String positionIds;  //广告位id；
        public int firstAdPosition;  //第一个插入广告的位置
        public int minInterval;  //第一个有效广告以后的广告间隔
        public int intervalNum;  //非第一个有效广告以后的广告间隔
        public int showOpportunity;    //有效曝光时机
        public int judgeHighModel;   //是否判断高端机

        @Override
        public String toString() {
            // positionIds is wrapped in quotes, so a null value prints as 'null' and an empty one
            // as ''.
            return "PositionsBean{"
                    + "positionIds='" + positionIds + '\''
                    + ", firstAdPosition=" + firstAdPosition
                    + ", minInterval=" + minInterval
                    + ", intervalNum=" + intervalNum
                    + ", showOpportunity=" + showOpportunity
                    + ", judgeHighModel=" + judgeHighModel
                    + '}';
        }
    }
}
