package com.torviria.widget.recyclerview;

/** Listener a VRecyclerView keeps for changes of its grid spans. */
public interface GridSpanListener {
}
