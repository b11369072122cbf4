/*
 * Static helper that sets a named single-int uniform on the given RuntimeShader through
 * setIntUniform.
 */
package shader.uniform;

import android.graphics.RuntimeShader;

public final class IntUniformSetter {
    public static void set(RuntimeShader dragItemInfo, String uniformName, int value) {
        dragItemInfo.setIntUniform(uniformName, value);
    }
}
