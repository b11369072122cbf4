package playlistener;

/**
 * Told by the play control view when the server answers that its video no longer exists.
 */
public interface VideoNotFoundListener {

    void onVideoNotFound(String videoId);
}
