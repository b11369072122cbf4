/*
 * Builds string maps describing plugin load, page, install, type and command events, and passes
 * each one, with a fixed event key, to the report method of the callback returned by
 * LightAppManager. Most methods first get the plugin's id and version, either by looking the id up
 * or from a passed PluginInfo2. They return without reporting when no plugin is available.
 * Exceptions are turned into full stack-trace text by stackTraceOf before being stored under the
 * msg key.
 */
package app.analytics;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.log3.LightAppManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

import plugin.store.PluginInfo2;

public class ReportHelper {

    /**
     * Renders the whole stack trace, including any causes, into a string. A null throwable gives
     * an empty string, and if printing fails the text written so far is returned.
     */
    public static String stackTraceOf(@Nullable Throwable e) {
        if (e == null) return "";
        StringWriter writer = new StringWriter();
        try {
            e.printStackTrace(new PrintWriter(writer));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return writer.toString();
    }

    /**
     * @param params     其他上报字段
     */
    public static void reportWithFlag(int id, HashMap<String, String> params, boolean loadResult) {
        // An unknown id reports nothing. The caller's params are merged last, so a caller key such
        // as flag or version replaces the value set here. params must not be null, because putAll
        // throws on null.
        PluginInfo2 info2 = LightAppManager.getInstance().findPluginById(id);
        if (info2 == null) return;
        HashMap<String, String> args = new HashMap<>();
        args.put("id", String.valueOf(info2.id));
        args.put("version", String.valueOf(info2.version));
        args.put("flag", String.valueOf(loadResult));
        args.putAll(params);
        LightAppManager.getInstance().getCallback().report("xxx2", args);
    }

    /**
     * @param cost    耗时
     * @param message 错误信息
     */
    public static void reportCost(int id, long cost, @Nullable Throwable message) {
        // An unknown id reports nothing. msg is added only when a throwable is given, while cost
        // is always sent as its decimal text.
        PluginInfo2 info2 = LightAppManager.getInstance().findPluginById(id);
        if (info2 == null) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(info2.id));
        params.put("version", String.valueOf(info2.version));
        if (message != null) {
            params.put("msg", stackTraceOf(message));
        }
        params.put("cost", String.valueOf(cost));
        LightAppManager.getInstance().getCallback().report("xxx1", params);
    }

    /**
     * @param bundle    小程序页面信息
     * @param exception 异常信息
     */
    public static void reportPageError(Bundle bundle, @Nullable Exception exception, int stage) {
        // Unlike the methods that take a plugin, this one still reports when the plugin can't be
        // found: it sends the id read from the bundle and leaves out only version. A missing
        // plugin_id key reads as 0 from the Bundle.
        int id = bundle.getInt("plugin_id");
        String page = bundle.getString("plugin_page");
        PluginInfo2 info2 = LightAppManager.getInstance().findPluginById(id);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        params.put("page", page);
        if (info2 != null) {
            params.put("version", String.valueOf(info2.version));
        }
        if (exception != null) {
            params.put("msg", stackTraceOf(exception));
        }
        params.put("state", String.valueOf(stage));
        LightAppManager.getInstance().getCallback().report("00827|006", params);
    }

    /**
     * @param errorMsg 错误信息
     */
    public static void reportScene(PluginInfo2 info2, int stage, String errorMsg) {
        // errorMsg is stored as given, so a null message still puts a msg key with a null value.
        if (info2 == null) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(info2.id));
        params.put("version", String.valueOf(info2.version));
        params.put("scene", String.valueOf(stage));
        params.put("msg", errorMsg);
        LightAppManager.getInstance().getCallback().report("01044|006", params);
    }

    /**
     * @param costTime  耗时
     * @param exception 异常信息
     */
    public static void reportPageFailure(PluginInfo2 info2, String page, int state, long costTime, String localVersion, @Nullable Exception exception) {
        // localVersion is sent under the type key, and msg is present only for a non-null
        // exception.
        if (info2 == null) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(info2.id));
        params.put("version", String.valueOf(info2.version));
        params.put("page", page);
        if (exception != null) {
            params.put("msg", stackTraceOf(exception));
        }
        params.put("cost", String.valueOf(costTime));
        params.put("state", String.valueOf(state));
        params.put("type", localVersion);
        LightAppManager.getInstance().getCallback().report("00824|006", params);
    }

    /**
     * @param exception 异常信息
     */
    public static void reportInstallFailure(PluginInfo2 info2, int reason, @Nullable Exception exception) {
        // The plugin's extra JSON, when present, is sent as text under flag, and the reason code
        // is sent under state.
        if (info2 == null) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(info2.id));
        params.put("version", String.valueOf(info2.version));
        if (info2.getExtraJson() != null) {
            params.put("flag", info2.getExtraJson().toString());
        }
        if (exception != null) {
            params.put("msg", stackTraceOf(exception));
        }
        params.put("state", String.valueOf(reason));
        LightAppManager.getInstance().getCallback().report("00822|006", params);
    }

    /**
     * @param exception 异常信息
     */
    public static void reportTypeFailure(PluginInfo2 info2, String type, @Nullable Exception exception) {
        // msg is always put. A null exception produces an empty string through stackTraceOf, not
        // an absent key.
        if (info2 == null) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(info2.id));
        params.put("version", String.valueOf(info2.version));
        params.put("type", type);
        params.put("msg", stackTraceOf(exception));
        LightAppManager.getInstance().getCallback().report("00825|006", params);
    }

    /**
     * Skips reporting when no callback is registered. It sends the id without any plugin lookup,
     * under pluginId rather than id, and the numbers become text through string concatenation.
     */
    public static void reportCommand(int id, String userDebug, int result) {
        if (LightAppManager.getInstance().getCallback() != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("pluginId", id + "");
            params.put("command", userDebug);
            params.put("type", result + "");
            LightAppManager.getInstance().getCallback().report("02010|006", params);
        }
    }
}
