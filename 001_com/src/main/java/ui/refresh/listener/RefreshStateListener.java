/*
 * Declares one callback carrying a refresh container with its old and new state.
 */
package ui.refresh.listener;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.torviria.widget.smartrefresh.constant.RefreshState;

import refresh.RefreshContainer;

/**
 * The method's RestrictTo annotation lets lint flag calls from outside the library group or
 * subclasses.
 */
public interface RefreshStateListener {

    /**
     * 刷新状态改变
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onStateChanged(@NonNull RefreshContainer refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
