/*
 * Casts any object to RuntimeShader, and toRuntimeShader delegates to asRuntimeShader. A
 * non-shader throws ClassCastException; null passes through.
 */
package render.shader;

import android.graphics.RuntimeShader;

public final class RuntimeShaderCasts {
    public static RuntimeShader asRuntimeShader(final Object shader) {
        return (RuntimeShader)shader;
    }

    public static RuntimeShader toRuntimeShader(final Object shader) {
        return asRuntimeShader(shader);
    }
}
