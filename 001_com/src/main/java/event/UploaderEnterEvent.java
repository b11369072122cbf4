package event;

import android.content.Context;

import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * Posted when the user goes from a video to its uploader's page: the video, the context of the
 * page it was shown in (only that page reacts), and the context/tag the uploader page is routed
 * from; fragmentHashCode names the export fragment that opened it.
 */
public class UploaderEnterEvent {
    public OnlineVideo video;
    public Context context;
    public Context sourceContext;
    public Context routeContext;
    public String routeTag;
    public int fragmentHashCode;
    public int pageFrom;
}
