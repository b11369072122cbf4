/*
 * Model of one content entry in a news card: name, counts, link targets and color, read from a
 * JSON object. Every field is a string, so the counts are kept as the server text rather than as
 * numbers. setName is the only setter.
 */
package app.feed.model;

import org.json.JSONObject;

public class ContentItem {

    private String name;
    /**
     * Holds the raw optString result: "" when the key is missing, and the value's text form when
     * the value is a number.
     */
    private String count;
    private String exactCount;
    private String updateCount;
    private String url;
    private String packageName;
    private String deeplink;
    private String color;

    public String getDeeplink() {
        return deeplink;
    }

    public String getColor() {
        return color;
    }

    public String getCount() {
        return count;
    }

    public String getExactCount() {
        return exactCount;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUpdateCount() {
        return updateCount;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ContentItem() {

    }

    public ContentItem(JSONObject jsonObject) {
        // A null object leaves every field null. This differs from a missing key, which gives "".
        if (jsonObject == null) {
            return;
        }
        this.name = jsonObject.optString("name");
        this.count = jsonObject.optString("count");
        this.exactCount = jsonObject.optString("exactCount");
        this.updateCount = jsonObject.optString("updateCount");
        this.url = jsonObject.optString("url");
        this.packageName = jsonObject.optString("packageName");
        this.deeplink = jsonObject.optString("deeplink");
        this.color = jsonObject.optString("color");
    }
}
