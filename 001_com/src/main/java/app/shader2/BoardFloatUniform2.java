/*
 * Passes a single float uniform by name to a FlowWaveShader, unchanged.
 */
package app.shader2;

public final class BoardFloatUniform2 {

    public static void setUniform(FlowWaveShader shader, String name, float value) {
        shader.setFloatUniform(name, value);
    }
}
