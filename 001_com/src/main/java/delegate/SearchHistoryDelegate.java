/*
 * Shows one search history word with two tap targets: the word runs that search again, and the
 * icon asks the listener to delete the row. Both targets report the position from this bind.
 */
package delegate;

import android.content.Context;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.search.storage.SearchHistoryBean;

import listener.HistoryItemListener;

/**
 * One word of the search history: tapping the word searches it again, the icon deletes the row.
 */
public class SearchHistoryDelegate implements ExtraViewDelegate<SearchHistoryBean> {

    private final HistoryItemListener listener;

    public SearchHistoryDelegate(Context context, HistoryItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_ugc_search_history_item_view;
    }

    /** Every row but the fold footer (view type 1). */
    @Override
    public boolean isForViewType(SearchHistoryBean item, int position) {
        // Any non-null row whose viewtype is not 1 matches, so every other view type uses this
        // layout.
        return item != null && item.viewtype != 1;
    }

    @Override
    public void bind(BaseViewHolder holder, SearchHistoryBean item, int position) {
        TextView wordView = holder.getView(R.id.title);
        wordView.setText(item.history);
        // Each bind replaces both listeners with lambdas that capture this row's word and
        // position, so a recycled view reports the row it now shows.
        wordView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onKeywordSelected(item.history, position);
            }
        });
        holder.getView(R.id.icon).setOnClickListener(v -> {
            if (listener != null) {
                // Only the index is sent, so the listener must find the entry by position alone.
                listener.onHistoryItemDelete(position);
            }
        });
    }
}
