/*
 * Draws one row type of the combined search results: the adapter asks isForViewType of each item,
 * and for a matching item inflates the horizontal video layout and calls bind, which fills only
 * the title from the item's online video.
 */
package carddelegate;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import ae.SearchPageCallback;
import provider.ContextProvider;

/** The video card (view type 103) of the combined search results: the video's title. */
public class VideoCardDelegate implements ExtraViewDelegate<UgcSearchResultBean> {

    /** View type of the row in the combined search results (see UgcSearchMultiAdapter). */
    public static final int VIEW_TYPE = 103;

    private final Context context;
    private final ContextProvider contextProvider;
    private final SearchPageCallback searchCallback;

    public VideoCardDelegate(Context context, ContextProvider contextProvider, SearchPageCallback searchCallback) {
        this.context = context;
        this.contextProvider = contextProvider;
        this.searchCallback = searchCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_horizontal_video_item;
    }

    @Override
    public boolean isForViewType(UgcSearchResultBean item, int position) {
        // Matching goes by the item's own viewType field, not its position; a null item or an item
        // of any other type is left to the adapter's other delegates.
        return item != null && item.viewType == VIEW_TYPE;
    }

    @Override
    public void bind(BaseViewHolder holder, UgcSearchResultBean item, int position) {
        TextView titleView = holder.getView(R.id.search_horizontal_title);
        // A row without a video gets null text, which clears any title a recycled holder still
        // shows instead of throwing.
        titleView.setText(item.onlineVideo != null ? item.onlineVideo.getTitle() : null);
    }
}
