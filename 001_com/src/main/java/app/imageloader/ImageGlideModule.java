/*
 * Registers the app's Glide module so Glide's annotation processor can find it. registerComponents
 * adds nothing beyond what BaseGlideModule registers.
 */
package app.imageloader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;

import module.BaseGlideModule;

@GlideModule
public class ImageGlideModule extends BaseGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
    }
}
