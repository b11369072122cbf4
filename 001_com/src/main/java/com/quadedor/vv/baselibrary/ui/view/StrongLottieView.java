/*
 * A Lottie animation view that picks its animation from a mode and a night-mode flag read from XML
 * attributes, loads it asynchronously and plays it once loaded. In lite mode the constructor shows
 * a center-cropped static drawable instead of loading an animation. When the night-mode flag is
 * set, applyResource reloads the animation by name, so a theme change can swap between the default
 * and white variants.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieTask;
import com.quadedor.vv.baselibrary.config.LottieLoader;
import com.quadedor.vv.baselibrary.view.WrapperLottieAnimationView;
import com.quadedor.vv.export.R;

import com.quadedor.vv.baselibrary.config.AppConfig;
import utils.ViewUtils;

import logging.Logger;

import appcontext.AppContextHolder;
import appcontext.LoadMoreLottieConfig;

import skin.ResourceAware;

public class StrongLottieView extends WrapperLottieAnimationView implements ResourceAware {
    /**
     * Values matched against lottie_view_mode; any other value, including the default 0, falls
     * through to the theme-dependent default animation.
     */
    public static final int LOTTIE_VIEW_MODE_WHITE = 100;
    public static final int LOTTIE_VIEW_MODE_REC_FEEDS = 101;
    private int mMode;
    private boolean mOpenNightMode;

    public StrongLottieView(Context context) {
        this(context, null);
    }

    public StrongLottieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrongLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = null;
        // If reading fails the exception is only logged, and any field not yet read keeps 0 or
        // false.
        try {
            typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.StrongLottieView, defStyleAttr, 0);
            mMode = typedArray.getInt(R.styleable.StrongLottieView_lottie_view_mode, 0);
            mOpenNightMode = typedArray.getBoolean(R.styleable.StrongLottieView_lottie_open_night_mode, false);
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }

        // In lite mode the constructor returns here, before any Lottie loading.
        if (AppConfig.isLiteMode()) {
            setScaleType(ImageView.ScaleType.CENTER_CROP);
            int backgroundRes = LoadMoreLottieConfig.getInstance().getBackgroundRes();
            setImageDrawable(AppContextHolder.getContext().getResources().getDrawable(backgroundRes));
            return;
        }

        Logger.log("StrongLottieView init");
        Configuration configuration = getContext().getResources().getConfiguration();
        int currentNightMode = configuration.uiMode;
        final LottieTask<LottieComposition> lottieTask = LottieLoader.loadLottie(obtainLottieName(mMode));
        // The listener runs once the composition is available, then sets it and starts playback.
        lottieTask.addListener(composition -> {
            setComposition(composition);
            playAnimation();
        });
    }

    @Override
    public void applyResource() {
        // Only views with the night-mode attribute react to resource changes. The name is
        // recomputed so the current night state chooses the animation, and playback restarts only
        // while the view is visible.
        if (mOpenNightMode) {
            LottieTask<LottieComposition> lottieTask = LottieLoader.loadLottie(obtainLottieName(mMode));
            if (null == lottieTask) {
                return;
            }
            lottieTask.addListener(composition -> {
                setComposition(composition);
                if (getVisibility() == View.VISIBLE) {
                    playAnimation();
                }
            });
        }
    }

    private String obtainLottieName(int mode) {
        switch (mode) {
            case LOTTIE_VIEW_MODE_WHITE:
                return LoadMoreLottieConfig.getInstance().getWhiteName();
            case LOTTIE_VIEW_MODE_REC_FEEDS:
                return LoadMoreLottieConfig.getInstance().getRecFeedsName();
            default:
                // Example: mode 0 with night mode on and the night attribute set gives the white
                // animation. If either is false, it gives the default one.
                if (ViewUtils.isNightMode() && mOpenNightMode) {
                    return LoadMoreLottieConfig.getInstance().getWhiteName();
                }
                return LoadMoreLottieConfig.getInstance().getDefaultName();
        }
    }
}
