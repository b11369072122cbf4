package shader;

import android.graphics.RuntimeShader;

/** Sets int uniforms of a runtime shader. */
public class IntUniforms {

    public static void setIntUniform(RuntimeShader shader, String name, int value) {
        shader.setIntUniform(name, value);
    }
}
