package com.quadedor.vv.baselibrary.config;

import android.text.TextUtils;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;

import appcontext.AppContextHolder;

/**
 * Loads the lottie animations of the short-video pages from the app's assets.
 */
public final class LottieLoader {
    private LottieLoader() {
    }

    /** The load task of the asset file name; null when there is no name. */
    public static LottieTask<LottieComposition> loadLottie(String assetName) {
        if (TextUtils.isEmpty(assetName)) {
            return null;
        }
        return LottieCompositionFactory.fromAsset(AppContextHolder.getContext(), assetName);
    }
}
