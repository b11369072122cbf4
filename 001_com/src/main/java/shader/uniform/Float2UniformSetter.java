/*
 * Static helper that sets a named two-float uniform on the given RuntimeShader through
 * setFloatUniform.
 */
package shader.uniform;

import android.graphics.RuntimeShader;

public final class Float2UniformSetter {
    public static void set(RuntimeShader dragItemInfo, String uniformName, float value0, float value1) {
        dragItemInfo.setFloatUniform(uniformName, value0, value1);
    }
}
