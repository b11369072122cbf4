package callback;

/** A request handed to a bound service; the caller can take it back before it is answered. */
public interface ServiceCallback {
    void cancel();
}
