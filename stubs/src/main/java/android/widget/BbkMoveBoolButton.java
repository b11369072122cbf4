// Stand-in for a vivo ROM widget (android.widget.BbkMoveBoolButton; absent from android-all): an on/off switch.
// A CompoundButton (android.widget.Switch) whose change listener also gets the vivo-style callback.
package android.widget;

import android.content.Context;
import android.util.AttributeSet;

public class BbkMoveBoolButton extends Switch {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(BbkMoveBoolButton button, boolean isChecked);
    }

    private OnCheckedChangeListener bbkListener;

    public BbkMoveBoolButton(Context context) { this(context, null); }

    public BbkMoveBoolButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnCheckedChangeListener((b, checked) -> {
            if (bbkListener != null) bbkListener.onCheckedChanged(BbkMoveBoolButton.this, checked);
        });
    }

    public void setOnBBKCheckedChangeListener(OnCheckedChangeListener listener) { this.bbkListener = listener; }
}
