/*
 * Passes a float-array uniform by name to a FluctuateBoardShader, unchanged.
 */
package app.shader2;

public final class FluctuateFloatArrayUniform {

    public static void setUniform(FluctuateBoardShader shader, String name, float[] value) {
        shader.setFloatUniform(name, value);
    }
}
