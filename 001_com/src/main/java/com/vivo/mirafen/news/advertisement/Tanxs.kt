/*
 * Computes two string marks on first use and caches them for the life of the process. One is the
 * kernel boot id and the other is the access time of /data/data. A later call returns the cached
 * value whenever it is non-null.
 */
package com.vivo.mirafen.news.advertisement

import android.os.Build
import android.system.Os
import app.util3.IoUtils
import java.io.BufferedReader
import java.io.FileReader

object Tanxs {
    private var bootMark: String? = null
    private var updateMark: String? = null

    // Reads the kernel boot id once; falls back to an empty string on failure
    fun getBoot(): String? {
        if (bootMark != null) return bootMark
        var bufferedReader: BufferedReader? = null
        var success = false
        try {
            FileReader("/proc/sys/kernel/random/boot_id").also { bufferedReader = BufferedReader(it) }
            // readLine returns null for an empty file. In that case bootMark stays null and a
            // later call reads the file again.
            bootMark = bufferedReader!!.readLine()
            success = true
        } catch (ignored: Throwable) {
        } finally {
            if (success) {
                IoUtils.closeQuietly(bufferedReader)
            } else {
                try {
                    // The empty string is non-null, so it is cached and a failed read is never
                    // retried.
                    bootMark = ""
                } finally {
                    IoUtils.closeQuietly(bufferedReader)
                }
            }
        }
        return bootMark
    }

    // Uses the access time of /data/data as "seconds.nanoseconds"
    fun getUpdate(): String? {
        if (updateMark != null) return updateMark
        // On an exception updateMark stays null, so the next call tries again.
        try {
            val st = Os.stat("/data/data")
            var time: String
            if (Build.VERSION.SDK_INT >= 27) {
                // Nanoseconds are not zero-padded. For example, tv_sec 1000 with tv_nsec 5 gives
                // "1000.5". Below API level 27 only whole seconds are used, with a fixed ".0"
                // fraction.
                time = st.st_atim.tv_sec.toString() + "" + "." + st.st_atim.tv_nsec
            } else {
                time = st.st_atime.toString() + "" + "." + "0"
            }
            updateMark = time
        } catch (ignored: java.lang.Exception) {
        }
        return updateMark
    }
}
