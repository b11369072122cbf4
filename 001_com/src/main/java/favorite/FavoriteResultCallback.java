package favorite;

/** Result of a favorite query: a status code and the answer (null when the service is not ready). */
public interface FavoriteResultCallback {
    void onResult(int status, String result);
}
