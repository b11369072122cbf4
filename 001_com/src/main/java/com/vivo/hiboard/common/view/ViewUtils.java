package com.vivo.hiboard.common.view;

import android.view.View;
import android.widget.ListView;

/**
 * View helpers of the old board view: the vendor night mode of a view and the card list's look.
 */
public class ViewUtils {

    /** Sets the vendor night mode of the view (0 = the framework leaves it as drawn). */
    public static void setNightMode(View view, int nightMode) {
        utils.ViewUtils.setNightMode(view, nightMode);
    }

    /** The card list draws no dividers between cards: each card keeps its own margins. */
    public static void applyListViewStyle(ListView listView) {
        if (listView != null) {
            listView.setDivider(null);
            listView.setDividerHeight(0);
        }
    }
}
