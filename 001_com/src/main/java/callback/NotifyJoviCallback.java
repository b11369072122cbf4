package callback;

/**
 * Told whether the reminder was handed to Jovi.
 */
public interface NotifyJoviCallback {
    void onResult(boolean notified);
}
