/*
 * Passes an int uniform straight to a BlurShader's setIntUniform.
 */
package com.vivo.fastrenderengine.canvasrender;

public final class ShaderIntUniforms {
    public static void setIntUniform(BlurShader shader, String name, int value) {
        shader.setIntUniform(name, value);
    }
}
