package hc;

/**
 * Web pages of the video module: whether the host opens the rights-protection page (the report
 * list's H5 entry) in its own web page.
 */
public class H5Config {
    private static final H5Config INSTANCE = new H5Config();

    public static H5Config getInstance() {
        return INSTANCE;
    }

    /** The host here hands the module no web page of its own, so the H5 entry is not offered. */
    public boolean useHostH5Page() {
        return false;
    }
}
