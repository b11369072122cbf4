/*
 * Serializable ad setup with no logic. positions is a list of lists of position id and slot pairs,
 * and commercial describes one commercial slot with its exposure timing, card style and high-end
 * device flag. reqFrom and count sit beside them.
 */
package com.quadedor.vv.baselibrary.config;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;
import java.util.List;

@Keep
@SuppressFBWarnings(value = {"UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD",
        "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD"
})
public class ExportAdConfig implements Serializable {
    private static final long serialVersionUID = 20240206L;
    // Two levels of lists: each inner list is a group of PositionsBean entries.
    public List<List<PositionsBean>> positions;
    public CommercialBean commercial;
    public int reqFrom;
    public int count;

    @Keep
    public static class PositionsBean implements Serializable {
        private static final long serialVersionUID = 20240206L;
        public String positionId;
        public int position;
    }

    @Keep
    public static class CommercialBean implements Serializable {
        private static final long serialVersionUID = 20240206L;
        public String positionId;
        public int position;
        public int showOpportunity;
        public int cardStyle;
        public int judgeHighModel;   //是否判断高端机
    }
}
