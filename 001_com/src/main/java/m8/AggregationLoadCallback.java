package m8;

import com.quadedor.vv.aggregation.bean.AggregationDetailItemBean;
import com.quadedor.vv.aggregation.net.output.AggregationDetailOutput;
import com.quadedor.vv.netlibrary.NetException;

import java.util.List;

/**
 * Results of an aggregation detail presenter. The int is the pull type of the request:
 * 2 = next page, 4 = earlier page (history), 5 = page around a cursor.
 */
public interface AggregationLoadCallback {

    void onLoadStart(int pullType);

    /** The first page: the aggregation detail with its first videos. */
    void onLoadSuccess(AggregationDetailOutput output);

    void onDataLoaded(List<AggregationDetailItemBean> items, int pullType, boolean hasMoreVideos, boolean hasMoreHistory);

    void onLoadError(int pullType, NetException exception);

    /** A page-around-cursor load came back without videos. */
    void onLoadRefreshError(int pullType);
}
