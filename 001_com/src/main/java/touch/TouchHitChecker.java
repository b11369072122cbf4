package touch;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hit tests the double-column scroll tracker makes on a touch: whether it landed on the view, whether
 * enough of the view is on screen, and whether the list shows any data.
 */
public interface TouchHitChecker {

    boolean isTouchInside(View view, float rawX, float rawY);

    boolean meetsExposureRatio(View view);

    boolean isVisibleWithData(RecyclerView recyclerView);
}
