package session;

import algreport.AlgReportManager;

/**
 * Session and request ids for the news feed; they come from the recommend session kept by
 * {@link AlgReportManager}, so the feed and the video pages share one session.
 */
public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return AlgReportManager.getInstance().getSessionId();
    }

    /** The request id of this code; a new one after {@link #clearReqId(int)}. */
    public String generateReqId(int code) {
        return AlgReportManager.getInstance().generateReqId(code);
    }

    /** Ends the current request of this code; the next {@link #generateReqId(int)} makes a new id. */
    public void clearReqId(int code) {
        AlgReportManager.getInstance().refreshReqId(code);
    }

    /**
     * The client-side user model sent with a request. No code in this tree shows how it is made,
     * so nothing is sent (the field stays empty in the request).
     */
    public String getMobileUserModel() {
        return null;
    }
}
