package carddelegate;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.search.model.HotEvent;

/**
 * An ad row put into the hot search rank (type 4, see KxkSdkSearchHotAdHelper): the rank row's
 * layout with the ad video's title and no rank, heat or tag.
 */
public class HotItemDelegate implements ExtraViewDelegate<HotEvent> {

    private final Context context;
    private final int listType;

    public HotItemDelegate(Context context, int listType) {
        this.context = context;
        this.listType = listType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_hot_rank_item;
    }

    @Override
    public boolean isForViewType(HotEvent item, int position) {
        return item != null && item.type == 4 && item.onlineVideo != null;
    }

    @Override
    public void bind(BaseViewHolder holder, HotEvent item, int position) {
        holder.getView(R.id.rank_num).setVisibility(View.GONE);
        TextView titleView = holder.getView(R.id.title);
        titleView.setText(item.onlineVideo.getTitle());
        ((TextView) holder.getView(R.id.subtitle)).setText(null);
        holder.getView(R.id.label).setVisibility(View.GONE);
    }
}
