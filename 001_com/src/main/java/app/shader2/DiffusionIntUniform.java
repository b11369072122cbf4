/*
 * Passes an int uniform by name to a DiffusionShader, unchanged.
 */
package app.shader2;

public final class DiffusionIntUniform {

    public static void setUniform(DiffusionShader shader, String name, int value) {
        shader.setIntUniform(name, value);
    }
}
