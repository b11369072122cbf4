/*
 * Passes a float-array uniform straight to a BlurShader's setFloatUniform.
 */
package com.vivo.fastrenderengine.canvasrender;

public final class ShaderFloatUniforms {
    public static void setFloatUniform(BlurShader shader, String name, float[] array) {
        shader.setFloatUniform(name, array);
    }
}
