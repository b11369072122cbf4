package fetch;

/**
 * Receives the lifecycle events of a FetchRequest (start, progress, success, error, stop and
 * finish), each with the request itself.
 */
public interface TaskListener {

    void onProgressChanged(FetchRequest request);

    void onStart(FetchRequest request);

    void onStop(FetchRequest request);

    void onFinish(FetchRequest request);

    void onSuccess(FetchRequest request);

    void onError(FetchRequest request);
}
