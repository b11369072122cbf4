package dexload;

/**
 * Settings of one dex scan task: timeout in milliseconds and the package path results go to.
 */
public class DexRequestConfig {
    private long timeout;
    private String packagePath;

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public String getPackagePath() {
        return packagePath;
    }

    public void setPackagePath(String packagePath) {
        this.packagePath = packagePath;
    }
}
