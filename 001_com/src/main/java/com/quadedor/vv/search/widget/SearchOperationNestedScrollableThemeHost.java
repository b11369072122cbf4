/*
 * Nested scroll host whose child check always passes, so on every move the outer RecyclerView's
 * parent is told not to intercept. The immediate parent still follows the angle test.
 */
package com.quadedor.vv.search.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SearchOperationNestedScrollableThemeHost extends SearchOperationNestedScrollableHost {
    public SearchOperationNestedScrollableThemeHost(@NonNull Context context) {
        super(context);
    }

    public SearchOperationNestedScrollableThemeHost(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchOperationNestedScrollableThemeHost(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 始终视为子View可水平滑动
    @Override
    protected boolean canChildScrollHorizontally(float direction) {
        return true;
    }
}
