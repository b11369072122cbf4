/*
 * Reads three alternative link strings, quick, H5 and deep, from one JSON object; a null object
 * makes the first read throw, which is logged and leaves all three null.
 */
package app.game;

import app.log.AppLog;

import org.json.JSONObject;

public class JumpLinks {
    private String quickLink;
    private String h5Link;
    private String deepLink;

    public String getDeepLink() {
        return deepLink;
    }

    public String getH5Link() {
        return h5Link;
    }

    public String getQuickLink() {
        return quickLink;
    }

    public JumpLinks(JSONObject json) {
        try {
            quickLink = json.optString("quickLink");
            h5Link = json.optString("h5Link");
            deepLink = json.optString("deepLink");
        } catch (Exception e) {
            AppLog.errorWithThrowable("JumpLinks", "JumpLinks parse error ", e);
        }

    }

}
