/*
 * Each getter calls setAccessible before reading, so non-public fields can be read too. A null
 * field gives 0 without logging, while a failed read is logged with the field name.
 */
package com.sp.sdk.reflect;

import com.sp.sdk.log.SdkLog;

import java.lang.reflect.Field;

/** Reads field values by reflection; a missing field or a failed read gives 0. */
public class ReflectUtils {

    public static int getIntField(Field field, Object target) {
        if (field == null) {
            return 0;
        }
        try {
            field.setAccessible(true);
            // A null target works only for static fields; for an instance field it throws, and the
            // catch returns 0.
            return field.getInt(target);
        } catch (Exception e) {
            SdkLog.e("get int field " + field.getName() + " failed!", e);
            return 0;
        }
    }

    public static long getLongField(Field field, Object target) {
        if (field == null) {
            return 0L;
        }
        try {
            field.setAccessible(true);
            return field.getLong(target);
        } catch (Exception e) {
            SdkLog.e("get long field " + field.getName() + " failed!", e);
            return 0L;
        }
    }
}
