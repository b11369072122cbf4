/*
 * Inner edge light for a card: one glow effect drawn by a stroke renderer is fitted to the padded
 * rounded rectangle, and drawing is clipped to that same rectangle. The renderer's size listener
 * rebuilds both the glow parameters and the clip path, and its draw listener applies the clip
 * before drawing. An animation running from 0 to 50000 updates a rotation-helper style on each
 * tick and reapplies it to every node in nodes2.
 */
package com.vivo.systemlighteffect.edgelight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

import animation.AnimationConfig;

import app.render.StrokeRenderer;

import com.vivo.systemlighteffect.base.BaseInnerLightEffect;

import effect.GlowEffect;
import effect.ShaderEffect;

import helper.RotationHelper;

import java.util.ArrayList;

import render.Updatable;

public class CardInnerGrowEffect extends BaseInnerLightEffect {

    private final Path clipPath = new Path();
    private GlowEffect lightGroup;

    /**
     * The glow takes an origin plus a width and height, while the clip path takes edges. Example:
     * with width 1080 and 20 px padding on each side, the glow gets x=20 and width 1040, and the
     * clip's right edge is 1060.
     */
    private void updateScreenSize(int width, int height, int oldWidth, int oldHeight) {
        lightGroup.setParams(
                paddingLeft,
                paddingTop,
                (width - paddingRight) - paddingLeft,
                (height - paddingBottom) - paddingTop,
                cornerRadius);
        clipPath.reset();
        clipPath.addRoundRect(
                paddingLeft,
                paddingTop,
                width - paddingRight,
                height - paddingBottom,
                cornerRadius,
                cornerRadius,
                Path.Direction.CW);
    }

    private void onCanvasDraw(Canvas canvas) {
        canvas.clipPath(clipPath);
    }

    private void updateLights(float progress) {
        nodeStyle.update();

        for (int i = 0; i < nodes2.size(); i++) {
            nodes2.get(i).applyStyle(nodeStyle);
        }
    }

    public CardInnerGrowEffect(Context context) {
        super(context);
        // lightGroup is only assigned in populateNodes, so that must already have run during
        // super(context) or this line throws.
        lightGroup.renderer.setSizeListener(this::updateScreenSize);
        lightGroup.renderer.setDrawListener(this::onCanvasDraw);

        setAnimation(new AnimationConfig(0, 50000, this::updateLights));
    }

    @Override
    protected Updatable createNodeStyle() {
        return new RotationHelper();
    }

    @Override
    protected void populateNodes(ArrayList<ShaderEffect> nodes2) {
        lightGroup = new GlowEffect(new StrokeRenderer(context));
        nodes2.add(lightGroup);
    }
}
