package videodetail;

import android.content.Intent;

import com.quadedor.vv.small.videocontainer.ContainerView;
import com.quadedor.vv.small.videocontainer.secondary.VideoDetailListPresenter;

/** The detail list of a video opened from another detail page. */
public class DetailVideoPresenter extends VideoDetailListPresenter {

    public DetailVideoPresenter(ContainerView view, Intent intent, String pageFromFlag) {
        super(view, intent, pageFromFlag);
    }
}
