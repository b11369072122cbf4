package shareevent;

/**
 * A video was shared successfully (posted by the share flow before the share count request).
 */
public class ShareSuccessEvent {
    public final String videoId;
    /** Where it was shared to. */
    public final int type;
    public final int videoType;
    /** Whether the share went through the host's default channel. */
    public boolean isDefault;
    /** hashCode of the page (activity) the share started from; 0 when unknown. */
    public int contextHash;

    public ShareSuccessEvent(String videoId, int type, int videoType) {
        this.videoId = videoId;
        this.type = type;
        this.videoType = videoType;
    }
}
