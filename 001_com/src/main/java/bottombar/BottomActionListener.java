package bottombar;

import com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview.HotRankItemBean;

/** What the bottom bar of a video detail page reports to the page: its clicks and tab actions. */
public interface BottomActionListener {
    void onHotRankItemClick(HotRankItemBean bean);

    void onCommentClick();

    void onAggregationClick();

    void onCommentInputClick();

    void onTabAction();

    /** Whether the page currently intercepts the bar's actions. */
    boolean isIntercepted();

    boolean isHotRankEnabled();

    void onPageSelect(int position);
}
