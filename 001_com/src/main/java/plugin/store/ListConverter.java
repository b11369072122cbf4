/*
 * Stores a list of plugin component records as one string. Subclasses turn each item into text and
 * back, and this base only joins and splits, so an item's encoded text must not contain the
 * separator.
 */
package plugin.store;

import android.text.TextUtils;

import app.log3.LogUtil2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import plugin.loader.PluginComponentInfo;

/**
 * Converts a list of components to a single string, items separated by "&&", and back
 */
public abstract class ListConverter<T extends PluginComponentInfo> {

    private static final String ITEM_SEPARATOR = "&&";

    /**
     * A separator follows every item, the last one included: two items give "a&&b&&". A null or
     * empty list gives "".
     */
    public String serializeList(List<T> items) {
        if (items == null || items.isEmpty()) {
            return "";
        }

        StringBuilder listStringBuilder = new StringBuilder();
        final Iterator<T> iter = items.iterator();
        while (iter.hasNext()) {
            T component = iter.next();
            String stringItem = encodeItem(component);

            listStringBuilder.append(stringItem);
            listStringBuilder.append(ITEM_SEPARATOR);
        }
        return listStringBuilder.toString();
    }

    /**
     * Split drops trailing empty strings, so "a&&b&&" yields two items. Empty input returns null
     * rather than an empty list, and so does input made only of separators: "&&" splits to no
     * items. Items that decode to null are skipped.
     */
    public List<T> deserializeList(String listString) {
        if (TextUtils.isEmpty(listString)) {
            return null;
        } else {
            String[] activityStringItems = listString.split(ITEM_SEPARATOR);
            if (activityStringItems == null || activityStringItems.length <= 0) {
                return null;
            } else {
                List<T> components = new ArrayList<>();
                for (int i = 0; i < activityStringItems.length; i++) {
                    T component = decodeItem(activityStringItems[i]);
                    if (component != null) {
                        components.add(component);
                        LogUtil2.debug("ComponentsConverter", " add " + component.toString());
                    }
                }
                return components;
            }
        }
    }

    public abstract String encodeItem(T item);

    public abstract T decodeItem(String itemString);

}
