/*
 * Reads styled attributes for a view, first checking that a text appearance is configured when the
 * theme asks for that check. obtainStyledAttributes runs enforceTextAppearance before anything
 * else. That check reads the VThemeEnforcement flag from the same attribute set, default style
 * attribute and style. When the flag is on, either every listed attribute or, when none are
 * listed, android:textAppearance must resolve to a resource id, or an IllegalArgumentException is
 * thrown. The caller's TypedArray is obtained only after the check passes, and the caller must
 * recycle it.
 */
package accessibility2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleRes;
import androidx.annotation.StyleableRes;

import com.torviria.widget.vbadgedrawable.R;

/**
 * 读取样式属性，并按主题要求校验 TextAppearance
 */
@SuppressLint("RestrictedApi")
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class StyledAttributeUtils {

    private static void enforceTextAppearance(
            @NonNull Context context,
            AttributeSet set,
            @NonNull @StyleableRes int[] attrs,
            @AttrRes int defStyleAttr,
            @StyleRes int styleResId,
            @Nullable @StyleableRes int... textAppearanceAttributes) {
        TypedArray a = context.obtainStyledAttributes(set, R.styleable.VThemeEnforcement, defStyleAttr, styleResId);
        // The flag defaults to false, so a theme that never sets it skips the check entirely. The
        // array is still recycled before the early return.
        boolean enforce = a.getBoolean(R.styleable.VThemeEnforcement_venforceTextAppearance, false);
        if (!enforce) {
            a.recycle();
            return;
        }

        boolean required;
        // A null or empty varargs array falls back to checking the single textAppearance
        // attribute.
        if (textAppearanceAttributes != null && textAppearanceAttributes.length != 0) {
            required = hasAllAttributes(context, set, attrs, defStyleAttr, styleResId, textAppearanceAttributes);
        } else {
            required = a.getResourceId(R.styleable.VThemeEnforcement_android_textAppearance, -1) != -1;
        }

        a.recycle();
        if (!required) {
            throw new IllegalArgumentException("This component requires that you specify a valid VTextAppearance attribute. Update your app theme to inherit from Theme.MaterialComponents (or a descendant).");
        }
    }

    private static boolean hasAllAttributes(
            @NonNull Context context,
            AttributeSet set,
            @NonNull @StyleableRes int[] attrs,
            @AttrRes int defStyleAttr,
            @StyleRes int styleResId,
            @NonNull @StyleableRes int... textAppearanceAttributes) {
        TypedArray a = context.obtainStyledAttributes(set, attrs, defStyleAttr, styleResId);

        for (int textAppearanceAttribute : textAppearanceAttributes) {
            // getResourceId returns the -1 default when the attribute is absent or holds no
            // resource, so one unresolved entry fails the whole check. The array is recycled on
            // both return paths.
            if (a.getResourceId(textAppearanceAttribute, -1) == -1) {
                a.recycle();
                return false;
            }
        }

        a.recycle();
        return true;
    }

    @NonNull
    public static TypedArray obtainStyledAttributes(
            @NonNull Context context,
            AttributeSet set,
            @NonNull @StyleableRes int[] attrs,
            @AttrRes int defStyleAttr,
            @StyleRes int styleResId,
            @StyleableRes int... textAppearanceAttributes) {
        enforceTextAppearance(context, set, attrs, defStyleAttr, styleResId, textAppearanceAttributes);
        return context.obtainStyledAttributes(set, attrs, defStyleAttr, styleResId);
    }
}
