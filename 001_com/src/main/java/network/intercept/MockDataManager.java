/*
 * Holds mock API responses read from a JSON file in external storage, keyed by exact request path.
 * The on/off switch is read once from a system property when the class loads. hasDataFile tells
 * callers whether the file exists, loadMockData rereads the file and replaces the map, and
 * getMockData looks up one path. The map and flags are static fields shared by all callers without
 * synchronisation.
 */
package network.intercept;

import android.text.TextUtils;

import app.log.AppLog;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.filemanager.StorageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mock数据管理接口
 * 数据在本地文件 {SDCARD_ROOT}/mirafen_jovicard_data.json 由外部进行写入
 * 格式为 Json Array:
 * [ {"key":"", "value":{}}]
 * key为对应的接口路径，须以/开头，按请求路径精确匹配
 * value为对应响应，其中 "enabled":false 的条目会被忽略
 */
public class MockDataManager {
    private static final String TAG = "MockDataManager";
    private static final String dataFilePath =
            StorageManager.getExternalStorageFile().getAbsolutePath() + "/mirafen_jovicard_data.json";
    private static Map<String,String> mockData = new HashMap<>();
    private static boolean enabled = false;
    private static Date lastModified;


    static {
        // Only the exact value "1" turns mocking on; when the property is missing, the default "0"
        // is used.
        String enabledStr = SystemPropertyUtil2.getSystemProperty("persist.vivo.testhelper.switch", "0");
        enabled = TextUtils.equals("1", enabledStr);
    }


    /**
     * Lines are joined without separators, which still gives valid JSON because raw newlines can
     * only sit between tokens. A read error is logged, and whatever was read so far is returned,
     * possibly an empty string.
     */
    private static String readFile(String filePath) {
        StringBuilder sb = new StringBuilder();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            String str = null;
            while ((str = br.readLine()) != null) {
                sb.append(str);
            }
        } catch (Exception e) {
            AppLog.error(TAG, "error:" + e.toString());
        } finally {
            BaseUtils.closeQuietly(fis);
        }
        return sb.toString();
    }

    public static String getMockData(String key) {
        String result = mockData.get(key);
        return result;
    }

    public static boolean hasDataFile() {
        File f = new File(dataFilePath);
        return f.exists() ? true : false;
    }

    public static boolean isEnabled() {
        return enabled;
    }




    /**
     * Clears the map first, so a missing or malformed file leaves no mock data. lastModified is
     * recorded even when the file does not exist, in which case File.lastModified gives 0.
     */
    public static void loadMockData() {

        mockData.clear();
        String dataFile = MockDataManager.dataFilePath;
        String fullJson = readFile(dataFile);

        File f = new File(dataFile);
        lastModified  = new Date(f.lastModified());
        try {
            // An empty string from readFile makes the JSONArray constructor throw, and the catch
            // below handles it.
            JSONArray array = new JSONArray(fullJson);
            if( array.length() == 0 ) {
                return;
            }
            // For example, [{"key":"/api/list","value":{"code":0}}] stores /api/list mapped to
            // {"code":0}. An entry is skipped if its value has "enabled":false, its value object
            // is missing, or its key does not start with /. A later duplicate key overwrites an
            // earlier one. An element that is not an object makes getJSONObject throw, which ends
            // the loop but keeps the entries already stored.
            for( int i = 0 ; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                if( json == null ) {
                    continue;
                }
                String apiPath = json.optString("key");
                JSONObject valueJson = json.optJSONObject("value");
                if( valueJson == null ) {
                    continue;
                }
                String apiValue = valueJson.toString();
                if( !valueJson.optBoolean("enabled", true)) {
                    continue;
                }

                if( apiPath.startsWith("/")) {
                    mockData.put(apiPath, apiValue);
                    AppLog.debugLegacy(TAG, "mockKey:" + apiPath + ",data:" + apiValue);
                }


            }
        } catch (JSONException ex) {
            AppLog.error(TAG, "parse data error:" + ex.toString());
        }
    }
}
