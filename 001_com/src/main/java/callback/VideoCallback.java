package callback;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;

/**
 * A video detail activity as its list and player parts see it: the current index, the titles, the
 * load state of the list and which player bean it plays. Each activity overrides what it shows;
 * by default nothing is shown and no bean is bound.
 */
public interface VideoCallback {

    default int getCurrentIndex() {
        return 0;
    }

    default void setPageOffset(int offset) {
    }

    default void updateVideo(OnlineVideo video) {
    }

    default void updateItem(int index, boolean fromDetail) {
    }

    default void setTitleText(String titleText) {
    }

    default void setSubtitle(String subtitle) {
    }

    default void updateLoadState(int state, boolean isRefresh, boolean delayNotify) {
    }

    default void onLoadFinished() {
    }

    default void showErrorView() {
    }

    default boolean bindPlayerBean(PlayerBean bean) {
        return false;
    }

    default boolean isPlayingBean(PlayerBean bean) {
        return false;
    }
}
