package remind;

import android.content.Context;
import android.content.SharedPreferences;

import appcontext.AppContextHolder;

/**
 * Whether the confirm card for playing over mobile data is still shown: the user can tick
 * "don't remind me again" on the card, and the choice is kept across launches.
 */
public class ConfirmRemindManager {
    private static final String PREFS = "vv_confirm_remind";
    private static final String KEY_NO_REMIND = "no_remind";

    private static final ConfirmRemindManager INSTANCE = new ConfirmRemindManager();

    /** The state of the checkbox at the last confirm tap; null before the first one. */
    private Boolean mLastChecked;

    public static ConfirmRemindManager getInstance() {
        return INSTANCE;
    }

    public void onNoRemindChecked() {
        mLastChecked = Boolean.TRUE;
    }

    public void onNoRemindUnchecked() {
        mLastChecked = Boolean.FALSE;
    }

    public void setNoRemind(boolean noRemind) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putBoolean(KEY_NO_REMIND, noRemind).apply();
        }
    }

    /** True while the card is still to be shown. */
    public boolean isRemindEnabled() {
        SharedPreferences sp = prefs();
        return sp == null || !sp.getBoolean(KEY_NO_REMIND, false);
    }

    private static SharedPreferences prefs() {
        Context context = AppContextHolder.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
