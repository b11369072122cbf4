package innerpreload;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.videocontainer.model.SmallVideoNetDataSource;

/**
 * The inner-flow cold preload: the first recommend request made for a video opened from the
 * host, before the detail page asks for it.
 */
public class InnerPreloadHelper {
    /** The plain recommend type of the video list request (VideoListInput's default). */
    private static final int REC_TYPE_DEFAULT = 1;

    public static Integer getRecType(int pageFrom, String hostEntrance) {
        return REC_TYPE_DEFAULT;
    }

    /** The inner flow reports the host entrance it was opened from as its referral. */
    public static String getUgcReferral(int pageFrom, String hostEntrance) {
        return TextUtils.isEmpty(hostEntrance) ? String.valueOf(pageFrom) : hostEntrance;
    }

    public static void request(BaseDataSource2.ResultCallbackListener<OnlineVideo> callback, VideoListInput input) {
        BaseDataSource2.ResultCallbackListener<OnlineVideo> listener = callback != null ? callback
                : new BaseDataSource2.ResultCallbackListener<OnlineVideo>() {
                    @Override
                    public void onSuccess(OnlineVideo data) {
                    }

                    @Override
                    public void onFailure(NetException exception) {
                    }
                };
        SmallVideoNetDataSource.getInstance().loadData(listener, input);
    }
}
