/*
 * Lazily created singleton for tips settings: the app key is taken from the SDK's app context at
 * construction, and the display mode is loaded on first read unless a value was set earlier.
 */
package tips;

import tips.util.LibUtil;

import com.vivo.tipssdk.TipsSdk;

/**
 * tips的一些配置
 */
public class TipsConfig {


    private static volatile TipsConfig instance;

    public static TipsConfig getInstance() {
        if (instance == null) {
            synchronized (TipsConfig.class) {
                if (instance == null) {
                    instance = new TipsConfig();
                }
            }
        }
        return instance;
    }

    /**
     * -1 marks the value as not yet loaded; setting -1 makes the next getDisplayMode reload it.
     */
    private static int displayMode = -1;

    private final String appKey;

    private TipsConfig() {
        appKey = LibUtil.getModuleName(TipsSdk.getInstance().getAppContext());
    }

    public int getDisplayMode() {
        if (displayMode == -1) {
            displayMode = LibUtil.getModuleId(TipsSdk.getInstance().getAppContext());
        }
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        TipsConfig.displayMode = displayMode;
    }

}
