/*
 * Shuts the feature down after repeated errors. recordError accumulates error text and calls
 * tripFuse once it passes a configured size. tripFuse keeps a stored set of recent trip
 * timestamps. If enough of them fall within the configured window, it sets a persistent
 * close-forever flag and tears down polling, config, resource packs and the index. Otherwise it
 * stores the pruned timestamps, stops polling and clears the in-memory config.
 */
package renrenia.guard;

import app.index.FastIndexManager;

import com.vivo.turbo.core.WebCacheConfiguration;
import com.vivo.turbo.core.RenreNiaRemoteConfigManager;
import com.vivo.turbo.core.RenreNiaResPackPrepareTool;
import com.vivo.turbo.sp.TurboConfigSp;
import com.vivo.turbo.sp.RenreNiaConfigFastStore;
import com.vivo.turbo.utils.StatUtils;
import com.vivo.turbo.utils.TurboLog;

import java.util.HashSet;
import java.util.Set;

public class RenreNiaFusing {
    /**
     * Shared by all callers and cleared only by resetErrorLog.
     */
    private static final StringBuilder errorLog = new StringBuilder();

    /**
     * 熔断错误收集
     */
    public static void recordError(String errorMsg) {
        //错误日志记录
        errorLog.append(errorMsg);
        if (WebCacheConfiguration.getInstance().isEnabled()) {
            TurboLog.warn("RenreNiaFusing", "熔断检测- 错误捕获 errorType = " + errorMsg + "已捕获错误次数 = " + errorLog.length());
        }
        // The limit is compared with the number of characters appended, not the number of calls:
        // with a limit of 10 and 4-character messages, the fuse trips on the third call (12
        // characters). The log is not cleared here, so every later call trips again until
        // resetErrorLog runs.
        if (errorLog.length() >= TurboConfigSp.getInstance().getErrorLimitCountForFusing()) {
            //错误记录达到配置上限之后关闭
            if (WebCacheConfiguration.getInstance().isEnabled()) {
                TurboLog.warn("RenreNiaFusing", "熔断检测 --错误次数超限，不再请求");
            }
            tripFuse(errorLog.toString());
        }
    }

    public static void resetErrorLog() {
        errorLog.setLength(0);
    }

    public static void tripFuse(String errorType) {
        if (WebCacheConfiguration.getInstance().isEnabled()) {
            TurboLog.warn("RenreNiaFusing", "熔断检测-临时关闭，app重启后恢复");
        }
        StatUtils.reportEventWithInfo("22", errorType);
        long currentTimeMillis = System.currentTimeMillis();
        Set<String> timeSet = new HashSet<>();
        for (String str : TurboConfigSp.getInstance().getFusingTemporaryRecord()) {
            long parseLong = 0;
            try {
                // An unparsable entry becomes 0, and it is then dropped unless the window is at
                // least as long as the current epoch time.
                parseLong = Long.parseLong(str);
            } catch (Exception e) {
                TurboLog.exception("RenreNiaFusing", e);
            }
            // The test uses the absolute difference, so stored times in the future also count as
            // recent; older entries drop out of the set that is written back below.
            if (Math.abs(parseLong - currentTimeMillis) <= TurboConfigSp.getInstance().getTimeLimitCountForForeverFusingRepeat()) {
                timeSet.add(String.valueOf(parseLong));
            }
        }
        timeSet.add(String.valueOf(currentTimeMillis));
        // Example: with a limit of 3, two earlier trips inside the window plus this one make 3, so
        // the fuse becomes permanent. Because the set holds strings, equal timestamps count once.
        if (timeSet.size() >= TurboConfigSp.getInstance().getErrorLimitCountForForeverFusing()) {
            RenreNiaConfigFastStore.getInstance().setCloseTurboForever(true);
            StatUtils.reportEvent("23");
            // The record is emptied once the permanent flag is set.
            TurboConfigSp.getInstance().setFusingTemporaryRecord(new HashSet<>());
            if (WebCacheConfiguration.getInstance().isEnabled()) {
                TurboLog.warn("RenreNiaFusing", "熔断检测-永久熔断，等待SDK更新");
            }
            RenreNiaRemoteConfigManager.getInstance().stopPolling();
            RenreNiaConfigFastStore.getInstance().clearMemoryConfig();
            RenreNiaResPackPrepareTool.clearPackCache();
            RenreNiaResPackPrepareTool.cancelPrepare();
            FastIndexManager.getInstance().clearIndex();
        } else {
            if (WebCacheConfiguration.getInstance().isEnabled()) {
                TurboLog.warn("RenreNiaFusing", "熔断检测-记录临时熔断 newTimeSet = " + timeSet);
            }
            TurboConfigSp.getInstance().setFusingTemporaryRecord(timeSet);
            RenreNiaRemoteConfigManager.getInstance().stopPolling();
            RenreNiaConfigFastStore.getInstance().clearMemoryConfig();
        }
        if (WebCacheConfiguration.getInstance().isEnabled()) {
            TurboLog.warn("RenreNiaFusing", "熔断检测-关闭轮询，清空内存中的配置");
        }
    }
}
