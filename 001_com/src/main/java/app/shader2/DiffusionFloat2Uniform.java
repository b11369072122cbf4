/*
 * Passes a two-float uniform by name to a DiffusionShader, unchanged.
 */
package app.shader2;

public final class DiffusionFloat2Uniform {

    public static void setUniform(DiffusionShader shader, String name, float value1, float value2) {
        shader.setFloatUniform(name, value1, value2);
    }
}
