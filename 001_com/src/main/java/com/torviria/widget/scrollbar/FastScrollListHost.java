/*
 * Adapts a VFastListView to the FastScroller.ScrollHost interface so a fast scroller can read
 * scroll metrics from the list and drive it back. Range, extent and offset queries, flings and
 * offset changes pass straight through to the list. getSectionText picks a label source and asks
 * it about the first visible row.
 */
package com.torviria.widget.scrollbar;

import android.view.MotionEvent;
import android.view.ViewGroupOverlay;
import android.widget.BaseAdapter;

class FastScrollListHost implements FastScroller.ScrollHost {
    private final VFastListView listView;
    private final SectionLabelProvider sectionIndexer;

    FastScrollListHost(VFastListView listView, SectionLabelProvider sectionIndexer) {
        this.listView = listView;
        this.sectionIndexer = sectionIndexer;
    }

    /**
     * Reports -1 when the list has no child views, so callers can tell an empty or not yet laid
     * out list from position 0.
     */
    private int firstVisiblePosition() {
        if (listView.getChildCount() == 0) {
            return -1;
        }
        return listView.getFirstVisiblePosition();
    }

    @Override
    public int getScrollExtent() {
        return listView.getVerticalScrollExtent();
    }

    @Override
    public int getScrollRange() {
        return listView.getVerticalScrollRange();
    }

    @Override
    public int getVerticalOffset() {
        return listView.getVerticalScrollOffset();
    }

    @Override
    public int getHorizontalRange() {
        return listView.getHorizontalScrollRange();
    }

    @Override
    public int getHorizontalExtent() {
        return listView.getHorizontalScrollOExtent();
    }

    @Override
    public int getHorizontalOffset() {
        return listView.getHorizontalScrollOffset();
    }

    @Override
    public void flingFrom(int velocity) {
        listView.flingWithStartVelocity(velocity);
    }

    @Override
    public int getItemCount() {
        // Returns 0 instead of querying when no list is held.
        VFastListView vFastListView = listView;
        if (vFastListView != null) {
            return vFastListView.getCount();
        }
        return 0;
    }

    @Override
    public void setScrollOffset(int horizontalOffset, int verticalOffset) {
        listView.setFastScrollOffset(horizontalOffset, verticalOffset);
    }

    @Override
    public CharSequence getSectionText() {
        // A provider passed to the constructor wins; without one, the adapter is used if it
        // implements SectionLabelProvider, and otherwise no label is produced.
        SectionLabelProvider section = sectionIndexer;
        if (section == null) {
            BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
            if (adapter instanceof SectionLabelProvider) {
                section = (SectionLabelProvider) adapter;
            }
        }
        if (section == null) {
            return null;
        }
        // There is also no label while the list has no children; otherwise the label is for the
        // first visible position, e.g. 12 when row 12 sits at the top.
        int pos = firstVisiblePosition();
        if (pos == -1) {
            return null;
        }
        return section.getSectionLabel(pos);
    }

    @Override
    public void setTouchListener(TouchConsumer<MotionEvent> touchListener) {
    }

    @Override
    public void postAction(Runnable runnable) {
    }

    @Override
    public ViewGroupOverlay getOverlay() {
        return listView.getOverlay();
    }
}
