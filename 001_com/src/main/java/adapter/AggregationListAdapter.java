package adapter;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;

/**
 * What the pages and presenters of the short-video detail pager ask of its adapter.
 */
public interface AggregationListAdapter {

    /** Takes an inserted page (e.g. a finished survey) out of the pager. */
    void removeItem(SmallVideoDetailPageItem pageItem);

    /** A survey insert was completed by the user. */
    void onSurveyComplete();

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
}
