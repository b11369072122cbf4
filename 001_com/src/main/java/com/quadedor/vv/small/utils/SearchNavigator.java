package com.quadedor.vv.small.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.activity.UgcSearchActivity;

import common.ActivityStackUtils;

/**
 * Opens the search page from the small-video pages: from the search icon (with the tab, channel
 * and the keyword shown) or from the search bar over a video (with the video's related word).
 */
public class SearchNavigator {

    public static void openSearch(Activity activity, int tabIndex, String channelId, String keyword) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, UgcSearchActivity.class);
        intent.putExtra("searchKey", keyword);
        intent.putExtra("search_page_from", tabIndex);
        intent.putExtra("channel_id", channelId);
        activity.startActivity(intent);
    }

    public static void openEditSearch(OnlineVideo video) {
        Context context = ActivityStackUtils.getTopActivity();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UgcSearchActivity.class);
        if (video != null && video.getSearchRelateWord() != null) {
            intent.putExtra("relate_search", video.getSearchRelateWord().darkGrainedWord);
        }
        context.startActivity(intent);
    }
}
