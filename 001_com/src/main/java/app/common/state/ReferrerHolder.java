/*
 * Stores one referrer string in a lazily created shared instance. setReferrer overwrites the
 * value, and getReferrer returns the latest one, or null until it is set.
 */
package app.common.state;

/**
 * 保存referrer的单例
 */

public class ReferrerHolder {

    private static ReferrerHolder instance;

    private String referrer;

    /**
     * The constructor is public, so separate instances with their own referrer can exist beside
     * the shared one.
     */
    public ReferrerHolder() {
    }

    public static ReferrerHolder getInstance() {
        if (instance == null) {
            synchronized (ReferrerHolder.class) {
                if (instance == null) {
                    instance = new ReferrerHolder();
                }
            }
        }
        return instance;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }
}
