package com.quadedor.vv.small.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quadedor.vv.search.activity.UgcSearchActivity;

/**
 * Opens the module's search page for the host (its search icon, or its search bar with a related
 * word): the page source, the result stream source and the related word as UgcSearchActivity
 * reads them.
 */
public class SearchUtils {

    public static void openSearch(Context context, int searchPageFrom, String streamPageFrom) {
        openSearchWithWord(context, searchPageFrom, streamPageFrom, null);
    }

    public static void openSearchWithWord(Context context, int searchPageFrom, String streamPageFrom, String relateSearch) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UgcSearchActivity.class);
        intent.putExtra("search_page_from", searchPageFrom);
        intent.putExtra("search_result_stream_page_from", streamPageFrom);
        intent.putExtra("relate_search", relateSearch);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
