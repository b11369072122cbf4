/*
 * Static helpers: two pick a host color or blended icon color by the strategy config's
 * download-button color switch, and one builds the package-status JSON sent with download status
 * queries.
 */
package app.store;

import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.HostColorUtils;
import com.quadedor.news.base.utils.ThemeColorUtils;

import java.util.List;

import app.log4.LogUtil2;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadUtils {
    /**
     * Returns the raw host color when the switch is on, otherwise getHostColor().
     */
    public static int getTimeout() {
        if (StrategyConfigManager.getInstance().isAdDownloadBtnColorSwitch()) {
            return HostColorUtils.getRawHostColor();
        } else {
            return HostColorUtils.getHostColor();
        }
    }

    /**
     * With the switch on, blends color with itself and ignores nightMode; otherwise nightMode goes
     * to getBlendedIconColor.
     */
    public static int getDownloadLimit(int color, boolean nightMode) {
        if (StrategyConfigManager.getInstance().isAdDownloadBtnColorSwitch()) {
            return ThemeColorUtils.blendColor(color, color);
        } else {
            return ThemeColorUtils.getBlendedIconColor(color, nightMode);
        }
    }

    /**
     * Each entry must be a JSON string with an appInfo object. Example:
     * {"appInfo":{"appPackage":"p","versionName":"1.0","versionCode":"1"}} becomes
     * {"info":{"value":[{"package_name":"p","version_name":"1.0","version_code":"1"}]}}. An empty
     * list returns an empty string.
     */
    public static String buildPackageStatusJson(List<String> adPackageItems) {
        if (CollectionUtils.isCollectionEmpty(adPackageItems)) {
            return "";
        }
        JSONObject result = new JSONObject();
        JSONObject infoObject = new JSONObject();
        JSONArray valueArray = new JSONArray();
        for (String pkg : adPackageItems) {
            JSONObject temp = new JSONObject();
            try {
                JSONObject jsonObject = new JSONObject(pkg).getJSONObject("appInfo");
                temp.put("package_name", jsonObject.getString("appPackage"));
                temp.put("version_name", jsonObject.getString("versionName"));
                temp.put("version_code", jsonObject.getString("versionCode"));
            } catch (Exception e) {
                LogUtil2.warnThrowable(e);
            }
            valueArray.put(temp);
        }
        try {
            infoObject.put("value", valueArray);
            result.put("info", infoObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
