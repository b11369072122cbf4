/*
 * Draws the row the collections list shows for an empty section. It claims items of type
 * ITEM_EMPTY and fills the shared text layout with a fixed string, ignoring the item's own title.
 */
package itemdelegate;

import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.uploader.minecollections.CollectionBeanMapper;
import com.quadedor.vv.uploader.minecollections.beans.CollectionBean;

/** A row standing for a section of the collections list with nothing in it. */
public class EmptyStateDelegate implements ExtraViewDelegate<CollectionBean> {

    @Override
    public int getLayoutId() {
        return R.layout.item_collection_text;
    }

    @Override
    public boolean isForViewType(CollectionBean item, int position) {
        return item != null && item.getItemType() == CollectionBeanMapper.ITEM_EMPTY;
    }

    /**
     * The text comes from a string resource, so every empty row reads the same whatever the item
     * carries.
     */
    @Override
    public void bind(BaseViewHolder holder, CollectionBean item, int position) {
        ((TextView) holder.getView(R.id.collection_title)).setText(R.string.mine_collection_no_more_data);
    }
}
