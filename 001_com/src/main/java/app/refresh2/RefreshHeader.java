/*
 * Marker type for headers; it declares nothing beyond DownloadCallback.
 */
package app.refresh2;

public interface RefreshHeader extends DownloadCallback {

}
