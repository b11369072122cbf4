/*
 * Mutable settings for a load: an enabled flag, a retry count, a token and a timeout. Fields start
 * as false, 0, null and 2000. enable() and setEnabled(true) set the same flag.
 */
package cache.state;

public class LoadConfig {

    private boolean enabled;
    private int retryCount;
    private String token;
    private int timeout = 2000;

    public void enable() {
        this.enabled = true;
    }


    public void setRetryCount(int interval) {
        this.retryCount = interval;
    }


    public void setToken(String token) {
        this.token = token;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public String getToken() {
        return this.token;
    }


    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
