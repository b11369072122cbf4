/*
 * Drives a looping ambient card effect in which groups of two shader layers are drawn over a
 * warped grid mesh. A repeating animation feeds progress into per-layer alpha weights and into a
 * 600-step color exchange between the two layers of each group. A second, short animation
 * cross-fades one group out and another in, then drops the faded group. Before each draw,
 * applyUniforms pushes mesh geometry, centers, radii, alphas and colors into every layer's shader.
 * onSizeChanged2 must run before the first draw, since it loads the mesh data and creates the
 * meshWarp and renderer that applyUniforms uses.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import animation.AnimationConfig;
import canvas.effect.CanvasEffect;
import com.vivo.fastrenderengine.utils.PathWrap;
import com.vivo.systemlighteffect.meshwarp.MeshWarper;
import log.Logger;
import util.RawResourceReader;
import mesh.BasicGridMesh;
import uniform.FloatUniformSetter;
import uniform.Vec4UniformSetter;
import render.shader.RuntimeShaderUniforms;
import render.shader.ShaderRenderParams;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MusicRhythmCardAmbientEffect extends CanvasEffect {

    private float weightA = 0.8f;
    private float weightB = 0.8f;
    private float alphaScale = 1.0f;
    private float fadeWeight = 0.0f;
    private MeshWarper meshWarp;
    private BasicGridMesh renderer;

    private Context context5;

    private float progress;

    private int frameCounter;

    public MusicRhythmCardAmbientEffect(Context context) {
        super(context);
        context5 = context;
        int main = 1;
        // Main loop: onAnimationUpdate scales this animation's progress by 10000, and setRepeat is
        // given Integer.MAX_VALUE as its count; both configs are inserted under the same key, 1.
        AnimationConfig animConfig = new AnimationConfig(0, 10000, progress -> onAnimationUpdate(progress), () -> onAnimationEnd());
        animConfig.setRepeat(1, Integer.MAX_VALUE);
        insertEffect(main, animConfig);
        // Short cross-fade: its value t raises alphaScale and lowers fadeWeight, and its end
        // callback removes the faded-out group.
        animConfig = new AnimationConfig(0, 250, t -> onAlphaUpdate(t), () -> onAlphaEnd());
        insertEffect(main, animConfig);
    }

    /**
     * activeKey names the group that fades out and pendingKey the one that fades in; both start at
     * Integer.MIN_VALUE.
     */
    private int activeKey = Integer.MIN_VALUE, pendingKey = Integer.MIN_VALUE;
    private Map<Integer, ShaderRenderParams> primaryLayers = new HashMap<>(2);
    /**
     * Maps a group key to its layers; a group is processed only when it has exactly two layers,
     * and which layer counts as first follows HashMap iteration order.
     */
    private Map<Integer, Map<Integer, ShaderRenderParams>> layerGroups = new HashMap<>();


    /**
     * Base colors are read from each layer's getWidth (center) and getHeight (edge), while the
     * interpolated results are written into the layer's pixels, which applyUniforms later reads as
     * centerColor and edgeColor.
     */
    private void updateGroupColors() {
        ArgbEvaluator argbEvaluator = ArgbEvaluator.getInstance();
        for (Map.Entry<Integer, Map<Integer, ShaderRenderParams>> entry : layerGroups.entrySet()) {
            Map<Integer, ShaderRenderParams> value = entry.getValue();
            if (value == null) {
                continue;
            }
            Set<Map.Entry<Integer, ShaderRenderParams>> entries = value.entrySet();

            if (entries.size() != 2){
                continue;
            }


            int[] newColorLT = new int[2];
            int ltColorA = 0;
            int ltColorB = 0;
            int rtColorA = 0;
            int rtColorB = 0;
            int[] newColorRT = new int[2];

            ShaderRenderParams rtLayer = null;
            ShaderRenderParams ltLayer = null;

            int currentId = Integer.MIN_VALUE;

            // The first entry in iteration becomes the left layer and the second becomes the right
            // layer.
            for (Map.Entry<Integer, ShaderRenderParams> e : entries) {

                if (currentId == Integer.MIN_VALUE) {

                    currentId = e.getKey();

                    ltLayer = e.getValue();
                    ltColorA = ltLayer.getWidth();
                    ltColorB = ltLayer.getHeight();

                    System.arraycopy(ltLayer.getPixels(), 0, newColorLT, 0, newColorLT.length);
                } else {
                    rtLayer = e.getValue();
                    rtColorA = rtLayer.getWidth();
                    rtColorB = rtLayer.getHeight();

                    System.arraycopy(e.getValue().getPixels(), 0, newColorRT, 0, newColorRT.length);
                }
            }

            // Over 600 frames the two layers swap colors and then swap back.
            if (frameCounter <= 300) {
                // Frame 150 gives a fraction of 0.5, so each layer sits halfway between its own
                // base color and its partner's; at frame 300 the colors are fully swapped.
                int progress = this.frameCounter;

                newColorLT[0] = (int) argbEvaluator.evaluate(progress * (1.0f / 300), ltColorA, rtColorA);
                newColorLT[1] = (int) argbEvaluator.evaluate(this.frameCounter * (1.0f / 300), ltColorB, rtColorB);
                ltLayer.copyPixels(newColorLT);

                newColorRT[0] = (int) argbEvaluator.evaluate(this.frameCounter * (1.0f / 300), rtColorA, ltColorA);
                newColorRT[1] = (int) argbEvaluator.evaluate(this.frameCounter * (1.0f / 300), rtColorB, ltColorB);
                if (rtLayer != null) {
                    rtLayer.copyPixels(newColorRT);
                }
            } else {

                // Frames 301 to 600 start from the partner's color and move back, so frame 450 is
                // halfway again and frame 600 restores each layer's own color.
                newColorLT[0] = (int) argbEvaluator.evaluate((this.frameCounter - 300) * (1.0f / 300), rtColorA, ltColorA);
                newColorLT[1] = (int) argbEvaluator.evaluate((this.frameCounter - 300) * (1.0f / 300), rtColorB, ltColorB);
                ltLayer.copyPixels(newColorLT);

                newColorRT[0] = (int) argbEvaluator.evaluate((this.frameCounter - 300) * (1.0f / 300), ltColorA, rtColorA);
                newColorRT[1] = (int) argbEvaluator.evaluate((this.frameCounter - 300) * (1.0f / 300), ltColorB, rtColorB);
                if (rtLayer != null) {
                    rtLayer.copyPixels(newColorRT);
                }
            }
        }
    }


    private void onAnimationUpdate(float progress) {
        // The reset comes before the increment, so frameCounter cycles through 1 to 600 and is
        // never 0 when updateGroupColors runs.
        if (this.frameCounter >= 600) {
            this.frameCounter = 0;
        }

        this.frameCounter++;

        // For example, a progress of 0.3 becomes 3000, which falls in the second 2500-wide segment
        // of updateWeights.
        updateWeights(progress * 10000f);
        updateGroupColors();


        // Stored for applyUniforms, which offsets the mesh vertices by this value on the next
        // draw.
        this.progress = progress;
    }


    private static void onAnimationEnd() {
        Logger.log("MusicRhythmCardAmbientEffect", "onEnd");
    }

    private void onAlphaUpdate(float t) {
        Logger.log("MusicRhythmCardAmbientEffect", "alpha animation t=" + t);
        // At t = 0.25 the pending group is drawn at 0.25 of its weight and the active group at
        // 0.75.
        alphaScale = t;
        fadeWeight = 1.0f - t;
    }

    private void onAlphaEnd() {
        Logger.log("MusicRhythmCardAmbientEffect", "alpha animation onEnd");
        // Full alpha is restored for every group drawn afterwards, and the faded-out group is
        // removed so it is no longer drawn or recolored.
        alphaScale = 1.0f;
        fadeWeight = 0.0f;

        layerGroups.remove(activeKey);
    }

    private void applyUniforms() {
        // meshWarp and renderer are created in onSizeChanged2, so a resize must come before the
        // first draw.
        meshWarp.setOffset(progress, renderer.getVertices());
        for (Map.Entry<Integer, Map<Integer, ShaderRenderParams>> entry : layerGroups.entrySet()) {
            float groupAlpha;
            if (entry.getKey() == activeKey) {
                groupAlpha = fadeWeight;
            } else {
                if (entry.getKey() == pendingKey) {
                    groupAlpha = alphaScale;
                } else {
                    groupAlpha = 1.0f;
                }
            }
            Map<Integer, ShaderRenderParams> value = entry.getValue();
            if (value == null) {
                continue;
            }
            Set<Map.Entry<Integer, ShaderRenderParams>> entries = value.entrySet();

            // A group without exactly two layers ends the whole pass with return, so groups after
            // it in iteration order keep the uniforms set on their shaders earlier.
            if (entries.size() != 2){
                return;
            }

            int index = 0;
            for (Map.Entry<Integer, ShaderRenderParams> e : entries) {

                // Every layer is given the renderer's vertex, index and texture arrays, so the
                // warp applied above reaches all of them.
                e.getValue().getMode().setVertices(renderer.getVertices());
                e.getValue().getMode().setIndices(renderer.getIndices());
                e.getValue().getMode().setTexCoords(renderer.getTexCoords());
                RuntimeShaderUniforms.setFloatUniform(e.getValue().getShader(), "center", e.getValue().getScaleX(), e.getValue().getScaleY());
                // The radius uniform packs half of getRadius and half of getAlpha into one
                // two-component value.
                RuntimeShaderUniforms.setFloatUniform(e.getValue().getShader(), "radius", e.getValue().getRadius() / 2.0f, e.getValue().getAlpha() / 2.0f);

                // The first layer in iteration uses weightA and the second uses weightB, scaled by
                // the group alpha; at progress 0 with a group alpha of 0.75 this gives 0.8 × 0.75
                // = 0.6.
                FloatUniformSetter.set(e.getValue().getShader(), "uAlpha", (index == 0 ? weightA : weightB) * groupAlpha);

                index++;

                // pixels[0] and pixels[1] are split into channels and divided by 255, so
                // 0xFF808080 becomes about (0.502, 0.502, 0.502, 1.0).
                Vec4UniformSetter.set(e.getValue().getShader(), "centerColor", Color.red(e.getValue().getPixels()[0]) / 255f, Color.green(e.getValue().getPixels()[0]) / 255f, Color.blue(e.getValue().getPixels()[0]) / 255f, Color.alpha(e.getValue().getPixels()[0]) / 255f);
                Vec4UniformSetter.set(e.getValue().getShader(), "edgeColor", Color.red(e.getValue().getPixels()[1]) / 255f, Color.green(e.getValue().getPixels()[1]) / 255f, Color.blue(e.getValue().getPixels()[1]) / 255f, Color.alpha(e.getValue().getPixels()[1]) / 255f);

            }


        }
    }

    /**
     * The weights change linearly over four 2500-wide segments: (A, B) goes from (0.8, 0.8) to
     * (0.5, 1.0), then to (1.0, 0.5), then to (0.5, 1.0), and back to (0.8, 0.8) at 10000, so the
     * loop joins without a jump. For example, 6250 gives phase 0.5, A = 0.75 and B = 0.75.
     */
    private void updateWeights(float progress) {
        if (progress >= 7500) {
            float phase = (float) (progress - 7500) / (float) 2500;

            weightA = 0.5f + Math.max(phase, 0) * 0.3f;
            weightB = 1 - Math.max(phase, 0) * 0.2f;
        } else if (progress >= 5000) {
            float phase = (float) (progress - 5000) / (float) 2500;

            weightA = 1 - Math.max(phase, 0) * 0.5f;
            weightB = 0.5f + Math.max(phase, 0) * 0.5f;
        } else if (progress >= 2500) {
            float phase = (float) (progress - 2500) / (float) 2500;

            weightA = 0.5f + Math.max(phase, 0) * 0.5f;
            weightB = 1 - Math.max(phase, 0) * 0.5f;
        } else {
            float phase = (float) progress / (float) 2500;

            weightA = 0.8f - Math.max(phase, 0) * 0.3f;
            weightB = 0.8f + Math.max(phase, 0) * 0.2f;
        }
    }

    @Override
    protected void drawNodes(Canvas canvas) {
        // Uniforms are refreshed before the base class draws, so each frame renders with the
        // latest weights, colors and warp.
        applyUniforms();
        super.drawNodes(canvas);
    }

    @Override
    public void onSizeChanged2(int w, int h, int oldw, int oldh) {
        super.onSizeChanged2(w, h, oldw, oldh);
        Logger.log("onSizeChanged", "w:" + w + ",h:" + h + ",oldw:" + oldw + ",oldh:" + oldh);

        // The mesh is reloaded from the bundled resource on every resize, replacing meshWarp and
        // renderer.
        PathWrap meshFile = new PathWrap(context5, 1, "sample/mesh_data_1166x530.bin");
        byte[] data = RawResourceReader.read(meshFile);

        meshWarp = new MeshWarper();
        meshWarp.load(data);

        // The grid size is fixed at 1166 by 530, while the column and row counts come from the
        // loaded data.
        renderer = new BasicGridMesh(1166, 530, meshWarp.getData().columns, meshWarp.getData().rows);

        // The scale maps the mesh data's own size onto the view; for example, a 583-pixel-wide
        // view over mesh data 1166 wide gives sx = 0.5.
        float sx = (float) w / meshWarp.getData().width;
        float sy = (float) h / meshWarp.getData().height;

        meshWarp.setScale(sx, sy);
        // The initial offset of 0 is applied to the texture coordinates, whereas later draws
        // offset the vertices by progress.
        meshWarp.setOffset(0, renderer.getTexCoords());
    }
}
