/*
 * Builds legacy paths directly under the shared external storage root, where getAppletDir and
 * getLexiconDir name hidden folders without creating them.
 */
package com.vivo.mirafen.filemanager

import android.os.Environment
import java.io.File

class StorageDirs {
    companion object {
        @JvmStatic
        public fun resolveDir(fileDir: String): File {
            return File(getExternalRoot(), fileDir)
        }

        @JvmStatic
        public fun getAppletDir() = resolveDir(".applet")

        @JvmStatic
        public fun getExternalRoot(): File {
            return Environment.getExternalStorageDirectory()
        }

        @JvmStatic
        public fun getLexiconDir() = resolveDir(".lexicon")
    }
}
