package videodetail;

import android.content.Intent;

import com.quadedor.vv.small.videocontainer.ContainerView;
import com.quadedor.vv.small.videocontainer.secondary.VideoDetailListPresenter;

/** The detail list of a video opened from an entry (page source 625). */
public class EntryVideoPresenter extends VideoDetailListPresenter {

    public EntryVideoPresenter(ContainerView view, Intent intent, String pageFromFlag) {
        super(view, intent, pageFromFlag);
    }
}
