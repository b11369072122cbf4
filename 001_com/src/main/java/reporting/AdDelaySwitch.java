package reporting;

import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkGrayConfig;

/**
 * Whether a loaded ad list is handled a little later on the main thread (gray switch value 1).
 */
public class AdDelaySwitch {

    public static boolean isEnabled() {
        return ConfigReader.getGrayValue(KxkGrayConfig.kxkAdResultDelay) == 1;
    }
}
