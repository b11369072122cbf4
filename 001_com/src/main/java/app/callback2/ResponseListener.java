/*
 * Reports either a wallpaper id or an error message, passing a ResultCallback2 along each time.
 */
package app.callback2;

import dexmodel.ResultCallback2;

public interface ResponseListener {
    void onSuccess(String secondWallpaperId, ResultCallback2 callback);
    void onFailure(String errorMessage, ResultCallback2 callback);
}
