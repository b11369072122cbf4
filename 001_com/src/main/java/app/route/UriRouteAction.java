/*
 * Base for route actions bound to a scheme, a host and an optional path. Subclasses handle a
 * parsed Uri from an optional calling package and may return a result Bundle.
 */
package app.route;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class UriRouteAction {
    @NonNull
    public final String scheme;
    @NonNull
    public final String host;
    @Nullable
    public final String path;

    public UriRouteAction(@NonNull String scheme, @NonNull String host, @Nullable String path) {
        this.scheme = scheme;
        this.host = host;
        this.path = path;
    }

    @Nullable
    public abstract Bundle doAction(@NonNull Uri data, @Nullable String fromPackage);
}
