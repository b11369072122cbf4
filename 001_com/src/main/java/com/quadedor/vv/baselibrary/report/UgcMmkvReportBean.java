/*
 * Carries two strings, migrateResult and failName, which Gson writes under snake_case keys.
 */
package com.quadedor.vv.baselibrary.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 业务数据上报：mmkv监控实体bean
 *
 */
@Keep
public class UgcMmkvReportBean {

    @SerializedName("migrate_result")
    public String migrateResult;

    @SerializedName("fail_name")
    public String failName;
}
