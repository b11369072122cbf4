package listener;

import expose.ExposeCallback;

/**
 * What a collection list's rows tell their page: a row to drop, the row picked (music rows play
 * their music while selected), the row tapped.
 */
public interface CollectionItemListener extends ExposeCallback {

    default void removeItem(int position) {
    }

    default void onPositionSelected(int position) {
    }

    default void onItemSelected(int position) {
    }
}
