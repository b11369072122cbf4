package imageoptions;

import app.image.loader.ImageLoadOptions;

import com.quadedor.news.bundle.R;

/**
 * Load options of an ad's app icon: the default user icon shows while loading and when the load
 * fails, the same picture the icon gets when it has no url.
 */
public class IconImageOptions {

    private static ImageLoadOptions sDefault;

    private IconImageOptions() {
    }

    public static synchronized ImageLoadOptions getDefault() {
        if (sDefault == null) {
            sDefault = new ImageLoadOptions.ImageOptionsBuilder()
                    .setPlaceholderResId(R.drawable.kn_base_default_user_icon)
                    .setErrorResId(R.drawable.kn_base_default_user_icon)
                    .build();
        }
        return sDefault;
    }
}
