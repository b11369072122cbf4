package androidx.preference;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.TypedArrayUtils;

import com.torviria.widget.listitem.VListHeading;

/**
 * The UI kit's preference category: a group shown as a list heading. Like the library's category
 * it is never enabled itself and is read as a heading; the kit adds a view listener, told of the
 * bound row, and access to the row's {@link VListHeading}.
 */
public class PreferenceCategory extends PreferenceGroup {
    private VPreference.ViewListener mViewListener;
    private VListHeading mListHeading;

    public PreferenceCategory(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public PreferenceCategory(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PreferenceCategory(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, TypedArrayUtils.getAttr(context, R.attr.preferenceCategoryStyle,
                android.R.attr.preferenceCategoryStyle));
    }

    public PreferenceCategory(@NonNull Context context) {
        this(context, null);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean shouldDisableDependents() {
        return !super.isEnabled();
    }

    public void setViewListener(VPreference.ViewListener viewListener) {
        mViewListener = viewListener;
    }

    /** The heading view of the last bound row; null before binding or when the row has none. */
    @Nullable
    public VListHeading getListHeading() {
        return mListHeading;
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View itemView = holder.itemView;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            itemView.setAccessibilityHeading(true);
        }
        mListHeading = findListHeading(itemView);
        if (mViewListener != null) {
            mViewListener.viewInit(itemView);
        }
    }

    private static VListHeading findListHeading(View view) {
        if (view instanceof VListHeading) {
            return (VListHeading) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                VListHeading heading = findListHeading(group.getChildAt(i));
                if (heading != null) {
                    return heading;
                }
            }
        }
        return null;
    }
}
