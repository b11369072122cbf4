package commonutil;

import com.quadedor.vv.baselibrary.config.AppConfig;

/**
 * Whether player errors are written to the log in detail: follows the video side's log switch.
 */
public class ErrorReporter {

    public static boolean isEnabled() {
        return AppConfig.isLogEnabled();
    }
}
