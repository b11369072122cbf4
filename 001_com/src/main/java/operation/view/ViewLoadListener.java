/*
 * Receives either the loaded View or an error message.
 */
package operation.view;

import android.view.View;

public interface ViewLoadListener {
    public void onSuccess(View view);

    public void onFail(String errorMessage);
}
