package com.quadedor.vv.commonconfig;

import androidx.annotation.Keep;

/**
 * Kept as is through code shrinking so implementations can still be found under this name.
 */
@Keep
public interface IFetcher {

    /**
     * The method is used fetch the value.
     */
    void fetch();
}
