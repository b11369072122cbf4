/*
 * Holds the settings for a widget card: a host id, a host callback and an optional package set,
 * matching the parameters of the VivoWidgetHost constructors. It also keeps the last refresh
 * category and server callback it was given.
 */
package com.vivo.card.engine.sdk.widget;

import com.vivo.card.engine.core.ICardConfig;
import com.vivo.card.engine.core.IEngineServerCallback;
import com.vivo.card.engine.core.RefreshCategory;

import java.util.HashSet;

public class WidgetCardConfig implements ICardConfig {

    private int mHostId;

    private WidgetHostCallback mCallback;

    private HashSet<String> mWidgetPkgWhiteList;

    private RefreshCategory mRefreshCategory;

    private IEngineServerCallback mEngineServerCallback;

    /**
     * Leaves the package set null, so getWidgetPkgWhiteList returns null.
     */
    public WidgetCardConfig(int hostId, WidgetHostCallback callback) {
        mHostId = hostId;
        mCallback = callback;
    }

    public WidgetCardConfig(int hostId, WidgetHostCallback callback,
            HashSet<String> widgetPkgWhiteList) {
        mHostId = hostId;
        mCallback = callback;
        mWidgetPkgWhiteList = widgetPkgWhiteList;
    }

    @Override
    public int getCardType() {
        // The same constant for every instance, whatever the constructor arguments.
        return 10;
    }

    public int getHostId() {
        return mHostId;
    }

    public WidgetHostCallback getWidgetHostCallback() {
        return mCallback;
    }

    public HashSet<String> getWidgetPkgWhiteList() {
        return mWidgetPkgWhiteList;
    }


    @Override
    public void refreshPolicy(RefreshCategory refreshCategory) {
        // Overwrites any earlier category; null is stored as given.
        mRefreshCategory = refreshCategory;
    }

    @Override
    public void registerServerCallback(IEngineServerCallback callback) {
        // Keeps only the latest callback; a later call replaces it.
        mEngineServerCallback = callback;
    }
}
