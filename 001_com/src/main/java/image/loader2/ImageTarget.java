/*
 * Holds the ImageView given at construction; subclasses receive each finished bitmap, together
 * with its image key, through onBitmapReady.
 */
package image.loader2;

import android.graphics.Bitmap;
import android.widget.ImageView;

public abstract  class ImageTarget {
    private ImageView imageView;
    public ImageTarget(ImageView imageView){
        this.imageView = imageView;
    }

    public ImageView getImageView(){
        return imageView;
    };

    public abstract void onBitmapReady(String imageKey,Bitmap bitmap);
}
