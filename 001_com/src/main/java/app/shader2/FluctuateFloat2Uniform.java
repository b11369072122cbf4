/*
 * Passes a two-float uniform by name to a FluctuateBoardShader, unchanged.
 */
package app.shader2;

public final class FluctuateFloat2Uniform {

    public static void setUniform(FluctuateBoardShader shader, String name, float value1, float value2) {
        shader.setFloatUniform(name, value1, value2);
    }
}
