package playlistener;

/**
 * The video played to its end.
 */
public interface PlayCompleteListener {
    void onPlayComplete();
}
