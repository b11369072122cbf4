package videofeed;

import android.content.Intent;

import com.quadedor.vv.small.videocontainer.ContainerView;
import com.quadedor.vv.small.videocontainer.secondary.VideoDetailListPresenter;

/** The detail list of a video opened from a feed (page sources 4, 17, 50). */
public class FeedVideoPresenter extends VideoDetailListPresenter {

    public FeedVideoPresenter(ContainerView view, Intent intent) {
        super(view, intent);
    }
}
