package app.log3;

import com.vivo.ic.light.spi.VPluginServiceApi;
import com.vivo.ic.light.spi.utils.VPluginSpiUtils;

import app.analytics.ReportHelper;

/**
 * Static facade that forwards plugin commands through the SPI and reports failures.
 */
public class PluginCommander {

    public PluginCommander() {
    }

    /** 调用插件接口
     *
     * @param type 插件ID。每个插件有自己唯一的ID
     * @param action 接口名称
     * @param data 参数
     * @param callingPkg 调用方包名
     * @return 返回值
     */
    public static Object execute(int type, String action, Object data, String callingPkg) {
        try {
            // Exceptions are reported with code 1 and become a null return, so null can mean
            // either failure or a null result.
            return VPluginSpiUtils.execute(getClassLoader(type), action, data, callingPkg);
        }catch (Exception e){
            ReportHelper.reportCommand(type,action,1);
            return null;
        }

    }

    public static void executeAsync(int type, String action, Object data, String callingPkg) {
        executeWithCallback(type, action, data, callingPkg, null);
    }

    /** 调用插件接口
     *
     * @param type 插件ID。每个插件有自己唯一的ID
     * @param action 接口名称
     * @param data 参数
     * @param callingPkg 调用方包名
     * @param callback 异步返回
     */
    public static void executeWithCallback(int type, String action, Object data, String callingPkg, VPluginServiceApi.OnCommandExecuteCallback callback) {
        try {
            // Failures are only reported; the callback is not told about them.
            VPluginSpiUtils.executeWithCallback(getClassLoader(type), action, data, callingPkg, callback);
        }catch (Exception e) {
            ReportHelper.reportCommand(type,action,1);
        }
    }

    public static void executeSimple(int type, String action, String callingPkg) {
        executeWithCallback(type, action, null, callingPkg, null);
    }

    /**
     * The type argument is ignored; every plugin id resolves to this class's own loader.
     */
    private static ClassLoader getClassLoader(int type) {
        return PluginCommander.class.getClassLoader();
    }
}
