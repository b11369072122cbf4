package notedata;

import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * The video the note page opens with, handed over by the launcher before the page starts.
 */
public class NoteDataHolder {
    private volatile OnlineVideo video;

    private static final class Holder {
        static final NoteDataHolder INSTANCE = new NoteDataHolder();
    }

    public static NoteDataHolder getInstance() {
        return Holder.INSTANCE;
    }

    public OnlineVideo getVideo() {
        return video;
    }

    public void setVideo(OnlineVideo video) {
        this.video = video;
    }

    public void clear() {
        video = null;
    }
}
