/*
 * Model of a news card filled from JSON. fillFromJson reads the top-level fields with opt lookups,
 * so missing keys give "" or 0. It builds one ButtonInfo per "btns" entry and one ContentItem per
 * "contents" entry. Both lists start empty and are never null. The getters return the live lists,
 * not copies.
 */
package app.feed.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsCardInfo {

    private String icon;
    private String newIcon;
    private String freshTime;
    private String mainUrl;
    private int closeBtn;
    private String from;
    private String title;
    private String moreInfoUrl;
    private String deeplinkMain;
    private String deeplinkMore;
    private int status;
    private List<ButtonInfo> btns = new ArrayList<>();
    private List<ContentItem> contents = new ArrayList<>();

    public String getDeeplinkMain() {
        return deeplinkMain;
    }

    public List<ButtonInfo> getBtns() {
        return btns;
    }

    public List<ContentItem> getContents() {
        return contents;
    }

    public String getFreshTime() {
        return freshTime;
    }

    public String getMainUrl() {
        return mainUrl;
    }

    /**
     * A null object changes nothing. Otherwise every scalar field is overwritten, but a list is
     * replaced only when its array is present and non-empty.
     */
    public void fillFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        this.freshTime = jsonObject.optString("freshTime");
        this.mainUrl = jsonObject.optString("mainUrl");
        this.closeBtn = jsonObject.optInt("closeBtn");
        this.icon = jsonObject.optString("icon");
        this.newIcon = jsonObject.optString("newIcon");
        this.from = jsonObject.optString("from");
        this.title = jsonObject.optString("title");
        this.moreInfoUrl = jsonObject.optString("moreInfoUrl");
        this.deeplinkMain = jsonObject.optString("deeplinkMain");
        this.deeplinkMore = jsonObject.optString("deeplinkMore");
        this.status = jsonObject.optInt("status");
        JSONArray btnsArray = jsonObject.optJSONArray("btns");
        // A missing or empty "btns" keeps the current list. So a second fillFromJson without
        // buttons leaves the first call's buttons in place.
        if (btnsArray != null && btnsArray.length() > 0) {
            // A fresh list replaces the old one instead of appending to it.
            btns = new ArrayList<>();
            for (int i = 0; i < btnsArray.length(); i++) {
                // optJSONObject gives null for a non-object entry. That entry still becomes a
                // ButtonInfo with default fields, so the list length always equals the array
                // length.
                ButtonInfo btn = new ButtonInfo(btnsArray.optJSONObject(i));
                btns.add(btn);
            }
        }
        JSONArray contentsArray = jsonObject.optJSONArray("contents");
        if (contentsArray != null && contentsArray.length() > 0) {
            contents = new ArrayList<>();
            for (int i = 0; i < contentsArray.length(); i++) {
                // Same as for buttons: non-object entries become empty items.
                ContentItem contentItem = new ContentItem(contentsArray.optJSONObject(i));
                contents.add(contentItem);
            }
        }
    }

    public NewsCardInfo() {

    }

    public NewsCardInfo(JSONObject jsonObject) {
        // Delegates to fillFromJson, so a null object yields empty lists and null fields.
        fillFromJson(jsonObject);
    }

}
