package delegate;

/** The retry of a collections list's "more" row (itemdelegate.ErrorDelegate), as the places page names it. */
public class ErrorDelegate {

    public interface RetryListener extends itemdelegate.ErrorDelegate.ErrorCallback {
    }
}
