package shader;

import android.graphics.RuntimeShader;

/** Sets vec4 float uniforms of a runtime shader. */
public class FloatVec4Uniforms {

    public static void setFloatUniform(RuntimeShader shader, String name, float x, float y, float z, float w) {
        shader.setFloatUniform(name, x, y, z, w);
    }
}
