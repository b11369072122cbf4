package touch;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mirafen.anim.PressScaleAnimHelper;

/**
 * Press feedback of a double-column card: the card shrinks a little while pressed and springs
 * back on release. The touch is not consumed, so clicks and long clicks still reach the card.
 */
public class DoubleColumnTouchListener implements View.OnTouchListener {

    private static final float PRESS_SCALE = 0.98f;

    private final PressScaleAnimHelper pressScaleAnimHelper;

    public DoubleColumnTouchListener(View view) {
        pressScaleAnimHelper = new PressScaleAnimHelper(view);
        pressScaleAnimHelper.setTargetScale(PRESS_SCALE);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        pressScaleAnimHelper.onTouchEvent(event);
        return false;
    }
}
