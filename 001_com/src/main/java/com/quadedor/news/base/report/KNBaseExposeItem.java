/*
 * Base exposure item that owns one ExposeAppData per instance and returns that same object on
 * every call, so subclasses add entries to it.
 */
package com.quadedor.news.base.report;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.vivo.expose.model.ExposeAppData;
import com.vivo.expose.model.ExposeDataProvider;

@Keep
public class KNBaseExposeItem implements ExposeDataProvider {

    @NonNull
    @Override
    public ExposeAppData getExposeAppData() {
        return mExposeAppData;
    }

    @NonNull
    private final ExposeAppData mExposeAppData = new ExposeAppData();
}
