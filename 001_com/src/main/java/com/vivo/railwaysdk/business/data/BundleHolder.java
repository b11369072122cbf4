/*
 * Holds a Bundle reference that starts null, next to an enabled flag that starts true; only the
 * Bundle is readable.
 */
package com.vivo.railwaysdk.business.data;

import android.os.Bundle;

/**
 *  持有一个Bundle
 */
public class BundleHolder {
    private boolean enabled = true;
    private Bundle bundle = null;

    public Bundle getBundle() {
        return bundle;
    }
}
