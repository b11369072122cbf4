/*
 * Draws a list of particles supplied from outside, asking each one in list order to paint itself
 * onto the view's canvas on every draw pass.
 */
package com.quadedor.vv.comment.widget.particleanimation;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

class ParticleField extends View {
    // 粒子集合
    private ArrayList<Particle> particles;

    public ParticleField(Context context) {
        super(context);
    }

    public ParticleField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParticleField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setParticles(ArrayList<Particle> particles) {
        this.particles = particles;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // setParticles must run before the first draw, because the lock is taken on the list
        // itself; code that edits the list under the same lock cannot change it mid-loop.
        synchronized (particles) { //同步图像绘制
            // 循环遍历绘制所有粒子
            for (int i = 0; i < particles.size(); i++) {
                particles.get(i).draw(canvas);
            }
        }
    }
}
