package com.sp.sdk;

import com.sp.sdk.protect.SpProtectRecord;

import java.util.List;

/** Asks the service to keep processes alive for a time; the caller's ids come with each request. */
public abstract class SpProtectManager {

    public abstract boolean doAddProtectList(boolean reAdd, int uid, int pid, String packageName,
            List<SpProtectRecord> records);
}
