package com.vivo.hiboard.appletstore.search.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.scrollbar.VFastListView;
import com.vivo.mirafen.utils.common.ReflectUtils2;

/**
 * The search page's list of found cards: a list with the ROM's edge and spring effects.
 */
public class SearchResultListView extends VFastListView {

    public SearchResultListView(Context context) {
        super(context);
    }

    public SearchResultListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The glow at the list's ends: on or off. */
    public void setEdgeEffect(boolean enabled) {
        setOverScrollMode(enabled ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    /** The ROM's bounce at the list's ends. */
    public void setSpringEffect(boolean enabled) {
        ReflectUtils2.setSpringEffect(this, enabled);
    }
}
