/*
 * Marker type for footers; it declares nothing beyond DownloadCallback.
 */
package app.refresh2;

public interface RefreshFooter extends DownloadCallback{

}
