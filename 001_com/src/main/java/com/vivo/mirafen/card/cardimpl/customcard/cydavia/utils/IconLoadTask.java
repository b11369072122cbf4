/*
 * Builds an app's icon bitmap and hands it to an ImageView, caching the shown bitmap in the shared
 * iconCache. run() resolves the processed icon for the component, swaps in the dark variant for
 * packages that OutOfTimeAppManager lists, then picks one of four display paths by theme and
 * desktop type. Every path touches the view only inside a post to the main handler. The two Glide
 * paths cache from their listeners once the load ends, so the cache fills asynchronously.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.ImageUtils;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.model.OutOfTimeAppManager;
import com.vivo.mirafen.util.WideColorGamutChecker;
import com.vivo.mirafen.widgetcard.R;

import app.log.AppLog;
import app.resource.HandlerHolder;
import app.theme.ThemeUtils;
import settings.store.SettingsStore;

class IconLoadTask implements Runnable {
    final Context context;
    final ComponentName component;
    final boolean iconFlag;
    final String cacheKey;
    final ImageView view;
    final RequestOptions options;

    IconLoadTask(Context context, ComponentName component, boolean iconFlag, String cacheKey, ImageView view, RequestOptions options) {
        this.context = context;
        this.component = component;
        this.iconFlag = iconFlag;
        this.cacheKey = cacheKey;
        this.view = view;
        this.options = options;
    }

    /**
     * Wide colour gamut devices show the crop directly, bypassing Glide and options; elsewhere
     * IconLoadListener caches after Glide loads. The background is cleared here, while the other
     * paths set quick_services_icon_bg.
     */
    private void loadIconWithGlide(Context context, String cacheKey, Bitmap croppedBitmap, ImageView view, RequestOptions options) {
        boolean isSupportWideColorGamut = WideColorGamutChecker.getInstance(context).isSupportWideColorGamut();
        if (isSupportWideColorGamut) {
            CydaViaUtils2.iconCache.put(cacheKey, croppedBitmap);
            view.setImageBitmap(croppedBitmap);
        } else {
            Glide.with(BaseModuleApplication.getApplication())
                    .asBitmap()
                    .apply(options)
                    .load(croppedBitmap)
                    .listener(new IconLoadListener(IconLoadTask.this, view, cacheKey))
                    .into(view);
        }
        view.setBackground(null);
    }

    /**
     * Shows and caches the uncropped bitmap right away, with the icon background.
     */
    private static void applyIconDirect(ImageView view, Bitmap originalBitmap, String cacheKey) {
        view.setImageBitmap(originalBitmap);
        CydaViaUtils2.iconCache.put(cacheKey, originalBitmap);
        view.setBackgroundResource(R.drawable.quick_services_icon_bg);
    }

    /**
     * The background is set at once, while the bitmap arrives later through
     * BackgroundIconListener.
     */
    private void loadBackgroundIcon(RequestOptions options, Bitmap croppedIconBitmap, ImageView view, String cacheKey) {
        Glide.with(BaseModuleApplication.getApplication())
                .asBitmap()
                .apply(options)
                .load(croppedIconBitmap)
                .listener(new BackgroundIconListener(IconLoadTask.this, view, cacheKey))
                .into(view);
        view.setBackgroundResource(R.drawable.quick_services_icon_bg);
    }

    /**
     * Fallback when clipping fails: the original bitmap is shown and cached with the background.
     */
    private static void applyIconWithBackground(ImageView view, Bitmap originalBitmap, String cacheKey) {
        view.setImageBitmap(originalBitmap);
        CydaViaUtils2.iconCache.put(cacheKey, originalBitmap);
        view.setBackgroundResource(R.drawable.quick_services_icon_bg);
    }

    @Override
    public void run() {
        Drawable drawable = AppUtils2.getProcessedAppIconWithComponent(context, component.getPackageName(), iconFlag, true, component, true);
        if (OutOfTimeAppManager.getInstance().isInOutOfTimeApps(component.getPackageName())) {
            drawable = OutOfTimeAppManager.getInstance().getDrakIcon(drawable);
        }
        final Bitmap originalBitmap = ImageUtils.drawableToBitmap(drawable);
        // A missing or recycled bitmap ends the task with no view change and no cache entry.
        if (originalBitmap == null || originalBitmap.isRecycled()) {
            return;
        }
        boolean isBuildInTheme = ThemeUtils.shouldSkipThemeIcons();
        AppLog.debugLegacy("CydaViaUtils", "isBuildInTheme = " + isBuildInTheme);
        // Built-in theme icons are cropped only for desktop type 1; the setting defaults to 0,
        // which takes the direct path.
        if (isBuildInTheme) {
            if (SettingsStore.getInstance().getIntOrDefault("current_desktop_type", 0) == 1) {
                // keep the centered 5/6 of the icon
                int originalBitmapW = originalBitmap.getWidth();
                // The square side comes from the width and is centred on both axes; for example, a
                // 120x120 icon gives cropSize 100 and origin (10, 10).
                int cropSize = originalBitmapW * 5 / 6;
                final Bitmap croppedBitmap = Bitmap.createBitmap(originalBitmap, (originalBitmap.getWidth() - cropSize) / 2,
                        (originalBitmap.getHeight() - cropSize) / 2, cropSize, cropSize);

                AppLog.debugLegacy("CydaViaUtils", "setIconForApp originalBitmap width:" + originalBitmapW);

                if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
                    HandlerHolder.getMainHandler().post(() -> loadIconWithGlide(context, cacheKey, croppedBitmap, view, options));
                }
            }else {
                HandlerHolder.getMainHandler().post(() -> applyIconDirect(view, originalBitmap, cacheKey));
            }
        } else {
            // Other themes clip the centre to a square of the three_theme_icon_crop_size
            // dimension; a null or recycled result falls back to the original bitmap.
            int iconSize = context.getResources().getDimensionPixelSize(R.dimen.three_theme_icon_crop_size);
            final Bitmap croppedIconBitmap = CydaViaUtils2.clipBitmapCenter(originalBitmap, iconSize, iconSize);
            if (croppedIconBitmap != null && !croppedIconBitmap.isRecycled()) {
                HandlerHolder.getMainHandler().post(() -> loadBackgroundIcon(options, croppedIconBitmap, view, cacheKey));
            }else {
                HandlerHolder.getMainHandler().post(() -> applyIconWithBackground(view, originalBitmap, cacheKey));
            }
        }
    }
}
