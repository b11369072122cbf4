/*
 * ImageButton used as the toolbar back button; every constructor delegates to the four-argument
 * one, which sets the back-action accessibility label from a string resource.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.widget.toolbar.R;

public class VToolbarNavigationBackView extends ImageButton {

    public VToolbarNavigationBackView(Context context) {
        this(context, null);
    }

    public VToolbarNavigationBackView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VToolbarNavigationBackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VToolbarNavigationBackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Runs whichever constructor is used, so each instance is labelled without help from
        // callers.
        setContentDescription(ColorUtils2.getString(getContext(), R.string.torviria_vtoolbar_accessibility_back_rom14_0));
    }
}
