package callback;

/**
 * Answer to a card-store request (add a card by id, download a card from its JSON): onSuccess
 * with the result, or onFail with an error code and message.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFail(int errorCode, String message);
}
