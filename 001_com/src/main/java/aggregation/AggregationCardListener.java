package aggregation;

import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * The collection (aggregation) card of the detail page: whether it is showing, and told when the
 * next video of the collection is to be played.
 */
public interface AggregationCardListener {

    boolean isCardShowing();

    void onPlayNext(OnlineVideo nextVideo);
}
