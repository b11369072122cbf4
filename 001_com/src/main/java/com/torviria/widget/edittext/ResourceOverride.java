/*
 * Pairs a resource value read from attributes (baseValue) with a value set from code
 * (overrideValue), and the overridden flag picks which one getValue returns. Both values start at
 * -1, meaning none is set.
 */
package com.torviria.widget.edittext;

import android.content.Context;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class ResourceOverride {
    public Context context;
    public int baseValue = -1;
    public int overrideValue = -1;
    public boolean overridden;

    public ResourceOverride(Context context) {
        this.context = context;
    }

    /**
     * Resets only the flags, so stored override values stay but getValue ignores them until
     * setOverride runs again; a null or empty argument list does nothing.
     */
    public static void clearOverrides(ResourceOverride... resourceOverrides) {
        if (resourceOverrides == null || resourceOverrides.length == 0) {
            return;
        }
        for (ResourceOverride resourceOverride :
                resourceOverrides) {
            resourceOverride.overridden = false;
        }
    }

    public int getValue() {
        return overridden ? overrideValue : baseValue;
    }

    public boolean isOverridden() {
        return overridden;
    }

    public void setOverride(int newValue) {
        overrideValue = newValue;
        overridden = true;
    }

    /**
     * Returns false while overridden even when a base value exists, so attribute values are not
     * re-applied over code-set ones.
     */
    public boolean hasBaseValue() {
        return !isOverridden() && baseValue != -1;
    }
}
