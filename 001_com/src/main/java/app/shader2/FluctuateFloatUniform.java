/*
 * Passes a single float uniform by name to a FluctuateBoardShader, unchanged.
 */
package app.shader2;

public final class FluctuateFloatUniform {

    public static void setUniform(FluctuateBoardShader shader, String name, float value) {
        shader.setFloatUniform(name, value);
    }
}
