/*
 * Wraps Typeface.Builder construction from a path string; callers finish building it.
 */
package app.ixrinex;

import android.graphics.Typeface;

public final class FontBuilderFactory {

    public static Typeface.Builder createBuilder(String assetsPath) {
        return new Typeface.Builder(assetsPath);
    }
}
