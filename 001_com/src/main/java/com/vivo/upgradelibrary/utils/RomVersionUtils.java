/*
 * Reads two ROM system properties through android.os.SystemProperties.get, obtained by reflection,
 * and compares them with a wanted ROM level or name. isOrAfterRomType parses the number that
 * follows the ROM prefix in either property, and class initialisation uses it to fill the two
 * public flags. isRomType compares the raw property strings by equality or by containment.
 * getObjectMethod is the shared helper that finds a declared method and makes it accessible.
 */
package com.vivo.upgradelibrary.utils;

import com.vivo.upgradelibrary.log.LogPrinter;

import java.lang.reflect.Method;

/**
 * 系统版本判断
 */
public class RomVersionUtils {
    /**
     * rom3
     */
    private static final float ROM3 = 3.0f;
    /**
     * rom3.1
     */
    private static final float ROM3_1 = 3.5f;
    /**
     * rom子串
     */
    private static final String ROM_SUBFIX = "rom_";

    /**
     * 是否rom3版本及rom3以上的版本
     */
    public static final boolean IS_REAL_ROM_3 = isOrAfterRomType(ROM3);
    /**
     * 是否rom3.1版本及rom3.1以上的版本
     */
    public static final boolean IS_REAL_ROM_3_1 = isOrAfterRomType(ROM3_1);

    /**
     * 获取反射Method
     *
     * @param objectclass 属性类
     * @param methodname  方法名、
     * @param parameterTypes参数类型
     */
    public static Method getObjectMethod(Class objectclass, String methodname, Class... parameterTypes)
            throws NoSuchMethodException {
        Method method = objectclass.getDeclaredMethod(methodname, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    /**
     * 是否是ROM3/ROM3.x版本
     *
     * @return true/false 是/否
     */
    public static boolean isOrAfterRomType(float romType) {
        float sysRomNumber = 0;
        float romNumber = 0;
        try {
            // The second argument to get is the value returned when the property is absent.
            Method method = getObjectMethod(Class.forName("android.os.SystemProperties"), "get", String.class, String.class);
            String systemRom = (String) method.invoke(null, "ro.vivo.rom", "@><@");
            String systemRomVersion = (String) method.invoke(null, "ro.vivo.rom.version", "@><@");
            LogPrinter.print("romType:", romType, ", ro.vivo.rom:", systemRom, ", ro.vivo.rom.version:", systemRomVersion);
            // The first ROM_SUBFIX.length() characters are dropped before parsing, e.g. "rom_3.0"
            // parses to 3.0; if this parse throws, the next line is skipped and both numbers stay
            // 0.
            sysRomNumber = Float.parseFloat(systemRom.substring(ROM_SUBFIX.length()));
            romNumber = Float.parseFloat(systemRomVersion.substring(ROM_SUBFIX.length()));
        } catch (Exception e) {
            LogPrinter.print("get SystemProperties ro.vivo.rom/ro.vivo.rom.version failed.", e.toString());
        }

        // Either property reaching the level is enough; e.g. romType 3.0 with parsed values 2.5
        // and 3.0 returns true, while two failed reads leave both at 0, so any positive romType
        // gives false.
        return sysRomNumber >= romType || romNumber >= romType;
    }

    /**
     * 是否包含系统版本
     *
     * @return true/false 是/否
     */
    public static boolean isRomType(String romType, boolean isContains) {
        String systemRom = null;
        String systemRomVersion = null;
        boolean isEqual = false;
        try {
            Method method = getObjectMethod(Class.forName("android.os.SystemProperties"), "get", String.class, String.class);
            systemRom = (String) method.invoke(null, "ro.vivo.rom", "@><@");
            systemRomVersion = (String) method.invoke(null, "ro.vivo.rom.version", "@><@");
        } catch (Exception e) {
            systemRomVersion = null;
        }
        // With isContains false, romType must equal one of the properties exactly; with true, it
        // only needs to appear as a substring of either one.
        if (!isContains) {
            isEqual = romType.equals(systemRom) || romType.equals(systemRomVersion);
        } else {
            isEqual = systemRom.contains(romType) || systemRomVersion.contains(romType);
        }
        return isEqual;
    }
}
