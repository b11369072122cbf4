package account;

/** Account states told to CacheManager.CacheListener.onChange. */
public enum CacheState {
    LOGGED_IN,
    LOGGED_OUT
}
