/*
 * Reads a JSON configuration file, maps it onto DemoConfigBean and hands its contents to
 * DemoProcessManager. Card entries are passed on inside the parsing loop, chosen by their type
 * string. Each recognised option is posted to HeavyWorkerThread with a 10 ms delay and applied
 * there through one of the private apply methods. Those methods map each option to a fixed code
 * from 1 to 4, the same codes that DemoProcessExecutor.applyOption switches on.
 */
package com.vivo.mirafen.demo

import android.text.TextUtils
import app.log.AppLog
import app.threading.HeavyWorkerThread
import com.vivo.mirafen.util.GsonUtils
import java.io.File
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Paths

class DemoConfigParser : ConfigParser2 {

    /**
     * Option codes used by the apply methods are 1 operation, 2 quick services, 3 news and 4 Jovi;
     * the entry's switch value is passed on unchanged.
     */
    private fun applyOperationSwitch(bean: DemoOptionBean) {
        DemoProcessManager.setOption(1, bean.switch)
    }

    private fun applyQuickServiceSwitch(bean: DemoOptionBean) {
        DemoProcessManager.setOption(2, bean.switch)
    }

    private fun applyNewsSwitch(bean: DemoOptionBean) {
        DemoProcessManager.setOption(3, bean.switch)
    }

    private fun applyJoviSwitch(bean: DemoOptionBean) {
        DemoProcessManager.setOption(4, bean.switch)
    }

    override fun parse(filePath: String?) {
        // A missing file only logs a warning, but an I/O error thrown by readAllLines is not
        // caught and reaches the caller.
        val file = File(filePath)
        if (!file.exists()) {
            AppLog.warn(TAG, "file $file not exists")
            return
        }
        val sb = StringBuilder("")
        val strings = Files.readAllLines(Paths.get(filePath), StandardCharsets.UTF_8)
        // readAllLines strips line terminators, so the lines are concatenated with no separator
        // before being parsed as one JSON document.
        for (str in strings) {
            sb.append(str)
        }
        val content = sb.toString()
        AppLog.info(TAG, "parse content > $content")
        val jsonObj = GsonUtils.fromJson<DemoConfigBean>(content, DemoConfigBean::class.java)
        if (jsonObj == null || jsonObj.mirafen == null) return
        // Without a card list the options are not applied either
        if (jsonObj.mirafen.cards == null) return
        val cardList = jsonObj.mirafen.cards
        for (bean in cardList) {
            if (bean == null) continue
            val cardType = bean.type
            // Entries whose type is neither "widget" nor "static" are skipped without any log.
            if ("widget" == cardType) {
                DemoProcessManager.updatePackageCard(bean.pkgName, bean.clsName, bean.deleted)
            } else if ("static" == cardType) {
                DemoProcessManager.updateCard(bean.info, bean.deleted)
            }
        }
        if (jsonObj.mirafen.options != null) {
            val optionList = jsonObj.mirafen.options
            for (bean in optionList) {
                if (bean == null || TextUtils.isEmpty(bean.option)) {
                    continue
                }
                // Each lambda captures its own bean, so the switch value applied is the one from
                // that entry; a name listed twice is posted twice, once per entry.
                when (bean.option) {
                    "QuickServiceSetting" -> {
                        HeavyWorkerThread.getInstance().postDelayed({ applyQuickServiceSwitch(bean) }, 10)
                    }
                    "OperationSetting" -> {
                        HeavyWorkerThread.getInstance().postDelayed({ applyOperationSwitch(bean) }, 10)
                    }
                    "JoviSetting" -> {
                        HeavyWorkerThread.getInstance().postDelayed({ applyJoviSwitch(bean) }, 10)
                    }
                    "NewsSetting" -> {
                        HeavyWorkerThread.getInstance().postDelayed({ applyNewsSwitch(bean) }, 10)
                    }
                    else -> {
                        AppLog.warn(TAG, "invalid option setting name:" + bean.option)
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "DemoConfigParser"
    }
}
