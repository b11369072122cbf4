package app.shader2;

import android.graphics.RuntimeShader;

/**
 * Runtime shader whose output grows with the cube of the fragment's y coordinate.
 */
public class GradientFallbackShader extends RuntimeShader {
    /**
     * Uses no uniforms, so it can be used without any setup.
     */
    private static final String FALLBACK_AGSL = "half4 main(float2 fragCoord) {\n"
            + "    return half4(1.) * pow(fragCoord.y, 3.) * 0.25;\n"
            + "}\n";

    public GradientFallbackShader() {
        super(FALLBACK_AGSL);
    }
}
