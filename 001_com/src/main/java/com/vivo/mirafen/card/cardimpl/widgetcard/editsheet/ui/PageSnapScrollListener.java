/*
 * Turns RecyclerView scroll events into page callbacks. Every scroll delta goes straight to the
 * PackChangeCallback. When scrolling comes to rest, the FlingSnapHelper picks the snapped child,
 * and that child's adapter position is reported as the selected page.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.springkit.snap.FlingSnapHelper;

class PageSnapScrollListener extends RecyclerView.OnScrollListener {
    private PackChangeCallback pageListener;
    private FlingSnapHelper snapHelper;
    private int lastPosition = -1;

    public PageSnapScrollListener(@NonNull PackChangeCallback listener,@NonNull FlingSnapHelper snapHelper){
        pageListener = listener;
        this.snapHelper = snapHelper;
    }

    public @NonNull
    PackChangeCallback getPageListener(){
        return pageListener;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
        // Only LinearLayoutManager layouts are handled; with any other manager, or none, no page
        // is ever selected.
        if(!(layout instanceof LinearLayoutManager)){
            return;
        }
        // Selection is reported on every return to idle, so the same position can be reported more
        // than once in a row.
        if(newState == RecyclerView.SCROLL_STATE_IDLE){
            View snapView = snapHelper.findSnapView(layout);
            if(snapView != null){
                int position = layout.getPosition(snapView);
                pageListener.onPageSelected(position);
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        pageListener.onPageScrolled(recyclerView, dx, dy);
    }
}
