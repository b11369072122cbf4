package shader;

import android.graphics.RuntimeShader;

/** Sets int-array uniforms of a runtime shader. */
public class IntArrayUniforms {

    public static void setIntUniform(RuntimeShader shader, String name, int[] values) {
        shader.setIntUniform(name, values);
    }
}
