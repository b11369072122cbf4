package ae;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.horizontalrefreshlayout.HorizontalRefreshLayout;
import com.quadedor.vv.search.adapter.UgcSearcHorizontalVideoAdapter;

/** A row of horizontally scrolled videos was bound at the list position (type = row view type). */
public interface HorizontalItemListener {
    void onBind(RecyclerView recyclerView, UgcSearcHorizontalVideoAdapter adapter, HorizontalRefreshLayout layout,
            int type, int position);
}
