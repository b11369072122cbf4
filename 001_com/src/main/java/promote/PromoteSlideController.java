/*
 * Plays a promotional slide animation on the double-column ad item that is most visible in a
 * staggered news feed. schedulePromote queues a pass on the main handler after 1000 ms. That pass
 * resets the scroll flag, asks AdPromoteManager whether promotion is allowed, and then schedules
 * the scan another 200 ms later. The scan walks the visible positions and shows the promote view
 * on the first qualifying ad that is at least 75% visible. It stops views that are fully off
 * screen, and it gives up if setScrolled(true) arrived in between. Shown views are kept in a set
 * so clearPromoteViews can stop their animations.
 */
package promote;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.KNStaggeredGridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.news.ad.promote.KNAdPromoteSlideView;
import com.quadedor.news.ad.promote.AdPromoteManager;
import com.quadedor.news.adapter.KNNewsAdapter;
import com.quadedor.news.adbiz.KNAdDoubleColumnItemView;
import com.quadedor.news.base.ad.KNAdsItem;
import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.utils.HandlerUtils;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.NumberUtils2;
import com.quadedor.news.base.utils.ViewUtils;
import com.quadedor.news.bundle.R;
import com.quadedor.news.view.KNNewsStaggeredGridLayoutManager;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import kotlin.Pair;

import app.log4.LogUtil2;

import exposure.ExposureUtils;

public class PromoteSlideController {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds every view that showPromoteVideo has made visible, so their Lottie animations can be
     * stopped later. Only clearPromoteViews with isPause false empties it.
     */
    private Set<KNAdPromoteSlideView> visiblePromoteViews = new HashSet<>();

    protected RecyclerView recyclerView;
    protected KNNewsAdapter adapter;
    public boolean scrolled;
    private Runnable promoteRunnable = new Runnable() {
        @Override
        public void run() {
            executePromote();
        }
    };

    public PromoteSlideController(RecyclerView recyclerView, KNNewsAdapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        // The promote configuration is loaded once per controller; canShowPromote and
        // shouldShowPromote rely on it later.
        AdPromoteManager.getInstance().loadConfig();
    }

    private void executePromote() {
        try {
            // Clearing the flag here means only a scroll reported during the following 200 ms wait
            // cancels the scan.
            scrolled = false;
            if (!AdPromoteManager.getInstance().canShowPromote()) {
                return;
            }
            HandlerUtils.postDelayed(this::doExecutePromoteStyle, 200);
        } catch (Exception e) {
            LogUtil2.errorWithThrowable(e);
        }
    }

    private void stopPromoteForView(KNAdDoubleColumnItemView view) {
        stopPromote(view.mPromoteSlideView);
    }

    private void doExecutePromoteStyle(String scene) {
        // A scroll reported after executePromote ran makes the visibility figures stale, so the
        // pass is dropped rather than rescheduled.
        if (scrolled) {
            LogUtil2.debug("doExecutePromoteStyle：,", "promote is Scrolled");
            return;
        }
        if (recyclerView == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        Pair<Integer, Integer> visibleItemRange = getVisibleItemRange(layoutManager);

        if (visibleItemRange == null || visibleItemRange.getFirst() == null || visibleItemRange.getSecond() == null) {
            return;
        }
        // The range is inclusive at both ends; positions whose view is not laid out give a null
        // view and fail the instanceof check.
        for (int position = visibleItemRange.getFirst(); position <= visibleItemRange.getSecond(); position++) {
            View view = layoutManager.findViewByPosition(position);
            if (view instanceof KNAdDoubleColumnItemView) {
                Object viewInfo = adapter.getItem(position);
                KNAdDoubleColumnItemView itemView = (KNAdDoubleColumnItemView) view;
                if (itemView.mPromoteSlideView != null) {
                    // The slide view gets a callback so it can ask the controller to stop its own
                    // animation. It is installed before the shouldShowPromote filter, so even
                    // skipped items receive it.
                    itemView.mPromoteSlideView.setAdPromoteControllerCallBack(() -> stopPromoteForView(itemView));
                }
                if (!AdPromoteManager.getInstance().shouldShowPromote(getAdFromItem(viewInfo))) {
                    continue;
                }
                float percent = ExposureUtils.getVisiblePercent(getTopLayout(view));
                // Only the first item reaching 75% visibility is promoted per pass, because of the
                // return. Items between 0 and 75% are left as they are, and only an exactly-zero
                // percentage triggers a stop.
                if (percent >= 75) {
                    showPromoteVideo(itemView.mPromoteSlideView, viewInfo);
                    return;
                } else if (NumberUtils2.isFloatEqual(percent, 0)) {
                    stopPromote(itemView.mPromoteSlideView);
                }

            }
        }
    }

    private void showPromoteVideo(KNAdPromoteSlideView view, Object viewInfo) {
        if (view == null) {
            return;
        }
        // The view is made visible before the data checks, so it is shown even when the item
        // carries no video.
        ViewUtils.setVisibilityIfChanged(view, View.VISIBLE);
        KNNewsBaseViewInfo baseViewInfo = null;
        if (viewInfo instanceof KNNewsBaseViewInfo) {
            baseViewInfo = (KNNewsBaseViewInfo) viewInfo;
        }
        if (baseViewInfo == null) {
            return;
        }
        KNVideo knVideo = baseViewInfo.onlineVideo;
        if (knVideo == null) {
            return;
        }
        view.setData(knVideo);
        view.showMaskLayout();
        visiblePromoteViews.add(view);
    }

    /**
     * Besides stopping the animation, this removes every pending promoteRunnable from the main
     * handler, so stopping any one view also cancels a scheduled pass. The 200 ms scan already
     * posted through HandlerUtils is not removed here.
     */
    public void stopPromote(KNAdPromoteSlideView view) {
        if (view == null) {
            return;
        }
        view.stopLottieAnimation();
        mainHandler.removeCallbacks(promoteRunnable);
    }

    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    public void schedulePromote() {
        // Each call adds another delayed message for the same runnable. Repeated calls can
        // therefore queue several passes until stopPromote removes them all.
        mainHandler.postDelayed(promoteRunnable, 1000);
    }

    /**
     * Returns the ad only for a KNNewsBaseViewInfo whose onlineVideo is set, and null at every
     * other step.
     */
    public KNAdsItem getAdFromItem(Object item) {
        if (item == null) {
            return null;
        }
        KNNewsBaseViewInfo baseViewInfo = null;
        if (item instanceof KNNewsBaseViewInfo) {
            baseViewInfo = (KNNewsBaseViewInfo) item;
        }
        if (baseViewInfo == null) {
            return null;
        }
        KNVideo video = baseViewInfo.onlineVideo;
        if (video == null) {
            return null;
        }
        return video.getAd();
    }

    public ViewGroup getTopLayout(View view) {
        if (view == null) {
            return null;
        }
        // The cast yields null when the view has no child with this id.
        return (ViewGroup) view.findViewById(R.id.kxk_sdk_double_ad_top_layout);
    }

    /**
     * Only KNNewsStaggeredGridLayoutManager is handled; any other layout manager gives null, and
     * the scan does nothing.
     */
    protected Pair<Integer, Integer> getVisibleItemRange(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof KNNewsStaggeredGridLayoutManager) {
            KNStaggeredGridLayoutManager gridLayoutManager = (KNNewsStaggeredGridLayoutManager) layoutManager;
            int[] firstVisibleItemPositions = gridLayoutManager.findFirstVisibleItemPositions(null);
            int[] lastVisibleItemPositions = gridLayoutManager.findLastVisibleItemPositions(null);
            if (firstVisibleItemPositions == null || lastVisibleItemPositions == null
                    || firstVisibleItemPositions.length == 0 || lastVisibleItemPositions.length == 0) {
                return null;
            }
            // Each span reports its own first and last visible position. Sorting lets the smallest
            // first and the largest last bound all spans: firsts [5, 3] and lasts [8, 10] give the
            // range (3, 10).
            Arrays.sort(firstVisibleItemPositions);
            Arrays.sort(lastVisibleItemPositions);
            int startPosition = firstVisibleItemPositions[0];
            int lastVisiblePosition = lastVisibleItemPositions[lastVisibleItemPositions.length - 1];
            return new Pair<>(startPosition, lastVisiblePosition);
        }
        return null;
    }

    /**
     * Nothing happens when the set is empty or promotion is disabled. With isPause true the
     * animations keep running and the set is kept; only a non-pause call stops every tracked view
     * and empties the set.
     */
    public void clearPromoteViews(boolean isPause) {
        if (CollectionUtils.isCollectionEmpty(visiblePromoteViews)) {
            return;
        }
        if (!AdPromoteManager.getInstance().isEnabled()) {
            return;
        }
        if (!isPause) {
            for (KNAdPromoteSlideView view : visiblePromoteViews) {
                if (view == null) {
                    continue;
                }
                view.stopLottieAnimation();
            }
            visiblePromoteViews.clear();
        }
    }

    public void setScrolled(boolean scrolled) {
        this.scrolled = scrolled;
    }
}
