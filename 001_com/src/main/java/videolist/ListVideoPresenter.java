package videolist;

import android.content.Intent;

import com.quadedor.vv.small.videocontainer.ContainerView;
import com.quadedor.vv.small.videocontainer.secondary.VideoDetailListPresenter;

/** The detail list of a video opened from a video list page (page source 110); pageFrom is kept for the page. */
public class ListVideoPresenter extends VideoDetailListPresenter {

    protected final int pageFrom;

    public ListVideoPresenter(ContainerView view, Intent intent, int pageFrom) {
        super(view, intent);
        this.pageFrom = pageFrom;
    }
}
