/*
 * Model of one card button, read from JSON. The JSON constructor uses opt lookups, so a missing
 * string key gives "" and a missing id gives 0. A null object leaves every field at its Java
 * default, as the no-arg constructor does.
 */
package app.feed.model;

import org.json.JSONObject;

public class ButtonInfo {
    private String name;
    private String url;

    private int id;
    private String packageName;

    public String getDeeplink() {
        return deeplink;
    }

    private String deeplink;

    public ButtonInfo() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }

    public ButtonInfo(JSONObject jsonObject) {
        // A null object is not an error: strings stay null and id stays 0.
        if (jsonObject == null) {
            return;
        }
        this.name = jsonObject.optString("name");
        this.url = jsonObject.optString("url");
        this.id = jsonObject.optInt("id");
        this.packageName = jsonObject.optString("packageName");
        this.deeplink = jsonObject.optString("deeplink");
    }
}
