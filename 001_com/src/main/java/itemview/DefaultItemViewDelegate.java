package itemview;

import android.content.Context;

import com.quadedor.news.base.adapter.KNBaseViewHolder;
import com.quadedor.news.bundle.R;

/**
 * The row kept under view type -1: it claims no item itself and draws, as an empty row, the items
 * that no other delegate of the adapter claims.
 */
public class DefaultItemViewDelegate implements ItemViewDelegate<Object> {

    public static final int VIEW_TYPE = -1;

    private final Context context;

    public DefaultItemViewDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.kxk_sdk_small_empty_view_layout;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return false;
    }

    @Override
    public void bindViewHolder(KNBaseViewHolder holder, Object item, int position) {
    }
}
