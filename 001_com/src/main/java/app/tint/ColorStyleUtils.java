/*
 * Helpers for reading colour attributes from a TypedArray when styling views. A colour given as a
 * resource reference is resolved through VResUtils first. selectStyleable chooses which of two
 * attribute indexes to read.
 */
package app.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleableRes;

import com.torviria.core.utils.VResUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ColorStyleUtils {

    /**
     * Prefers the colour list resolved through VResUtils.f for a resource reference and falls back to
     * the TypedArray's own value, which may be null.
     */
    @Nullable
    public static ColorStateList resolveColorStateList(
            @NonNull Context context, @NonNull TypedArray typedArray, @StyleableRes int index) {
        // 读取颜色
        if (typedArray.hasValue(index)) {
            // A literal colour value has no resource id and returns ID_NULL, so it skips VResUtils
            // and is read directly by getColorStateList below.
            int resourceId = typedArray.getResourceId(index, Resources.ID_NULL);
            if (resourceId != Resources.ID_NULL) {
                ColorStateList colorStateList = VResUtils.f(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    @StyleableRes
    static int selectStyleable(
            @NonNull TypedArray typedArray, @StyleableRes int primaryIndex, @StyleableRes int fallbackIndex) {
        // The primary index wins whenever the attribute is set at all; otherwise the fallback is
        // returned even if it is also unset.
        return typedArray.hasValue(primaryIndex) ? primaryIndex : fallbackIndex;
    }

}
