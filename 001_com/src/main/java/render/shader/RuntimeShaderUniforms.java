/*
 * Passes a two-component float uniform, by name, to the given RuntimeShader.
 */
package render.shader;

import android.graphics.RuntimeShader;

public final class RuntimeShaderUniforms {
    public static void setFloatUniform(final RuntimeShader shader, final String name, final float x, final float y) {
        shader.setFloatUniform(name, x, y);
    }
}
