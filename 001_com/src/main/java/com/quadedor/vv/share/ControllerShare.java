package com.quadedor.vv.share;

/**
 * Share controller types used by the share dialogs.
 */
public class ControllerShare {

    /** Listens to the share view's show state; the dialogs keep it for their host. */
    public interface ShareViewStatusListener {
    }
}
