package com.quadedor.vv.player;

/**
 * State of the player's network dialogs: whether the no-network dialog was already shown (kept by
 * the host through its VideoPlayerCallback when one is set, else for this process), whether
 * dialogs are held back, and the page visibility the browser recommend page reports.
 */
public class PlayerDialogManager {
    private static final PlayerDialogManager INSTANCE = new PlayerDialogManager();

    /** Set when the next play report must be sent even if the video was already counted. */
    public static boolean sForcePlayReport;

    private VideoPlayerCallback handler;
    private boolean hasShowNetDialog;
    private boolean suppressed;
    private boolean visibleToUser = true;

    public static PlayerDialogManager getInstance() {
        return INSTANCE;
    }

    public void setHandler(VideoPlayerCallback handler) {
        this.handler = handler;
    }

    public boolean isHasShowNetDialog() {
        return handler != null ? handler.isHasShowNetDialog() : hasShowNetDialog;
    }

    public void setHasShowNetDialog(boolean hasShowNetDialog) {
        this.hasShowNetDialog = hasShowNetDialog;
        if (handler != null) {
            handler.setHasShowNetDialog(hasShowNetDialog);
        }
    }

    /** A dialog is showing while dialogs are held back (a no-network prompt is up). */
    public boolean isDialogShowing() {
        return suppressed;
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    /** After a network change the no-network dialog may be shown again. */
    public void onNetWorkChange() {
        setHasShowNetDialog(false);
    }

    public boolean isVisibleToUser() {
        return visibleToUser;
    }

    public void setVisibleToUser(boolean visibleToUser) {
        this.visibleToUser = visibleToUser;
    }
}
