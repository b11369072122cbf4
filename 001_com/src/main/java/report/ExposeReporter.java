package report;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

import aggregation.AggregationStoreEvent;
import interest.FollowChangedEvent;

/** Brings the rows of a video list up to date after a follow or an aggregation store change. */
public class ExposeReporter {

    /** Marks the videos of the uploader followed or not and redraws their rows. */
    public static void handleInterestChanged(RecyclerView recyclerView, FollowChangedEvent event) {
        List<?> items = items(recyclerView);
        if (items == null || event == null || event.userId == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof OnlineVideo && event.userId.equals(((OnlineVideo) item).getUploaderId())) {
                ((OnlineVideo) item).setFollowed(event.followed ? 1 : 0);
                recyclerView.getAdapter().notifyItemChanged(i);
            }
        }
    }

    /** Redraws the rows of the aggregation's videos. */
    public static void handleAggregationStoreEvent(RecyclerView recyclerView, AggregationStoreEvent event) {
        List<?> items = items(recyclerView);
        if (items == null || event == null || event.aggregationId == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof OnlineVideo && event.aggregationId.equals(((OnlineVideo) item).aggregationId)) {
                recyclerView.getAdapter().notifyItemChanged(i);
            }
        }
    }

    /** A cell's action (e.g. a tap) on the video at position of a list's items: logged with the video's id. */
    public static void handleItemAction(String action, int position, List<?> items) {
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        Object item = items.get(position);
        log.Logger.debug("ExposeReporter", action + ": " + (item instanceof OnlineVideo ? ((OnlineVideo) item).videoId : null));
    }

    private static List<?> items(RecyclerView recyclerView) {
        RecyclerView.Adapter<?> adapter = recyclerView == null ? null : recyclerView.getAdapter();
        return adapter instanceof MultiItemTypeAdapter ? ((MultiItemTypeAdapter<?>) adapter).getDataList() : null;
    }
}
