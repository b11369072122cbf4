package adaptercallback;

/** Hands a list page's item callbacks to the views that trace it. */
public interface AdapterCallbackProvider {
}
