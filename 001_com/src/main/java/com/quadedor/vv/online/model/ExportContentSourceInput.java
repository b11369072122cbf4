/*
 * Input for the export content-source screen, holding a video-card part and a browser part, either
 * of which can be null.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

/**
 * @className ExportContentSourceInput ExportContentSourceActivity的入参
 * @description 为中间页展示样式的控制而服务
 */
@Keep
public class ExportContentSourceInput {

    // 头条的partnerSource
    public static final int PARTNER_SOURCE_BROWSER_TOUTIAO = 1;
    // 头条的recType
    public static final int RECTYPE_BROWSER_TOUTIAO = 4;

    // 一点的partnerSource
    public static final int PARTNER_SOURCE_BROWSER_YIDIAN = 5;
    // 一点的recType
    public static final int RECTYPE_BROWSER_YIDIAN = 4;

    @Keep
    public static class IVideoInput {

        /**
         * A boxed Boolean, so it can be null as well as true or false.
         */
        public Boolean isPartnerCard;

        public Boolean cardJump;

        public IVideoInput() {
        }
    }


    /**
     * 浏览器场景入参
     */
    @Keep
    public static class BrowserInput {

        /**
         * Both browser partners share recType 4, so only partnerSource, 1 or 5, tells them apart.
         */
        public Integer partnerSource;
        public Integer recType;

    }

    public IVideoInput iVideoInput;
    public BrowserInput browserInput;

    public ExportContentSourceInput() {
    }
}
