package shader;

import android.graphics.RuntimeShader;

/** Builds runtime (AGSL) shaders. */
public class ShaderFactory {

    /** A runtime shader compiled from the AGSL source {@code source}. */
    public static RuntimeShader create(String source) {
        return new RuntimeShader(source);
    }
}
