/*
 * Supplies device identifiers. The OAID and system VAID come from IdentifierManager and are cached
 * in static fields, while local ids are random values kept in preferences through SpUtils.
 * getDeviceId returns the system VAID on vivo devices. On other devices it returns the stored UUID
 * under the same key getPersistentId uses, so both calls give the same value there. Cached values
 * are fetched again while they are still empty.
 */
package com.quadedor.news.base.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.vivo.identifier.IdentifierManager;

import app.log4.AppContextHolder;

import java.util.Random;
import java.util.UUID;

/**
 * 获取设备id：OAID、VAID以及本地生成并持久化的id
 */
public class DeviceIdUtils {

    //缓存的OAID
    private static String vaid;
    //缓存的系统VAID
    private static String persistentId;
    //缓存的本地生成并持久化的id
    private static String fakeVaid;

    /** The system VAID, as the app's own pages show it. */
    public static String getSystemVaid() {
        return getVaid();
    }

    /**
     * Only a non-empty result is cached; an empty or null VAID is fetched again on the next call.
     */
    private static String getVaid() {
        if (!StringUtils2.isEmpty(persistentId)) {
            return persistentId;
        }
        persistentId = IdentifierManager.getVAID(AppContextHolder.getAppContext());
        return persistentId;
    }

    public static String getPersistentId() {
        /** app 臆造id
         * 只生成一次，所以采取长期化的数据存储方式
         */
        if (!StringUtils2.isEmpty(fakeVaid)) {
            return fakeVaid;
        }
        // When the memory cache is empty the stored value is used, and a new UUID is written only
        // when none is stored yet, so the id survives restarts.
        String vaidLocal = SpUtils.getString2("vaid_key", "");
        if (StringUtils2.isEmpty(vaidLocal)) {
            vaidLocal = UUID.randomUUID().toString();
            SpUtils.putString("vaid_key", vaidLocal);
        }
        fakeVaid = vaidLocal;
        return fakeVaid;
    }

    /**
     * 生成伪造的vaid："ugc_" 加 64 位小写16进制字符
     *
     * @return String
     */
    @SuppressLint("DefaultLocale")
    public static String getFakeVaid() {
        // There is no memory cache here: each call reads preferences, and a random id is generated
        // and stored only while the stored value is empty.
        String vaidTemp = SpUtils.getString2("key_fake_vaid", "");
        if (TextUtils.isEmpty(vaidTemp)) {
            String tmp = "";
            try {
                StringBuffer stringBuffer = new StringBuffer();
                //生成64个随机数[0,15]，每个转为一位16进制字符
                for (int i = 0; i < 64; i++) {
                    stringBuffer.append(Integer.toHexString(new Random().nextInt(16)));
                }
                tmp = "ugc_" + stringBuffer.toString().toLowerCase();
            } catch (Exception e) {
                e.printStackTrace();
            }
            SpUtils.putString("key_fake_vaid", tmp);
            return tmp;
        } else {
            return vaidTemp;
        }
    }

    public static String getOaid() {
        if (!StringUtils2.isEmpty(vaid)) {
            return vaid;
        }
        vaid = IdentifierManager.getOAID(AppContextHolder.getAppContext());
        return vaid;
    }

    public static String getDeviceId() {
        String deviceId;
        if (!DeviceInfoUtils.isVivoDevice()) {
            deviceId = SpUtils.getString2("vaid_key", "");
            if (StringUtils2.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                SpUtils.putString("vaid_key", deviceId);
            }
        } else {
            deviceId = getVaid();
        }
        return deviceId;
    }

    /**
     * True only when both the OAID and the VAID are empty; each call may query the identifier
     * service again while they are.
     */
    public static boolean isIdEmpty() {
        return TextUtils.isEmpty(getOaid()) && TextUtils.isEmpty(getVaid());
    }
}
