/*
 * Static accessors for facts about the local device: build fields, this app's manifest meta-data,
 * OS version strings, camera and sensor counts, and a screen metric. getScreenDensityRatio relies
 * on getScreenDiagonal to turn pixel counts into physical inches before dividing.
 */
package support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.List;

/**
 * 本地设备信息.
 */
public class DeviceInfo2 {
  // The mobile device model
  public static String getModel() {
    return android.os.Build.MODEL;
  }

  public static String getBoard() {
    return android.os.Build.BOARD;
  }

  public static String getHardware() {
    return android.os.Build.HARDWARE;
  }

  public static String getCpuAbi() {
    // The first entry of SUPPORTED_ABIS is the device's preferred ABI.
    return android.os.Build.SUPPORTED_ABIS[0];
  }


  /**
   * 这里使用的是application节点下的meta-data.
   *
   * @param context context
   * @param metaName meta 名称
   * @return meta-data 的值，找不到应用时返回 ""
   */
  public static String getMetaData(Context context, String metaName) {
    // Starts as "" so a missing package gives an empty string. A bundle that lacks the key gives
    // null from getString.
    String result = "";
    try {
      // 应用信息
      String appPackageName = context.getPackageName();
      PackageManager pm = context.getPackageManager();
      // GET_META_DATA is needed, because without it ApplicationInfo.metaData is not filled in.
      ApplicationInfo app = pm.getApplicationInfo(appPackageName, PackageManager.GET_META_DATA);

      Bundle metaDataBundle = app.metaData;
      result = metaDataBundle.getString(metaName);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * The Android OS version e.g. "Android 5.1 (API level 22)"
   */
  public static String getOsVersionInfo() {
    return "Android " + android.os.Build.VERSION.RELEASE + " (API level " + android.os.Build.VERSION.SDK_INT
        + ")";
  }

  public static String getOsVersion() {
    return android.os.Build.VERSION.RELEASE;
  }

  public static float getScreenDensityRatio(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics dm = new DisplayMetrics();
    // getMetrics reports the area the app can use, which can be smaller than the real panel.
    wm.getDefaultDisplay().getMetrics(dm);

    int w_screen = dm.widthPixels;
    int h_screen = dm.heightPixels;

    float dense = getScreenDiagonal(context);

    // Pixels along the diagonal are divided by the diagonal in inches. Example: a 1080x2340 area
    // gives about 2577 px, and over 6.4 inches that is roughly 403.
    return (float) (Math.sqrt(
        Math.pow(w_screen, 2) + Math.pow(h_screen, 2)
    ) / dense);
  }

  private static float getScreenDiagonal(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics dm = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(dm);

    DisplayMetrics realDisplayMetrics = new DisplayMetrics();
    // getRealMetrics covers the full panel, system bars included.
    wm.getDefaultDisplay().getRealMetrics(realDisplayMetrics);

    int h_device = realDisplayMetrics.widthPixels;
    int w_device = realDisplayMetrics.heightPixels;

    float densityX = dm.xdpi;
    float densityY = dm.ydpi;
    // Each pixel count divided by its axis DPI gives inches, and the diagonal follows from
    // Pythagoras. Example: 1080 px at 400 xdpi and 2400 px at 400 ydpi give 2.7 and 6.0 inches,
    // about 6.58 inches across.
    double x = Math.pow(h_device / densityX, 2);
    double y = Math.pow(w_device / densityY, 2);

    return (float) Math.sqrt(x + y);
  }

  public static int getCameraCount(Context context) {
    try {
      CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
      String[] cameraIds = manager.getCameraIdList();
      return cameraIds.length;
    } catch (CameraAccessException e) {
      // An access failure is rethrown unchecked, so callers see a RuntimeException.
      throw new RuntimeException(e);
    }
  }

  public static int getSensorCount(Context context) {
    SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    // TYPE_ALL lists every sensor type, not only accelerometers.
    List<Sensor> accSensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
    return accSensorList.size();
  }
}
