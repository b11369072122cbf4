package com.vivo.hiboard.basemodules.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.view.View;

import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

import java.io.Closeable;

/** View, context and cursor helpers of the older pages. */
public class ViewUtils {
    public static Context getAppContext() {
        return BaseModuleApplication.getApplication();
    }

    public static void closeCursor(Cursor cursor) {
        closeQuietly(cursor);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
            // nothing more to release
        }
    }

    /** Share of the view's area that is on screen, 0..1 (0 when not shown or not laid out). */
    public static float getVisibleRatio(View view) {
        if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return 0f;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return 0f;
        }
        return (rect.width() * (float) rect.height()) / (view.getWidth() * (float) view.getHeight());
    }

    /** The list records the auto-played video so the video feed can continue it. */
    public static boolean isOriginalInfoNeeded() {
        return com.vivo.hiboard.basemodules.utils.ViewUtils.isContinuousPlayEnabled();
    }
}
