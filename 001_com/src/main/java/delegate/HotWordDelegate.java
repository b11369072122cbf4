/*
 * Shows one search hot word per row and turns a tap on the word into a keyword search through the
 * listener. Any non-null item matches, with no type test.
 */
package delegate;

import android.content.Context;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.search.net.output.SearchHotWordInfo;

import listener.SearchActionListener;

/**
 * One hot word of the search page; tapping it searches the word.
 */
public class HotWordDelegate implements ExtraViewDelegate<SearchHotWordInfo> {

    private final SearchActionListener listener;

    public HotWordDelegate(Context context, SearchActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.all_searching_item;
    }

    @Override
    public boolean isForViewType(SearchHotWordInfo item, int position) {
        return item != null;
    }

    @Override
    public void bind(BaseViewHolder holder, SearchHotWordInfo item, int position) {
        TextView wordView = holder.getView(R.id.title);
        wordView.setText(item.word);
        // The lambda captures this bind's word and position, and each bind replaces it, so a
        // recycled view always reports the row it now shows.
        wordView.setOnClickListener(v -> {
            if (listener != null) {
                // With a null listener a tap does nothing.
                listener.onKeywordSelected(item.word, position);
            }
        });
    }
}
