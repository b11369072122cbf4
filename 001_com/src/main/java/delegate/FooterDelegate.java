package delegate;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.search.bean.UgcSearchResultBean;

/** The footer row (view type 23) closing a search result list: there are no more results. */
public class FooterDelegate implements ExtraViewDelegate<UgcSearchResultBean> {

    /** View type of the footer row. */
    public static final int VIEW_TYPE = 23;

    private final Context context;

    public FooterDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_result_footer_item;
    }

    @Override
    public boolean isForViewType(UgcSearchResultBean item, int position) {
        return item != null && item.viewType == VIEW_TYPE;
    }

    @Override
    public void bind(BaseViewHolder holder, UgcSearchResultBean item, int position) {
        // A fixed row: the layout shows the text as is.
    }
}
