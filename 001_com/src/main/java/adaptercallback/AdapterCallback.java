package adaptercallback;

import android.view.View;

import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.online.storage.OnlineVideo;

/** What a video list's item cells ask of the page that holds them. */
public interface AdapterCallback {
    int getFragmentHash();

    /** Where the tapped cell's cover sits, the start of the move into the detail page; null: none. */
    ImageBean createImageBean(View view, OnlineVideo onlineVideo);

    void onVideoLoad(String videoId);

    void onImgLoadingComplete();
}
