/*
 * Obtains a device identifier and caches it in the com.vivo.preferences shared preferences under
 * PHONE_IMEI. The static initializer reads system properties once to set the CDMA flag, the MTK or
 * Qcom platform flags and whether multiple SIMs are supported, and getImei uses those flags to
 * choose a lookup path. getImei first returns any cached value, then tries a platform- or
 * CDMA-specific reflective lookup for slot 0, then TelephonyManager.getImei, then getDeviceId,
 * storing the first non-empty result. The reflective helpers catch their failures and return an
 * empty string, false or a default, so the next fallback runs.
 */
package com.vivo.upgradelibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ImeiHelperUtils {
  public static final String TAG = "ImeiUtis";
  private static final boolean IS_CDMA_DEVICE;
  private static String PLATFORM_INFO = null;

  private static String PLATFORM_TAG = "ro.vivo.product.solution";
  private static String QCOM_PLATFORM = "QCOM";
  private static String MTK_PLATFORM = "MTK";
  private static boolean isMtk = false;
  private static boolean isQcom = false;
  private static boolean isMulSimCard = false;
  private static final String SHARED_PREFS_FILE_NAME = "com.vivo.preferences";
  public static final String PHONE_IMEI = "com.vivo.preferences.PHONE_IMEI";

  static {
    // Example: if the property is unset or unreadable, getSystemProperties yields no, which lacks
    // CTCC, so the device is treated as non-CDMA.
    IS_CDMA_DEVICE = getSystemProperties("ro.vivo.op.entry", "no").contains("CTCC");
    ImeiHelperUtils.PLATFORM_INFO = getSystemProperties(ImeiHelperUtils.PLATFORM_TAG, "");
    ImeiHelperUtils.isQcom = ImeiHelperUtils.QCOM_PLATFORM.equals(ImeiHelperUtils.PLATFORM_INFO);
    ImeiHelperUtils.isMtk = ImeiHelperUtils.MTK_PLATFORM.equals(ImeiHelperUtils.PLATFORM_INFO);
    // From API 21 the multi-SIM flag comes from TelephonyManager via reflection; earlier, only MTK
    // and Qcom platforms are probed, and any other platform keeps false.
    if (Build.VERSION.SDK_INT >= 21) {
      ImeiHelperUtils.isMulSimCard = isMultiSimEnabled();
    } else if (ImeiHelperUtils.isMtk) {
      try {
        Class<?> featureOption = Class.forName("com.mediatek.common.featureoption.FeatureOption");
        Field geminiSupport = featureOption.getDeclaredField("MTK_GEMINI_SUPPORT");
        geminiSupport.setAccessible(true);
        // The gemini flag is read from a fresh FeatureOption instance; any failure leaves
        // isMulSimCard false and is only logged.
        ImeiHelperUtils.isMulSimCard = geminiSupport.getBoolean(featureOption.newInstance());
        featureOption.getDeclaredField("MTK_VT3G324M_SUPPORT").setAccessible(true);
      } catch (Exception ex) {
        Log.e("ImeiUtis", "Exception " + ex.getMessage());
      }
    } else if (ImeiHelperUtils.isQcom) {
      ImeiHelperUtils.isMulSimCard = false;
      try {
        Class msimTelephonyManager = Class.forName("android.telephony.MSimTelephonyManager");
        Method msimGetDefault = msimTelephonyManager.getMethod("getDefault", (Class[])null);
        if (msimGetDefault != null) {
          Object args = msimGetDefault.invoke(null, (Object[])null);
          Method msimIsMultiSimEnabled = msimTelephonyManager.getMethod("isMultiSimEnabled");
          if (msimIsMultiSimEnabled != null)
            ImeiHelperUtils.isMulSimCard = (Boolean)msimIsMultiSimEnabled.invoke(args, new Object
                [0]);
        }
      } catch (Exception ex) {
        Log.e("ImeiUtis", "Exception qcom error" + ex.getMessage());
      }
    }
    Log.d("ImeiUtis", "isMtk " + ImeiHelperUtils.isMtk + " isMulSimCard " + ImeiHelperUtils
        .isMulSimCard);
  }

  /**
   * Calls TelephonyManagerEx.getDefault().getDeviceId(card) by reflection; any exception yields an
   * empty string, while a null from the call is returned as null.
   */
  private static String getDeviceIdOfMtk(int card) {
    try {
      Class<?> c = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
      Method m_getDefault = c.getMethod("getDefault", (Class[])null);
      if (m_getDefault != null) {
        Object args = m_getDefault.invoke(null, (Object[])null);
        Method m_getDeviceId = c.getMethod("getDeviceId", int.class);
        if (m_getDeviceId != null) {
          String imei = (String)m_getDeviceId.invoke(args, card);
          return imei;
        }
      }
    } catch (Exception e) {
    }
    return "";
  }

  /**
   * Same reflective pattern as the MTK helper, on MSimTelephonyManager, with the same empty-string
   * result on failure.
   */
  private static String getDeviceIdOfQcom(int card) {
    try {
      Class<?> c = Class.forName("android.telephony.MSimTelephonyManager");
      Method m_getDefault = c.getMethod("getDefault", (Class[])null);
      if (m_getDefault != null) {
        Object args = m_getDefault.invoke(null, (Object[])null);
        Method m_getDeviceId = c.getMethod("getDeviceId", int.class);
        if (m_getDeviceId != null) {
          String imei = (String)m_getDeviceId.invoke(args, card);
          return imei;
        }
      }
    } catch (Exception e) {
    }
    return "";
  }

  public static String getImei(Context context) {
    TelephonyManager dManager;
    dManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    String imei = "";
    SharedPreferences settings =
        context.getSharedPreferences(SHARED_PREFS_FILE_NAME, Context.MODE_PRIVATE);
    // A cached non-empty value short-circuits every lookup, so later calls read only the
    // preferences.
    imei = settings.getString(PHONE_IMEI, "");
    if (!TextUtils.isEmpty(imei))
      return imei;

    if (!IS_CDMA_DEVICE) {
      // On a multi-SIM device any platform that is not MTK takes the MSimTelephonyManager path,
      // including non-Qcom devices on API 21 and up; single-SIM non-CDMA devices go straight to
      // the generic lookups.
      if (ImeiHelperUtils.isMulSimCard) {
        if (!ImeiHelperUtils.isMtk)
          imei = getDeviceIdOfQcom(0);
        else
          imei = getDeviceIdOfMtk(0);
      }
    } else {
      imei = getImei1OfCdma();
    }

    if (TextUtils.isEmpty(imei)) {
      // Stays -1 if getPhoneCount is missing or fails, which selects the no-argument getImei
      // below.
      int  phoneCount = -1;
      try {
        Method getPhoneCount = dManager.getClass().getMethod("getPhoneCount");
        boolean isAccessible = getPhoneCount.isAccessible();
        getPhoneCount.setAccessible(true);
        // The count is converted through its text form; for example an Integer 2 becomes the
        // string 2 and parses to 2.
        String numberString = getPhoneCount.invoke(dManager) + "";
        phoneCount = Integer.parseInt(numberString);
        getPhoneCount.setAccessible(isAccessible);
      } catch (NumberFormatException e2) {
        e2.printStackTrace();
      } catch (NoSuchMethodException e2) {
        e2.printStackTrace();
      } catch (IllegalAccessException e2) {
        e2.printStackTrace();
      } catch (IllegalArgumentException e2) {
        e2.printStackTrace();
      } catch (InvocationTargetException e2) {
        e2.printStackTrace();
      }

      try {
        // With two or more slots the slot-0 IMEI is requested explicitly; otherwise the
        // single-slot getImei is used.
        if (phoneCount > 1) {
          Method getImeiMethod = dManager.getClass().getMethod("getImei", int.class);
          boolean isAccessible = getImeiMethod.isAccessible();
          getImeiMethod.setAccessible(true);
          // A null result stays null here, so the getDeviceId lookup below still runs.
          imei = (String) getImeiMethod.invoke(dManager, 0);
          getImeiMethod.setAccessible(isAccessible);
        } else {
          Method getImeiMethod = dManager.getClass().getMethod("getImei");
          boolean isAccessible = getImeiMethod.isAccessible();
          getImeiMethod.setAccessible(true);
          imei = (String) getImeiMethod.invoke(dManager);
          getImeiMethod.setAccessible(isAccessible);
        }
      } catch (NoSuchMethodException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    }

    // Last resort when every earlier path produced null or an empty string.
    if (TextUtils.isEmpty(imei)) {
      imei = dManager.getDeviceId();
      Log.i(TAG , "getDeviceId = " + imei);
    }

    // Only non-empty results are cached; when nothing was found a fixed literal is returned
    // without being stored, so the next call repeats the whole lookup.
    if (!TextUtils.isEmpty(imei)) {
      settings.edit().putString(PHONE_IMEI, imei).commit();
    } else {
      imei = "123456789012345";
    }

    return imei;
  }

  /**
   * Fetches the phone service binder through ServiceManager, wraps it with
   * ITelephony.Stub.asInterface and calls its no-argument getImei; the caught reflection failures
   * are printed and give an empty string.
   */
  private static String getImei1OfCdma() {
    try {
      Method getServiceMethod =
          Class.forName("android.os.ServiceManager").getMethod("getService", new Class[] {
              String.class});
      Object binder =
          getServiceMethod.invoke(null, new Object[] {"phone"});
      Method asInterfaceMethod =
          Class.forName("com.android.internal.telephony.ITelephony$Stub").getMethod("asInterface",
                                                                                    new Class[] {
                                                                                        IBinder.class});

      Object telephony =
          asInterfaceMethod.invoke(null, new Object[] {binder});
      if (telephony != null) {
        return (String)telephony.getClass().getMethod("getImei", new Class[0])
                   .invoke(telephony, new
                       Object[0]);
      }
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * Calls the hidden SystemProperties.get(String) by reflection; the default is returned both when
   * reflection fails and when the property reads back null or empty.
   */
  public static String getSystemProperties(String key, String defaultValue) {
    String result;
    try {
      Class<?> c = Class.forName("android.os.SystemProperties");
      Method m_get = c.getMethod("get", String.class);
      result = (String)m_get.invoke(null, key);
    } catch (Exception e) {
      e.printStackTrace();
      result = defaultValue;
    }
    if (result == null || result.length() == 0)
      result = defaultValue;
    return result;
  }

  /**
   * Invokes TelephonyManager.getDefault and then isMultiSimEnabled on the returned object; any
   * failure gives false.
   */
  private static boolean isMultiSimEnabled() {
    try {
      Class<?> c = Class.forName("android.telephony.TelephonyManager");
      Method m_get = c.getMethod("getDefault", (Class[])null);
      if (m_get != null) {
        Object iTelephony = m_get.invoke(null, (Object[])null);

        Method multiSimEnabled = c.getMethod("isMultiSimEnabled");
        if (multiSimEnabled != null)
          return (Boolean) multiSimEnabled.invoke(iTelephony, new Object[0]);
      }
    } catch (Exception e) {
    }
    return false;
  }
}
