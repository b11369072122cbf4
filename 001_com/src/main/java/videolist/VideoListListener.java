package videolist;

/**
 * Listener a host may hand over when it opens a video list page (VExport.openVideoByList); the
 * callers in the tree so far pass none, so it declares no callback yet.
 */
public interface VideoListListener {
}
