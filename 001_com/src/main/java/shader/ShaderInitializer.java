package shader;

import android.os.Build;

/**
 * Readies the runtime-shader path before the first {@link ShaderFactory#create}: runtime (AGSL)
 * shaders come with Android 13 (API 33), so the first call checks the platform once and fails
 * there, with the reason, rather than at the first shader or uniform.
 */
public class ShaderInitializer {
    private static volatile boolean initialized = false;

    public static void initialize() {
        if (initialized) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            throw new UnsupportedOperationException("runtime shaders need API 33, the system is API " + Build.VERSION.SDK_INT);
        }
        initialized = true;
    }
}
