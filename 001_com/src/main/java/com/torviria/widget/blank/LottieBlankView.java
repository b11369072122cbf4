/*
 * Shows a blank-state animation backed by either a Lottie drawable loaded from an asset path or
 * any given drawable. Each playback, tint and final-frame method acts on the Lottie drawable when
 * that is what it holds, and otherwise defers to the base class. Tinting maps key paths to colors,
 * either from an explicit color map or, when none is set, from the category key paths all given
 * one tint color.
 */
package com.torviria.widget.blank;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.airbnb.lottie.model.KeyPath;
import com.torviria.core.utils.ArrayUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.widget.lottie.VLottieColorUtils;

import java.util.HashMap;

public class LottieBlankView extends BlankAnimBase {
    public LottieBlankView(Context context, String path) {
        super(null);
        this.context = context;
        LottieDrawable lottieDrawable = loadLottie(context, path);
        this.drawable = lottieDrawable;
    }

    @Override
    public void setColorMap(HashMap<String[], Integer> colorMap) {
        super.setColorMap(colorMap);
        applyTint(colorMap);
    }

    /**
     * Keys are arrays, which hash by identity, so each color is read back with the same array
     * instance taken from keySet.
     */
    private void applyTint(HashMap<String[], Integer> colorMap) {
        if (drawable instanceof LottieDrawable && colorMap != null) {
            for (String[] keyPath : colorMap.keySet()) {
                KeyPath keyPath1 = new KeyPath(keyPath);
                VLottieColorUtils.tintLottieDrawable((LottieDrawable) drawable, keyPath1, colorMap.get(keyPath));
            }
        }
    }

    @Override
    public void showFinalFrame() {//展示最终帧
        if (drawable instanceof LottieDrawable) {
            ((LottieDrawable) (drawable)).setProgress(1.0f);
        } else {
            super.showFinalFrame();
        }
    }

    /**
     * Applies only when tinting is enabled, no explicit tint map exists and there are category key
     * paths; every path then gets the same color.
     */
    @Override
    protected void setTintColor(int tintColor) {
        if (OsVersionUtils.isTintEnabled(context)
                && context != null && tintMap == null
                && !ArrayUtils.isEmpty(categoryName)) {
            HashMap<String[], Integer> map = new HashMap();
            for (String[] keyPath : categoryName) {
                map.put(keyPath, tintColor);

            }
            applyTint(map);
        }
    }

    @Override
    public void start3() {
        if (drawable instanceof LottieDrawable) {
            ((LottieDrawable) (drawable)).start();
            ((LottieDrawable) (drawable)).addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    ((LottieDrawable) (drawable)).setProgress(1.0f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ((LottieDrawable) (drawable)).setProgress(1.0f);
                }
            });
        } else {
            super.start3();
        }
    }

    @Override
    public void stop2() {
        if (drawable instanceof LottieDrawable) {
            ((LottieDrawable) (drawable)).stop();
        } else {
            super.stop2();
        }
    }

    public LottieBlankView(Context context, Drawable drawable) {
        super(null);
        this.context = context;
        this.drawable = drawable;
    }

    /**
     * The drawable is returned at once and gets its composition later, when the load listener
     * fires, so it draws nothing until then.
     */
    public LottieDrawable loadLottie(Context context, String path) {
        LottieDrawable lottieDrawable = new LottieDrawable();

        LottieCompositionFactory.fromAsset(context, path);
        LottieComposition.Factory.fromAssetFileName(context, path, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                lottieDrawable.setComposition(composition);
            }
        });
        return lottieDrawable;
    }
}
