package device;

import android.app.Application;

import com.quadedor.vv.netlibrary.HttpGlobalConfig;
import com.quadedor.vv.netlibrary.IParamsFetcher;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the device id and model now in effect to the video network library, whose requests then
 * carry them among their common parameters (on top of those of any fetcher set before).
 */
public final class DeviceInfoUpdater {

    private static volatile Map<String, String> sDeviceInfo = new HashMap<>();
    private static IParamsFetcher sBaseFetcher;
    private static IParamsFetcher sFetcher;

    private DeviceInfoUpdater() {
    }

    public static synchronized void update(Application application, Map<String, String> deviceInfo) {
        sDeviceInfo = deviceInfo == null ? new HashMap<String, String>() : new HashMap<>(deviceInfo);
        IParamsFetcher current = HttpGlobalConfig.getCommonParamsFetcher();
        if (sFetcher == null || current != sFetcher) {
            sBaseFetcher = current;
            sFetcher = new IParamsFetcher() {
                @Override
                public Map<String, String> fetch(boolean realtime) {
                    IParamsFetcher base = sBaseFetcher;
                    Map<String, String> params = new HashMap<>();
                    if (base != null) {
                        Map<String, String> baseParams = base.fetch(realtime);
                        if (baseParams != null) {
                            params.putAll(baseParams);
                        }
                    }
                    params.putAll(sDeviceInfo);
                    return params;
                }
            };
            HttpGlobalConfig.setCommonParamsFetcher(sFetcher);
        }
    }
}
