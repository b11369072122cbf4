/*
 * Holds one entry that is either built directly from a type and package name or parsed from JSON,
 * where a functionId starting with a digit becomes the numeric type and any other functionId
 * becomes the package name under type 100. Two entries are equal when their types match, and for
 * type 100 their package names must also match.
 */
package dorroria

import android.text.TextUtils
import app.log.AppLog
import org.json.JSONObject

class OldQFAndLSDataBean {

    var category = 0
        private set
    var type = 0
        private set

    private var functionId: String = ""
    var packageName: String = ""
        private set

    constructor(type: Int, packageName: String) {
        functionId = ""
        this.type = type
        this.packageName = packageName
    }

    /**
     * functionId以数字开头时作为type，否则type为100，functionId作为包名
     */
    constructor(data: JSONObject) {
        packageName = ""
        try {
            functionId = data.optString("functionId")
            // A missing or non-numeric category throws here, and the catch below logs it, so
            // category stays 0 and isValid returns false.
            category = data.optString("category").toInt()
            // 若第一个字母是numerical 且为快捷方案
            if (!TextUtils.isEmpty(functionId) && functionId[0].isDigit()) {
                // A value like "12a" starts with a digit but still throws in toInt; the catch
                // leaves type at 0.
                type = functionId.toInt()
            } else {
                type = 100
                packageName = functionId
            }
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG, "parse error, $e")
        }
    }

    fun isValid(): Boolean {
        // Beans built with the (type, packageName) constructor keep category 0 and an empty
        // functionId, so they are never valid.
        return category != 0 && !TextUtils.isEmpty(functionId)
    }

    override fun equals(other: Any?): Boolean {
        var isEqual = false
        if (other is OldQFAndLSDataBean) {
            // For example, two beans with type 5 are equal whatever their package names, while two
            // with type 100 also need the same packageName.
            if (type == other.type && type != 100) {
                isEqual = true
            } else if (type == other.type && type == 100 && packageName == other.packageName) {
                isEqual = true
            }
        }
        return isEqual
    }

    override fun toString(): String {
        val sb = StringBuilder("OldQFAndLSDataBean")
        sb.append(" {")
        sb.append("functionId: $functionId")
        sb.append("; ").append("category: $category")
        sb.append("; ").append("type: $type")
        sb.append("; ").append("packageName: $packageName")
        sb.append(" }")
        return sb.toString()
    }

    companion object {
        private const val TAG = "OldQFAndLSDataBean"
    }


}
