/*
 * Maps an ad scene value to its scene name: an empty value gives "", the double-column scene gets
 * a fixed name, and any other value gets a "scene_" prefix.
 */
package app.ad.config;

import com.quadedor.news.base.utils.StringUtils2;

/**
 * 描    述：广告场景工具类
 */
public class SceneUtils {
    /**
     * 获取广告场景值
     *
     * @param scene 场景值
     * @return 以 scene_ 开头的场景名，场景值为空时返回空串
     */
    public static String toSceneName(String scene) {
        if (StringUtils2.isEmpty(scene)) {
            return "";
        }
        switch (scene) {
            case "mirafen_double_column":
                return "scene_mirafen_find_double";
            default:
                // Example: "feed" becomes "scene_feed".
                return "scene_" + scene;
        }
    }
}
