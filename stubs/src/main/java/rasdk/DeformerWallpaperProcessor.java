// Stand-in for the vendor RA reporting SDK client (absent off-device): no SDK service to authenticate
// against, so authenticate() reports failure and report() sends nothing.
package rasdk;

import android.os.Bundle;

public final class DeformerWallpaperProcessor {
    private static final DeformerWallpaperProcessor INSTANCE = new DeformerWallpaperProcessor();

    private DeformerWallpaperProcessor() {}

    public static DeformerWallpaperProcessor getInstance() { return INSTANCE; }

    public boolean authenticate(String key) { return false; }

    public void report(Bundle bundle) {}
}
