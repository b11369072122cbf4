package com.quadedor.news.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Where an unlock request comes from; the main source travels as an int with the request.
 */
public class UnlockMainSourceConstants {

    /**
     * Marks an int that holds an unlock main source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UnlockMainSource {
    }
}
