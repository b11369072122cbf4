package delegate;

import android.view.View;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.search.storage.SearchHistoryBean;

import listener.HistoryItemListener;

/**
 * The footer of the search history (view type 1): its arrow points down while the list is
 * folded and up while it is open, and a tap folds or unfolds the list.
 */
public class ClearHistoryDelegate implements ExtraViewDelegate<SearchHistoryBean> {

    private final HistoryItemListener listener;

    public ClearHistoryDelegate(HistoryItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ugc_search_history_fold_item;
    }

    @Override
    public boolean isForViewType(SearchHistoryBean item, int position) {
        return item != null && item.viewtype == 1;
    }

    @Override
    public void bind(BaseViewHolder holder, SearchHistoryBean item, int position) {
        View arrow = holder.getView(R.id.icon);
        arrow.setRotation(item.isFold ? 0f : 180f);
        arrow.setOnClickListener(v -> {
            if (listener != null) {
                listener.onHistoryToggle();
            }
        });
    }
}
