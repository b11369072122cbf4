/*
 * Read-only access to the refresh content: an int spinner value and a non-null layout.
 */
package app.refresh2;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

public interface RefreshContent {
    int getSpinner();

    @NonNull ViewGroup getLayout();
}
