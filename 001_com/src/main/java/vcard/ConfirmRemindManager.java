package vcard;

/** Keeps the host's {@link VCardHandler} for the mobile-data play reminders. */
public class ConfirmRemindManager {
    private static final ConfirmRemindManager INSTANCE = new ConfirmRemindManager();

    private volatile VCardHandler mHandler;

    public static ConfirmRemindManager getInstance() {
        return INSTANCE;
    }

    public void setHandler(VCardHandler handler) {
        mHandler = handler;
    }
}
