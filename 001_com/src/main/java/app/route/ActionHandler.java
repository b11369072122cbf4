/*
 * Handles a request from a named package, given an optional uri and extras, returning an optional
 * Bundle.
 */
package app.route;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ActionHandler {

    @Nullable
    Bundle doAction(@NonNull String fromPkgName, @Nullable String uri, @Nullable Bundle extras);
}
