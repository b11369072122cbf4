/*
 * Registers WarmupProvider through SplitContentProvider by returning its class name; @Keep stops
 * code shrinking from removing or renaming this class.
 */
package com.quadedor.vv.export.warmup;

import androidx.annotation.Keep;

import com.quadedor.vv.provider.WarmupProvider;
import com.vivo.lightloader.provider.SplitContentProvider;

@Keep
public class WarmUpProvider_Decorated_kxk extends SplitContentProvider {

    @Override
    protected String realContentProviderClassName() {
        return WarmupProvider.class.getName();
    }
}
