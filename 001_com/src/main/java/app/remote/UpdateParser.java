/*
 * Builds RequestParams from an update-check JSON reply whose code is 0. The status, both download
 * URLs and the three SHA-256 values from its data object are passed to the constructor in a fixed
 * order.
 */
package app.remote;

import com.vivo.turbo.utils.JsonUtils2;
import com.vivo.turbo.utils.StatUtils;
import com.vivo.turbo.utils.TurboLog;

import net.rentarex.RequestParams;

import org.json.JSONObject;

public class UpdateParser {
    public static RequestParams parse(String data) {
        try {
            JSONObject configObj = new JSONObject(data);
            // A missing code defaults to -1; a nonzero code returns null without any report.
            int resultCode = JsonUtils2.getIntOrDefault("code", configObj, -1);
            if (resultCode == 0) {
                JSONObject dataObj = JsonUtils2.getJSONObject("data", configObj);
                int mUpdateStatus = JsonUtils2.getInt("updateStatus", dataObj);
                String mDiffSha256 = JsonUtils2.getString("diffSha256", dataObj);
                String mDiffDownloadUrl = JsonUtils2.getString("diffDownloadUrl", dataObj);
                String mOldPackSha256 = JsonUtils2.getString("oldPackSha256", dataObj);
                String mNewPackSha256 = JsonUtils2.getString("newPackSha256", dataObj);
                String mFullDownloadUrl = JsonUtils2.getString("fullDownloadUrl", dataObj);
                return new RequestParams(mUpdateStatus, mDiffSha256, mDiffDownloadUrl, mOldPackSha256, mNewPackSha256, mFullDownloadUrl);
            }
        } catch (Exception e) {
            // Only a thrown exception is reported, with stat code "2". It is then logged and null
            // is returned.
            StatUtils.report("2");
            TurboLog.exception("UpdateParser", e);
        }
        return null;
    }
}
