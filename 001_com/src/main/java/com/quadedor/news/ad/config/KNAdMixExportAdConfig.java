/*
 * Holds a two-level list of ad positions for mixed ad output, with shallow cloning for both the
 * holder and each position entry.
 */
package com.quadedor.news.ad.config;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.List;

import app.log4.LogUtil2;

@Keep
public class KNAdMixExportAdConfig implements Cloneable {

    @Keep
    public static class PositionsBean implements Cloneable {

        public String positionId;

        public int position;

        @Override
        public PositionsBean clone() {
            try {
                return (PositionsBean) super.clone();
            } catch (CloneNotSupportedException e) {
                // PositionsBean implements Cloneable, so this branch returns the same instance
                // only if clone fails anyway.
                return this;
            }
        }
    }

    /**
     * 这是一个二维数组，一维用来记录每个广告源，二维用来记录每个广告源对应的广告adId以及广告展现需要的空间位置
     */
    public List<List<PositionsBean>> positions;

    @NonNull
    @Override
    public KNAdMixExportAdConfig clone() {
        try {
            // The copy is shallow: the positions lists and their PositionsBean entries stay
            // shared. To get an independent copy, clone each entry yourself.
            return (KNAdMixExportAdConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil2.warnThrowable(e);
        }
        return this;
    }
}
