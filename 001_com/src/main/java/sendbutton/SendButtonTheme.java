package sendbutton;

import android.widget.TextView;

/**
 * The send button's theme background. 0 means no themed background: the editor then draws its
 * own rounded accent-coloured one.
 */
public class SendButtonTheme {
    private static final SendButtonTheme INSTANCE = new SendButtonTheme();

    private int backgroundRes;

    public static SendButtonTheme getInstance() {
        return INSTANCE;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    /** Puts the themed background on the button, if there is one. */
    public void apply(TextView button) {
        if (button != null && backgroundRes != 0) {
            button.setBackgroundResource(backgroundRes);
        }
    }
}
