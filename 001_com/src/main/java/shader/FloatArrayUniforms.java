package shader;

import android.graphics.RuntimeShader;

/** Sets float-vector uniforms of a runtime shader. */
public class FloatArrayUniforms {

    public static void setFloatUniform(RuntimeShader shader, String name, float[] values) {
        shader.setFloatUniform(name, values);
    }
}
