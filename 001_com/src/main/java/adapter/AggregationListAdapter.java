package adapter;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.small.detail.detailpage.view.DetailCallback;
import com.quadedor.vv.small.videocontainer.ItemCallBackListener;

import java.util.List;

/**
 * What the pages and presenters of the short-video detail pager ask of its adapter.
 */
public interface AggregationListAdapter {

    /** Takes an inserted page (e.g. a finished survey) out of the pager. */
    void removeItem(SmallVideoDetailPageItem pageItem);

    /** A survey insert was completed by the user. */
    void onSurveyComplete();

    /** The interest card was submitted (directly or from the "more" screen): handled like a finished survey. */
    default void onInterestSubmitted() {
        onSurveyComplete();
    }

    /**
     * Position every page reports to the pager until the next data change; -2
     * (PagerAdapter.POSITION_NONE) makes the pager create all pages again.
     */
    void setItemPositionOverride(int position);

    /** The video the pager shows now, by its key, and its position. */
    void setCurrentVideo(String videoKey, int position);

    /** Sets the adapter's loading state; -2 marks the list as dropped. */
    void setState(int state);

    /** Releases the pages and their players. */
    void release();

    /** What the pager's getItemPosition answers on the next data change (-2 all pages again, -1 unchanged). */
    void setPositionType(int positionType);

    /** Keeps the video at its place on the next data change; null lets go. */
    void setVideoIdNeedKeepPosition(String videoId, int position);

    /** As setVideoIdNeedKeepPosition, for the item with the unique video id. */
    void setUniqueVideoIdNeedKeepPosition(String uniqueVideoId, String videoId, int position);

    void setUniqueVideoIdNeedKeepPosition(String uniqueVideoId, String videoId, int position, int videoType);

    /** Asks the pager to place the page at the position again on the next data change; -1 none. */
    void setKeepPosition(int position);

    java.util.List<SmallVideoDetailPageItem> getPageItems();

    List<SmallVideoDetailPageItem> getDataList();

    void setPageItems(List<SmallVideoDetailPageItem> list);

    int getCurrentIndex();

    void setCurrentItem(int currentItem, boolean smoothScroll);

    void setVideoIdNeedKeepPosition(String videoId, int position, int videoType);

    void setStartVideoId(String videoId);

    void setPendingRemoveItem(SmallVideoDetailPageItem pageItem);

    void setOnSmallVideoOperateListener(DetailCallback listener);

    void setSceneCode(int sceneCode);

    void setSceneType(int sceneType);

    void setLoadMode(int loadMode);

    void setViewType(int viewType);

    void setFromDeepLink(boolean deepLink);

    void setShowDetailBar(boolean show);

    void setExportFragmentHashCode(int fragmentHashCode);

    void notifyItemCallback(SmallVideoDetailPageItem pageItem);

    void notifyCurrentItemCallback();

    void notifyInterestItemCallback();

    void setOnItemCallBackListener(ItemCallBackListener listener);
}
