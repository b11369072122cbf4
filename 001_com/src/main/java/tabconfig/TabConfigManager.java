package tabconfig;

import com.quadedor.vv.online.net.output.HotRankTabConfigOutput;

import java.util.HashMap;
import java.util.Map;

/**
 * Which hot rank tabs the server lets the popup show, by list type. Until a config has arrived
 * every tab is shown.
 */
public class TabConfigManager {
    private static final TabConfigManager INSTANCE = new TabConfigManager();

    /** isShow of each list type in the last config; null before the first config. */
    private volatile Map<Integer, Integer> showByType;

    /** Tab name of each list type in the last config. */
    private volatile Map<Integer, String> titleByType = new HashMap<>();

    public static TabConfigManager getInstance() {
        return INSTANCE;
    }

    public void updateConfig(HotRankTabConfigOutput output) {
        if (output == null || output.items == null) {
            return;
        }
        Map<Integer, Integer> map = new HashMap<>();
        Map<Integer, String> titles = new HashMap<>();
        for (HotRankTabConfigOutput.HotRankTabConfigItem item : output.items) {
            if (item != null) {
                map.put(item.listType, item.isShow);
                titles.put(item.listType, item.list);
            }
        }
        showByType = map;
        titleByType = titles;
    }

    /** Name of the tab of a list type; empty when the config has none. */
    public String getTitle(int listType) {
        String title = titleByType.get(listType);
        return title == null ? "" : title;
    }

    /** A tab is shown when the config marks its list type with isShow 1. */
    public boolean isTabEnabled(int listType) {
        Map<Integer, Integer> map = showByType;
        if (map == null) {
            return true;
        }
        Integer isShow = map.get(listType);
        return isShow != null && isShow == 1;
    }
}
