/*
 * Control surface for a player: state queries, release, starting playback of an entity, and hooks
 * for double-column auto-play. Every method is a default. An implementation with no overrides
 * reports not playing and released, and returns null for the exposure view and the helper model.
 */
package player.listener;

import android.view.View;

import com.quadedor.news.player.ad.KNAdAutoPlayAdJsSdkListener;
import com.quadedor.news.player.model.KNPlayerEntity;
import com.quadedor.news.player.model.KNPlayerEntityHelperModel;

public interface PlayerControl {

    default boolean isPlaying() {return false;}

    default boolean isReleased() {return true;}

    default View getExposureView() {return null;}

    default void setPageBackground(boolean h){}

    default void resetPlayCompleteStatus(boolean resetCurrentPosition) {}

    default void release() {}

    default void playVideo(KNPlayerEntity kNPlayerEntity) {}

    default KNPlayerEntityHelperModel getUgcSdkDoubleColumnDynamicEntityHelperModel() {
        return null;
    }

    default void setUgcSdkDoubleColumnJsSdkListener(KNAdAutoPlayAdJsSdkListener autoPlayAdJsSdkListener) {}

    default void onVisibleDoubleColumnAutoPlay(boolean visibility, int position) {}
}
