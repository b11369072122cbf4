package playtrace;

import commonutils.PlayletUtils;

/** Player type of the reports: "2" for a playlet, "1" for other videos. */
public class PlayerTypeUtils {

    public static String toPlayerType(int type) {
        return PlayletUtils.isPlaylet(type) ? "2" : "1";
    }
}
