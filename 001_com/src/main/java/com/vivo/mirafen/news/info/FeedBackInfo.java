/*
 * Represents one feedback option, such as a dislike reason, with an id, a display text, a level, a
 * type and a mutable selected flag. It is built either from an id and text directly, or from a
 * JSON object in which "item" is preferred over "name" for the text.
 */
package com.vivo.mirafen.news.info;

import org.json.JSONObject;

public class FeedBackInfo {
    public static final int TYPE_LEVEL_SHIELD = 1;
    public static final int TYPE_LEVEL_REPORT = 2;
    private String id;
    private String item;
    private int level;
    private int type;
    private boolean isSelected;

    /**
     * Leaves level and type at 0 and isSelected at false.
     */
    public FeedBackInfo(String id, String item) {
        this.id = id;
        this.item = item;
    }

    public String getId() {
        return id;
    }

    public String getItem() {
        return item;
    }

    public int getLevel() {
        return level;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setType(int Type) {
        type = Type;
    }

    /**
     * A null object leaves id and item null and the numbers at 0. A missing "id" becomes ""
     * through optString.
     */
    public FeedBackInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.id = jsonObject.optString("id");
            // "item" wins when both keys exist, and when neither exists the text is "".
            if (jsonObject.has("item")) {
                this.item = jsonObject.optString("item");
            } else if (jsonObject.has("name")) {
                this.item = jsonObject.optString("name");
            } else {
                this.item = "";
            }
            // A missing level or type defaults to 0.
            this.level = jsonObject.optInt("level", 0);
            this.type = jsonObject.optInt("type", 0);
        }
    }

}
