/*
 * Acts both as a render sink and as its own shader. bindPath copies vector parameters into the
 * inherited shader settings, drawPath sets the paint style, setOffset sets the drawing size, and
 * addUpdater feeds in matrix values. Mode 4 is a filled, darkening mask, and the other modes draw
 * strokes. In mode 4, whichever of bindPath and setOffset runs last sets the rectangle parameter.
 */
package app.render;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;
import android.graphics.Shader;

import gfx.params.VectorParams;

import render.MatrixSource;
import render.RenderSink;
import render.Updatable;

import app.shader2.EdgeLightShader;

/**
 * 描边/遮罩渲染器
 */
public class StrokeRenderer extends EdgeLightShader implements RenderSink {

	public StrokeRenderer(Context context) {
		super(context);
	}



	@Override
	public void bindPath(int drawMode, VectorParams vectorParams) {
		setStrokeWidth(vectorParams.getStrength());
		setDrawStrokeType(vectorParams.getMode());//绘制模式
		// Colour is computed inside the shader only for modes other than 2, 3 and 4; for example,
		// mode 1 gives true and mode 3 gives false.
		setColorComputeBySelf(drawMode != 2 && drawMode != 3
				&& drawMode != 4);
		setRectParam(vectorParams.getVector());
		// Mode 1 takes a radius from the scale, mode 4 takes neither a radius nor positions, and
		// every other mode takes stroke positions from the weights.
		if (drawMode == 1) {
			setRadius(vectorParams.getScale());
		} else if (drawMode != 4) {
			setStrokePos(vectorParams.getWeights());
		}
	}

	@Override
	public void drawPath(int drawMode, Paint paint, VectorParams vectorParams) {
		if (drawMode == 4) {
			paint.setStyle(Paint.Style.FILL);
			paint.setBlendMode(BlendMode.DARKEN);
		} else {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(vectorParams.getStrength());
		}
	}

	@Override
	public Shader getShader(int drawMode) {
		return this;
	}

	@Override
	public void setOffset(int drawMode, float currOffX, float currOffY) {
		setGlobalSize(currOffX, currOffY);
		if (drawMode != 4) {
			return;
		}

		// In mode 4 the rectangle becomes the whole area; for example, offsets 300 and 200 give
		// {0, 0, 300, 200}.
		setRectParam(new float[]{0, 0, currOffX, currOffY});
	}

	@Override
	public void addUpdater(int drawMode, Updatable source) {
		// Other updatable sources are ignored.
		if (source instanceof MatrixSource) {
			MatrixSource acc = (MatrixSource) source;
			setBallPos(acc.getRotation());
			setBallCenterColor(acc.getInverseMatrix());
			setBallEdgeColor(acc.getScale());
			setBackColor(acc.getMatrix());
		}
	}
}
