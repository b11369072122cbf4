/*
 * Fills one hot search rank row of type 1 with its sequence number, event name, heat text and
 * optional tag. Every view is set on each bind, so a recycled row keeps nothing from the event it
 * showed before.
 */
package delegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.search.model.HotEvent;

/**
 * A row of the hot search rank (type 1): its rank, the hot word, its heat and its tag (the tag
 * only when there is one).
 */
public class RankItemDelegate implements ExtraViewDelegate<HotEvent> {

    private final Context context;
    private final int listType;

    public RankItemDelegate(Context context, int listType) {
        this.context = context;
        this.listType = listType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_hot_rank_item;
    }

    @Override
    public boolean isForViewType(HotEvent item, int position) {
        // Only events of type 1 match; other types are left to other delegates.
        return item != null && item.type == 1;
    }

    @Override
    public void bind(BaseViewHolder holder, HotEvent item, int position) {
        TextView rankView = holder.getView(R.id.rank_num);
        // Visibility is set on every bind so a recycled row never keeps a hidden rank view.
        rankView.setVisibility(View.VISIBLE);
        // seq is turned into text with String.valueOf; a seq of 3 shows as "3".
        rankView.setText(String.valueOf(item.seq));
        TextView titleView = holder.getView(R.id.title);
        titleView.setText(item.hotEventName);
        TextView heatView = holder.getView(R.id.subtitle);
        heatView.setText(item.heat);
        TextView tagView = holder.getView(R.id.label);
        // A null or empty tag hides the label. The text is still set, so a label shown later never
        // keeps an old tag.
        tagView.setVisibility(TextUtils.isEmpty(item.tag) ? View.GONE : View.VISIBLE);
        tagView.setText(item.tag);
    }
}
