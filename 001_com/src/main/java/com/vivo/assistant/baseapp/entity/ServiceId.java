/*
 * Source-only IntDef listing the allowed service ids: 1 and 2, plus -404, which both builders use
 * by default when no id is set.
 */
package com.vivo.assistant.baseapp.entity;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({ServiceId.SERVICE_TYPE_NO_FOUND, ServiceId.SERVICE_TYPE_CORE_NT, ServiceId.SERVICE_TYPE_CORE_WD})
public @interface ServiceId {
    int SERVICE_TYPE_NO_FOUND = -404;

    int SERVICE_TYPE_CORE_NT = 1;

    int SERVICE_TYPE_CORE_WD = 2;
}
