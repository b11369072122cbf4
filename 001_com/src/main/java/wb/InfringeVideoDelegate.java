/*
 * Row delegate for the infringement video list. It claims items of type 67, fills each row with
 * the video's cover, title, formatted length and selection mark, and passes taps to an
 * InfringeVideoSelectListener. The stored context and context provider serve only the cover load.
 * The mark is read from the item at bind time, so a selection change shows only once the item is
 * updated and the row is bound again.
 */
package wb;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.accusation.InfringeVideoSelectListener;
import com.quadedor.vv.online.storage.OnlineVideo;

import imageloader.ImageLoadManager;
import provider.ContextProvider;
import util.time2.TimeFormatter;

/**
 * A row (type 67) of the infringement video list: the video's cover, title and length, and
 * whether it is the chosen one; a tap tells the listener the row.
 */
public class InfringeVideoDelegate implements ExtraViewDelegate<OnlineVideo> {
    private final Context context;
    private final ContextProvider contextProvider;
    private final InfringeVideoSelectListener listener;

    public InfringeVideoDelegate(Context context, ContextProvider contextProvider, InfringeVideoSelectListener listener) {
        this.context = context;
        this.contextProvider = contextProvider;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.infringe_video_item_layout;
    }

    @Override
    public boolean isForViewType(OnlineVideo item, int position) {
        return item != null && item.type == 67;
    }

    @Override
    public void bind(BaseViewHolder holder, OnlineVideo item, int position) {
        ImageView cover = holder.getView(R.id.infringe_video_cover);
        ImageLoadManager.getInstance().loadImage(context, contextProvider, item.getCoverUrl(), cover);
        ((TextView) holder.getView(R.id.infringe_video_title)).setText(item.getTitle());
        // The video's length is in seconds.
        ((TextView) holder.getView(R.id.infringe_video_duration)).setText(TimeFormatter.formatDuration(item.getDuration() * 1000L));
        // The select view's selected state mirrors item.isSelected() on every bind, so a recycled
        // row never keeps an earlier item's mark.
        holder.getView(R.id.infringe_video_select).setSelected(item.isSelected());
        holder.getItemView().setOnClickListener(v -> {
            // With no listener, a tap does nothing.
            if (listener != null) {
                // The position is read from the holder at tap time rather than captured at bind,
                // so it reflects where the row is at that moment.
                listener.select(holder.getAdapterPosition());
            }
        });
    }
}
