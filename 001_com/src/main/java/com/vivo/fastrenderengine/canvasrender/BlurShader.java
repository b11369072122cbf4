/*
 * Implements a separable Gaussian blur as two runtime shaders with the same uniforms. This object
 * sums taps along y, and the shader returned by getShader sums the same taps along x.
 * setBlurRadius turns a fractional radius into normalized Gaussian weights and merges neighbouring
 * taps into pairs. It then writes the reduced tap count, offsets and weights into both shaders.
 * setTexSize gives both shaders the bounds they use for edge tests and for the noise coordinate.
 */
package com.vivo.fastrenderengine.canvasrender;

import android.graphics.RuntimeShader;

import shader.FloatArrayUniforms;
import shader.IntUniforms;
import shader.ShaderFactory;

public class BlurShader extends RuntimeShader {
    private final RuntimeShader blurShader;

    public BlurShader() {
        // Vertical pass: for each i below radius it adds taps at plus and minus offset[i] along y.
        // Samples outside texSize are skipped, and the colour is divided by the total weight
        // actually used, so pixels near an edge are renormalized rather than darkened. The last
        // step moves rgb by at most 0.35/255 either way, using a per-pixel pseudo-random value
        // between 0 and 1 as the mix factor.
        super("""
            uniform shader inputShader;
            uniform int radius;
            const int MAX_BLUR_RADIUS = 100;
            uniform float2 texSize;
            uniform float offset[MAX_BLUR_RADIUS];
            uniform float weight[MAX_BLUR_RADIUS];

            bool isBeyondEdge(float2 coord) {
               if (coord.x < 0 || coord.x > texSize.x || coord.y < 0 || coord.y > texSize.y) {
                   return true;
               }
               return false;
            }
            float noise(float2 st) {
               return fract(sin(dot(st.xy, float2(12.9898, 78.233))) * 43758.5453);
            }
            float4 main(float2 fragCoord) {
                float sum = 0.0;
                float4 finalColor = inputShader.eval(fragCoord);
                if (radius > 0) {
                    finalColor.rgba *= weight[0];
                    sum += weight[0];
                }
                for (int i = 1; i < MAX_BLUR_RADIUS; i++) {
                    if (i < radius) {
                       if (!isBeyondEdge(fragCoord + float2(0.0, offset[i]))) {
                           finalColor.rgba += inputShader.eval(fragCoord + float2(0.0, offset[i])).rgba * weight[i];
                           sum += weight[i];
                       }
                       if (!isBeyondEdge(fragCoord - float2(0.0, offset[i]))) {
                           finalColor.rgba += inputShader.eval(fragCoord - float2(0.0, offset[i])).rgba * weight[i];
                           sum += weight[i];
                       }
                    }
                }
                finalColor.rgba /= sum;
                float n = noise(fragCoord/texSize);
                finalColor.rgb =  mix(finalColor.rgb - float3(0.35/255.), finalColor.rgb + float3(0.35/255.), n);
                return finalColor;
            }""");
        // Horizontal pass, the same as the vertical one except that the offsets run along x.
        // Because the uniform names match, setBlurRadius and setTexSize can write identical values
        // into both shaders.
        blurShader = ShaderFactory.create("""
                uniform shader inputShader;
                uniform int radius;
                const int MAX_BLUR_RADIUS = 100;
                uniform float2 texSize;
                uniform float offset[MAX_BLUR_RADIUS];
                uniform float weight[MAX_BLUR_RADIUS];

                bool isBeyondEdge(float2 coord) {
                   if (coord.x < 0 || coord.x > texSize.x || coord.y < 0 || coord.y > texSize.y) {
                       return true;
                   }
                   return false;
                }
                float noise(float2 st) {
                   return fract(sin(dot(st.xy, float2(12.9898, 78.233))) * 43758.5453);
                }
                float4 main(float2 fragCoord) {
                    float sum = 0.0;
                    float4 finalColor = inputShader.eval(fragCoord);
                    if (radius > 0) {
                        finalColor.rgba *= weight[0];
                        sum += weight[0];
                    }
                    for (int i = 1; i < MAX_BLUR_RADIUS; i++) {
                        if (i < radius) {
                           if (!isBeyondEdge(fragCoord + float2(offset[i], 0.0))) {
                               finalColor.rgba += inputShader.eval(fragCoord + float2(offset[i], 0.0)).rgba * weight[i];
                               sum += weight[i];
                           }
                           if (!isBeyondEdge(fragCoord - float2(offset[i], 0.0))) {
                               finalColor.rgba += inputShader.eval(fragCoord - float2(offset[i], 0.0)).rgba * weight[i];
                               sum += weight[i];
                           }
                        }
                    }
                    finalColor.rgba /= sum;
                    float n = noise(fragCoord/texSize);
                    finalColor.rgb =  mix(finalColor.rgb - float3(0.35/255.), finalColor.rgb + float3(0.35/255.), n);
                    return finalColor;
                }
                """);
    }

    /**
     * Returns the horizontal pass; the vertical pass is this object itself, as asRuntimeShader
     * returns.
     */
    public RuntimeShader getShader() {
        return blurShader;
    }

    public RuntimeShader asRuntimeShader() {
        return this;
    }

    /**
     * Uses whole taps below r and adds one last tap scaled by the leftover fraction. A radius of
     * 3.5 gives taps 0 to 2 at full Gaussian weight and tap 3 at half weight.
     */
    public void setBlurRadius(float blurRadius) {
        final int r = (int) blurRadius;
        float r2 = r;
        final float remain = blurRadius - r2;
        // Sized to MAX_BLUR_RADIUS in the shader source; blurRadius must stay below 100 so that
        // weight[r] stays in range.
        float[] weight = new float[100];
        float[] offset = new float[100];
        // pie scales every weight equally and is cancelled by the normalization below, so only
        // sigma = 0.4 * blurRadius shapes the curve, for example 1.4 for a radius of 3.5.
        float sigma = (0.4f * blurRadius);
        float pie = 1 / (sigma * (float) Math.sqrt(2 * Math.PI));
        float se = 1 / (2 * sigma * sigma);
        float p1 = -se;
        float count = 0;
        for (int i = 0; i < r; i++) {
            float c = (float) Math.exp(p1 * (i * i)) * pie;
            weight[i] = c;
            // Tap 0 is sampled once, but every other tap is sampled at both +i and -i, so it
            // counts twice in the total.
            count += (i == 0) ? c : 2 * c;
        }
        {
            float c = (float) Math.exp(p1 * (r * r)) * pie * remain;
            weight[r] = c;
            count += (r == 0) ? c : 2 * c;
        }
        {
            // After this scaling, weight[0] plus twice each of weight[1..r] equals 1.
            count = 1 / count;
        }
        for (int i = 0; i <= r; i++) {
            weight[i] *= count;
        }
        // Merge neighbouring taps pairwise so each sample covers two texels
        int len = r / 2;
        // The shader loops while i < radius, so it reads indices 1 to newLen - 1: the merged pairs
        // plus the one or two unpaired taps written below.
        int newLen = len + 2;
        offset[0] = 0;
        // Compaction is done in place. The write index never passes the first read position 2 *
        // index - 1, so each source weight is read before it is overwritten.
        int index = 1;
        // Odd r: taps 1 to r-1 pair up exactly and the fractional tap r stands alone. For r = 3,
        // index 1 holds taps 1 and 2 at offset (w1 + 2 * w2) / (w1 + w2), index 2 holds tap 3 at
        // offset 3, and newLen is 3.
        if (r % 2 == 1) {
            while (index <= len) {
                int p2 = index * 2 - 1;
                float w1 = weight[p2];
                float w2 = weight[p2 + 1];
                float w = w1 + w2;
                // The merged tap sits at the weighted mean of the two positions, and its weight is
                // their sum.
                offset[index] = (w1 * p2 + w2 * (p2 + 1)) / w;
                weight[index] = w;
                index++;
            }
            weight[index] = weight[r];
            offset[index] = r2;
        } else {
            while (index <= len - 1) {
                int p2 = index * 2 - 1;
                float w1 = weight[p2];
                float w2 = weight[p2 + 1];
                float w = w1 + w2;
                offset[index] = (w1 * p2 + w2 * (p2 + 1)) / w;
                weight[index] = w;
                index++;
            }
            offset[index] = index * 2 - 1;
            weight[index] = weight[index * 2 - 1];
            offset[index + 1] = r2;
            weight[index + 1] = weight[r];
        }

        // Both passes get the same tap count and arrays, so the horizontal and vertical blurs
        // match.
        IntUniforms.setIntUniform(blurShader, "radius", newLen);
        FloatArrayUniforms.setFloatUniform(blurShader, "offset", offset);
        FloatArrayUniforms.setFloatUniform(blurShader, "weight", weight);

        ShaderIntUniforms.setIntUniform(this, "radius", newLen);
        ShaderFloatUniforms.setFloatUniform(this, "offset", offset);
        ShaderFloatUniforms.setFloatUniform(this, "weight", weight);
    }

    public void setTexSize(float width, float height) {
        // texSize bounds the edge test and scales the noise coordinate in both passes.
        FloatArrayUniforms.setFloatUniform(blurShader, "texSize", new float[]{width, height});

        ShaderFloatUniforms.setFloatUniform(this, "texSize", new float[]{width, height});
    }
}
