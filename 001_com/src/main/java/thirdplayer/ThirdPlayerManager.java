package thirdplayer;

import com.vivo.playengine.engine.PlayerType;

/**
 * How the videos of partner sources are played. No partner player SDK is bundled, so every
 * partner type plays in the united player, on a TextureView like the united player's own videos.
 */
public class ThirdPlayerManager {

    private static final ThirdPlayerManager INSTANCE = new ThirdPlayerManager();

    public static ThirdPlayerManager getInstance() {
        return INSTANCE;
    }

    public boolean isUseUnitedPlayer(PlayerType type) {
        return true;
    }

    public boolean isUseSurfaceView(PlayerType type) {
        return false;
    }
}
