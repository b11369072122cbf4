package com.quadedor.vv.search;

import androidx.annotation.Keep;

import com.quadedor.vv.search.activity.UgcSearchActivity;

import router.RouterRegistry;

/**
 * Registers the search page's route; it runs once at startup so that the search entries of the
 * video pages (kxksdkvideo://ugc_search_page) open the page.
 */
@Keep
public class SearchRouter {

    public static void init() {
        RouterRegistry.getInstance().registerActivity("kxksdkvideo://ugc_search_page", UgcSearchActivity.class.getName());
    }
}
