package com.torviria.widget.recyclerview;

/** Listener a VRecyclerView keeps for the expansion that follows a scroll back to the top. */
public interface ScrollTopExpandListener {
}
