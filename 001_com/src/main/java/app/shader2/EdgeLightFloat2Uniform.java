package app.shader2;

/**
 * Static helper that forwards a two-float uniform to an EdgeLightShader; the name must match the
 * shader source.
 */
public final class EdgeLightFloat2Uniform {

    public static void setUniform(EdgeLightShader shader, String name, float value1, float value2) {
        shader.setFloatUniform(name, value1, value2);
    }
}
