/*
 * Keeps one process-wide instance over a multi-process MMKV store. It reads a recommendation
 * source from a JSON string saved there and carries a dirty flag that markDirty raises and
 * consumeDirty reads and clears under a lock.
 */
package com.vivo.mirafen.basemodules.bigdata

import com.tencent.mmkv.MMKV
import org.json.JSONObject

class NewsGlobalConfig {
    private val mmkv: MMKV = MMKV.mmkvWithID(
        /* mmapID = */ "news_global_config_mmapid",
        /* mode = */ MMKV.MULTI_PROCESS_MODE
    )

    @Volatile
    private var dirty = false

    /**
     * 新闻cp推荐来源标识
     */
    fun getUserRecSource(): String {
        // A missing key, unparsable JSON or an absent userRecSource field all end up as "99".
        return mmkv.decodeString("news_global_config_json_string")?.let {
            try {
                JSONObject(it).getString("userRecSource")
            } catch (e: Exception) {
                null
            }
        } ?: "99"
    }

    @Synchronized
    fun consumeDirty(): Boolean {
        val ret = dirty
        if (ret) {
            dirty = false
        }
        return ret
    }

    fun markDirty() {
        dirty = true
    }

    companion object {
        @Volatile
        private var instance: NewsGlobalConfig? = null

        fun getInstance(): NewsGlobalConfig {
            // Rechecked under the lock so concurrent first calls build only one instance.
            return instance ?: synchronized(this) {
                instance ?: NewsGlobalConfig().also { instance = it }
            }
        }
    }
}
