/*
 * Passes a module's traffic count to QualityController with a flag chosen from the current network
 * type.
 */
package quality;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;

public class TrafficReporter {
    private static final String TAG = RuleUtil.genTag("TrafficUtils");

    /**
     * 按当前网络类型统计流量，其他网络类型忽略
     */
    public static void reportTraffic(String module, long length, int count) {
        // Type 1 is counted with the flag true and type 0 with false. Any other type is only
        // logged and not counted.
        int netType = NetworkUtils.getNetWorkType();
        if (netType == 1) {
            QualityController.getInstance().countTraffic(module, length, count, true);
        } else if (netType == 0) {
            QualityController.getInstance().countTraffic(module, length, count, false);
        } else {
            LogUtil.w(TAG, "countTraffic ignore, netType: " + netType);
        }
    }

}
