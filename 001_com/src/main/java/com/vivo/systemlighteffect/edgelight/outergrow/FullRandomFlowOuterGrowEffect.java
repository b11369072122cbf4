/*
 * Outer flow light drawn on a mesh ring around the content. A wave shader on one mesh node draws
 * the moving highlight, and a shadow-shader mesh node is drawn separately underneath it. When the
 * shape is ready, a mesh with margin 200 is built and shared by both nodes. An endlessly long
 * increase animation fades alpha in over 500 ms while it moves the wave position and advances the
 * shader; a 500 ms decrease animation fades alpha out while the position keeps moving.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import animation.AnimationConfig;

import app.shader2.FlowWaveShader;
import app.shader2.FlowWaveShadowShader;

import com.vivo.fastrenderengine.canvasrender.CanvasRenderer.MeshNode;
import com.vivo.fastrenderengine.canvasrender.MeshData;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

import util.Trace2;

/**
 * 自发光 - 全随机流光效果
 */
public class FullRandomFlowOuterGrowEffect extends ColorPlateBasedOuterGrowLightEffect {
    private static final int INCREASE_ID = 1001;
    private static final int DECREASE_ID = 1002;
    private float progress = 0f;
    /**
     * Wave position sent to the shader; it only ever grows, by speed units per second.
     */
    private float offset = 0f;

    private float speed = 0.4f;
    /**
     * Used as the shader's flow width, as the mesh margin and as how far the drawing layer extends
     * beyond the content.
     */
    private float margin = 200f;

    private FlowWaveShader flowShader = null;
    private MeshNode flowLayer = null;

    private FlowWaveShadowShader ambientShader = null;
    private MeshNode ambientLayer = null;

    private void createFlowShader() {
        flowShader = new FlowWaveShader(
            context
        );
        flowShader.setPos(offset);
        flowShader.setAlpha(progress);
        flowShader.setFlowWidth(margin);
        flowShader.setHighlightWaveAmplitude(20f);
        flowShader.setHlCP(colorStopsA);
        flowShader.setDiffusionEnable(1f);
        flowShader.setDiffusionHeight(36f);
        flowShader.setDifCP(colorStopsB);

        Paint paint = new Paint();
        paint.setShader(flowShader);

        flowLayer = new MeshNode(
            paint
        );
        addNode(flowLayer);
    }

    /**
     * This node is never passed to addNode, so drawEffect draws it directly.
     */
    private void createAmbientShader() {
        ambientShader = new FlowWaveShadowShader(
            context
        );
        ambientShader.setShadowSize(0.1f);
        ambientShader.setShadowIntensity(0.3f);

        Paint paint = new Paint();
        paint.setShader(ambientShader);

        ambientLayer = new MeshNode(paint);
    }

    /**
     * Both nodes get the same vertex, texture-coordinate and index arrays. If the mesh has no
     * vertices, the nodes keep their earlier geometry, and layout still runs.
     */
    private void onShapeUpdate() {
        MeshData mesh = createMesh(5f, margin, true);

        if (mesh.getVertices() != null) {
            flowLayer.setVertices(mesh.getVertices());
            flowLayer.setTexCoords(mesh.getTexCoords());
            flowLayer.setIndices(mesh.getIndices());

            ambientLayer.setVertices(mesh.getVertices());
            ambientLayer.setTexCoords(mesh.getTexCoords());
            ambientLayer.setIndices(mesh.getIndices());
        }

        layoutNodes();
    }

    /**
     * Alpha reaches 1 after 500 ms, and offset grows by 0.4 per second. Example: a 16 ms frame
     * adds 0.032 alpha and 0.0064 position.
     */
    private void advanceIn(float progress, int delta) {
        this.progress += delta / 500f;
        offset += (delta / 1000f) * speed;
        this.progress = Math.min(1f, this.progress);

        flowShader.setAlpha(this.progress);
        flowShader.setPos(this.offset);
        flowShader.advance(delta);

        refreshGradient();
    }

    /**
     * Alpha falls to 0 within 500 ms while the position keeps moving; the shader's advance is not
     * called in this phase.
     */
    private void advanceOut(float progress, int delta) {
        this.progress -= delta / 500f;
        offset += (delta / 1000f) * speed;
        this.progress = Math.max(0f, this.progress);

        flowShader.setAlpha(this.progress);
        flowShader.setPos(this.offset);

        refreshGradient();
    }

    /**
     * Instance initializers run before the constructor body, so these arrays are already set when
     * createFlowShader reads them, even though they are declared later.
     */
    private final float[] colorStopsA = new float[]{
            1f, 0.1f, 1f, 0.2f
    };

    private final float[] colorStopsB = new float[]{
            1f, 0f, 1f, 0.24f
    };

    @Override
    protected void drawEffect(Canvas canvas) {
        // The shadow node is drawn first and outside the saved layer, so the flow drawing inside
        // the layer lands on top of it.
        Trace2.begin(ambientLayer.getName());
        ambientLayer.draw(canvas);
        Trace2.end();
        canvas.saveLayer(
            getContentLeft() - margin, getContentTop() - margin,
            getContentRight() + margin, getContentBottom() + margin,
            null, 31
        );

        super.drawEffect(canvas);

        canvas.restore();
    }

    public FullRandomFlowOuterGrowEffect(Context context) {
        super(context, 101, 1f, 200f);
        // The shadow node must exist before onShapeUpdate fills it, and the flow node is added so
        // the base drawing includes it.
        createAmbientShader();
        createFlowShader();

        initEffect();

        setBlurAlpha(2f);
        setBlurRadius(40f);

        setReadyListener(this::onShapeUpdate);

        putAnimation(
            INCREASE_ID, new AnimationConfig(
                0, Integer.MAX_VALUE, this::advanceIn
            )
        );
        putAnimation(
            DECREASE_ID, new AnimationConfig(
                0, 500, this::advanceOut
            )
        );
    }
}
