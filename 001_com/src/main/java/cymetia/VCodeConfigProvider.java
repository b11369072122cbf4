/*
 * Computes identifier bit flags for the tracker from a VCodeConfig; the default config derives
 * support from the API level and tablet detection. The flags start at 255, and each supported
 * identifier clears one bit: bit 0 for imeiSupport, bit 2 for vaidSupport and bit 7 for snSupport.
 * For example, a phone on API 30 gives 0xfb, and a tablet on API 30 gives 0x7b.
 */
package cymetia;

import android.os.Build;

import tips.util.TipsUtil;

import com.vivo.tipssdk.statistics.IIdentifierInter;
import com.vivo.tipssdk.statistics.VCodeConfig;

public class VCodeConfigProvider {
    /**
     * Static and only ever cleared, so cleared bits persist across calls.
     */
    private static int identifierFlags = 255;
    private static VCodeConfig config;

    public static int computeIdentifierFlags() {
        IIdentifierInter identifier = getConfig().getVCodeIdentifier();
        if (identifier != null) {
            // 清除所支持标识对应的位
            if (identifier.imeiSupport()) {
                identifierFlags &= 0xfe;
            }
            if (identifier.vaidSupport()) {
                identifierFlags &= 0xfb;
            }
            if (identifier.snSupport()) {
                identifierFlags &= 0x7f;
            }
        }
        return identifierFlags;
    }

    public static void setConfig(VCodeConfig vCodeConfig) {
        config = vCodeConfig;
    }

    private static VCodeConfig getConfig() {
        if (config == null) {
            config = new VCodeConfig(new IIdentifierInter() {
                @Override
                public boolean imeiSupport() {
                    // api小于等于28才有imei
                    return Build.VERSION.SDK_INT <= 28 && !TipsUtil.isTablet();
                }

                // 平板使用sn
                @Override
                public boolean snSupport() {
                    return TipsUtil.isTablet();
                }

                // api大于28，需要采用vaid
                @Override
                public boolean vaidSupport() {
                    return Build.VERSION.SDK_INT > 28;
                }
            });
        }
        return config;
    }
}
