/*
 * Passes a single float uniform by name to a WavesScanShader, unchanged.
 */
package app.shader2;

public final class BoardFloatUniform {

    public static void setUniform(WavesScanShader shader, String name, float value) {
        shader.setFloatUniform(name, value);
    }
}
