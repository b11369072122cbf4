/*
 * Wraps a MultiItemTypeAdapter in a header/footer adapter whose one optional footer is a load-more
 * row. Whether that row exists is kept as a Boolean extra under "SHOW_FOOTER_KEY". setShowFooter
 * and hideFooter write that flag and getFooterCount reads it, so changing the flag changes the
 * footer count the wrapper reports. The constructor installs the footer delegate. That delegate
 * asks getLoadMoreLayoutId for its layout, and on each bind it routes taps to the registered
 * LoadMoreClickListener before passing the holder to onBindLoadMoreView for subclass setup.
 */
package com.quadedor.vv.comment.recyclerview.shortvideo;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.HeaderAndFooterWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;

import utils.ErrorReporter;

/**
 * 可显示加载更多footer的头尾适配器
 */

public class CommentExtendLoadMoreWrapper extends HeaderAndFooterWrapper {

    protected LoadMoreClickListener loadMoreListener;

    public RecyclerView recyclerView;

    public CommentExtendLoadMoreWrapper(Context context, MultiItemTypeAdapter adapter) {
        super(context, adapter);
        initFooterHolder();
    }

    @Override
    public int getFooterCount() {
        // Until a Boolean has been stored under the key, the wrapper reports no footer.
        if(isFooterFlagMissing()) {
            return 0;
        }
        // true gives exactly one footer row; false gives none.
        return ((Boolean) getBooleanExtra("SHOW_FOOTER_KEY")).booleanValue() ? 1 : 0;
    }

    private boolean isFooterFlagMissing() {
        return getBooleanExtra("SHOW_FOOTER_KEY") == null
                || !(getBooleanExtra("SHOW_FOOTER_KEY") instanceof Boolean);
    }

    /**
     * Hook for subclasses, called at the end of every footer bind after the click listener is
     * attached; it does nothing here.
     */
    protected void onBindLoadMoreView(BaseViewHolder baseViewHolder) {
    }

    /**
     * Subclasses are expected to override this; the base version reports the missing override and
     * returns -1 as the layout id.
     */
    protected int getLoadMoreLayoutId() {
        ErrorReporter.report("you need to impl this method");
        return -1;
    }

    public void hideFooter() {
        putExtra("SHOW_FOOTER_KEY", Boolean.FALSE);
    }

    protected void initFooterHolder() {
        setFooterDelegate(new ExtraViewDelegate() {
            @Override
            public int getLayoutId() {
                // This is resolved on each call rather than captured in the constructor, so a
                // subclass override is used even though this delegate is built while the
                // superclass constructor runs.
                return getLoadMoreLayoutId();
            }

            @Override
            public boolean isForViewType(Object item, int position) {
                // The footer slot holds one kind of view, so every item matches.
                return true;
            }

            @Override
            public void bind(BaseViewHolder holder, Object o, int position) {
                // Set on every bind, replacing the listener from any earlier bind of the same
                // holder.
                holder.getItemView().setOnClickListener(v -> {
                    onFooterClick(v);
                });
                onBindLoadMoreView(holder);
            }

            private void onFooterClick(View view) {
                // Taps made before setLoadMoreListener is called, or after it is given null, do
                // nothing.
                if (loadMoreListener != null) {
                    loadMoreListener.onViewClick(view);
                }
            }
        });
    }

    public void setLoadMoreListener(LoadMoreClickListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 显示或隐藏footer
     *
     * @param isShows true:显示；false:隐藏
     */
    public void setShowFooter(boolean isShows) {
        putExtra("SHOW_FOOTER_KEY", isShows);
    }

    @Override
    public void removeData(int position) {
        super.removeData(position);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /** Told of a tap on the load-more footer. */
    public interface LoadMoreClickListener {
        void onViewClick(View view);
    }
}
