/*
 * Converts comment text between two emoji name forms: img tags and "[name]" tokens whose names do
 * or do not start with "v". init reads a JSON name mapping from assets on a background executor
 * and fills two mirror HashMaps; until that finishes the maps are empty and name lookups pass
 * names through unchanged. parseEmojiContent turns img tags into "[name]" and renames "v"-prefixed
 * names, and convertToHeadLineEmojiContent maps names the other way. parseEmojiSpan trims the text
 * and hands it to a plugin command. Several helpers first try a plugin command and fall back to
 * local parsing when the plugin is not initialized or returns another type.
 */
package com.vivo.mirafen.news.landingpage.emoji

import android.text.TextUtils

import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.news.plugin.PluginLightLoader
import com.vivo.mirafen.news.ugcvideo.KxkSdkPluginConvertBean
import app.util3.IoUtils
import com.vivo.mediabase.utils.JsonParserUtils

import app.log.AppLog

import app.log3.PluginCommander

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.regex.Matcher
import java.util.regex.Pattern

import app.threading.ExecutorHelper

import org.json.JSONArray

/**
 * emoji处理工具类
 */
object CommentEmojiUtils {
    private const val TAG = "CommentEmojiUtils"
    private const val TOUTIAO_PREFIX = "v"
    /**
     * Keyed by ttName with vvName values; filled only by parseEmojiNameMapping.
     */
    private val sTVEmojiNameMap = HashMap<String, String>()
    /**
     * The reverse of sTVEmojiNameMap, keyed by vvName.
     */
    private val sVTEmojiNameMap = HashMap<String, String>()
    /**
     * Set as soon as the load is scheduled, not when it finishes, so init schedules at most one
     * load.
     */
    private var sIsInit = false

    /**
     * 过滤imgParams参数
     * @param content 含有非头条emoji类型文本
     * @return String img标签中的emoji参数字符串
     */
    private fun filterImageParams(content: String?): String? {
        // The plugin result is used only if it is a String; anything else falls through to the
        // regex below.
        if (PluginLightLoader.isKxkSuccessInitialized()) {
            val bean = KxkSdkPluginConvertBean()
            bean.content = content
            val o =
                PluginCommander.execute(1000601, "KxkSdkVExportCommand", bean, "filterImageParams")
            if (o is String) {
                return o
            }
        }
        var filter: String? = null
        if (content.isNullOrBlank()) {
            return filter
        }
        // Matches "<imgN" up to a later "imgN>" with the same N, and the greedy .* runs the match
        // to the last such closing. Example: "<img1-name=smile,size=2-img1>" gives
        // "name=smile,size=2" after the two replaces, which strip only img1 markers.
        val pattern = Pattern.compile("<(img[0-9]+).*\\1>")
        val matcher = pattern.matcher(content)
        if (matcher.find()) {
            val match = matcher.group()
            if (!match.isNullOrBlank()) {
                filter = match.replace("<img1-", "")
                filter = filter.replace("-img1>", "")
            }
        }
        // Null for blank input or when no paired tag is found.
        return filter
    }

    /**
     * 获取头条内容的map
     * @param params 参数字符串
     * @return 通过字符串截取转换为map
     * 数据格式：key1=value1,key2=value2
     */
    private fun getMap(params: String): Map<String, String> {
        if (PluginLightLoader.isKxkSuccessInitialized()) {
            val bean = KxkSdkPluginConvertBean()
            bean.content = params
            val o =
                PluginCommander.execute(1000601, "KxkSdkVExportCommand", bean, "getEmojiMap")
            if (o is Map<*, *>) {
                return o as Map<String, String>
            }
        }
        // Splits on each comma, then on the first '=' of each piece, so a value may itself contain
        // '='. Example: "name=smile,size=2" gives {name=smile, size=2}, and a repeated key keeps
        // its last value.
        val map = HashMap<String, String>()
        var index1 = 0
        var index2: Int
        while (index1 < params.length) {
            index2 = params.indexOf(',', index1)
            if (index2 == -1) {
                index2 = params.length
            }
            val entry = params.substring(index1, index2)
            val eitchIndex = entry.indexOf('=', 0)
            val key = entry.substring(0, eitchIndex)
            val value = entry.substring(eitchIndex + 1, entry.length)
            map[key] = value
            // Ends after the last piece; a trailing comma leaves index1 equal to the length, which
            // also ends the loop.
            if (index2 == params.length) {
                break
            } else {
                index1 = index2 + 1
            }
        }
        return map
    }

    /**
     * 从assets文件中获取json文件内容
     * @param assetFilePath 文件相对路径
     * @return String 文件内容
     */
    private fun getStringFromAssets(assetFilePath: String): String {
        val context = AppContextProvider.getContext()
        val result = StringBuilder()
        var bufferedReader: BufferedReader? = null
        try {
            // readLine drops line terminators, so the lines are joined with no breaks. On
            // IOException, whatever was read so far is returned, possibly an empty string.
            bufferedReader = BufferedReader(InputStreamReader(context.assets.open(assetFilePath)))
            var line: String?
            while (((bufferedReader.readLine().also { line = it }) != null)) {
                result.append(line)
            }
        } catch (e: IOException) {
            AppLog.error(TAG, "getStringFromAssets() has IOException.")
        } finally {
            IoUtils.closeQuietly(bufferedReader)
        }
        return result.toString()
    }

    /**
     * 将文本中的img标签替换为[name]形式
     * @param content 含有非头条emoji类型文本
     * @return String 表情图片的vv格式文本
     */
    private fun parserImgTag(content: String): String {
        // Each whole img tag is replaced by "[name]"; a tag whose params give no "name" is put
        // back unchanged.
        val p = Pattern.compile("<img[^>]*>")
        val matcher = p.matcher(content)
        val sb = StringBuffer()
        while (matcher.find()) {
            val group = matcher.group()
            var imageParams = filterImageParams(group)
            if (imageParams == null) {
                imageParams = ""
            }
            // An empty params string yields an empty map from the local parser, so such a tag is
            // kept.
            val name = getMap(imageParams)["name"]
            if (!TextUtils.isEmpty(name)) {
                // The replacement is quoted, so $ and \ in the name are kept as written.
                matcher.appendReplacement(sb, Matcher.quoteReplacement("[$name]"))
            } else {
                matcher.appendReplacement(sb, Matcher.quoteReplacement(group))
            }
        }
        matcher.appendTail(sb)
        var ret = sb.toString()
        return ret
    }

    /**
     * 将带有各类emoji的文本转换为视频头条的emoji文本
     * 1、如果是带 img 的文本：名称在映射表中则转化为 [ttName]，否则保持原样;
     * 2、如果是 [name] 形式：不以头条前缀开头的名称转换为 ttName，否则保持原样;
     */
    fun convertToHeadLineEmojiContent(content: String): String {
        var headLineEmojiContent = content
        try {
            val params = filterImageParams(content)
            // With a paired img tag, the whole content, not only the tag, becomes "[ttName]" if
            // the name is mapped; otherwise the content is returned as is.
            if (!TextUtils.isEmpty(params)) {
                //获取 img 标签中的 vvName
                val name = getMap(params ?: "")["name"]
                if (!TextUtils.isEmpty(name) && isInEmojiMap(name)) {
                    //在映射表中则转换为 ttName
                    headLineEmojiContent = "[${vvToTtName(name)}]"
                }
            } else {
                //新建一个可以存放字符串的StringBuffer
                val pattern = Pattern.compile("(?<=\\[)([^\\]]*)(?=\\])")
                val matcher = pattern.matcher(content)
                val sb = StringBuffer()
                //如果找到，一直循环
                while (matcher.find()) {
                    val vvName = matcher.group(1)
                    // Example: with vvName "smile" mapped to ttName "vsmile", "[smile] ok" becomes
                    // "[vsmile] ok", while "[vsmile]" is left alone. An unknown name gives null
                    // once the map is loaded, and the fallback below keeps the name as written.
                    val ttName: String? = if (!TextUtils.isEmpty(vvName) && vvName != null) {
                        //如果是旧表情
                        if (!vvName.startsWith(TOUTIAO_PREFIX)) {
                            //查ttName
                            vvToTtName(vvName)
                        } else {
                            vvName
                        }
                    } else {
                        vvName
                    }
                    //替换我们找到的正则
                    matcher.appendReplacement(sb, Matcher.quoteReplacement(ttName ?: vvName ?: ""))
                }
                //最后调用appendTail()方法将最后一次匹配后的剩余字符串添加到StringBuffer
                matcher.appendTail(sb)
                headLineEmojiContent = sb.toString()
            }
        } catch (e: Exception) {
            // On any error the content is returned unchanged.
            AppLog.error(TAG, "regex pattern error")
        }
        return headLineEmojiContent
    }

    fun init() {
        if (!sIsInit) {
            //加载 assets/emoji/emoji_name_mapping.json
            ExecutorHelper.instance.execute({
                    // The parsing runs on the executor, so the maps stay empty for a while after
                    // init returns.
                    parseEmojiNameMapping(getStringFromAssets("emoji/emoji_name_mapping.json"))
                }, "emoji_name_mapping")
            sIsInit = true
        }
    }

    fun isInEmojiMap(vvName: String?): Boolean {
        // False while the mapping has not been loaded.
        return sVTEmojiNameMap.isNotEmpty() && sVTEmojiNameMap.containsKey(vvName)
    }

    /**
     * 将文本转换为包括 vvEmoji + 头条emoji + 原文本的完整文本
     * 1、如果找到则解析图片tag为[vvName]形式;
     * 2、将头条格式的[ttName]转换为[vvName];
     */
    fun parseEmojiContent(originContent: String?): String? {
        var parseResultContent: String? = ""
        if (TextUtils.isEmpty(originContent)) {
            // Null or empty input gives "", not null.
            return parseResultContent
        }
        parseResultContent = originContent
        try { // originContent可能是任意类型的文本数据，因此可能会抛出任意异常
            //解析原文，将img转vvname
            parserImgTag(originContent!!).also { parseResultContent = it }
            //新建一个可以存放字符串的StringBuffer
            val r = Pattern.compile("(?<=\\[)([^\\]]*)(?=\\])")
            val m = r.matcher(parseResultContent)
            val sb = StringBuffer()
            //如果找到，一直循环
            while (m.find()) {
                var matchName: String? = m.group(1)
                if (matchName != null && !TextUtils.isEmpty(matchName)) {
                    //如果是头条格式的表情，则进行命名转换
                    if (matchName.startsWith(TOUTIAO_PREFIX)) {
                        // Example: with ttName "vsmile" mapped to vvName "smile", "[vsmile] hi"
                        // becomes "[smile] hi". For an unknown name this yields null, and group(1)
                        // restores the original below.
                        matchName = ttToVvName(matchName)
                    }
                }
                //替换我们找到的正则
                m.appendReplacement(sb, Matcher.quoteReplacement(matchName ?: m.group(1) ?: ""))
            }
            //最后调用appendTail()方法将最后一次匹配后的剩余字符串添加到StringBuffer
            m.appendTail(sb)
            parseResultContent = sb.toString()
        } catch (e: Exception) {
            // The content returned is then the last value stored, so an error after parserImgTag
            // keeps its result.
            AppLog.error(TAG, "regex pattern error")
        }
        return parseResultContent
    }

    /**
     * 解析json结构，保存到名称映射表中
     * [
     * {
     * "ttName":"...",
     * "vvName":"..."
     * }
     * ]
     */
    fun parseEmojiNameMapping(nameMappingJson: String?) {
        try {
            // Invalid or empty JSON throws and is logged, leaving the maps as they were. Entries
            // stored before a failing entry are kept, and a later entry with the same name
            // overwrites an earlier one.
            val jsonArrayData = JSONArray(nameMappingJson)
            if (jsonArrayData.length() > 0) {
                for (i in 0 until jsonArrayData.length()) {
                    val `object` = jsonArrayData.getJSONObject(i)
                    //头条命名
                    val ttName = JsonParserUtils.getRawString("ttName", `object`)
                    //vv命名
                    val vvName = JsonParserUtils.getRawString("vvName", `object`)
                    sTVEmojiNameMap[ttName] = vvName
                    sVTEmojiNameMap[vvName] = ttName
                }
            }
        } catch (e: Exception) {
            AppLog.error(TAG, "getEmojiNameMapping error")
        }
    }

    /**
     * 去除首尾空白字符，并在插件可用时将文本转换为表情文本
     */
    fun parseEmojiSpan(originalText: String?, textSize: Int, picMode: Int): String {
        if (originalText == null) return ""
        var subHeadEmojiContent = ""
        var startIndex = 0
        var endIndex = originalText.length - 1
        var isEndIndex = false
        // Trims from both ends every character whose code is at most that of a space, control
        // characters included. Example: "  hi \n" gives startIndex 2 and endIndex 3, so "hi".
        while (startIndex <= endIndex) { //如果是isEndIndex则比较EndIndex否则比较startIndex
            val currentChar = if (isEndIndex) originalText[endIndex] else originalText[startIndex]
            val isSpace = currentChar.code <= " ".get(0).code
            if (!isEndIndex) { //如果第一个字符非空
                if (!isSpace) {
                    isEndIndex = true
                } else { //跳过开头的空白字符
                    startIndex++
                }
            } else { //最后的字符串是subSequence是左闭右开，所以要加上1
                if (isSpace) { //遇到末尾的非空字符时结束循环
                    endIndex--
                } else break
            }
        }
        // For all-whitespace text, startIndex ends at endIndex + 1, so the result is empty and the
        // plugin is not called.
        subHeadEmojiContent = originalText.subSequence(startIndex, endIndex + 1).toString().also { subHeadEmojiContent = it }
        AppLog.debugLegacy(TAG, "setText")
        if (!TextUtils.isEmpty(subHeadEmojiContent)) { //KxkSdk_V文本转表情逻辑（核心）
            // The bean carries the untrimmed originalText. The trimmed copy is returned when the
            // plugin is not initialized or returns something other than a CharSequence.
            if (PluginLightLoader.isKxkSuccessInitialized()) {
                val bean = KxkSdkPluginConvertBean()
                bean.textSize = textSize
                bean.originalText = originalText
                bean.picMode = picMode
                bean.emojiSize = textSize
                bean.emojiAlignment = 1
                bean.emojiTextSize = textSize
                val o =
                    PluginCommander.execute(1000601, "KxkSdkVExportCommand", bean,
                        "handleKxkSdkEmojiText")
                if (o is java.lang.CharSequence) {
                    return o.toString()
                }
            }
        }
        return subHeadEmojiContent
    }

    /**
     * 头条名称转换vv名称
     */
    fun ttToVvName(ttName: String?): String? {
        // With an empty map the input is returned as is; once loaded, an unknown name gives null.
        return if (sTVEmojiNameMap.isNotEmpty()) sTVEmojiNameMap[ttName] else ttName
    }

    /**
     * vv名称转换头条名称
     */
    fun vvToTtName(vvName: String?): String? {
        // Same rule as ttToVvName, using the vvName-keyed map.
        return if (sVTEmojiNameMap.isNotEmpty()) sVTEmojiNameMap[vvName] else vvName
    }
}
