/*
 * A static map from integer ids to NewsView instances. getView returns null for unknown ids, and
 * putView replaces any view already stored under the same id.
 */
package app.host;

import com.quadedor.news.view.NewsView;

import java.util.HashMap;
import java.util.Map;

public class ViewRegistry {
    private static Map<Integer, NewsView> viewMap = new HashMap<>();

    public static NewsView getView(int id) {
        if (viewMap.containsKey(Integer.valueOf(id))) {
            return viewMap.get(Integer.valueOf(id));
        }
        return null;
    }

    public static void removeView(int id) {
        viewMap.remove(Integer.valueOf(id));
    }

    public static void putView(int id, NewsView view) {
        viewMap.put(Integer.valueOf(id), view);
    }
}
