/*
 * Passes an int uniform by name to a FluctuateBoardShader, unchanged.
 */
package app.shader2;

public final class FluctuateIntUniform {

    public static void setUniform(FluctuateBoardShader shader, String name, int value) {
        shader.setIntUniform(name, value);
    }
}
