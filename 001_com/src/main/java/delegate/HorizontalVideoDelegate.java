/*
 * Binds one video of a horizontal search result row. bind loads the cover with Glide, sets the
 * title, and shows a formatted duration. The end gap is hidden on the last item, judged by the
 * count given at construction. A tap calls the shared SearchVideoProxy: it first marks this
 * position as selected, then switches playback to this video. formatDuration turns seconds into a
 * clock string.
 */
package delegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.player.SearchVideoProxy;

import java.util.Locale;

import listener.OnViewClickListener;
import provider.ContextProvider;

/**
 * One video of a horizontal row of search results: cover, title and duration. A tap selects the
 * item in the row and has the page's player play that video in the row.
 */
public class HorizontalVideoDelegate implements ExtraViewDelegate<OnlineVideo> {

    private final Context context;
    private final ContextProvider contextProvider;
    private final String pageName;
    private final int listType;
    private final SearchVideoProxy videoProxy;
    /** Number of videos in the row when it was built; the last one gets no end gap. */
    private final int count;
    private final String uuid;
    private final int displayMode;

    public HorizontalVideoDelegate(Context context, ContextProvider contextProvider, String pageName,
            int listType, SearchVideoProxy videoProxy, int count, String uuid, int displayMode) {
        this.context = context;
        this.contextProvider = contextProvider;
        this.pageName = pageName;
        this.listType = listType;
        this.videoProxy = videoProxy;
        this.count = count;
        this.uuid = uuid;
        this.displayMode = displayMode;
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_horizontal_video_item;
    }

    @Override
    public boolean isForViewType(OnlineVideo item, int position) {
        return item != null;
    }

    @Override
    public void bind(BaseViewHolder holder, OnlineVideo item, int position) {
        ImageView cover = holder.getView(R.id.search_horizontal_cover);
        // Loading is skipped when the layout has no cover view or the cover URL is empty.
        if (cover != null && !TextUtils.isEmpty(item.getCoverUrl())) {
            Glide.with(context).load(item.getCoverUrl()).centerCrop().into(cover);
        }
        TextView title = holder.getView(R.id.search_horizontal_title);
        if (title != null) {
            title.setText(item.getTitle());
        }
        TextView duration = holder.getView(R.id.search_horizontal_duration);
        if (duration != null) {
            // A zero or negative duration hides the label, though its text is still set.
            duration.setVisibility(item.duration > 0 ? View.VISIBLE : View.GONE);
            duration.setText(formatDuration(item.duration));
        }
        View divider = holder.getView(R.id.search_horizontal_gap);
        if (divider != null) {
            // For example, with count 5, positions 0 to 3 show the gap and position 4 hides it.
            divider.setVisibility(position < count - 1 ? View.VISIBLE : View.GONE);
        }
        holder.getItemView().setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (videoProxy != null) {
                    // The selection is updated before the switch, so the row marks the item before
                    // the player changes video.
                    videoProxy.onItemSelected(position);
                    videoProxy.onVideoSwitch(item);
                }
            }
        });
    }

    /** Seconds as m:ss, or h:mm:ss from an hour on. */
    private static String formatDuration(int seconds) {
        // For example, 3725 seconds gives h 1, m 2, s 5, which formats as "1:02:05"; 125 seconds
        // gives "2:05".
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        // Locale.ROOT keeps the digits and separators the same whatever the device locale.
        return h > 0
                ? String.format(Locale.ROOT, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.ROOT, "%d:%02d", m, s);
    }
}
