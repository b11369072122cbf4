package app.shader2;

/**
 * Static helper that forwards an int uniform to an EdgeLightShader; the name must match the shader
 * source.
 */
public final class EdgeLightIntUniform {

    public static void setUniform(EdgeLightShader shader, String name, int value) {
        shader.setIntUniform(name, value);
    }
}
