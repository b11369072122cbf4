package commonutils;

import android.content.Context;
import android.content.Intent;

/** Opens the personal center page. */
public final class PersonalCenterRouter {
    /** Action used to open the personal center (plain value, no source). */
    public static final String ACTION_PERSONAL_CENTER = "com.quadedor.vv.action.PERSONAL_CENTER";

    private static final PersonalCenterRouter INSTANCE = new PersonalCenterRouter();

    private PersonalCenterRouter() {
    }

    public static PersonalCenterRouter getInstance() {
        return INSTANCE;
    }

    public void open(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_PERSONAL_CENTER);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
            // no handler for the action
        }
    }
}
