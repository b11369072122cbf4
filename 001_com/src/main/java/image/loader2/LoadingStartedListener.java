/*
 * Adds a load-started notification on top of the result callbacks.
 */
package image.loader2;

public interface LoadingStartedListener extends LoadResultListener {

    public void onLoadingStated(Object model);

}
