/*
 * Connects an accelerometer to a native scene recognizer and, when it reports a new scene, retunes
 * playback for it. init records the app id, parses the JSON config into on/off flags and per-scene
 * SceneConfig entries, and starts the native side once. registerSensorListener then feeds each
 * accelerometer sample to the native update. Once an update returns 0, a scene check runs on a
 * task thread at most about every three seconds. The check applies that scene's buffer, block-size
 * and pre-cache settings, or restores defaults for scenes 1 and below. Each native call is wrapped
 * so that a failure yields a fixed fallback value instead of throwing.
 */
package com.vivo.player.scene;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.vivo.playengine.engine.VivoVideoEngineShareData;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.JsonUtils;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.preload.PreCacheStrategy;
import com.vivo.popcorn.export.PlayerService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneUtil {


    private static final String TAG = "SceneUtil-JNI";
    /**
     * Minimum milliseconds between scene checks; it also sets the sensor sampling period in
     * registerSensorListener.
     */
    private static final int CHECK_SCENE_TIME = 3000;
    /**
     * These thresholds gate each SceneConfig value: a value that fails its check is skipped and
     * the current setting is kept.
     */
    private static final int BUFFER_RANGE = 3000;
    private static final int MIN_BUFFER_LEVEL_LOW = 5000;
    private static final int MIN_BUFFER_START = 30000;
    public static final int MIN_BLOCK_SIZE = 131072;
    public static final int DEFAULT_BLOCK_SIZE = 262144;

    /**
     * Starts at -100 so that the first check sees a scene change and resets sceneTime.
     */
    private int lastSceneType = -100;
    /**
     * Milliseconds spent in the same scene, added up over consecutive checks.
     */
    private int sceneTime;
    private boolean isInit;

    /**
     * Set once a scene config entry has been applied, so defaults are restored only once when the
     * scene drops back to 1 or below.
     */
    private boolean isChangeConfig;

    /**
     * Stays true once set, because nothing in this class clears it; after that every sensor event
     * may schedule a check.
     */
    private boolean isAccUpdate;

    private Sensor sensor;

    /**
     * Time of the last scene check. It starts at 0, so the first event after isAccUpdate is set
     * passes the three-second gate at once.
     */
    private long lastUpdateTS;

    private boolean functionConfig;
    private boolean abConfig;

    /**
     * Every non-empty appId passed to init is added without a duplicate check, and block-size
     * changes are applied to each of them.
     */
    private List<String> appIdList = new ArrayList<>();
    private SensorManager sensorManager;

    /**
     * Keyed by the scene id as a decimal string, e.g. scene 3 is looked up as "3".
     */
    private Map<String, SceneConfig> sceneConfigMap = new HashMap<>();

    private static final String KEY_AB_CONFIG = "abConfig";
    private static final String KEY_FUNCTION_CONFIG = "functionConfig";
    private static final String KEY_SCENE_CONFIG = "sceneConfig";

    private Context context;

    /**
     * Broadcast sent when a scene raises the pre-cache count, carrying the scene type and the
     * count as int extras.
     */
    public static final String ACTION_UPDATE_SCENE = "com.vivo.ugc.player.SCENE_RECOG_DATA";
    public static final String EXTRA_SCENE_TYPE = "extra_scene_type";
    public static final String EXTRA_PRE_CACHE_COUNT = "extra_pre_cache";

    /**
     * The holder class is initialized on first use of getInstance, which creates the single
     * instance lazily and thread-safely.
     */
    private static class InstanceHolder {
        private final static SceneUtil instance = new SceneUtil();
    }

    public int getFunctionConfig() {
        return functionConfig ? 1 : 0;
    }

    public int getABConfig() {
        return abConfig ? 1 : 0;
    }
    // 获取单例对象
    public static SceneUtil getInstance() {
        return SceneUtil.InstanceHolder.instance;
    }

    public int getSceneTime() {
        return sceneTime;
    }

    public int getLastSceneType() {
        return lastSceneType;
    }


    private SensorEventListener mSensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            BBKLog.d(TAG, "JNI-Sensor" + "-accuracy: " + accuracy);

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            try {
                // A result of 0 from the native update enables scene checks. The failure value
                // -101 does not enable them.
                if(SceneUtil.this.update(event.sensor.getType(), event.values, event.timestamp) == 0) {
                    isAccUpdate = true;
                    BBKLog.d(TAG, "JNI-Sensor acc result = 0");
                }
                if(isAccUpdate) {
                    // Events arrive far more often than every three seconds. Until a check updates
                    // lastUpdateTS, several events can each queue a check.
                    if((System.currentTimeMillis() - lastUpdateTS) > CHECK_SCENE_TIME) {
                        ThreadUtils.getTaskThread().execute(() -> handleSceneChange());
                    }
                }
            } catch (Exception e) {
                BBKLog.e(TAG, "on sensor changed error : " + e);
            }
        }
    };

    /**
     * Runs on the task thread. It reads the current scene, updates the dwell time, applies or
     * reverts settings when abConfig is on, and then records the timestamp and scene for the next
     * call.
     */
    private void handleSceneChange() {

        // Returns -102 if the native call fails. That value is at most 1, so it takes the
        // default-restoring branch.
        short currentScene = getSceneRecog();

        BBKLog.d(TAG, "JNI-Sensor-get_scene_recog: " + currentScene + " , lastSceneType : " + lastSceneType);
        if(currentScene == lastSceneType) {
            // For example, two checks 3200 ms apart that see the same scene add 3200 to sceneTime.
            sceneTime += (System.currentTimeMillis() - lastUpdateTS);
        } else {
            sceneTime = 0;
        }
        BBKLog.d(TAG, "JNI-Sensor-get_scene_recog  sceneTime: " + sceneTime);
        BBKLog.d(TAG, "JNI-Sensor-get_scene_recog  function config: " +
                functionConfig + " , ab config : " + abConfig);

        // With abConfig off, only the scene and time tracking below take place.
        if(abConfig) {
            if (currentScene <= 1) {
                // Restores block size 262144 and pre-cache count 5, but only after an earlier
                // scene applied its config.
                if(isChangeConfig) {
                    isChangeConfig = false;
                    if(appIdList != null && appIdList.size() > 0) {
                        for (int i = 0; i < appIdList.size(); i++) {
                            PlayerService.get(appIdList.get(i)).settings().getSettings()
                                    .setDownloadBlockSize(DEFAULT_BLOCK_SIZE);
                        }
                    }
                    // Every link in the chain is null-checked because any of them may be missing
                    // when no playback has started.
                    if(VivoVideoEngineShareData.getLastOpenPlaySdk() != null &&
                            VivoVideoEngineShareData.getLastOpenPlaySdk().getCurrentBean() != null &&
                            VivoVideoEngineShareData.getLastOpenPlaySdk().getCurrentBean().ctx() != null) {
                        PreCacheStrategy.updateCacheCount(VivoVideoEngineShareData.getLastOpenPlaySdk()
                                .getCurrentBean().ctx().getModule() , 5);
                    }
                }
            } else {
                if(sceneConfigMap != null && sceneConfigMap.size() > 0) {
                    // A scene with no entry in the map changes nothing, and isChangeConfig stays
                    // as it was.
                    SceneConfig config = sceneConfigMap.get(String.valueOf(currentScene));
                    if(config != null) {
                        int bufferStart = config.bufferStart;
                        int bufferEnd = config.bufferEnd;
                        int blockSize = config.blockSize;
                        int cacheCount = config.cacheCount;

                        int bufferLevelLow = config.bufferLevelLow;
                        int bufferLevelHigh = config.bufferLevelHigh;
                        BBKLog.i(TAG, "scene config for type : %d , bufferStart : %d ," +
                                " bufferEnd : %d , bufferLevelLow : %d , " +
                                 "bufferLevelHigh : %d , blockSize : % d , cacheSize : %d"
                                , (int) currentScene , bufferStart , bufferEnd ,
                                bufferLevelLow , bufferLevelHigh , blockSize , cacheCount);

                        // Needs a start of at least 30000 ms and a range wider than 3000 ms. For
                        // example, 30000 to 34000 is applied, but 30000 to 33000 is not, because
                        // its range equals 3000.
                        if(VivoVideoEngineShareData.getLastOpenPlaySdk() != null
                                && bufferStart >= MIN_BUFFER_START
                                && (bufferEnd - bufferStart) > BUFFER_RANGE) {
                            VivoVideoEngineShareData.getLastOpenPlaySdk()
                                    .setBufferDurationRange(bufferStart, bufferEnd);
                        }

                        // The low level must be at least 5000 and below the high level.
                        if(VivoVideoEngineShareData.getLastOpenPlaySdk() != null
                                && bufferLevelLow >= MIN_BUFFER_LEVEL_LOW && bufferLevelHigh > bufferLevelLow) {
                            VivoVideoEngineShareData.getLastOpenPlaySdk().setBufferLeve(bufferLevelLow,
                                    bufferLevelHigh);
                        }

                        // Blocks smaller than 131072 are ignored.
                        if(blockSize >= MIN_BLOCK_SIZE) {
                            if(appIdList != null && appIdList.size() > 0) {
                                for (int i = 0; i < appIdList.size(); i++) {
                                    PlayerService.get(appIdList.get(i)).settings().getSettings()
                                            .setDownloadBlockSize(blockSize);
                                }
                            }
                        }

                        // Only counts above the default of 5 are applied and broadcast, so a
                        // config cannot lower the pre-cache count.
                        if(cacheCount > 5) {
                            if(VivoVideoEngineShareData.getLastOpenPlaySdk() != null &&
                                    VivoVideoEngineShareData.getLastOpenPlaySdk().getCurrentBean() != null &&
                                    VivoVideoEngineShareData.getLastOpenPlaySdk().getCurrentBean().ctx() != null) {
                                PreCacheStrategy.updateCacheCount(VivoVideoEngineShareData.getLastOpenPlaySdk()
                                        .getCurrentBean().ctx().getModule() , cacheCount);
                            }
                            if(context != null) {
                                Intent intent = new Intent(ACTION_UPDATE_SCENE);
                                intent.putExtra(EXTRA_SCENE_TYPE , (int) currentScene);
                                intent.putExtra(EXTRA_PRE_CACHE_COUNT , cacheCount);
                                context.sendBroadcast(intent);
                            }

                        }

                        // Set whenever a config entry exists, even if none of its values passed
                        // the checks.
                        isChangeConfig = true;



                    }
                }
            }
        }

        // Always recorded, whichever branch ran, so the next dwell-time step is measured from this
        // check.
        lastUpdateTS = System.currentTimeMillis();
        lastSceneType = currentScene;
    }

    /**
     * Each native wrapper below catches Throwable, so a missing native library gives a fallback
     * value: null here, then -103, -102, -101, -104 and "unknown version".
     */
    public short[] getSceneProb() {
        short[] arr = null;
        try {
            arr = SceneJNI.getSceneProb();
        } catch (Throwable e) {
            BBKLog.e(TAG, "get scene prob error : " + e);
        }
        return arr;
    }

    public short getNNRecog() {
        short ret = -103;
        try {
            ret = SceneJNI.getNNRecog();
        } catch (Throwable e) {
            BBKLog.e(TAG, "get nn recog error : " + e);
        }
        return ret;
    }

    public short getSceneRecog() {
        short ret = -102;
        try {
            ret = SceneJNI.getSceneRecog();
        } catch (Throwable e) {
            BBKLog.e(TAG, "get scene recog error : " + e);
        }
        return ret;
    }

    public short update(int sensorType, float[] values, long ts) {
        short ret = -101;
        try {
            ret = SceneJNI.update(sensorType, values, ts);
        } catch (Throwable e) {
            BBKLog.e(TAG, "update error : " + e);
        }
        return ret;
    }

    public int getTimestampErrorCnt() {
        int ret = -104;
        try {
            ret = SceneJNI.getTimestampErrorCnt();
        } catch (Throwable e) {
            BBKLog.e(TAG, "get timestamp error : " + e);
        }
        return ret;
    }

    public String getVersion() {
        String ret = "unknown version";
        try {
            ret = SceneJNI.getVersion();
        } catch (Throwable e) {
            BBKLog.e(TAG, "get version error : " + e);
        }
        return ret;
    }

    /**
     * May be called once per app. The config is parsed on every call until native init succeeds,
     * and later calls only add the appId.
     */
    public void init(Context context, String appId , String configStr) {
        // The context is stored even if appId is empty. It is later used for the broadcast and the
        // sensor service.
        this.context = context;
        if(TextUtils.isEmpty(appId)) {
            BBKLog.e(TAG, "JNI-Sensor int app , appId is null !");
            return;
        }
        appIdList.add(appId);
        BBKLog.d(TAG, "JNI-Sensor int app list size : " + appIdList.size() +
                " , appId : " + appId);


        BBKLog.d(TAG, "JNI-Sensor int config str : " + configStr);

        if(!TextUtils.isEmpty(configStr)) {
            if(appIdList.size() > 0) {
                if(!isInit) {
                    try {
                        Map<String, String> configMap = JsonUtils.jsonToMap(configStr);
                        if(configMap != null) {
                            // If either flag key is missing, get returns null and equals throws.
                            // The catch below then turns functionConfig off.
                            functionConfig = configMap.get(KEY_FUNCTION_CONFIG).equals("1");
                            abConfig = configMap.get(KEY_AB_CONFIG).equals("1");
                            BBKLog.i(TAG, "JNI-Sensor int functionConfig : " +
                                    functionConfig + " , abConfig : " + abConfig);
                            if(!TextUtils.isEmpty(configMap.get(KEY_SCENE_CONFIG))) {
                                Map<String , String> sceneMap = JsonUtils.
                                        jsonToMap(configMap.get(KEY_SCENE_CONFIG));
                                SceneConfig sceneObj;

                                if(sceneMap != null && sceneMap.size() > 0) {
                                    for (Map.Entry<String , String> entry : sceneMap.entrySet()) {
                                        BBKLog.d(TAG, "JNI-Sensor int key : " + entry.getKey());
                                        BBKLog.d(TAG, "JNI-Sensor int value : " + entry.getValue());
                                        // Each sceneConfig value is itself a JSON object decoded
                                        // into a SceneConfig. On a repeated parse, entries with
                                        // the same key are replaced.
                                        sceneObj = JsonUtils.decode(entry.getValue() , SceneConfig.class);
                                        sceneConfigMap.put(entry.getKey(), sceneObj);

                                    }
                                }
                            }

                        }
                    } catch (Exception e) {
                        BBKLog.e(TAG, "JNI-Sensor int error : " + e.getMessage());
                        functionConfig = false;
                    }
                }

            }
        }

        BBKLog.i(TAG, "JNI-Sensor int functionConfig : " + functionConfig);
        // isInit is set only after the native init succeeds, so a failed init is retried on the
        // next call that has functionConfig on.
        if(functionConfig && !isInit) {
            try {
                SceneJNI.init();
                isInit = true;
                sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                // If the device has no accelerometer, sensor stays null and registration below
                // does nothing.
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            } catch (Throwable e) {
                BBKLog.e(TAG, "scene init exception : " + e);
            }
        }
    }

    /**
     * 3000 * 1000 / 150 gives 20000 microseconds between samples, about 50 per second. Nothing is
     * registered before init has succeeded.
     */
    public void registerSensorListener() {
        if(isInit && sensor != null && sensorManager != null) {
            BBKLog.d(TAG, "JNI-Sensor-registerSensorListener result : " +
                    sensorManager.registerListener(mSensorListener,
                            sensor, CHECK_SCENE_TIME * 1000 / 150));
        }
    }

    /**
     * Uses the same guard as registration, so it does nothing if init never succeeded.
     */
    public void unregisterSensorListener() {
        if(isInit && sensor != null && sensorManager != null) {
            sensorManager.unregisterListener(mSensorListener);
            BBKLog.d(TAG, "JNI-Sensor-unregisterSensorListener");
        }
    }

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private SceneUtil() {}
}
