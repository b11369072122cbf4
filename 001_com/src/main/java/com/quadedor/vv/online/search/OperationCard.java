/*
 * Describes a promoted slot in search results: a page background colour, a card title, a selected
 * theme index, themed video groups and three tiers of banners.
 */
package com.quadedor.vv.online.search;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.Videos;

import java.util.List;

@Keep
public class OperationCard {

    public String pageBackgroundColor;
    public String cardThemeTitle;
    public int checkThemePositon;//主题，长短视频tab
    public List<SearchThemeVideo> themeVideos;
    public List<SearchBanner> firstBanners;
    public List<SearchBanner> secondaryBanners;
    public List<SearchBanner> tertiaryBanners;

    /**
     * One titled group of videos; themeVideos holds one of these for each theme.
     */
    @Keep
    public static class SearchThemeVideo {
        public String videoThemeTitle;
        public List<Videos> videos;
    }
}
