/*
 * Builds the parameter bundles for card animations in the op window: an "alpha" and a "blur"
 * sub-bundle, each with start, end, duration, bounce, startVelocity and delay. Deleting fades
 * alpha from 1 to 0 over 500 while blur rises from 0 to 20 over 250, both starting at once.
 * Showing reverses this: after a delay of 250, blur falls from 20 to 0 over 500 and alpha rises
 * over 250. Each builder allocates new bundles per call.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.view;

import android.os.Bundle;

/**
 * <p>功能描述: 操作窗界面动画参数构建</p>
 */
public class AnimationBundles {

    /**
     * 构建卡片删除动画参数
     *
     * @param removed 是否删除
     * @return Bundle 参数
     */

    public static Bundle buildDeleteAnimBundle(boolean removed) {
        Bundle param = new Bundle();

        Bundle alphaBundle = new Bundle();
        alphaBundle.putFloat("start", 1.0F);
        alphaBundle.putFloat("end", 0.0F);
        alphaBundle.putLong("duration", 500);
        alphaBundle.putFloat("bounce", 0.0F);
        alphaBundle.putFloat("startVelocity", 0.0F);
        alphaBundle.putLong("delay", 0);
        param.putBundle("alpha", alphaBundle);

        Bundle blurBundle = new Bundle();
        blurBundle.putFloat("start", 0.0F);
        blurBundle.putFloat("end", 20.0F);
        blurBundle.putLong("duration", 250);
        blurBundle.putFloat("bounce", 0.0F);
        blurBundle.putFloat("startVelocity", 0.0F);
        blurBundle.putLong("delay", 0);
        param.putBundle("blur", blurBundle);


        // The caller's flag is passed through unchanged beside the two sub-bundles.
        param.putBoolean("delete", removed);

        return param;
    }

    /**
     * Alpha ends at 250 plus 250, i.e. 500, while blur runs on to 250 plus 500, i.e. 750.
     */
    public static Bundle buildShowAnimBundle(int setId) {
        Bundle param = new Bundle();

        Bundle alphaBundle = new Bundle();
        alphaBundle.putFloat("start", 0.0F);
        alphaBundle.putFloat("end", 1.0F);
        alphaBundle.putLong("duration", 250);
        alphaBundle.putFloat("bounce", 0.0F);
        alphaBundle.putFloat("startVelocity", 0.0F);
        alphaBundle.putLong("delay", 250);
        param.putBundle("alpha", alphaBundle);

        Bundle blurBundle = new Bundle();
        blurBundle.putFloat("start", 20.0F);
        blurBundle.putFloat("end", 0.0F);
        blurBundle.putLong("duration", 500);
        blurBundle.putFloat("bounce", 0.0F);
        blurBundle.putFloat("startVelocity", 0.0F);
        blurBundle.putLong("delay", 250);
        param.putBundle("blur", blurBundle);

        // The set id is passed through unchanged beside the two sub-bundles.
        param.putInt("setId", setId);

        return param;
    }
}
