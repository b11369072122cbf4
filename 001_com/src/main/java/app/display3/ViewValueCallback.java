/*
 * Generic callback that receives a view together with a value of type T.
 */
package app.display3;

import android.view.View;

public interface ViewValueCallback<T> {
    void onViewValue(View view, T value);
}
