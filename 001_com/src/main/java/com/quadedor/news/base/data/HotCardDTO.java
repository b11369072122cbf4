/*
 * Holds a hot-rank card as a list of banners, each with a rank id, picture, title, tag and its own
 * video.
 */
package com.quadedor.news.base.data;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class HotCardDTO {

    public List<HotCardBannerDTO> list;

    @Keep
    public static class HotCardBannerDTO {
        public String rankId;
        public String cardPicture;
        public String rankTitle;

        public KNVideo videoBO;

        public String tag;
    }
}
