/*
 * Shows one video entry of the collections list as a grid cell. The adapter picks this delegate
 * through isForViewType by the item type that CollectionBeanMapper assigns, inflates getLayoutId
 * and then calls bind. Both loading and clearing the cover go through the shared ImageLoadManager,
 * using the context and ContextProvider given at construction.
 */
package itemdelegate;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.uploader.minecollections.CollectionBeanMapper;
import com.quadedor.vv.uploader.minecollections.beans.CollectionBean;

import imageloader.ImageLoadManager;
import provider.ContextProvider;

/**
 * A collected video: a grid cell with its cover and title. A private video (privacy status -1)
 * of another user shows no cover.
 */
public class CollectionVideoDelegate implements ExtraViewDelegate<CollectionBean> {

    private final Context context;
    private final ContextProvider contextProvider;
    /**
     * Set per list; when true, covers load even for entries whose video is private.
     */
    private final boolean isMyCollection;

    public CollectionVideoDelegate(Context context, ContextProvider contextProvider, boolean isMyCollection) {
        this.context = context;
        this.contextProvider = contextProvider;
        this.isMyCollection = isMyCollection;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_collection_video;
    }

    @Override
    public boolean isForViewType(CollectionBean item, int position) {
        return item != null && item.getItemType() == CollectionBeanMapper.ITEM_VIDEO;
    }

    @Override
    public void bind(BaseViewHolder holder, CollectionBean item, int position) {
        ((TextView) holder.getView(R.id.collection_title)).setText(item.getTitle());
        ImageView cover = holder.getView(R.id.collection_cover);
        // An entry with no online video counts as visible, so its cover is still loaded.
        boolean hidden = !isMyCollection && item.getOnlineVideo() != null && item.getOnlineVideo().getPrivacyStatus() == -1;
        if (hidden) {
            // The cover is cleared rather than left alone because holders are reused, and a reused
            // cell could otherwise keep the cover of the item it showed before.
            ImageLoadManager.getInstance().clearImage(context, contextProvider, cover);
        } else {
            ImageLoadManager.getInstance().loadImage(context, contextProvider, item.getImgCover(), cover);
        }
    }
}
