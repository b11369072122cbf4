package com.quadedor.vv.player;

/**
 * The player handed from one video page to the next (for example a list page to the detail page
 * it opens): the shared controller and player view, the page-leaving flags, and the listener told
 * of outside pauses and resumes.
 */
public class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();

    /** Told when playback is paused or resumed from outside the page. */
    public interface Listener {
        void onResume();

        void onPause();
    }

    private PlayerController sharedController;
    private PlayerView sharedPlayerView;
    private Listener listener;
    private boolean released;
    private boolean playerInUse;
    private boolean leavingPage;
    private boolean fromJump;

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public PlayerView getSharedPlayerView() {
        return sharedPlayerView;
    }

    public void setSharedPlayerView(PlayerView playerView) {
        sharedPlayerView = playerView;
    }

    public PlayerController getSharedController() {
        return sharedController;
    }

    public void setSharedController(PlayerController controller) {
        sharedController = controller;
        released = false;
    }

    /** The shared controller a page takes back when it comes to the front again. */
    public PlayerController getPlayController() {
        return sharedController;
    }

    public PlayerView getPlayerView() {
        return sharedPlayerView;
    }

    /** The shared controller; null when none is held. */
    public PlayerController getPlayer() {
        return sharedController;
    }

    /** What the shared controller plays; null without one. */
    public PlayerBean getVideo() {
        return sharedController == null ? null : sharedController.getBean();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setReleased(boolean released) {
        this.released = released;
    }

    public void setPlayerInUse(boolean playerInUse) {
        this.playerInUse = playerInUse;
    }

    public void setLeavingPage(boolean leavingPage) {
        this.leavingPage = leavingPage;
    }

    public void setFromJump(boolean fromJump) {
        this.fromJump = fromJump;
    }

    /** Releases the shared player and lets go of its view. */
    public void release() {
        release(true);
    }

    /** Releases the shared player; clearView also lets go of the shared player view. */
    public void release(boolean clearView) {
        releasePlayer(true);
        if (clearView) {
            sharedPlayerView = null;
        }
    }

    /**
     * Releases the shared controller's player; without force a player another page still uses is
     * kept.
     */
    public void releasePlayer(boolean force) {
        if (!force && playerInUse) {
            return;
        }
        if (sharedController != null) {
            sharedController.release();
            sharedController = null;
        }
        playerInUse = false;
        released = true;
    }

    /** Forgets the shared player, its view, the listener and the flags, releasing nothing. */
    public void clear() {
        sharedController = null;
        sharedPlayerView = null;
        listener = null;
        released = false;
        playerInUse = false;
        leavingPage = false;
        fromJump = false;
    }
}
