/*
 * Passes one float uniform by name to a runtime shader; set is a shorter alias that goes through
 * setFloatUniform.
 */
package shader;

import android.graphics.RuntimeShader;

/** Sets float uniforms of a runtime shader. */
public class FloatUniformSetter {

    public static void setFloatUniform(RuntimeShader shader, String name, float value) {
        shader.setFloatUniform(name, value);
    }

    public static void set(RuntimeShader shader, String name, float value) {
        setFloatUniform(shader, name, value);
    }
}
