/*
 * Turns server responses from update queries into plain data holders: a system-update record or an
 * app-update record. The Context overload can first pass the text through the g helper, and both
 * overloads then dispatch on RequestType. System responses are read flat from the top-level JSON,
 * while app responses go through praseQueryUpgradeData_Version_2, which reads a retcode envelope
 * and a nested data object. When a patch string is present, addPatchProperty splits it into five
 * numbers stored in a PatchProperty. Failures are logged and yield null or a partly filled holder
 * rather than thrown exceptions; the toString separator is a static field shared by every
 * AppUpdateInfo and PatchProperty.
 */
package com.vivo.upgradelibrary.network;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.security.g;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.network.CollectNetRequestParamsManager.RequestType;
import com.vivo.upgradelibrary.utils.JsonParserUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPraserManager {
    private static final String TAG = "JsonPraserManager";

    /**
     * Only a retcode equal to this value lets the app-update parser go on to read the data object.
     */
    private static final int TOP_RETURN_CODE_SUCCESS = 0;


    /**
     * Entry point taking the raw body. With isShouldEncrypt set, the body is passed through the g
     * helper's ajf call, built on the application context, before parsing. Any Throwable from that
     * step or from the parse, including one from a null context, is logged and turns into a null
     * result.
     */
    public static Object parseData(Context context, RequestType type, String str, boolean isShouldEncrypt) {
        LogPrinter.print(TAG, "parseData RequestType>>", type, ", shouldEncrypt = ", isShouldEncrypt);
        if (isShouldEncrypt) {
            try {
                g encrypter = new g(context.getApplicationContext());
                String decryptedData = encrypter.ajf(str);
                return parseData(type, decryptedData);
            } catch (Throwable e) {
                LogPrinter.print(TAG, "decrypt data error", e);
            }
            // Reached only when the try block threw, since the success path returns inside it.
            return null;
        } else {
            return parseData(type, str);
        }
    }

    /**
     * 用于解析网络返回数据
     */
    public static Object parseData(RequestType type, String data) {
        LogPrinter.print(TAG, "parseData RequestType>>", type);
        Object retObj = null;
        // Null or empty data, and any type other than the two handled cases, leave retObj null, so
        // callers must check for null before casting to SystemUpdateInfo or AppUpdateInfo.
        if (!TextUtils.isEmpty(data)) {
            switch (type) {
                case QuerySystemUpdateServer:
                    retObj = parseQuerySystemUpgradeData(data);
                    break;
                case QueryAppUpdateServer:
                    retObj = parseQueryUpgradeData(data);
                    break;
            }
        }
        return retObj;
    }

    /**
     * Reads six keys directly from the top-level object and always returns the holder. If the
     * JSONObject constructor rejects the text, stat and verCode stay -1 and the strings stay null.
     */
    private static SystemUpdateInfo parseQuerySystemUpgradeData(String responseString) {
        LogPrinter.print(TAG, "parseQuerySystemUpgradeData");
        SystemUpdateInfo updateInfo = new SystemUpdateInfo();
        try {
            JSONObject jobTotal = new JSONObject(responseString);
            updateInfo.stat = JsonParserUtils.getInt("stat",jobTotal);
            updateInfo.appName = JsonParserUtils.getRawString("appName",jobTotal);
            updateInfo.verName = JsonParserUtils.getRawString("verName",jobTotal);
            updateInfo.verCode = JsonParserUtils.getInt("verCode",jobTotal);
            updateInfo.instruction = JsonParserUtils.getRawString("instruction",jobTotal);
            updateInfo.url = JsonParserUtils.getRawString("url",jobTotal);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return updateInfo;
    }

    /**
     * Always returns a non-null AppUpdateInfo; whether it holds a usable answer must be read from
     * the stat value set by praseQueryUpgradeData_Version_2.
     */
    private static AppUpdateInfo parseQueryUpgradeData(String responseString) {
        LogPrinter.print(TAG, "parseQueryUpgradeData");
        AppUpdateInfo info = new AppUpdateInfo();
        praseQueryUpgradeData_Version_2(info, responseString);
        return info;
    }

    /**
     * Returns true when there is nothing to parse (null info or empty patch) and false only when
     * prasePatchProperty rejects the text, leaving patchProperties null. The five longs are copied
     * in order, and the two version codes are narrowed to int, so values beyond int range wrap.
     */
    private static boolean addPatchProperty(AppUpdateInfo info) {
        if (info == null) {
            return true;
        }
        if (TextUtils.isEmpty(info.patch)) {
            return true;
        }
        long[] patchPropertySet = prasePatchProperty(info.patch);
        if (patchPropertySet == null) {
            return false;
        }
        info.patchProperties = new PatchProperty();
        info.patchProperties.newVersionCode = (int) patchPropertySet[0];
        info.patchProperties.oldVersionCode = (int) patchPropertySet[1];
        info.patchProperties.patchSize = patchPropertySet[2];
        info.patchProperties.patchMd5Hash = patchPropertySet[3];
        info.patchProperties.oldMd5Hash = patchPropertySet[4];
        return true;
    }

    /**
     * Splits a patch string of the form A_B:C:D:E into five longs. Example: "120_110:2048:5:7"
     * matches the pattern; the loop cuts at '_' to get 120, then at each ':' to get 110, 2048 and
     * 5, leaving "7", which fills the last slot.
     */
    private static long[] prasePatchProperty(String patch) {
        long ret[] = null;
        final String PATCH_PROPERTY_REG = "[0-9]+_[0-9]+:[0-9]+:[0-9]+:[0-9]+";
        final char PATCH_PROPERTY_SEPARTOR[] = new char[]{'_', ':', ':', ':'};
        // The full-string pattern guarantees that each separator is present, so indexOf never
        // returns -1 inside the loop; any text that does not match returns null.
        if (patch == null || !patch.matches(PATCH_PROPERTY_REG)) {
            return ret;
        }

        try {
            String sub = patch;
            ret = new long[PATCH_PROPERTY_SEPARTOR.length + 1];

            // Each pass consumes one number and the separator after it, in the order given by
            // PATCH_PROPERTY_SEPARTOR.
            for (int i = 0; sub.length() > 0 && i < PATCH_PROPERTY_SEPARTOR.length; ++i) {
                int index = sub.indexOf(PATCH_PROPERTY_SEPARTOR[i]);

                ret[i] = Long.parseLong(sub.substring(0, index));
                sub = sub.substring(index + 1);
            }

            // If nothing remains after the loop, the last slot keeps its default 0.
            if (sub.length() <= 0) {
                return ret;
            }

            ret[PATCH_PROPERTY_SEPARTOR.length] = Long.parseLong(sub);
        } catch (Exception e) {
            ret = null;
        }
        return ret;
    }

    /**
     * Holder for a system-update response; the -1 and null defaults remain when the response text
     * could not be parsed as JSON.
     */
    public static class SystemUpdateInfo {
        public int stat = -1;
        public String appName = null;
        public String verName = null;
        public int verCode = -1;
        public String instruction = null;
        public String url = null;

        @Override
        public String toString() {
            // Output ends with a separator before the closing bracket, e.g.
            // "[stat:0,...,url:null,]".
            final char sep = ',';
            StringBuilder sb = new StringBuilder(60);
            sb.append("[");

            sb.append("stat:").append(stat).append(sep);
            sb.append("appName:").append(appName).append(sep);
            sb.append("verName:").append(verName).append(sep);
            sb.append("verCode:").append(verCode).append(sep);
            sb.append("instruction:").append(instruction).append(sep);
            sb.append("url:").append(url).append(sep);

            sb.append("]");
            return sb.toString();
        }
    }

    public static class AppUpdateInfo {
        /**
         * Static, so it is shared by all AppUpdateInfo instances and by PatchProperty.toString;
         * the String constructor replaces it for every object, not just the new one.
         */
        static String tag = ", ";

        public int stat = -1;
        public String msg = null;
        public String filename = null;
        public int vercode = 0;
        public String vername = null;
        public String durl = null;
        public String patch = null;
        public int size = -1;
        public String md5 = null;
        public int patchSize = -1;
        public String patchMd5 = null;
        public int level = -1;
        public int originalLevel = -1;
        public String description = null;
        public int patchVersion = -1;
        public PatchProperty patchProperties = null;
        //服务器设置是否需要升级
        public boolean needUpdate = false;
        //服务器设置是否要弹窗提示升级
        public boolean willShowDialog = false;
        public boolean haveToasted = false;
        public boolean userMode = false;
        //区分是否由UserLibs发起的update升级
        public int modeFlag = 0;

        public AppUpdateInfo() {
        }

        /**
         * Builds a holder that carries only a status code, with all other fields at their
         * defaults.
         */
        public AppUpdateInfo(int iStat) {
            stat = iStat;
        }

        public AppUpdateInfo(String sep) {
            tag = sep;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(200);
            sb.append("[");

            sb.append("stat:").append(stat).append(tag);
            sb.append("msg:").append(msg).append(tag);
            sb.append("filename:").append(filename).append(tag);
            sb.append("vercode:").append(vercode).append(tag);
            sb.append("vername:").append(vername).append(tag);
            sb.append("durl:").append(durl).append(tag);
            sb.append("patch:").append(patch).append(tag);
            sb.append("patchProperties:").append(patchProperties).append(tag);
            sb.append("size:").append(size).append(tag);
            sb.append("md5:").append(md5).append(tag);
            sb.append("patchSize:").append(patchSize).append(tag);
            sb.append("patchMd5:").append(patchMd5).append(tag);
            sb.append("level:").append(level).append(tag);
            sb.append("description:").append(description).append(tag);

            sb.append("]");

            return sb.toString();
        }

        /**
         * Numeric view of the patch string as filled by addPatchProperty, in the same order the
         * string lists the values.
         */
        public static class PatchProperty {
            public int newVersionCode;
            public int oldVersionCode;
            public long patchSize;
            public long patchMd5Hash;
            public long oldMd5Hash;

            @Override
            public String toString() {
                final String sep = tag;
                StringBuilder sb = new StringBuilder(60);
                sb.append("[");

                sb.append("newVersionCode:").append(newVersionCode).append(sep);
                sb.append("oldVersionCode:").append(oldVersionCode).append(sep);
                sb.append("patchSize:").append(patchSize).append(sep);
                sb.append("patchMd5Hash:").append(patchMd5Hash).append(sep);
                sb.append("oldMd5Hash:").append(oldMd5Hash).append(sep);

                sb.append("]");

                return sb.toString();
            }
        }
    }


    /**
     * Key names for the system-update response; they match the literals read in
     * parseQuerySystemUpgradeData.
     */
    public static class ParserFields_System_Update_Version_1 {
        public final String SYSTEM_UPDATE_CODE = "stat";
        public final String SYSTEM_UPDATE_APP_NAME = "appName";
        public final String SYSTEM_UPDATE_VER_NAME = "verName";
        public final String SYSTEM_UPDATE_VER_CODE = "verCode";
        public final String SYSTEM_UPDATE_INSTRUCTION = "instruction";
        public final String SYSTEM_UPDATE_URL = "url";
    }

    /**
     * Key set for a flat app-update layout with a top-level "stat" code, unlike the retcode and
     * data envelope of Version_2.
     */
    public static class ParserFields_Version_1 {
        public final String UPDATE_STAT = "stat";
        public final String UPDATE_SIZE = "size";
        public final String UPDATE_MSG = "msg";
        public final String UPDATE_MD5 = "md5";
        public final String UPDATE_VERSION = "version";
        public final String UPDATE_VERCODE = "vercode";
        public final String UPDATE_FILENAME = "filename";
        public final String UPDATE_ADDTIME = "addTime";
        public final String UPDATE_DES = "description";
        public final String UPDATE_DURL = "durl";
        public final String UPDATE_LEVEL = "level";
        public final String UPDATE_LOWMD5 = "lowMd5";
        public final String UPDATE_MODE = "mode";
        public final String UPDATE_PATCH_MD5 = "patchMd5";
        public final String UPDATE_PATCH_SIZE = "patchSize";
        public final String UPDATE_PATCH_URL = "patchUrl";
        public final String UPDATE_PATCH_FILENAME = "patchFilename";

        //sp日志开关
        public final String UPDATE_LOG_SWITCH = "logswitch";
        public final String UPDATE_SEND_CONTENT = "sendContent";
        public final String UPDATE_SEND_TITLE = "sendTitle";
        public final String UPDATE_CHECK_INTERVAL = "gap";
    }

    /**
     * Key names read by praseQueryUpgradeData_Version_2: retcode and message at the top level, the
     * rest inside the data object.
     */
    public static class ParserFields_Version_2 {
        public final String UPDATE_RET = "retcode";
        public final String UPDATE_MSG = "message";
        public final String UPDATE_DATA = "data";
        public final String UPDATE_FILENAME = "pkgName";
        public final String UPDATE_VERCODE = "versionCode";
        public final String UPDATE_VERSION = "versionName";
        public final String UPDATE_DURL = "downloadUrl";
        public final String UPDATE_PATCH = "patch";
        public final String UPDATE_SIZE = "apkSize";
        public final String UPDATE_MD5 = "apkMd5";
        public final String UPDATE_PATCH_SIZE = "patchSize";
        public final String UPDATE_PATCH_MD5 = "patchMd5";
        public final String UPDATE_LEVEL = "level";
        public final String UPDATE_SEND_CONTENT = "notifyContent";
    }

    /**
     * Fills info in place from a retcode and data envelope. stat ends as 300 when retcode is not
     * the success value, as 200 when data is missing, and as 210 when data was found. If the text
     * is not valid JSON, stat keeps its prior value.
     */
    public static void praseQueryUpgradeData_Version_2(AppUpdateInfo info, String json) {
        final ParserFields_Version_2 upVersion2Fields = new ParserFields_Version_2();

        try {
            JSONObject jobRetcode = new JSONObject(json);

            info.stat = JsonParserUtils.getInt(upVersion2Fields.UPDATE_RET, jobRetcode);
            info.msg = JsonParserUtils.getRawString(upVersion2Fields.UPDATE_MSG, jobRetcode);


            LogPrinter.print(TAG, "praseQueryUpgradeData_Version_2", "state>>", info.stat);

            // The server's own retcode is overwritten, so callers see only 300 here; the message
            // read above is kept.
            if (info.stat != TOP_RETURN_CODE_SUCCESS) {
                info.stat = 300;
                LogPrinter.print(TAG, "praseQueryUpgradeData_Version_2", "server failed");

                return;
            }

            // Set before the data fields are read, so an exception partway through still leaves
            // 210 together with the fields read so far.
            info.stat = 210;
            JSONObject jobData = JsonParserUtils.getObject(upVersion2Fields.UPDATE_DATA, jobRetcode);
            if (null == jobData) {
                info.stat = 200;
                return;
            }

            info.filename = JsonParserUtils.getRawString(upVersion2Fields.UPDATE_FILENAME, jobData);
            info.vercode = JsonParserUtils.getInt(upVersion2Fields.UPDATE_VERCODE, jobData);
            info.vername = JsonParserUtils.getRawString(upVersion2Fields.UPDATE_VERSION, jobData);
            info.durl = JsonParserUtils.getRawString(upVersion2Fields.UPDATE_DURL, jobData);

            info.patch = JsonParserUtils.getRawString(upVersion2Fields.UPDATE_PATCH, jobData);
            // A malformed patch leaves patchProperties null while patch keeps the raw text;
            // parsing continues either way.
            addPatchProperty(info);

            info.size = JsonParserUtils.getInt(upVersion2Fields.UPDATE_SIZE, jobData);
            info.md5 = JsonParserUtils.getRawString(upVersion2Fields.UPDATE_MD5, jobData);

            info.patchSize = JsonParserUtils.getInt(upVersion2Fields.UPDATE_PATCH_SIZE, jobData);
            info.patchMd5 = JsonParserUtils.getRawString(upVersion2Fields.UPDATE_PATCH_MD5, jobData);

            info.level = JsonParserUtils.getInt(upVersion2Fields.UPDATE_LEVEL, jobData);
            // originalLevel starts equal to level but is a separate field, so a later change to
            // level does not alter it.
            info.originalLevel = info.level;
            info.description = JsonParserUtils.getRawString(upVersion2Fields.UPDATE_SEND_CONTENT, jobData);

        } catch (Exception e) {
            LogPrinter.print(TAG, "Exception");
            e.printStackTrace();
        }

    }
}
