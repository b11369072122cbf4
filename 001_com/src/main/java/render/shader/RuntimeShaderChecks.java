/*
 * Tests whether an object is a RuntimeShader, so null yields false.
 */
package render.shader;

import android.graphics.RuntimeShader;

public final class RuntimeShaderChecks {
    public static boolean isRuntimeShader(final Object shader) {
        return shader instanceof RuntimeShader;
    }
}
