/*
 * Passes a two-float uniform by name to a WavesScanShader, unchanged.
 */
package app.shader2;

public final class BoardFloat2Uniform {

    public static void setUniform(WavesScanShader shader, String name, float value1, float value2) {
        shader.setFloatUniform(name, value1, value2);
    }
}
