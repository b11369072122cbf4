/*
 * Fills a video search result card with its cover and title, for the one view type given to the
 * constructor. Several instances with different view types can share the card layout, each
 * matching only its own results.
 */
package delegate;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.bean.UgcSearchResultBean;

/**
 * A video card of the video search results grid (see UgcSearchVideosAdapter): the video's cover
 * and title, for the rows of one view type.
 */
public class SearchVideoCardDelegate implements ExtraViewDelegate<UgcSearchResultBean> {

    /**
     * The only view type this instance accepts; results with any other viewType are left to other
     * delegates.
     */
    private final int viewType;
    protected final Context context;

    public SearchVideoCardDelegate(int viewType, Context context) {
        this.viewType = viewType;
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vv_topic_video_item;
    }

    @Override
    public boolean isForViewType(UgcSearchResultBean item, int position) {
        return item != null && item.viewType == viewType;
    }

    @Override
    public void bind(BaseViewHolder holder, UgcSearchResultBean item, int position) {
        OnlineVideo video = item.onlineVideo;
        if (video == null) {
            // A result without a video is not bound, so its card keeps whatever cover and title
            // the view showed before.
            return;
        }
        ImageView cover = holder.getView(R.id.cover);
        // Glide is skipped when the view is missing or the cover URL is null or empty; the image
        // view is then left as it was.
        if (cover != null && !TextUtils.isEmpty(video.getCoverUrl())) {
            // centerCrop scales the cover to fill the view and crops the overflow; the load is
            // tied to the constructor's context.
            Glide.with(context).load(video.getCoverUrl()).centerCrop().into(cover);
        }
        TextView title = holder.getView(R.id.title);
        if (title != null) {
            // The title comes from getTitle and is set only when the layout has a title view.
            title.setText(video.getTitle());
        }
    }
}
