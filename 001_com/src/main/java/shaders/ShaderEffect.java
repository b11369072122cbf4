/*
 * Abstract base for runtime shaders: one constructor takes AGSL source directly, the other reads a
 * raw resource as text, trims it and delegates to the first; the context is kept for subclasses.
 */
package shaders;

import android.content.Context;
import android.graphics.RuntimeShader;

import resources.RawResourceReader;

import org.intellij.lang.annotations.Language;

public abstract class ShaderEffect extends RuntimeShader {
    protected final Context context;
    public ShaderEffect(Context context, int resId) {
        this(context, RawResourceReader.readText(context, resId).trim());
    }
    /** 创建一个着色器效果，使用指定源。 */
    public ShaderEffect(Context context, @Language("AGSL") String shader) {
        super(shader);
        this.context = context;
    }
}
