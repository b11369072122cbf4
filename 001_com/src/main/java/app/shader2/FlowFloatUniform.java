/*
 * Passes a single float uniform by name to a FlowShader, unchanged.
 */
package app.shader2;

public final class FlowFloatUniform {

    public static void setUniform(FlowShader shader, String name, float value) {
        shader.setFloatUniform(name, value);
    }
}
