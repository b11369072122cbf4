/*
 * Sets up a single rounded-rectangle render node whose paint is anti-aliased and softened by a
 * normal blur mask, and registers that node with the effect. The constructor fixes the blur radius
 * at 100, the corner radii at 50 and the stroke width at 8. It also hands a linear gradient
 * shader, together with the stroke width, to EffectInitializer.applyShadow.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import canvas.effect.CanvasEffect;
import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;
import util.EffectInitializer;

public class RoundRectAmbientLightEffect extends CanvasEffect {

    private CanvasRenderer.RoundRectNode effectPass;
    private float blurRadius;
    

    private Paint paint;
    private float cornerRadius;
    private Shader gradientShader;
    private int startColor = Color.parseColor("#ffffff");
    private int endColor = Color.parseColor("#ffffff");
    private int startAlpha = 0x7f;
    private int endAlpha = 0x0d;
    /**
     * Field initializers run in declaration order, so startColor, endColor and the two alphas must
     * stay declared above this array; with them it holds white at alpha 127 and white at alpha 13.
     */
    private int[] colors = new int[] {
            Color.argb(startAlpha, Color.red(startColor), Color.green(startColor), Color.blue(startColor)),
            Color.argb(endAlpha, Color.red(endColor), Color.green(endColor), Color.blue(endColor))
    };
    private float[] gradientStops = new float[]{0, 1};

    private float strokeWidth;
    private float gradientEndX, gradientEndY;
    private float shadowRadius = 10.0f;
    private int shadowAlphaLimit = 250;

    public RoundRectAmbientLightEffect(Context context) {
        super(context);
        blurRadius = 100.0f;
        cornerRadius = 50;
        paint = new Paint();
        strokeWidth =8.0f;

        effectPass = new CanvasRenderer.RoundRectNode(paint);
        // The same value is used for both radii, so the corners are circular arcs of radius 50.
        effectPass.setRadii(cornerRadius, cornerRadius);
        effectPass.setNativeEnabled(true);
        gradientShader = new LinearGradient(0, 0, gradientEndX, gradientEndY, Color.RED, Color.BLUE, Shader.TileMode.CLAMP);
        EffectInitializer.applyShadow(gradientShader, true, strokeWidth);
        paint.setAntiAlias(true);
        // The blur mask spreads every drawn edge over a 100-pixel radius, which is what turns the
        // sharp rectangle into a soft glow.
        paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        addNode(effectPass);
    }
}
