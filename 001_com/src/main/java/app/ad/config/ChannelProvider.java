/*
 * Returns the app's package name from DeviceInfoUtils as the channel value.
 */
package app.ad.config;

import com.quadedor.news.base.utils.DeviceInfoUtils;

/**
 * 提供渠道号
 */
public class ChannelProvider {

    /**
     * 获取渠道号
     */
    public static String getChannel() {
        return DeviceInfoUtils.getPackageName();
    }
}
