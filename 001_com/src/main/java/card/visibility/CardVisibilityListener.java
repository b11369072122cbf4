/*
 * Callback for a card component whose view visibility changed.
 */
package card.visibility;

import android.view.View;

public interface CardVisibilityListener {
    void onCardCompomentVisibilityChanged(View view, int newVisibility);
}
