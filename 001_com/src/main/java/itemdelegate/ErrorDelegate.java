package itemdelegate;

import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.uploader.minecollections.CollectionBeanMapper;
import com.quadedor.vv.uploader.minecollections.beans.CollectionBean;

/**
 * A row of the collections list standing for the part of a section not shown yet (its text in
 * the row's title); a tap asks the page to fill it in.
 */
public class ErrorDelegate implements ExtraViewDelegate<CollectionBean> {

    /** Told when the row is tapped. */
    public interface ErrorCallback {
        void onRetry();
    }

    private final ErrorCallback callback;

    public ErrorDelegate(ErrorCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_collection_text;
    }

    @Override
    public boolean isForViewType(CollectionBean item, int position) {
        return item != null && item.getItemType() == CollectionBeanMapper.ITEM_ERROR;
    }

    @Override
    public void bind(BaseViewHolder holder, CollectionBean item, int position) {
        ((TextView) holder.getView(R.id.collection_title)).setText(item.getTitle());
        holder.getItemView().setOnClickListener(v -> {
            if (callback != null) {
                callback.onRetry();
            }
        });
    }
}
