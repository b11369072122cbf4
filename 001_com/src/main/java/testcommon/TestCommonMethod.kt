/*
 * Small test-support helpers: a protocol substring check, a user-data wipe, and a system-property
 * switch.
 */
package testcommon

import android.app.ActivityManager
import android.content.Context
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2

/**
 * 判断协议是否是快服务
 * */
fun isQuickServiceProtocol(protocol: String): Boolean {
    // This matches anywhere in the string, not only as a prefix.
    return protocol.contains("quick_service")
}

/**
 * 清除应用数据
 * */
fun clearAppData(context: Context) {
    try {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        am.clearApplicationUserData()
    } catch (e: Exception) {
    }
}

/**
 * 判断是否使用伪卡片数据
 * */
fun isMockJoviCardMode(): Boolean {
    // Only the exact value "1" enables mock mode. An unset property yields "" and therefore false.
    val switchProperties = SystemPropertyUtil2.getSystemPropertyReal("persist.vivo.testhelper.switch", "")
    AppLog.info("TestCommonMethod", "isMockJoviCardMode:switchProperties=$switchProperties")
    return "1" == switchProperties
}
