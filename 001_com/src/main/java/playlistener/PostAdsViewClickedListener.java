package playlistener;

/**
 * Set on a player for the clicks on its post-roll ad view; the player names no callback of it yet.
 */
public interface PostAdsViewClickedListener {
}
