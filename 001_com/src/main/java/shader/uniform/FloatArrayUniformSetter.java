/*
 * Static helper that sets a named float-array uniform on the given RuntimeShader through
 * setFloatUniform.
 */
package shader.uniform;

import android.graphics.RuntimeShader;

public final class FloatArrayUniformSetter {
    public static void set(RuntimeShader dragItemInfo, String uniformName, float[] values) {
        dragItemInfo.setFloatUniform(uniformName, values);
    }
}
