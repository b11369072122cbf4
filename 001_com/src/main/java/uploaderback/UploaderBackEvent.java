package uploaderback;

/**
 * Posted when the uploader page is asked to go back (close its fragment).
 */
public class UploaderBackEvent {
}
