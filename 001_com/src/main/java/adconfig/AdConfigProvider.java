package adconfig;

import android.util.SparseArray;

import com.quadedor.vv.baselibrary.config.AppConfig2;
import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.config.KxkAdConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad configs of the video pages: the small-video ad config a page was opened with (kept in
 * its page param), and the ad init configs of the server by scene (the page source).
 */
public class AdConfigProvider {
    private static final SparseArray<KxkAdConfig> CONFIGS_BY_SCENE = new SparseArray<>();
    private static final Map<String, KxkAdConfig> CONFIGS_BY_SCENE_ENTRANCE = new HashMap<>();

    /**
     * The small-video ad config of the page opened with pageFrom; a config that shows no ad when
     * the page param holds none.
     */
    public static FragmentParam.SmallVideoAdConfig getSmallVideoAdConfig(String hostEntrance, int pageFrom) {
        FragmentParam param = AppConfig2.getFragmentParam(pageFrom);
        if (param != null && param.smallVideoAdConfig != null) {
            return param.smallVideoAdConfig;
        }
        FragmentParam.SmallVideoAdConfig config = new FragmentParam.SmallVideoAdConfig();
        config.hostEntrance = hostEntrance;
        return config;
    }

    /** Keeps the server's ad configs, each under its scene; a later config replaces an earlier one. */
    public static synchronized void saveAdConfigs(List<KxkAdConfig> configs) {
        if (configs == null) {
            return;
        }
        for (KxkAdConfig config : configs) {
            if (config != null) {
                CONFIGS_BY_SCENE.put(config.scene, config);
                if (config.hostEntrance != null) {
                    CONFIGS_BY_SCENE_ENTRANCE.put(config.scene + "_" + config.hostEntrance, config);
                }
            }
        }
    }

    /** The ad config of the scene (page source), or null when the server sent none. */
    public static synchronized KxkAdConfig getAdConfig(int scene) {
        return CONFIGS_BY_SCENE.get(scene);
    }

    /**
     * The ad config of the scene (page source) for the host entrance; the scene's config when the
     * entrance has none of its own, null when the server sent neither.
     */
    public static synchronized KxkAdConfig getAdConfig(int scene, String hostEntrance) {
        KxkAdConfig config = hostEntrance == null ? null : CONFIGS_BY_SCENE_ENTRANCE.get(scene + "_" + hostEntrance);
        return config != null ? config : CONFIGS_BY_SCENE.get(scene);
    }

    /** Whether the page opened with pageFrom gets client-side mixed ads (its page param asks for ad mix). */
    public static boolean isMixAdSupported(int pageFrom, String hostEntrance) {
        return AppConfig2.isMixAdPage(pageFrom);
    }
}
