package localplay;

import com.vivo.playengine.engine.PlayerType;

/**
 * Tells whether a player type plays local files (the system media player does); those play from
 * a path and need no play address from the network.
 */
public class LocalPlayChecker {

    private static final LocalPlayChecker INSTANCE = new LocalPlayChecker();

    public static LocalPlayChecker getInstance() {
        return INSTANCE;
    }

    public boolean isLocal(PlayerType type) {
        return type == PlayerType.MEDIA_PLAYER;
    }
}
