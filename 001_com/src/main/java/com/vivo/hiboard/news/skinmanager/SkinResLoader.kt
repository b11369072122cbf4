/*
 * Loads a skin's Resources by copying "<skinName>.skin" from assets into the app's files directory
 * and registering that file with a new AssetManager through the reflected addAssetPath. The result
 * is cached per skin name together with a package name. Callers get a SkinResAndPkgName from
 * loadSkinRes, map an id to entry, type and package names with getSkinResEntry, and then resolve
 * names with getColor or getDrawable in a chosen Resources. Failed lookups fall back to
 * SkinManager.DEFAULTRES, then to black or null. Both caches are shared object state seeded with
 * the default skin.
 */
package com.vivo.hiboard.news.skinmanager

import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.vivo.hiboard.utils.log.HiLogger
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * @description 皮肤包资源加载者，也是主皮肤资源加载者，其他地方加载皮肤资源均从此处拿
 */
object SkinResLoader {
    // 各皮肤对应的资源对象缓存
    private val resCache = mutableMapOf<String, Resources>("defaultskin" to SkinManager.DEFAULTRES)
    /**
     * Kept in step with resCache; a skin is served from cache only when both maps hold an entry
     * for it.
     */
    private val pkgNameCache = mutableMapOf<String, String>("defaultskin" to "com.vivo.mirafen") // 各皮肤对应的资源包名缓存，默认皮肤对应默认包名

    private val TAG = "TAG_" + "SkinLoader"

    fun loadSkinRes(context: Context, skinName: String): SkinResAndPkgName {
        HiLogger.d(TAG, "skinName: $skinName")
        // An empty or default skin name returns the default pair without loading or caching
        // anything.
        if(TextUtils.isEmpty(skinName) || TextUtils.equals(skinName, "defaultskin")) {
            return SkinResAndPkgName(SkinManager.DEFAULTRES, "com.vivo.mirafen")
        }

        // Example: a second call with "night" after a first call that stored it returns the cached
        // pair without touching assets again.
        if(resCache.get(skinName) != null && !TextUtils.isEmpty(pkgNameCache.get(skinName))) {
            HiLogger.d(TAG, "res is already create, return")
            return SkinResAndPkgName(resCache.get(skinName)!!, pkgNameCache.get(skinName)!!)
        }

        var currentRes: Resources? = null
        var currentPackageName: String? = null
        try {
            // A reflection failure or an exception thrown while copying lands in the catch,
            // leaving currentRes null.
            val assetManager = AssetManager::class.java.newInstance() // 实例化AssetManager对象
            val addAssetPath = assetManager.javaClass.getDeclaredMethod("addAssetPath", String::class.java) // 反射调用隐藏方法：addAssetPath(String path)
            addAssetPath.isAccessible = true
            val dataPath = copyAssets2Data(context, "$skinName.skin") // 先将要查找资源的资源包从assets文件夹中提取出来然后拷贝到私有目录中
            // Every loaded skin gets this same fixed package name, whatever skinName is.
            currentPackageName = "com.vivo.mirafen.nightskin"
            addAssetPath.invoke(assetManager, dataPath)
            // Reuses the default display metrics and configuration so skin values resolve for the
            // same screen and locale.
            currentRes = Resources(assetManager, SkinManager.DEFAULTRES.displayMetrics, SkinManager.DEFAULTRES.configuration)
            HiLogger.d(TAG, "dataPath: $dataPath, skinResPkgName: com.vivo.mirafen.nightskin, skinRes: $currentRes")
        } catch (e: Exception) {
            HiLogger.e(TAG, "create resource error: " + e.message)
        }

        // This fallback is cached below as well, so a skin that failed once keeps returning the
        // defaults for the life of the object.
        if(currentRes == null || TextUtils.isEmpty(currentPackageName)) {
            HiLogger.d(TAG, "currentRes is null or currentPackageName is null, use default")
            currentRes = SkinManager.DEFAULTRES
            currentPackageName = "com.vivo.mirafen"
        }

        // 为避免每次获取资源都重新创建资源新对象，在创建过一次资源对象后，就将其保存起来，后续获取先从表中找
        resCache[skinName] = currentRes!!
        pkgNameCache[skinName] = currentPackageName!!
        HiLogger.d(TAG, "current res package name: " + currentPackageName);
        return SkinResAndPkgName(currentRes, currentPackageName)
    }

    data class ResEntry(
        val entryName: String, // 资源条目名
        val valueType: String, // name\color\dimen\drawable类别
        val packageName: String // 资源名包名
    )

    /**
     * @param resourceId 资源id
     * @param res 当前资源对象实例
     * 通过资源id获取资源条目名，valueType，以及packageName
     */
    @JvmOverloads
    fun getSkinResEntry(resourceId: Int, res: Resources = SkinManager.DEFAULTRES): ResEntry {
        /**
         * Nested tries keep whatever resolved: if the type lookup throws, the entry name is kept
         * while type and package stay empty strings.
         */
        var resEntryName = ""
        var resTypeName = ""
        var resPackageName = ""
        try {
            resEntryName = res.getResourceEntryName(resourceId)
            try {
                resTypeName = res.getResourceTypeName(resourceId)
                try {
                    resPackageName = res.getResourcePackageName(resourceId)
                } catch (e: Exception) { }
            } catch (e: Exception) { }
        } catch (e: Exception) { }
        HiLogger.d(TAG, "resEntryName: $resEntryName, resTypeName: $resTypeName, resPackageName: $resPackageName")
        return ResEntry(resEntryName, resTypeName, resPackageName)
    }


    @JvmOverloads
    fun getColor(entryName: String, typeName: String, resPackageName: String, packageName: String = "defaultskin", res: Resources = SkinManager.DEFAULTRES): Int? {
        // getIdentifier returns 0 when nothing matches, so res.getColor throws and the fallback
        // path runs.
        val id = res.getIdentifier(entryName, typeName, packageName)
        try {
            return res.getColor(id)
        } catch (e: Exception) {
            HiLogger.e(TAG, "getColor error, resId: $id, entryName: $entryName, typeName: $typeName, packageName: $packageName, exception: ${e.message}")
            try {
                // The retry searches the default resources using resPackageName, not packageName.
                val idres = SkinManager.DEFAULTRES.getIdentifier(entryName, typeName, resPackageName)
                return SkinManager.DEFAULTRES.getColor(idres)
            } catch (e: Exception) {}

            // Black is returned only when both lookups throw.
            return Color.BLACK
        }
    }

    @JvmOverloads
    fun getDrawable(entryName: String, typeName: String, packageName: String = "defaultskin", res: Resources = SkinManager.DEFAULTRES): Drawable? {
        var cpPackageName = packageName
        // A 0 id from a missing name makes getDrawable throw and take the fallback.
        val id = res.getIdentifier(entryName, typeName, packageName)
        try {
            return res.getDrawable(id)
        } catch (e: Exception) {
            HiLogger.e(TAG, "getDrawable error, resId: $id, entryName: $entryName, typeName: $typeName, packageName: $packageName, exception: ${e.message}")
            try {
                // The retry always uses the default package, ignoring the caller's packageName.
                cpPackageName = "com.vivo.mirafen"
                val idres = SkinManager.DEFAULTRES.getIdentifier(entryName, typeName, cpPackageName)
                return SkinManager.DEFAULTRES.getDrawable(idres)
            } catch (e: Exception) {}

            // Null when neither the given nor the default resources hold the drawable.
            return null
        }
    }

    /**
     * 将assets中的皮肤文件拷贝到应用私有目录，返回拷贝后的文件路径
     */
    private fun copyAssets2Data(context: Context, assetFileName: String): String {
        // The path depends only on the asset name, so each load rewrites the same file.
        val dataSkinPath = context.applicationContext.filesDir.absolutePath + File.separator + assetFileName
        HiLogger.e(TAG, "assetFileName: $assetFileName, dataSkinPath: $dataSkinPath")
        val skinFile = File(dataSkinPath)
        if(!skinFile.exists()) {
            skinFile.createNewFile()
        }

        val buffer = ByteArray(2048)
        var len = -1
        // Opened outside the try, so a failure here propagates to the catch in loadSkinRes.
        val outputStream = FileOutputStream(skinFile)
        var inputStream: InputStream? = null
        try {
            inputStream = context.assets.open(assetFileName, Context.MODE_PRIVATE)
            while ((inputStream.read(buffer).also { len = it }) != -1) {
                outputStream.write(buffer, 0, len)
            }
            outputStream.flush()
        } catch (e: Exception) {
            HiLogger.e(TAG, "copy file error: " + e.message)
        } finally {
            try {
                inputStream?.close()
            } catch (e: Exception) {}

            try {
                outputStream?.close()
            } catch (e: Exception) {}
        }

        // The path is returned even when the copy failed, and addAssetPath then receives whatever
        // the file holds.
        return dataSkinPath
    }


    /**
     * Returned by loadSkinRes whether it came from the cache, a fresh load or the default
     * fallback.
     */
    data class SkinResAndPkgName(
        val res: Resources, // 侧包资源
        val resPkgName: String, // 侧包包名
    )
}
