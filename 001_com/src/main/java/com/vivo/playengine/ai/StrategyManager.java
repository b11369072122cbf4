/*
 * Keeps the latest CacheStrategy per app id in a static map and pushes each update onward. The
 * cache count goes to PreCacheStrategy, and weakNetSpeed() is called on the module's PlayContext
 * runtime config when one exists. Buffer range and buffer level go to the last opened play SDK
 * only if they pass bounds checks. getStrategy reads the map back, and the class is reached
 * through a lazily created singleton.
 */
package com.vivo.playengine.ai;

import android.text.TextUtils;

import com.vivo.playengine.engine.VivoVideoEngineShareData;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.preload.PreCacheStrategy;

import java.util.HashMap;
import java.util.Map;

public class StrategyManager {

    private static final String TAG = "StrategyManager";
    /**
     * A buffer range is forwarded only if its lower bound is at least this value and its upper
     * bound exceeds the lower by more than BUFFER_RANGE.
     */
    private static final int MIN_BUFFER_START = 30 * 1000;
    private static final int BUFFER_RANGE = 3 * 1000;

    private static final int MIN_BUFFER_LEVEL_LOW = 5 * 1000;

    private static Map<String, CacheStrategy> strategyMap = new HashMap<>();

    /**
     * The holder class is initialized on the first getInstance call, so the single instance is
     * created lazily by class initialization.
     */
    private static class Holder {
        private static final StrategyManager INSTANCE = new StrategyManager();
    }

    private StrategyManager() {
    }

    public static StrategyManager getInstance() {
        return Holder.INSTANCE;
    }

    public CacheStrategy getStrategy(String appId) {
        return strategyMap.get(appId);
    }

    public void updateStrategy(CacheStrategy strategy, String appId) {
        if (strategy == null) {
            BBKLog.w(TAG, "update strategy , strategy is null!");
            return;
        }

        if (TextUtils.isEmpty(appId)) {
            BBKLog.w(TAG, "update strategy , app id is null!");
            return;
        }

        try {
            BBKLog.d(TAG, "update strategy :" + strategy + " , for app id : " + appId);
            // The strategy is stored before the other steps, so an exception later in the try
            // still leaves it in the map.
            strategyMap.put(appId, strategy);
            PreCacheStrategy.updateCacheCount(appId, strategy.getCacheCount());

            PlayContext context = PlayContext.getCtxByModule(appId);
            if (context != null) {
                context.getPlayRuntimeConfig().weakNetSpeed();
            }

            if (strategy.getBufferRange() != null) {
                int minBuffer = (Integer) strategy.getBufferRange().getLower();
                int maxBuffer = (Integer) strategy.getBufferRange().getUpper();
                // Example: [30000, 34000] passes because the gap of 4000 exceeds 3000. [30000,
                // 33000] fails on the gap, and [20000, 40000] fails on the lower bound.
                if (VivoVideoEngineShareData.getLastOpenPlaySdk() != null && minBuffer >= MIN_BUFFER_START && maxBuffer - minBuffer > BUFFER_RANGE) {
                    VivoVideoEngineShareData.getLastOpenPlaySdk().setBufferDurationRange(minBuffer, maxBuffer);
                }
            }

            if (strategy.getBufferLevel() != null) {
                int bufferLevelLow = (Integer) strategy.getBufferLevel().getLower();
                int bufferLevelHigh = (Integer) strategy.getBufferLevel().getUpper();
                // Example: [5000, 8000] passes. [4000, 8000] fails the low bound, and [6000, 6000]
                // fails because high must exceed low.
                if (VivoVideoEngineShareData.getLastOpenPlaySdk() != null && bufferLevelLow >= MIN_BUFFER_LEVEL_LOW && bufferLevelHigh > bufferLevelLow) {
                    VivoVideoEngineShareData.getLastOpenPlaySdk().setBufferLeve(bufferLevelLow, bufferLevelHigh);
                }
            }
        } catch (Exception exception) {
            // Exceptions from the Integer casts or the downstream calls end the update at that
            // step and are only logged.
            BBKLog.w(TAG, "update strategy exception : " + exception);
        }
    }
}
