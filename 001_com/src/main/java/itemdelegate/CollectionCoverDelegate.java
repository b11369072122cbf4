/*
 * Binds the cover rows of the collections list: isForViewType takes only items of the cover type,
 * and bind fills title, description and cover image and sets the tap. A tap opens the aggregation
 * detail route with the collection id in a bundle under "aggregation_id".
 */
package itemdelegate;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.uploader.minecollections.CollectionBeanMapper;
import com.quadedor.vv.uploader.minecollections.beans.CollectionBean;

import expose.ExposeCallback;
import imageloader.ImageLoadManager;
import provider.ContextProvider;
import router.Router;

/**
 * A collected aggregation: its cover, name and description; a tap opens the aggregation's page.
 */
public class CollectionCoverDelegate implements ExtraViewDelegate<CollectionBean> {

    /**
     * Used only for image loading; the tap uses the clicked view's own context.
     */
    private final Context context;
    private final ContextProvider contextProvider;
    private final ExposeCallback exposeCallback;

    public CollectionCoverDelegate(Context context, ContextProvider contextProvider, ExposeCallback exposeCallback) {
        this.context = context;
        this.contextProvider = contextProvider;
        this.exposeCallback = exposeCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_collection_row;
    }

    @Override
    public boolean isForViewType(CollectionBean item, int position) {
        // Null items and other item types are left to the other delegates.
        return item != null && item.getItemType() == CollectionBeanMapper.ITEM_COVER;
    }

    @Override
    public void bind(BaseViewHolder holder, CollectionBean item, int position) {
        ((TextView) holder.getView(R.id.collection_title)).setText(item.getTitle());
        ((TextView) holder.getView(R.id.collection_desc)).setText(item.getDesc());
        ImageView cover = holder.getView(R.id.collection_cover);
        ImageLoadManager.getInstance().loadImage(context, contextProvider, item.getImgCover(), cover);
        // Each bound row reports its position; without a callback, rows bind without reporting.
        if (exposeCallback != null) {
            exposeCallback.setExposePosition(position);
        }
        // The listener is set again on every bind, so a recycled view opens the item it now shows.
        holder.getItemView().setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("aggregation_id", item.getCollectionId());
            Router.open(v.getContext(), "ugcvideo://ugc_aggregation_detail", bundle);
        });
    }
}
