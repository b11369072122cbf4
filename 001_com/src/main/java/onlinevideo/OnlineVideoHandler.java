package onlinevideo;

import com.quadedor.vv.online.interest.InterestUpData;

/** Handler the host hands to the video module (through VExport) for online videos. */
public interface OnlineVideoHandler {

    /** The user followed (status true) or unfollowed an uploader: the host keeps the state. */
    default void updateUploader(InterestUpData data, boolean status) {
    }
}
