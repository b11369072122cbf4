/*
 * Reads a card category's id, name, image URL and display order from a JSON object, with missing
 * keys giving 0 or an empty string.
 */
package card;

import org.json.JSONObject;

public class CardCategory {
    private int categoryId;
    private String name;
    private String imageUrl;
    private int showOrder;

    public CardCategory(JSONObject item) {
        categoryId = item.optInt("id");
        name = item.optString("name");
        imageUrl = item.optString("imageUrl");
        showOrder = item.optInt("showOrder");
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
