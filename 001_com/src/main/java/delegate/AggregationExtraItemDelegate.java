package delegate;

import com.quadedor.vv.aggregation.bean.AggregationDetailItemBean;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;

/**
 * Extra row (type 3) of an aggregation list: an item with no content, drawn as an empty row that
 * keeps the space at the list's end.
 */
public class AggregationExtraItemDelegate implements ExtraViewDelegate<AggregationDetailItemBean> {

    private final int from;
    private final boolean landscape;
    private final boolean fullScreen;

    public AggregationExtraItemDelegate(int from, boolean landscape, boolean fullScreen) {
        this.from = from;
        this.landscape = landscape;
        this.fullScreen = fullScreen;
    }

    @Override
    public int getLayoutId() {
        return R.layout.kxk_sdk_small_empty_view_layout;
    }

    @Override
    public boolean isForViewType(AggregationDetailItemBean item, int position) {
        return item != null && item.mAggregationType == 3;
    }

    @Override
    public void bind(BaseViewHolder holder, AggregationDetailItemBean item, int position) {
    }
}
