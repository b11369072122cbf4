/*
 * Wraps the widget library's snackbar builder. Each method calls the base method and casts the
 * result back to SnackbarBuilder so calls can chain on this type. Each cast holds only while the
 * base method returns this same object.
 */
package ui.snackbar;

import android.content.Context;
import android.view.View;

import androidx.annotation.Px;

import com.google.android.material.snackbar.VBaseTransientBottomBarInternal;
import com.google.android.material.snackbar.VSnackbarInternal;
import com.torviria.widget.snackbar.VBaseSnackbarBuilder;

public class SnackbarBuilder extends VBaseSnackbarBuilder {
    public SnackbarBuilder(Context context, View view, String text, int duration) {
        super(context, view, text, duration);
    }

    public SnackbarBuilder setMaxWidth(@Px int maxWidth) {
        return (SnackbarBuilder)super.setBottomOffset(maxWidth);
    }

    public SnackbarBuilder setAction3(CharSequence text, View.OnClickListener listener) {
        return (SnackbarBuilder)super.setAction(text,listener);
    }

    public SnackbarBuilder addCallback3(VBaseTransientBottomBarInternal.BaseCallback<VSnackbarInternal> callback) {
        return (SnackbarBuilder)super.addCallback(callback);
    }

    public SnackbarBuilder buildSnackbar() {
        return (SnackbarBuilder)super.build();
    }
}
