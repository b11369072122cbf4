package reportcore;

/** Keeps the host's {@link ReportHandler} (reports) for the video pages. */
public class ReportHandlerManager {
    private static final ReportHandlerManager INSTANCE = new ReportHandlerManager();

    private volatile ReportHandler mHandler;

    public static ReportHandlerManager getInstance() {
        return INSTANCE;
    }

    public void setHandler(ReportHandler handler) {
        mHandler = handler;
    }
}
