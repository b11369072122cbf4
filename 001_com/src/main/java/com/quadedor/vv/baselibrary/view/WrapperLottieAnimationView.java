/*
 * Lottie view that tints theme-colored layers, pauses and resumes playback with window visibility,
 * and can load its animation from an unpacked file instead of assets. Construction reads the XML
 * attributes, and those may start a file load at once. Attaching to a window registers a
 * composition listener that binds each key path whose first key is ThemeColor to the current theme
 * color. playAnimation sets mIsPlaying and cancelAnimation clears it; the visibility handler reads
 * it to decide whether to restart. Static helpers build a diagnostic string for any view, reading
 * private Lottie fields by reflection.
 */
package com.quadedor.vv.baselibrary.view;

import theme.ColorUtils2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.AnyRes;
import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkGrayConfig;
import com.quadedor.vv.export.R;

import utils.ErrorReporter;
import logging.Logger;
import appcontext.AppContextHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * 封装做一些导出lottieAnimationView控件支持操作
 *
 */
public class WrapperLottieAnimationView extends LottieAnimationView {

    private static final String TAG = "WrapperLottieAnimationView";
    /**
     * Folder under the app's files directory that setAnimationFromFile searches for unpacked
     * animation files.
     */
    public static final String ANIMATION_EXPORT_LOCATION = "kxkAnimation";
    /**
     * Prefix for the Lottie cache key of file-loaded animations, so they are cached under a key
     * distinct from the bare file name; "7z_Anim_" plus "a.json" gives "7z_Anim_a.json".
     */
    public static final String ANIMATION_7Z_ANIM_CACHE_KEY = "7z_Anim_";
    /**
     * Set when the theme-color listener runs, after which replaceHostColor returns at once.
     */
    private boolean mHasReplaceThemeColor;
    /**
     * Comes from use_theme_color, default true; false turns replaceHostColor into a no-op.
     */
    private boolean mUseTheme = true;
    /**
     * True after playAnimation and false after cancelAnimation, so onWindowVisibilityChanged
     * restarts only an animation that was playing when the window was hidden.
     */
    private boolean mIsPlaying;
    /**
     * Comes from replace_host_with_out, default false; when true, tinting is skipped while
     * AppConfig.isOutOfHost returns true.
     */
    private boolean mReplaceHostWithOut;
    /**
     * Holds the lottie_7z_fileName attribute; setAnimationFromFile overwrites it only when it
     * takes the 7z path.
     */
    private String m7zFileName;
    /**
     * Each constructor reads attributes after the parent is built; the one-argument form passes
     * null attrs, so only the declared defaults apply.
     */
    public WrapperLottieAnimationView(Context context) {
        super(context);
        initAttributeSet(null);
    }

    public WrapperLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributeSet(attrs);
    }

    public WrapperLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributeSet(attrs);
    }

    /**
     * Joins toString, the full resource name of the view id, its entry name, the source layout on
     * API 29 and later, and for Lottie views the animation name and resource entry. Any exception,
     * such as a view with no id, makes it return just toString; a null view gives null.
     */
    public static String fetchViewInfo(View view) {
        if (null == view) {
            return null;
        }

        try {
            StringBuilder builder = new StringBuilder(view.toString());

            final int sourceLayoutResId;
            // getSourceLayoutResId exists only from API 29; -1 marks it unknown, and the layout
            // part is then left out.
            if (Build.VERSION.SDK_INT >= 29) {
                sourceLayoutResId = view.getSourceLayoutResId();
            } else {
                sourceLayoutResId = -1;
            }

            builder.append(AppContextHolder.getContext().getResources().getResourceName(view.getId()));
            builder.append(", curResourceEntryName:").append(getResourceEntryName(view.getId()));
            if (sourceLayoutResId != -1) {
                builder.append(", sourceLayout:").append(getResourceEntryName(sourceLayoutResId));
            }

            if (view instanceof LottieAnimationView) {
                final LottieAnimationView lottieAnimationView = (LottieAnimationView) view;
                builder.append(", animationName:").append(getAnimationName(lottieAnimationView));
                builder.append(", animationResId:").append(getResourceEntryName(getAnimationResId(lottieAnimationView)));
            }
            return builder.toString();
        } catch (Exception e) {
            // Fall back to the plain description below
        }

        return view.toString();
    }

    /**
     * Returns the value of LottieAnimationView's private animationName field, or null when it is
     * unset or cannot be read.
     */
    public static String getAnimationName(final LottieAnimationView view) {
        final Class<?> clazz = LottieAnimationView.class;
        try {
            // The field is private in LottieAnimationView, so read it by reflection
            final Field fieldRelated = clazz.getDeclaredField("animationName");
            fieldRelated.setAccessible(true);

            final Object obj = fieldRelated.get(view);
            if (null != obj) {
                return (String) obj;
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Logger.error(TAG, e.getMessage());
        }

        return null;
    }

    /**
     * Field.get boxes the private int field into an Integer, which is unboxed here. A missing or
     * inaccessible field gives -1, which getResourceEntryName then turns into null.
     */
    public static int getAnimationResId(final LottieAnimationView view) {
        final Class<?> clazz = LottieAnimationView.class;
        try {
            final Field fieldRelated = clazz.getDeclaredField("animationResId");
            fieldRelated.setAccessible(true);

            final Object obj = fieldRelated.get(view);
            if (null != obj) {
                return (int) obj;
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Logger.error(TAG, e.getMessage());
        }

        return -1;
    }

    /**
     * Returns null instead of throwing for ids with no resource entry, such as -1, and logs the
     * error.
     */
    public static String getResourceEntryName(@AnyRes int animationResId) {
        try {
            return AppContextHolder.getContext().getResources().getResourceEntryName(animationResId);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }

        return null;
    }

    /**
     * Every constructor calls this, and a null attrs still yields the declared defaults. A
     * non-empty 7z file name starts loading right away through setAnimationFromFile. On an
     * exception it logs and leaves the remaining fields at their defaults, and the TypedArray is
     * recycled in every case.
     */
    private void initAttributeSet(AttributeSet attrs) {
        TypedArray ta = null;
        try {
            ta = getContext().obtainStyledAttributes(attrs, R.styleable.WrapperLottieAnimationView);
            mUseTheme = ta.getBoolean(R.styleable.WrapperLottieAnimationView_use_theme_color, true);
            mReplaceHostWithOut = ta.getBoolean(R.styleable.WrapperLottieAnimationView_replace_host_with_out, false);
            m7zFileName = ta.getString(R.styleable.WrapperLottieAnimationView_lottie_7z_fileName);
            if (!TextUtils.isEmpty(m7zFileName)) {
                setAnimationFromFile(m7zFileName);
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    /**
     * Clearing mIsPlaying first means a later return to visibility will not restart the animation.
     * The parent cancel runs only while something is animating.
     */
    @Override
    public void cancelAnimation() {
        mIsPlaying = false;
        if (isAnimating()) {
            super.cancelAnimation();
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With replace_host_with_out set and the view outside the host, theme tinting is skipped
        // entirely.
        if (mReplaceHostWithOut && AppConfig.isOutOfHost()) {
            return;
        }
        replaceHostColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Exceptions from Lottie drawing are logged and not rethrown out of the draw pass.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Resume playback when shown again, stop it while hidden
        if (visibility == VISIBLE) {
            // The parent methods are called here and below, not this class's overrides, so
            // mIsPlaying keeps its value. Going through this class's cancelAnimation would clear
            // it, and the animation would not resume when shown again.
            if (mIsPlaying) {
                super.playAnimation();
            }
        } else if (isAnimating()) {
            super.cancelAnimation();
        }
    }

    @Override
    public void playAnimation() {
        super.playAnimation();
        // The flag is set after starting, so a later hide and show plays it again.
        mIsPlaying = true;
    }

    /**
     * Tinting happens only once a composition has loaded, inside a listener. Both guards make
     * later calls no-ops after that listener has run.
     */
    public void replaceHostColor() {
        if (!mUseTheme) {
            return;
        }

        if (mHasReplaceThemeColor) {
            return;
        }

        addLottieOnCompositionLoadedListener(composition -> {
            mHasReplaceThemeColor = true;
            if (AppConfig.isLogEnabled()) {
                Logger.info(TAG, "playAnimation:" + fetchViewInfo(WrapperLottieAnimationView.this));
            }
            // resolveKeyPath with the ** glob lists every concrete key path in the composition.
            // Paths whose key at depth 0 is ThemeColor get fill-color and stroke-color callbacks
            // that return ColorUtils2.getThemeColor() whenever Lottie asks for the value.
            for (KeyPath keyPath : resolveKeyPath(new KeyPath("**"))) {
				if (AppConfig.isLogEnabled()) {
					Logger.debug(TAG, keyPath.keysToString());
				}
                if (keyPath.matches("ThemeColor", 0)) {
                    addValueCallback(keyPath,
                            LottieProperty.COLOR, frameInfo -> ColorUtils2.getThemeColor());
                    addValueCallback(keyPath,
                            LottieProperty.STROKE_COLOR, frameInfo -> ColorUtils2.getThemeColor());
                }
            }
        });
    }

    /**
     * Loads from assets unless the KxkUnzipWith7zLib gray value equals 1 (default 0). With the
     * value at 1, it looks for filesDir/kxkAnimation/<fileName>. If that file exists it is
     * streamed under the key 7z_Anim_<fileName>; otherwise the asset of the same name is loaded
     * and an error is logged.
     */
    public void setAnimationFromFile(String fileName) {
        boolean isUse7z = ConfigReader.getGrayValueOrDefault(KxkGrayConfig.KxkUnzipWith7zLib, 0) == 1;
        if (!isUse7z) {
            super.setAnimation(fileName);
            return;
        }
        m7zFileName = fileName;
        String filesDir = AppContextHolder.getContext().getFilesDir().getAbsolutePath();
        File fileFolderEffect = new File(filesDir, ANIMATION_EXPORT_LOCATION);
        File file = null;
        if (fileFolderEffect.exists()) {
            file = new File(fileFolderEffect, fileName);
        }

        if (file != null && file.exists()) {
            try {
                FileInputStream fin = new FileInputStream(file);
                setAnimation(fin, ANIMATION_7Z_ANIM_CACHE_KEY + fileName);
            } catch (IOException e) {
                Logger.logException(e);
            }
        } else {
            super.setAnimation(fileName);
            Logger.error(TAG, "zip file has no file, use assets file, setAnimation:"+fileName);
        }
    }

    @Override
    public void setComposition(@NonNull LottieComposition composition) {
        try {
            super.setComposition(composition);
        } catch (Throwable e) {
            ErrorReporter.report(e.getMessage());
        }
    }
}
