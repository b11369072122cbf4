/*
 * Receives the failure or success of an image load, each through a boolean-returning call.
 */
package image.loader2;

public interface LoadResultListener {

  boolean onLoadingFailed(String model,Exception e);

  boolean onLoadingSuccess(String imageKey, Object imageRequest);

}
