package hostui;

/** Keeps the host's {@link X90PhoneHandler} (the X90 phone's screen) for the video pages. */
public class X90PhoneManager {
    private static final X90PhoneManager INSTANCE = new X90PhoneManager();

    private volatile X90PhoneHandler mHandler;

    public static X90PhoneManager getInstance() {
        return INSTANCE;
    }

    public void setHandler(X90PhoneHandler handler) {
        mHandler = handler;
    }
}
