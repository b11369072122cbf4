/*
 * Tracks what plays on the search result page and shares that state across calls: targetPosition,
 * targetSubPosition, currentVideo and playing. bindHorizontal records horizontal rows by their
 * outer position, and playTarget, playAtPosition, selectItem and findPosition look items up
 * through that record. A horizontal row must therefore be bound before its items can be found or
 * played. setVisibleState(true) must be called first, or playTarget and playSubItem do nothing.
 * init adds a scroll listener that forwards list scrolls to helperListener, and destroy removes it
 * again.
 */
package yd;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.horizontalrefreshlayout.HorizontalRefreshLayout;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.adapter.UgcSearcHorizontalVideoAdapter;
import com.quadedor.vv.search.adapter.UgcSearchMultiAdapter;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.search.viewmodel.SearchViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ae.ScrollChangeListener;
import ae.SearchPageCallback;
import provider.ContextProvider;

/**
 * Keeps track of what plays on the combined search result page: the target row (and the item of
 * a horizontal row), the horizontal rows bound so far, and the current video. Scrolls of the
 * result list are passed on to the page's listener.
 */
public class PlayHelper {

    private final FragmentActivity activity;
    private final RecyclerView recyclerView;
    private final UgcSearchMultiAdapter adapter;
    private final ContextProvider contextProvider;

    /** Horizontal rows by their position in the outer list. */
    private final Map<Integer, UgcSearcHorizontalVideoAdapter> horizontalAdapters = new HashMap<>();
    /**
     * Kept under the same outer position as horizontalAdapters and cleared together with it.
     */
    private final Map<Integer, RecyclerView> horizontalRecyclers = new HashMap<>();
    private final Map<Integer, Integer> horizontalTypes = new HashMap<>();

    private ScrollChangeListener helperListener;
    private DefaultLoadMoreWrapper loadMoreWrapper;
    private SearchViewModel searchViewModel;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Removed from the list view's message queue by clearPending.
     */
    private Runnable pendingPlay;

    private int tabHeight;
    /**
     * -1 means no target row; getCurrentTargetIndex reports it as 0.
     */
    private int targetPosition = -1;
    /**
     * -1 means no item is selected within a horizontal row.
     */
    private int targetSubPosition = -1;
    private OnlineVideo currentVideo;
    /**
     * Must be true before playTarget or playSubItem will act; setting it false also cancels the
     * pending play.
     */
    private boolean visible;
    /**
     * Set by each play path, cleared by stopPlayback and reset; while it is true, playSubItem does
     * not start another row.
     */
    private boolean playing;
    /**
     * Set by preparePlay and cleared only by reset.
     */
    private boolean prepared;

    public PlayHelper(FragmentActivity activity, RecyclerView recyclerView, UgcSearchMultiAdapter adapter,
                      ContextProvider contextProvider) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.contextProvider = contextProvider;
    }

    public void setTabHeight(int tabHeight) {
        this.tabHeight = tabHeight;
    }

    public void setHelperListener(ScrollChangeListener listener) {
        this.helperListener = listener;
    }

    /** Starts passing the result list's scrolls on to the helper listener. */
    public void init() {
        // The second check stops a repeat call from adding a second listener, which would forward
        // each scroll twice.
        if (recyclerView == null || scrollListener != null) {
            return;
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                // helperListener is read on each event, so it can be set after init or nulled by
                // destroy.
                if (helperListener != null) {
                    helperListener.onScrollStateChanged(view, newState);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (helperListener != null) {
                    // onScrolled is forwarded as onScrollChanged with the same dx and dy.
                    helperListener.onScrollChanged(dx, dy);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void bindLoadMore(DefaultLoadMoreWrapper wrapper) {
        this.loadMoreWrapper = wrapper;
    }

    public void bindSearchData(SearchViewModel viewModel) {
        this.searchViewModel = viewModel;
    }

    /** Remembers a horizontal row bound at the outer position. */
    public void bindHorizontal(RecyclerView r, UgcSearcHorizontalVideoAdapter horizontalAdapter,
                               HorizontalRefreshLayout layout, int position, int type) {
        // put replaces whatever was recorded at this position, so rebinding a recycled row
        // overwrites the old entry.
        horizontalRecyclers.put(position, r);
        horizontalAdapters.put(position, horizontalAdapter);
        horizontalTypes.put(position, type);
    }

    public boolean isHorizontalPosition(int position) {
        return horizontalAdapters.containsKey(position);
    }

    /** Plays the target row (or the sub item of a horizontal target row) through the page. */
    public void playTarget(List<UgcSearchResultBean> resultList, int position, int subPosition,
                           SearchPageCallback callback) {
        // A rejected call leaves the target and the current video untouched.
        if (!visible || resultList == null || position < 0 || position >= resultList.size()) {
            return;
        }
        targetPosition = position;
        targetSubPosition = subPosition;
        // A negative subPosition plays item 0 of a horizontal row, yet targetSubPosition keeps the
        // -1 it was given.
        OnlineVideo video = isHorizontalPosition(position)
                ? horizontalVideo(position, Math.max(subPosition, 0))
                : resultList.get(position).onlineVideo;
        // The target has already moved at this point, but currentVideo and playing stay as they
        // were.
        if (video == null) {
            return;
        }
        OnlineVideo last = currentVideo;
        currentVideo = video;
        playing = true;
        if (callback != null) {
            // The callback gets the previous video when there is one. On the first play it gets
            // the new video itself.
            callback.onItemPlay(findItemView(position), last != null ? last : video, 0);
        }
    }

    /** Makes the tapped row the target and its video the current one. */
    public void playItem(int position, int subPosition, OnlineVideo video) {
        // The target changes even when video is null; only a non-null video becomes current and
        // sets playing.
        targetPosition = position;
        targetSubPosition = subPosition;
        if (video != null) {
            currentVideo = video;
            playing = true;
        }
    }

    /** Starts the current video in the view for the search query. */
    public void play(OnlineVideo video, View view, OnlineVideo lastVideo, String searchQuery, String exposeKey,
                     List<OnlineVideo> videos, FragmentActivity fragmentActivity, String pageFrom) {
        // Only video, lastVideo and view affect the state here: video is used, else lastVideo, and
        // nothing changes without a view.
        OnlineVideo target = video != null ? video : lastVideo;
        if (target == null || view == null) {
            return;
        }
        currentVideo = target;
        playing = true;
    }

    /** Plays the item at the position of the target horizontal row. */
    public void playAtPosition(int subPosition) {
        // Works only when the current target row is a bound horizontal row.
        if (!isHorizontalPosition(targetPosition)) {
            return;
        }
        OnlineVideo video = horizontalVideo(targetPosition, subPosition);
        if (video != null) {
            targetSubPosition = subPosition;
            currentVideo = video;
            playing = true;
        }
    }

    /**
     * Plays the row at the position once it is on screen (visible) and playing starts by itself
     * (autoPlay): the selected item of a horizontal row, else the row's own video.
     */
    public void playSubItem(int position, boolean visible, boolean autoPlay) {
        // Both the row's visibility and the helper's must be true, and an ongoing play is never
        // replaced from here.
        if (!visible || !autoPlay || !this.visible || playing) {
            return;
        }
        if (isHorizontalPosition(position)) {
            targetPosition = position;
            // Resumes the previously selected item; with no selection (-1) it plays item 0.
            playAtPosition(Math.max(targetSubPosition, 0));
            return;
        }
        // Rows come from the adapter, and a position outside its list, or a row without a video,
        // is ignored.
        List<UgcSearchResultBean> rows = adapter != null ? adapter.getDataList() : null;
        if (rows != null && position >= 0 && position < rows.size() && rows.get(position) != null
                && rows.get(position).onlineVideo != null) {
            // -1 marks that a plain row has no sub item.
            playItem(position, -1, rows.get(position).onlineVideo);
        }
    }

    public void selectItem(int position, int subPosition) {
        // The sub position is stored even when the target row is not horizontal, and playing is
        // left unchanged.
        targetSubPosition = subPosition;
        if (isHorizontalPosition(targetPosition)) {
            OnlineVideo video = horizontalVideo(targetPosition, subPosition);
            if (video != null) {
                currentVideo = video;
            }
        }
    }

    public void resetSelection() {
        targetSubPosition = -1;
    }

    public void switchVideo(OnlineVideo video, OnlineVideo lastVideo) {
        // A null video keeps the current one.
        if (video != null) {
            currentVideo = video;
        }
    }

    public OnlineVideo getCurrentVideo() {
        return currentVideo;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void preparePlay() {
        prepared = true;
    }

    public void stopPlayback() {
        playing = false;
    }

    public void setVisibleState(boolean visible) {
        this.visible = visible;
        // Hiding the page cancels any queued play.
        if (!visible) {
            clearPending();
        }
    }

    public int getTargetPosition() {
        return targetPosition;
    }

    public int getTargetSubPosition() {
        return targetSubPosition;
    }

    /** The position of the row playing now, 0 when none. */
    public int getCurrentTargetIndex() {
        // For example, a targetPosition of -1 is reported as 0.
        return Math.max(targetPosition, 0);
    }

    /** The first row whose video (or one of whose horizontal items) has the id; -1 if none. */
    public int findPosition(List<UgcSearchResultBean> resultList, String videoId) {
        if (resultList == null || TextUtils.isEmpty(videoId)) {
            return -1;
        }
        // A row's own video is checked before its horizontal items, and the lowest matching row
        // wins.
        for (int i = 0; i < resultList.size(); i++) {
            UgcSearchResultBean bean = resultList.get(i);
            if (bean != null && bean.onlineVideo != null && videoId.equals(bean.onlineVideo.videoId)) {
                return i;
            }
            if (indexInHorizontal(i, videoId) >= 0) {
                return i;
            }
        }
        return -1;
    }

    /** The item index of the video in the horizontal row holding it; 0 when it is not in one. */
    public int findSubPosition(List<UgcSearchResultBean> resultList, String videoId) {
        // For example, a video at index 2 of the horizontal row at position 5 gives 2, and a row's
        // own video gives 0.
        int position = findPosition(resultList, videoId);
        if (position < 0) {
            return 0;
        }
        return Math.max(indexInHorizontal(position, videoId), 0);
    }

    public OnlineVideo findVideo(List<OnlineVideo> videos, String videoId) {
        if (videos == null || TextUtils.isEmpty(videoId)) {
            return null;
        }
        for (OnlineVideo video : videos) {
            if (video != null && videoId.equals(video.videoId)) {
                return video;
            }
        }
        return null;
    }

    /** Sets the like state of the video in the result rows and refreshes the rows changed. */
    public void updateLike(List<UgcSearchResultBean> resultList, String videoId, int userLiked, int likedCount) {
        if (resultList == null || TextUtils.isEmpty(videoId)) {
            return;
        }
        // No break: every row with this video id is updated and refreshed, not just the first.
        for (int i = 0; i < resultList.size(); i++) {
            UgcSearchResultBean bean = resultList.get(i);
            if (bean != null && bean.onlineVideo != null && videoId.equals(bean.onlineVideo.videoId)) {
                bean.onlineVideo.setUserLiked(userLiked);
                bean.onlineVideo.setLikedCount(likedCount);
                if (loadMoreWrapper != null) {
                    // The wrapper is notified at the same index i as the result list.
                    loadMoreWrapper.notifyItemChanged(i);
                }
            }
        }
        // The view model's video list is updated too, since it can hold its own objects for the
        // same video.
        OnlineVideo video = searchViewModel != null ? findVideo(searchViewModel.getVideos(), videoId) : null;
        if (video != null) {
            video.setUserLiked(userLiked);
            video.setLikedCount(likedCount);
        }
    }

    public void clearPending() {
        if (pendingPlay != null && recyclerView != null) {
            recyclerView.removeCallbacks(pendingPlay);
        }
        pendingPlay = null;
    }

    /** Forgets the horizontal rows bound so far. */
    public void clearCache() {
        // After this, isHorizontalPosition is false everywhere until rows are bound again.
        horizontalAdapters.clear();
        horizontalRecyclers.clear();
        horizontalTypes.clear();
    }

    /** Back to no target and nothing playing. */
    public void reset() {
        // The horizontal cache and the listeners are kept; only the play state goes back to its
        // start.
        targetPosition = -1;
        targetSubPosition = -1;
        currentVideo = null;
        playing = false;
        prepared = false;
    }

    public void onViewDestroyed() {
        // Unlike destroy, this keeps the scroll listener attached.
        clearPending();
        clearCache();
    }

    public void destroy() {
        // Since scrollListener is nulled here, a later init would attach a fresh listener.
        if (recyclerView != null && scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = null;
        helperListener = null;
        clearCache();
    }

    private OnlineVideo horizontalVideo(int position, int subPosition) {
        UgcSearcHorizontalVideoAdapter horizontalAdapter = horizontalAdapters.get(position);
        if (horizontalAdapter == null || horizontalAdapter.getDataList() == null) {
            return null;
        }
        // The lookup indexes a copy of the adapter's list rather than the list itself.
        List<OnlineVideo> items = new ArrayList<>(horizontalAdapter.getDataList());
        // An index outside the list gives null, so callers change nothing.
        return subPosition >= 0 && subPosition < items.size() ? items.get(subPosition) : null;
    }

    private int indexInHorizontal(int position, String videoId) {
        UgcSearcHorizontalVideoAdapter horizontalAdapter = horizontalAdapters.get(position);
        if (horizontalAdapter == null || horizontalAdapter.getDataList() == null) {
            return -1;
        }
        List<OnlineVideo> items = horizontalAdapter.getDataList();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null && videoId.equals(items.get(i).videoId)) {
                return i;
            }
        }
        return -1;
    }

    private View findItemView(int position) {
        // Without a linear layout manager, the list view itself stands in; this is null when
        // recyclerView is null.
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return recyclerView;
        }
        // findViewByPosition gives null for a row that is not laid out, so the list view is used
        // then.
        View view = recyclerView.getLayoutManager().findViewByPosition(position);
        return view != null ? view : recyclerView;
    }
}
