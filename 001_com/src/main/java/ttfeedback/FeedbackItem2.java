package ttfeedback;

import android.text.TextUtils;

import androidx.annotation.Keep;

/**
 * One negative feedback reason offered for a video: the text shown to the user, and whether it
 * is ticked.
 */
@Keep
public class FeedbackItem2 {
    public String title;
    /** Whether the user ticked this reason in the feedback list. */
    public boolean checked;

    /** A reason without text is not offered. */
    public boolean isValid() {
        return !TextUtils.isEmpty(title);
    }
}
