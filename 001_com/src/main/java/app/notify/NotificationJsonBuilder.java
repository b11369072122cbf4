/*
 * Turns an AdConfig2 and this app's package details into JSON strings. Both builders return null
 * when JSONObject rejects a value. The package label and version fields come from PackageUtil
 * lookups on this app's own package name.
 */
package app.notify;

import android.content.Context;
import android.os.SystemClock;

import adconfig.AdConfig2;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationJsonBuilder {



  public static  String  buildNotificationJson(Context context, AdConfig2 adConfig){
      try {
          JSONObject notificationJson = new JSONObject();
          // Level 0 adds title and url, and level 2 adds only summary. Any other level gets
          // neither, but every level records classification, imageUri and the remaining fields.
          if (adConfig.getLevel() == 0) {
              notificationJson.put("title", adConfig.getLabel());
              notificationJson.put("url", adConfig.getUrl());
          } else if (adConfig.getLevel() == 2) {
              notificationJson.put("summary", adConfig.getTag());
          }
          notificationJson.put("classification",adConfig.getLevel());
          notificationJson.put("imageUri", adConfig.getMessage());
          notificationJson.put("type", 8);
          notificationJson.put("packageLabel", PackageUtil.getAppLabel(context, context.getPackageName()));
          notificationJson.put("packageName", context.getPackageName());
          notificationJson.put("packageVersionCode", PackageUtil.getVersionCode(context, context.getPackageName()));
          notificationJson.put("packageVersionName", PackageUtil.getVersionName(context, context.getPackageName()));
          // This is uptime in milliseconds since boot, not wall-clock time, so the value starts
          // over after a reboot.
          notificationJson.put("createTimeDes", SystemClock.uptimeMillis());
          notificationJson.put("needToast",adConfig.isEnabled() );
          return notificationJson.toString();
      } catch (JSONException e) {
          e.printStackTrace();
      }
      return null;

  }


    /**
     * Builds only the ad url and this package name, and follows the same null-on-JSONException
     * contract.
     */
    public static  String  buildUrlJson(Context context, AdConfig2 adConfig){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", adConfig.getUrl());
            jsonObject.put("packageName", context.getPackageName());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }
}
