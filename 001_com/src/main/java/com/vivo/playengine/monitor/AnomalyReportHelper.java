/*
 * Collects anomaly results from detectors and passes them to the monitor's callback, either at
 * once or merged per kind at the end of playback. With full-play detection off in the monitor
 * config, reportAnomaly forwards each result directly. Otherwise it appends the result to a list
 * under a string key made of a prefix and a type name. reportFullPlayAnomaly later walks those
 * lists, merges each video or audio list into one summary with summed duration, earliest start and
 * mean severity, forwards it, and empties the map.
 */
package com.vivo.playengine.monitor;

import androidx.annotation.NonNull;

import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.VivoVideoEngine;
import com.vivo.playengine.engine.VivoVideoEngineAsync;
import com.vivo.playengine.monitor.detectresult.AudioAnomalyDetectResult;
import com.vivo.playengine.monitor.detectresult.AvSyncAnomalyDetectResult;
import com.vivo.playengine.monitor.detectresult.BaseDetectResult;
import com.vivo.playengine.monitor.detectresult.CoverDetectResult;
import com.vivo.playengine.monitor.detectresult.VideoAnomalyDetectResult;
import com.vivo.playengine.monitor.detectresult.VideoSourceAnomalyDetectResult;
import com.vivo.playengine.monitor.detectresult.audio.SnowNoiseDetectResult;
import com.vivo.playengine.monitor.detectresult.audio.ZeroVolumeDetectResult;
import com.vivo.playengine.monitor.detectresult.video.FreezeDetectResult;
import com.vivo.playengine.monitor.detectresult.video.PlainColorDetectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnomalyReportHelper {
    private static final String TAG = "FullPlayAnomalyHelper";

    public static final String TAG_VIDEO_ANOMALY = "VIDEO_";
    public static final String TAG_AUDIO_ANOMALY = "AUDIO_";
    public static final String TAG_COVER_ANOMALY = "COVER";

    /**
     * Buffered results per anomaly key while full-play detection is on. Only keys starting with
     * the video, audio or cover prefix are read back, and the whole map is cleared after each
     * full-play report.
     */
    private final Map<String, List<BaseDetectResult>> resultMap = new HashMap<>();

    private final UnifiedVideoMonitor mMonitor;
    private final MonitorConfig mConfig;
    private final UnifiedVideoMonitor.UnifiedMonitorCallback mCallback;

    public AnomalyReportHelper(@NonNull UnifiedVideoMonitor monitor) {
        this.mMonitor = monitor;
        this.mConfig = monitor.config;
        this.mCallback = monitor.getCallback();
    }

    /**
     * Routes a result to the callback method of the first class it matches, in the order checked.
     * A null result or null callback is only logged, and a result of none of these classes is
     * dropped without any call.
     */
    private void callback(BaseDetectResult detectResult) {
        if (mCallback == null) {
            MonitorLogUtils.e(TAG, "callback is null");
            return;
        }
        if (detectResult == null) {
            MonitorLogUtils.e(TAG, "result is null");
            return;
        }
        if (detectResult instanceof VideoAnomalyDetectResult) {
            mCallback.onVideoAnomaly((VideoAnomalyDetectResult) detectResult);
        } else if (detectResult instanceof AudioAnomalyDetectResult) {
            mCallback.onAudioAnomaly((AudioAnomalyDetectResult) detectResult);
        } else if (detectResult instanceof AvSyncAnomalyDetectResult) {
            mCallback.onAVSyncAnomaly((AvSyncAnomalyDetectResult) detectResult);
        } else if (detectResult instanceof CoverDetectResult) {
            mCallback.onCoverOverlay((CoverDetectResult) detectResult);
        } else if (detectResult instanceof VideoSourceAnomalyDetectResult) {
            mCallback.onVideoSourceAnomaly((VideoSourceAnomalyDetectResult) detectResult);
        }
    }


    /**
     * Merges all buffered audio results of one key into a single summary. It returns null for a
     * null or empty list, which callback then logs and drops.
     */
    private AudioAnomalyDetectResult getFullPlayAudioAnomaly(List<BaseDetectResult> resultList) {
        if (resultList == null || resultList.isEmpty()) {
            return null;
        }
        AudioAnomalyDetectResult oneResult = fillBaseResult(new AudioAnomalyDetectResult());

        long currentDuration = 0;
        long startPosition = Long.MAX_VALUE;
        float severity = 0f;
        float audioVolumAvg = 0;

        for (BaseDetectResult baseResult : resultList) {
            // Entries whose current position is not past their start add nothing, so zero or
            // negative spans cannot shrink the total.
            long duration = baseResult.currentPosition - baseResult.startPosition;
            if (duration > 0) {
                currentDuration += duration;
            }
            if (baseResult.startPosition < startPosition) {
                startPosition = baseResult.startPosition;
            }
            severity += baseResult.severity;

            if (baseResult instanceof ZeroVolumeDetectResult) {
                audioVolumAvg += ((ZeroVolumeDetectResult) baseResult).volumeDb;
            }
        }

        // The sentinel check keeps the position filled in by fillBaseResult if no entry replaced
        // Long.MAX_VALUE.
        if (startPosition != Long.MAX_VALUE) {
            oneResult.startPosition = startPosition;
        }
        oneResult.anomalyDuration = currentDuration;
        // Example: spans of 2000 and 3000 against a total duration of 50000 give 5000 / 50000 =
        // 0.1. A zero total leaves the percent at its default instead of dividing by zero.
        if (oneResult.totalDuration != 0) {
            oneResult.anomalyPercent = (float) currentDuration / (float) oneResult.totalDuration;
        }
        // Severity is the plain mean over all entries, so severities 1 and 0.5 give 0.75. The
        // count is the number of buffered entries.
        oneResult.severity = severity / resultList.size();
        oneResult.anomalyCount = resultList.size();
        oneResult.detectType = 1;

        // The first entry alone decides the type and the description format.
        BaseDetectResult baseResult = resultList.get(0);
        if (baseResult instanceof AudioAnomalyDetectResult) {
            oneResult.type = ((AudioAnomalyDetectResult) baseResult).type;
        }

        if (baseResult instanceof ZeroVolumeDetectResult) {
            // The average volume divides the summed dB of the zero-volume entries by the full list
            // size.
            oneResult.description = "{类型:" + oneResult.type.getName() +
                    " 平均音量(db):" + audioVolumAvg / resultList.size() +
                    " 音量阈值(db)：" + ((ZeroVolumeDetectResult) baseResult).volumeDbThreshold + "}";
        } else if (baseResult instanceof SnowNoiseDetectResult) {
            oneResult.description = baseResult.description;
        } else {
            oneResult.description = oneResult.toString();
        }

        return oneResult;
    }

    /**
     * Video counterpart of getFullPlayAudioAnomaly, with the same duration, start, percent and
     * severity merging. It also copies detectCount from the first entry and builds the description
     * from the average plain-color area or freeze similarity.
     */
    private VideoAnomalyDetectResult getFullPlayVideoAnomaly(List<BaseDetectResult> resultList) {
        if (null == resultList || resultList.isEmpty()) {
            return null;
        }
        VideoAnomalyDetectResult oneResult = fillBaseResult(new VideoAnomalyDetectResult());

        long currentDuration = 0;
        long startPosition = Long.MAX_VALUE;
        float severity = 0f;
        float areaAvg = 0f;
        float similarityAvg = 0f;

        for (BaseDetectResult baseResult : resultList) {
            long duration = baseResult.currentPosition - baseResult.startPosition;
            if (duration > 0) {
                currentDuration += duration;
            }
            if (baseResult.startPosition < startPosition) {
                startPosition = baseResult.startPosition;
            }
            severity += baseResult.severity;

            if (baseResult instanceof PlainColorDetectResult) {
                areaAvg += ((PlainColorDetectResult) baseResult).area;
            } else if (baseResult instanceof FreezeDetectResult) {
                similarityAvg += ((FreezeDetectResult) baseResult).similarity;
            }
        }

        if (startPosition != Long.MAX_VALUE) {
            oneResult.startPosition = startPosition;
        }
        oneResult.anomalyDuration = currentDuration;
        if (oneResult.totalDuration != 0) {
            oneResult.anomalyPercent = (float) currentDuration / (float) oneResult.totalDuration;
        }
        oneResult.severity = severity / resultList.size();
        oneResult.anomalyCount = resultList.size();
        oneResult.detectType = 1;

        BaseDetectResult baseResult = resultList.get(0);
        if (baseResult instanceof VideoAnomalyDetectResult) {
            oneResult.type = ((VideoAnomalyDetectResult) baseResult).type;
        }
        oneResult.detectCount = baseResult.detectCount;

        if (baseResult instanceof PlainColorDetectResult) {
            // Example: areas 0.8 and 0.6 over two entries average to 0.7, which is shown next to
            // the first entry's threshold.
            oneResult.description = "{类型:" + oneResult.type.getName() +
                    " 平均占比:" + areaAvg / resultList.size() +
                    " 占比阈值：" + ((PlainColorDetectResult) baseResult).areaThreshold + "}";
        } else if (baseResult instanceof FreezeDetectResult) {
            oneResult.description = "{类型:" + oneResult.type.getName() +
                    " 平均相似度:" + similarityAvg / resultList.size() +
                    " 相似度阈值：" + ((FreezeDetectResult) baseResult).similarityThreshold + "}";
        } else {
            oneResult.description = oneResult.toString();
        }
        return oneResult;
    }


    /**
     * Fills the shared fields from the monitor's engine at report time. With no engine, the play
     * model is null and position and total duration are 0. Total duration comes from
     * getRealDuration here, while detectors use getDuration. firstStartPlayTime is set only for
     * the two engine classes checked.
     */
    protected <T extends BaseDetectResult> T fillBaseResult(@NonNull T result){
        IRealPlayer realPlayer = mMonitor.getPlayerEngine();
        result.engine = realPlayer;
        result.playModel = realPlayer != null ? realPlayer.getCurrentBean() : null;
        result.playerId = mMonitor.playerId;
        result.currentPosition = result.engine != null? result.engine.getCurrentPosition() : 0;
        if (result.engine instanceof VivoVideoEngine) {
            result.firstStartPlayTime = ((VivoVideoEngine) result.engine).getFirstStartTime();
        } else if (result.engine instanceof VivoVideoEngineAsync) {
            result.firstStartPlayTime = ((VivoVideoEngineAsync) result.engine).getFirstStartTime();
        }
        result.totalDuration = result.engine != null? result.engine.getRealDuration() : 0;
        return result;
    }


    /**
     * Without a config, the result is logged and lost. With full-play detection off, the result
     * goes straight to the callback. Otherwise it is appended to the key's list, duplicates
     * included, and reaches the callback only when reportFullPlayAnomaly runs.
     */
    public void reportAnomaly(String key, BaseDetectResult detectResult) {
        if (mConfig == null) {
            MonitorLogUtils.e(TAG, "mConfig is null");
            return;
        }
        if (!mConfig.enableFullPlayDetection) {
            callback(detectResult);
        } else {
            List<BaseDetectResult> detectResultList =
                    resultMap.computeIfAbsent(key, k -> new ArrayList<>());
            detectResultList.add(detectResult);
            resultMap.put(key, detectResultList);
        }
    }

    /**
     * Does nothing without a config or when full-play detection is off, since nothing was buffered
     * in that case.
     */
    public void reportFullPlayAnomaly() {
        if (mConfig == null) {
            return;
        }

        if (!mConfig.enableFullPlayDetection) {
            return;
        }

        Set<String> keys = resultMap.keySet();
        for (String key : keys) {
            List<BaseDetectResult> list = resultMap.get(key);
            if (list == null || list.isEmpty()) {
                continue;
            }
            if (key.startsWith(TAG_VIDEO_ANOMALY)) {
                // The no-track key is compared against the prefix joined with the enum constant's
                // string form, so the reporting side must build its key the same way. Such a
                // result is forwarded once, unmerged, as is a cover result.
                if (key.equals(TAG_VIDEO_ANOMALY + UnifiedVideoMonitor.VideoAnomalyType.NO_VIDEO_TRACK)) {
                    callback(list.get(0));
                } else {
                    callback(getFullPlayVideoAnomaly(list));
                }
            } else if (key.startsWith(TAG_AUDIO_ANOMALY)) {
                if (key.equals(TAG_AUDIO_ANOMALY + UnifiedVideoMonitor.AudioAnomalyType.NO_AUDIO_TRACK)) {
                    callback(list.get(0));
                } else {
                    callback(getFullPlayAudioAnomaly(list));
                }
            } else if (key.startsWith(TAG_COVER_ANOMALY)) {
                callback(list.get(0));
            }
        }
        // After this, a second call with no new reports forwards nothing. Keys with any other
        // prefix are discarded here unreported.
        resultMap.clear();
    }

}
