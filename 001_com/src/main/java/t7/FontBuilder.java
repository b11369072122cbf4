package t7;

import android.graphics.Typeface;

import java.io.File;

/**
 * Builds a typeface from a font file, with optional variation settings (e.g. "'wght' 700").
 */
public class FontBuilder {
    private final Typeface.Builder builder;

    private FontBuilder(String path) {
        builder = new Typeface.Builder(new File(path));
    }

    public static FontBuilder newBuilder(String path) {
        return new FontBuilder(path);
    }

    public FontBuilder setFontVariationSettings(String settings) {
        builder.setFontVariationSettings(settings);
        return this;
    }

    /** The typeface; null when the file cannot be read as a font. */
    public Typeface build() {
        return builder.build();
    }
}
