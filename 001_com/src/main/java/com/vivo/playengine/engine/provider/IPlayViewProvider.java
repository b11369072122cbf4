package com.vivo.playengine.engine.provider;

import android.graphics.Matrix;

import com.vivo.playersdk.ui.VivoPlayerView;

/**
 * A view that hosts the player's render view: the engine attaches the player to getPlayView(),
 * and the transform accessors scale or move the picture.
 */
public interface IPlayViewProvider extends IPlayerContextProvider {

    VivoPlayerView getPlayView();

    /**
     * @return whether the engine should show a fake first frame before the real one
     */
    boolean fakeFirstFrame();

    void setScaleX(float scaleX);

    float getScaleX();

    void setScaleY(float scaleY);

    float getScaleY();

    void setPivotX(float pivotX);

    float getPivotX();

    void setPivotY(float pivotY);

    float getPivotY();

    Matrix getMatrix();
}
