/*
 * Callback through which ImageLoader.loadAsync hands over a loaded bitmap.
 */
package app.icon;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void notifyBitMap(Bitmap bm);
}
