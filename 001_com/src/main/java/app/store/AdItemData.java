package app.store;

/**
 * The app-download record of an ad: what the download and install notices need to find and show
 * the package (built by AdActionHelper.buildAppDownloadParams from an ad's app info).
 */
public class AdItemData {
    public String adId;
    public String appName;
    public String downloadUrl;
    public String packageName;
    /** Size in bytes. */
    public long totalSize;
    public String identifier;
    public String iconUrl;
    public String channelTicket;
    public String buttonText;
    /** Text of the button once the package is downloaded; empty for the default text. */
    public String installText;
    public String type;
    public String from;
    /** The page the download notice was raised from. */
    public String notifySource;
}
