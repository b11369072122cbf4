package videosource;

import android.content.Intent;

import com.quadedor.vv.small.videocontainer.ContainerView;
import com.quadedor.vv.small.videocontainer.secondary.VideoDetailListPresenter;

/** The detail list of a video opened from its source page (page source 19). */
public class SourceVideoPresenter extends VideoDetailListPresenter {

    public SourceVideoPresenter(ContainerView view, Intent intent) {
        super(view, intent);
    }
}
