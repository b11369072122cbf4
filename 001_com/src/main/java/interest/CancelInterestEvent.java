package interest;

/**
 * Posted when the user cancelled the interest in (stopped following) an uploader.
 */
public class CancelInterestEvent {
    public String uploaderId;

    public CancelInterestEvent() {
    }

    public CancelInterestEvent(String uploaderId) {
        this.uploaderId = uploaderId;
    }
}
