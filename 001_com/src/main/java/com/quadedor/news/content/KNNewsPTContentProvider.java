/*
 * Subclass of KNNewsContentProvider that logs each call() under its own tag and then delegates to
 * the parent, so both providers answer the same methods.
 */
package com.quadedor.news.content;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log4.LogUtil2;

public class KNNewsPTContentProvider extends KNNewsContentProvider {

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg,
        @Nullable Bundle extras) {
        LogUtil2.debugFormat("KNNewsPTContentProvider", "call method: %s", method);
        return super.call(method, arg, extras);
    }
}
