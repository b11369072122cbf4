/*
 * Binds the filter row, type 5, of the hot rank list. bind collects the marquee message of each
 * filter item and joins them with two spaces into the title view. A null filter list clears the
 * title. The constructor keeps the context, container type, page source and item click listener.
 */
package delegate;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.export.R;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview.HotRankItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter row (type 5) of the hot rank list: the names of the ranks it filters by. A tap on the row goes, like the other rows, to the list's item click listener.
 */
public class HotRankFilterDelegate implements ExtraViewDelegate<HotRankItemBean> {

    private final Context context;
    private final int containerType;
    private final String pageSource;
    private final MultiItemTypeAdapter.OnItemClickListener listener;

    public HotRankFilterDelegate(Context context, int containerType, String pageSource, MultiItemTypeAdapter.OnItemClickListener listener) {
        this.context = context;
        this.containerType = containerType;
        this.pageSource = pageSource;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vv_topic_tag_item;
    }

    @Override
    public boolean isForViewType(HotRankItemBean item, int position) {
        return item != null && item.getType() == 5;
    }

    @Override
    public void bind(BaseViewHolder holder, HotRankItemBean item, int position) {
        TextView title = holder.getView(R.id.title);
        List<HotRankItemBean> filters = item.getFilterItems();
        // A null list clears text that a recycled holder may still hold, then stops.
        if (filters == null) {
            title.setText(null);
            return;
        }
        List<CharSequence> names = new ArrayList<>();
        for (HotRankItemBean filter : filters) {
            // Null filters and filters with no marquee message are skipped, so they add no gap to
            // the joined text.
            if (filter != null && filter.marqueeMessage() != null) {
                names.add(filter.marqueeMessage());
            }
        }
        // For example, messages "Daily", "Weekly" and "Music" give "Daily  Weekly  Music". An
        // empty list gives an empty string.
        title.setText(TextUtils.join("  ", names));
    }
}
