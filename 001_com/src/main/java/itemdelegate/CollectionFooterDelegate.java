/*
 * Binds the footer rows of the collections list, matched by item type, and sets only the title
 * text. The constructor keeps none of its arguments, so the context, the provider and the
 * my-collection flag make no difference to the row.
 */
package itemdelegate;

import android.content.Context;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.uploader.minecollections.CollectionBeanMapper;
import com.quadedor.vv.uploader.minecollections.beans.CollectionBean;

import provider.ContextProvider;

/** A closing line of a section of the collections list, its text in the row's title. */
public class CollectionFooterDelegate implements ExtraViewDelegate<CollectionBean> {

    public CollectionFooterDelegate(Context context, ContextProvider contextProvider, boolean isMyCollection) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_collection_text;
    }

    @Override
    public boolean isForViewType(CollectionBean item, int position) {
        // Null items and other item types are left to the other delegates.
        return item != null && item.getItemType() == CollectionBeanMapper.ITEM_FOOTER;
    }

    /**
     * Only the title is set: no image, description or tap.
     */
    @Override
    public void bind(BaseViewHolder holder, CollectionBean item, int position) {
        ((TextView) holder.getView(R.id.collection_title)).setText(item.getTitle());
    }
}
