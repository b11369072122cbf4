/*
 * Static helper that sets a named single-float uniform on the given RuntimeShader through
 * setFloatUniform.
 */
package shader.uniform;

import android.graphics.RuntimeShader;

public final class FloatUniformSetter {
    public static void set(RuntimeShader dragItemInfo, String uniformName, float value) {
        dragItemInfo.setFloatUniform(uniformName, value);
    }
}
