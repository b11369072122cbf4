/*
 * Passes a named child shader to a RuntimeShader through its setInputShader method.
 */
package app.shader;

import android.graphics.RuntimeShader;
import android.graphics.Shader;

public final class ShaderUtils {
    public static void setInputShader(RuntimeShader shader, String shaderName, Shader value) {
        shader.setInputShader(shaderName, value);
    }
}
