package preload;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.small.detail.detailpage.controller.DetailController;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;
import com.quadedor.vv.small.preload.PreloadManager2;
import com.quadedor.vv.small.utils.PlayerBeanFactory;

/**
 * Prepares the player of a pager page before it is shown: the pager says when the page may
 * preload (it is the next page the user slides to), and the page's controller names the video.
 */
public class PreloadPlayerProxy {

    /** What the proxy asks the page at the time of the preload. */
    public interface PreloadProxyListener {

        boolean isUserVisible();

        /** The page's controller; null before it is built. */
        DetailController getController();
    }

    private final PreloadProxyListener mListener;
    private volatile boolean mCanPreload;
    private volatile int mPosition = -1;
    private volatile String mPreloadedVideoId;

    public PreloadPlayerProxy(PreloadProxyListener listener) {
        mListener = listener;
    }

    /** Whether the page may prepare its player now; position is its place in the pager. */
    public void setCanPreloadVideoPlayer(boolean canPreload, int position) {
        mCanPreload = canPreload;
        mPosition = position;
        if (canPreload) {
            preload();
        }
    }

    public int getPosition() {
        return mPosition;
    }

    /** Prepares the page's player when the pager allows it and the page is not shown yet. */
    public void preload() {
        if (!mCanPreload || mListener == null || mListener.isUserVisible()) {
            return;
        }
        prepare();
    }

    /** The user slid back to the page before: its player is prepared again. */
    public void preloadPlayerWhenMoveDown() {
        mPreloadedVideoId = null;
        prepare();
    }

    private void prepare() {
        DetailController controller = mListener == null ? null : mListener.getController();
        if (!(controller instanceof DetailPageController)) {
            return;
        }
        OnlineVideo video = ((DetailPageController) controller).getModel().getVideo();
        if (video == null || video.getVideoId() == null || video.getVideoId().equals(mPreloadedVideoId)) {
            return;
        }
        PlayerBean bean = PlayerBeanFactory.createPlayerBean(video);
        if (bean == null) {
            return;
        }
        mPreloadedVideoId = video.getVideoId();
        PreloadManager2.getInstance().preparePlayer(bean);
    }
}
