/*
 * Builds the inner light effect by asking the subclass for a shared style callback and a list of
 * shader-effect children, then configuring each child and adding its renderer as a node. Each
 * child gets the current enable flag, border width, context, smooth-corner setting and the shared
 * style. On every size change, the content area is recomputed as the view size minus padding, and
 * each child is resized to it.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;
import android.graphics.Paint;

import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;

import innereffect.ShaderEffect;
import logging.Logger;
import render.Updatable;

import java.util.ArrayList;

/**
 * 内嵌光效基类
 */
public abstract class BaseInnerLightEffect extends BaseLightEffect {

  protected final Updatable nodeStyle;

  private float nodeWidth, nodeHeight;

  private CanvasRenderer.RoundRectNode rootNode;

  protected final ArrayList<ShaderEffect> nodes2 = new ArrayList<>();

  public BaseInnerLightEffect(Context context) {
    super(context);
    // The style must exist before initNodes runs, because every child created there registers it
    // as its callback.
    nodeStyle = createNodeStyle();

    initNodes();
  }

  private void initNodes() {
    Paint rootPaint = new Paint();
    rootPaint.setColor(0xFFFFFFFF);
    rootPaint.setStyle(Paint.Style.FILL);
    rootNode = new CanvasRenderer.RoundRectNode(rootPaint);
    rootNode.setNativeEnabled(smoothCorners);

    populateNodes(nodes2);

    for (int i = 0; i < nodes2.size(); i++) {
      ShaderEffect child = nodes2.get(i);
      // Each child is configured with the values enabled2 and borderWidth hold at construction
      // time.
      child.applyEffect(enabled2, borderWidth);
      child.init(context, smoothCorners);
      child.setCallback(nodeStyle);

      addNode(child.renderer);
    }
  }

  protected abstract Updatable createNodeStyle();
  protected abstract void populateNodes(ArrayList<ShaderEffect> nodes2);


  @Override
  public void onSizeChanged2(int w, int h, int oldw, int oldh) {
    super.onSizeChanged2(w, h, oldw, oldh);
    // Example: w=1080 with paddingLeft=paddingRight=24 gives a node width of 1032. The children
    // are sized to this padded box, not to the full view.
    nodeWidth = w - paddingLeft - paddingRight;
    nodeHeight = h - paddingTop - paddingBottom;
    Logger.debug("BaseInnerLightEffect", "[onSizeChanged] w=" + w
            + ", h=" + h + ", mBaseNodeWidth=" + nodeWidth + ", mBaseNodeHeight=" + nodeHeight);
    rootNode.setSize(nodeWidth, nodeHeight);
    rootNode.setPosition(paddingLeft, paddingTop);
    rootNode.setRadii(cornerRadius, cornerRadius);

    for (int i = 0; i < nodes2.size(); i++) {
      ShaderEffect child = nodes2.get(i);
      child.setSize(nodeWidth, nodeHeight);
    }
  }

}
