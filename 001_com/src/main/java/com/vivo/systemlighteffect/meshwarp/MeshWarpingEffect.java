/*
 * Draws a bitmap deformed by a triangle mesh. The node decodes mesh data from a byte array with
 * MeshWarper and keeps the vertex and texture-coordinate arrays in a BasicGridMesh. On each draw
 * it warps the vertices by the current progress, can blend them toward the texture coordinates,
 * and draws the triangles with a runtime shader that samples the bitmap. play resets progress and
 * blend and sets up an animation config whose callback, onProgress, passes progress to the node
 * unless frozen is set. Size changes keep the node at the origin, filling the effect.
 */
package com.vivo.systemlighteffect.meshwarp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.os.SystemClock;

import animation.AnimationConfig;
import canvas.effect.CanvasEffect;
import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;
import log.Logger;
import shaderinput.InputShaderSetter;
import shaderuniform.Vec2UniformSetter;
import mesh.BasicGridMesh;
import shader.FloatUniformSetter;
import shader.ShaderFactory;

/**
 * Mesh数据转换特效
 * */
public class MeshWarpingEffect extends CanvasEffect {

    private AnimationConfig startNode;
    private AnimationConfig endNode;
    private boolean frozen = false;
    private long startTime = 0;
    private MeshWarpNode node;

    private void onLayoutChanged(int w, int h, int oldw, int oldh) {
        // Called by the node's size listener, so the node always starts at the origin and covers
        // the new size.
        node.setPosition(0, 0);
        node.setSize(w, h);
    }

    private void onProgress(float progress) {
        // When frozen is set, progress updates are ignored. play clears the flag.
        if (!frozen) {
            node.setProgress(progress);
        }
    }


    public static class MeshWarpNode extends CanvasRenderer.RectNode {
        private BitmapShader bitmapShader;
        private Bitmap bitmap;
        private RuntimeShader runtimeShader;
        private BasicGridMesh meshData;
        private MeshWarper warper;
        private float progress = 0f;
        private float blend = 0f;
        private int lastWidth = -1;
        private int lastHeight = -1;

        public MeshWarpNode(Context ctx, Bitmap bitmap, Paint paint, byte[] meshData) {
            super(paint);
            long start = System.currentTimeMillis();
            this.bitmap = bitmap;
            // CLAMP repeats edge pixels for coordinates outside the bitmap, and linear filtering
            // smooths sampling between pixels.
            bitmapShader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapShader.setFilterMode(BitmapShader.FILTER_MODE_LINEAR);
            // The shader turns fragment coordinates into normalized UVs and scales them back to
            // bitmap pixels, which stretches the bitmap to the node's size. Example: with
            // resolution 540×1200 and a 1080×2400 bitmap, fragment (270,600) gives UV (0.5,0.5)
            // and samples (540,1200).
            String script =
                    "uniform shader uInputSrc;\n" +
                            "uniform vec2 uBitmapSizeSrc;\n" +
                            "uniform float uAnimaValue;\n" +
                            "uniform vec2 uResolution;\n" +
                            "vec4 textureSrc(float2 uv) {\n" +
                            "    return uInputSrc.eval(uv*uBitmapSizeSrc.xy).rgba;\n" +
                            "}\n\n" +
                            "half4 main(in float2 fragCoord) {\n" +
                            "    vec2 uv = fragCoord.xy / uResolution.xy;\n" +
                            "    vec4 color = textureSrc(uv);\n" +
                            "    return color;\n" +
                            "}";
            this.runtimeShader = ShaderFactory.create(script);
            // The shader is installed on the paint passed in, which is the same paint later given
            // to drawVertices.
            paint.setShader(runtimeShader);
            warper = new MeshWarper();

            warper.setData(meshData);

            // The mesh is built at a fixed 1080×2400 size from the source vertices and texture
            // coordinates decoded by the warper.
            BasicGridMesh mesh = new BasicGridMesh(1080, 2400, warper.getData().sourceVertices, warper.getData().sourceTexCoords);
            this.meshData = mesh;
            Logger.log("MeshWarpingEffect", "MeshWarpingNode init duration = " + (System.currentTimeMillis() - start));
        }

        @Override
        public void drawContent(Canvas c) {
            drawMesh(c);
        }

        @Override
        public void setSize(float w, float h) {
            super.setSize(w, h);
        }


        protected void drawMesh(Canvas c) {
            InputShaderSetter.set(runtimeShader, "uInputSrc", bitmapShader);
            Vec2UniformSetter.set(runtimeShader, "uBitmapSizeSrc", bitmap.getWidth(), bitmap.getHeight());
            FloatUniformSetter.set(runtimeShader, "uAnimaValue", progress);
            Vec2UniformSetter.set(runtimeShader, "uResolution", width, height);

            long st = System.currentTimeMillis();
            // 变化检测
            if (lastWidth != (int) width || lastHeight != (int) height) {
                lastWidth = (int) width;
                lastHeight = (int) height;
                float sw = width / warper.getData().dataWidth;
                float sh = height / warper.getData().dataHeight;
                warper.setScale(sw, sh);
                Logger.log("MeshWarpingEffect", "drawFrame(): size changed,  w=" + width + ",h=" + height + ",dw=" + warper.getData().dataWidth + ",dh=" + warper.getData().dataHeight);

                warper.warp(0f, meshData.getTexCoords());
            }

            warper.warp(progress, meshData.getVertices());

            // Blending applies only while progress is strictly between 0 and 1. It moves each
            // vertex toward its texture coordinate. With blend 0.25, sv = 0.25·uv + 0.75·sv. The
            // texture-coordinate array must be at least as long as the vertex array.
            if (blend > 0 && (progress > 0 && progress < 1.0f)) {
                float[] uv = meshData.getTexCoords();
                float[] sv = meshData.getVertices();
                for (int i = 0; i < meshData.getVertices().length; i++) {
                    sv[i] = uv[i] * blend + (1.0f - blend) * sv[i];
                }
            }


            long d = System.currentTimeMillis() - st;
            // 勿删：debug code
            if (d > 1) {
                Logger.log("MeshWarpingEffect", "drawFrame(): WARNING: update data duration = " + d);
            }

            c.save();
            // The vertex count passed here is the length of the float array, and the texture
            // coordinates and indices come from the same mesh.
            c.drawVertices(Canvas.VertexMode.TRIANGLES,
                    meshData.getVertices().length,
                    meshData.getVertices(), 0,
                    meshData.getTexCoords(), 0,
                    null, 0, meshData.getIndices(), 0,
                    meshData.getIndices().length,
                    paint
            );
            c.restore();
            // 勿删：debug code 绿色点绘制
            c.save();
            final Paint strokePaint = new Paint();
            strokePaint.setColor(Color.argb(255, 0, 255, 0));
            strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            strokePaint.setStrokeWidth(8);

            // 测试：绘制精准的像素
            for (int i = 0; i < meshData.getVertices().length / 2; i++) {
                float x = meshData.getVertices()[i * 2];
                float y = meshData.getVertices()[i * 2 + 1];
                strokePaint.setColor(Color.argb(255, 0, 255, 0));
                c.drawPoint(x, y, strokePaint);
            }
            c.restore();

        }

        public void setProgress(float progress) {
            this.progress = progress;
        }

        public void setBlend(float v) {
            this.blend = v;
        }
    }


    /**
     * Creates the node with its own paint, sizes it to the given width and height, and registers
     * for size changes before starting playback.
     */
    public MeshWarpingEffect(Context ctx, Bitmap bitmap, int width, int height, byte[] meshData) {
        super(ctx);
        Paint p = new Paint();
        node = new MeshWarpNode(ctx, bitmap, p, meshData);
        node.setPosition(0, 0);
        node.setSize(width, height);
        node.setSizeChangedListener(this::onLayoutChanged);
        addNode(node);
        play();
    }

    @Override
    public void play() {
        // Stops any running playback before resetting frozen, progress and blend, so no old
        // callback overwrites the reset state.
        super.stop();
        frozen = false;
        node.setProgress(0);
        node.setBlend(0f);
        if (startNode != null) {
            addEffect(startNode);
        }
        if (endNode != null) {
            addEffect(endNode);
        }
        // A new config, whose callback is onProgress, replaces endNode and is then passed to
        // removeEffect.
        endNode = new AnimationConfig(
                100, 1600,
                this::onProgress
        );
        removeEffect(endNode);
        // Records the start time from elapsedRealtime, a clock that does not jump when the
        // wall-clock time is changed.
        startTime = SystemClock.elapsedRealtime();
        super.play();
    }


}
