/*
 * Passes a two-float uniform by name to a FlowShader, unchanged.
 */
package app.shader2;

public final class FlowFloat2Uniform {

    public static void setUniform(FlowShader shader, String name, float value1, float value2) {
        shader.setFloatUniform(name, value1, value2);
    }
}
