/*
 * Maps URIs to UriRouteAction handlers by a key built from scheme, host and path, and buffers URIs
 * that arrive before their handler. The pending list is changed only in tasks posted to
 * MainHandler2, or on the main thread for clearPending. registerAction hands queued URIs with a
 * matching key to the new handler.
 */
package com.quadedor.vv.provider;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.route.UriRouteAction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public final class UriActionRegistry {
    private static final UriActionRegistry instance = new UriActionRegistry();
    private final Map<String, UriRouteAction> actionMap = new HashMap<>();
    private final LinkedList<UriPendingAction> pendingUris = new LinkedList<>();


    private UriActionRegistry() {
    }

    private String keyOf(UriRouteAction action) {
        return buildKey(action.scheme, action.host, action.path);
    }

    private String uriKey(Uri uri) {
        return buildKey(uri.getScheme(), uri.getHost(), uri.getPath());
    }

    private String buildKey(String scheme, String host, String path) {
        return scheme + "://" + host + (path == null ? "" : path);
    }

    public static UriActionRegistry getInstance() {
        return instance;
    }

    private UriRouteAction getActionByKey(String key) {
        return actionMap.get(key);
    }

    private void addPending(Uri uri, String pkgName) {
        // At most 10 URIs wait; the oldest is dropped to make room.
        if (pendingUris.size() == 10) {
            pendingUris.poll();
        }
        pendingUris.offer(new UriPendingAction(uri, pkgName));
    }

    private void dispatchPending(UriRouteAction action) {
        Iterator<UriPendingAction> iterator = pendingUris.iterator();
        while (iterator.hasNext()) {
            UriActionRegistry.UriPendingAction pending = iterator.next();
            // Each queued URI with the same key runs once on this handler and is then removed.
            if (TextUtils.equals(keyOf(action), uriKey(pending.uri))) {
                action.doAction(pending.uri, pending.pkgName);
                iterator.remove();
            }
        }
    }

    void postPending(@NonNull Uri uri, String pkgName) {
        MainHandler2.getInstance().post(() -> addPending(uri, pkgName));
    }

    public void registerAction(@NonNull UriRouteAction action) {
        actionMap.put(keyOf(action), action);
        // The drain is posted only if URIs are already queued when the handler registers.
        if (!pendingUris.isEmpty()) {
            MainHandler2.getInstance().post(() -> dispatchPending(action));
        }
    }

    @MainThread
    void clearPending() {
        pendingUris.clear();
    }

    @Nullable
    public UriRouteAction getAction(@NonNull Uri uri) {
        // Builds the same key as uriKey, so direct lookup and queued matching agree.
        return getActionByKey(buildKey(uri.getScheme(), uri.getHost(), uri.getPath()));
    }

    static class UriPendingAction {
        @NonNull
        Uri uri;
        String pkgName;

        public UriPendingAction(@NonNull Uri uri, String pkgName) {
            this.uri = uri;
            this.pkgName = pkgName;
        }
    }
}
