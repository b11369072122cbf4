package event;

/** The detail fragment with the given hash really resumed (visible and in the foreground). */
public class VideoDetailFgResumeEvent {
    public int fragmentHash;

    public VideoDetailFgResumeEvent(int fragmentHash) {
        this.fragmentHash = fragmentHash;
    }
}
