package mimetype;

import com.quadedor.news.base.net.KNNetException;
import com.quadedor.news.base.net.KNNetResponse;

/**
 * The answer of one feed request. The type argument is what the reply's data is converted into
 * (String and byte[] replies are handed over unparsed); the parser reads it from the callback.
 */
public interface ResponseCallback<T> {

    void onSuccess(KNNetResponse<T> response);

    void onFailure(KNNetException exception);

    /**
     * Called on the parsing thread with the converted reply, before it is delivered on the main
     * thread.
     */
    default void onPreSuccessInBackground(KNNetResponse<T> response) {
    }

    /**
     * True asks for {@link #onSuccessEarliest} at the main thread's next message, ahead of
     * onSuccess.
     */
    default boolean supportEarliestSucceed() {
        return false;
    }

    default void onSuccessEarliest(KNNetResponse<T> response) {
    }
}
