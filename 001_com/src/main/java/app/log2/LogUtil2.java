/*
 * Static pass-through helpers that forward a tag and message unchanged to VLog at debug, info,
 * warn or error level.
 */
package app.log2;

import vivo.util.VLog;

public class LogUtil2 {
    public static  void debug(String tag, String content){
        VLog.d(tag,content);
    }
    public static  void info(String tag, String content){
        VLog.i(tag,content);
    }
    public static  void warn(String tag, String content){
        VLog.w(tag,content);
    }
    public static  void error(String tag, String content){
        VLog.e(tag,content);
    }
}
