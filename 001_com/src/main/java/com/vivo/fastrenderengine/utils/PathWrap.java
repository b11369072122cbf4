/*
 * Bundles an untyped context object, an int type tag and a path string; getContext casts the
 * stored object back to Context.
 */
package com.vivo.fastrenderengine.utils;

import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 路径包装类，将路径包装成Context+路径的形式
 */
public class PathWrap {

    @Retention(RetentionPolicy.SOURCE)
    public @interface PathType {
    }

    private final Object context;
    private final int pathType;
    private String path;

    public PathWrap(Object context, @PathType int pathType, String path) {
        this.context = context;
        this.pathType = pathType;
        this.path = path;
    }

    public Context getContext() {
        // Throws ClassCastException when the stored object is non-null and is not a Context.
        return (Context) context;
    }

    public String getPath() {
        return path;
    }
}
