/*
 * Scene-data entry point created by SceneRouter. Each place, sun-time, wake/sleep, app-usage,
 * app-prediction, car-mode and intention method forwards to its own singleton helper. Generic
 * requests take an apiType string plus a params map that ApiTypeMapper converts first. Synchronous
 * requests return the service's ApiResponse directly, while asynchronous ones are built into a
 * SceneApiRequest and dispatched. Event registration validates its arguments, registers with
 * SceneServiceManager and may also start the event, returning an int status where 300 marks
 * invalid input. The class holds no state; SceneRouter initialises and releases the shared service
 * manager.
 */
package com.vivo.aisdk.scenesys;

import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.aisdk.AISdkApiCallback;
import com.vivo.aisdk.router.IFrame;
import com.vivo.aisdk.scenesys.api.AppPredictProvider;
import com.vivo.aisdk.scenesys.api.AppUsageProvider;
import com.vivo.aisdk.scenesys.api.CarModeProvider;
import com.vivo.aisdk.scenesys.api.EventRegistry;
import com.vivo.aisdk.scenesys.api.IntentionProvider;
import com.vivo.aisdk.scenesys.api.PlaceProvider;
import com.vivo.aisdk.scenesys.api.WakeSleepProvider;
import com.vivo.aisdk.scenesys.api.WeatherProvider;
import com.vivo.aisdk.scenesys.impl.AppPredictor;
import com.vivo.aisdk.scenesys.impl.AppUsageReader;
import com.vivo.aisdk.scenesys.impl.CarModeDetector;
import com.vivo.aisdk.scenesys.impl.IntentionRequester;
import com.vivo.aisdk.scenesys.impl.PlaceDetector;
import com.vivo.aisdk.scenesys.impl.SunTimeCalculator;
import com.vivo.aisdk.scenesys.impl.WakeSleepPredictor;
import com.vivo.aisdk.scenesys.base.SceneEventObserver;
import com.vivo.aisdk.scenesys.util.ApiTypeMapper;
import com.vivo.aisdk.scenesys.util.ParamsBundler;
import com.vivo.aisdk.scenesys.model.ApiResponse;
import com.vivo.aisdk.scenesys.model.base.Bool;
import com.vivo.aisdk.scenesys.model.response.AppPredictInfo;
import com.vivo.aisdk.scenesys.model.response.AppUsageInfo;
import com.vivo.aisdk.scenesys.model.response.PlaceInfo;
import com.vivo.aisdk.scenesys.model.response.WakeSleepInfo;
import com.vivo.aisdk.scenesys.model.response.WeatherInfo;
import com.vivo.aisdk.scenesys.request.RequestDispatcher;
import com.vivo.aisdk.scenesys.request.SceneApiRequest;
import com.vivo.aisdk.scenesys.service.SceneIpcConnListener;
import com.vivo.aisdk.scenesys.service.SceneServiceManager;
import com.vivo.aisdk.support.LogUtils;

import java.util.Map;

/**
 * Description: 场景数据服务入口
 */
public class SceneFrame implements IFrame, AppPredictProvider, PlaceProvider, CarModeProvider,
        WeatherProvider, WakeSleepProvider, AppUsageProvider, IntentionProvider, EventRegistry {

    /**
     * 同步请求
     *
     * @param apiType 请求类型
     * @param params  请求参数
     * @return 请求结果，apiType为空时返回null
     */
    public ApiResponse syncRequest(String apiType, final Map<String, Object> params) {
        // A null or empty apiType returns null without contacting the service, so callers must
        // handle a null ApiResponse.
        if (TextUtils.isEmpty(apiType)) {
            LogUtils.e("syncRequest", "apiType is empty!");
            return null;
        }

        // Only the mapped form of params reaches the service manager, and its result is returned
        // as is.
        return SceneServiceManager.getInstance().request(apiType, ApiTypeMapper.map(params));
    }


    /**
     * 异步请求
     *
     * @param apiType          请求类型
     * @param aiSdkApiCallback 请求回调
     * @param timeoutMillis    请求超时
     * @param params           请求参数
     * @return 请求实例，apiType为空时返回null
     */
    public SceneApiRequest asyncRequest(String apiType, AISdkApiCallback aiSdkApiCallback,
                                        long timeoutMillis, final Map<String, Object> params) {
        //apiType为空，通知调用方失败
        if (TextUtils.isEmpty(apiType)) {
            // The failure is reported through the callback rather than an exception, using 300 as
            // the result code and 5101, the same API type set on the request below; on this path
            // aiSdkApiCallback must be non-null.
            aiSdkApiCallback.onAiResult(300, 5101, null);
            return null;
        }

        //通过dispatcher调度请求
        SceneApiRequest request = new SceneApiRequest.Builder()
                .data(ApiTypeMapper.map(params))
                .apiType(apiType)
                .aisdkApiType(5101)
                .callback(aiSdkApiCallback)
                .timeout(timeoutMillis)
                .priority(10)
                .build();
        // Priority 10 and the caller's timeout travel with the request. The same instance is
        // returned so the caller can keep a handle on it, and results arrive through the callback.
        RequestDispatcher.getInstance().dispatch(request);
        return request;
    }

    /**
     * Does nothing; the frame keeps no tasks of its own.
     */
    @Override
    public void clearTasks() {

    }

    /**
     * 获取家的信息
     *
     * @return PlaceInfo
     */
    @Override
    public PlaceInfo getHomeInfo() {
        return PlaceDetector.getInstance().getHomeInfo();
    }

    /**
     * 获取公司的信息
     *
     * @return PlaceInfo
     */
    @Override
    public PlaceInfo getOfficeInfo() {
        return PlaceDetector.getInstance().getOfficeInfo();
    }

    /**
     * 判断是否在家
     *
     * @return bool
     */
    @Override
    public Bool isAtHome() {
        return PlaceDetector.getInstance().isAtHome();
    }

    /**
     * 是否在公司
     *
     * @return bool
     */
    @Override
    public Bool isAtOffice() {
        return PlaceDetector.getInstance().isAtOffice();
    }

    /**
     * 获取某一天的日出时间
     *
     * @param offset 天偏移
     * @return 日出时间
     */
    @Override
    public WeatherInfo getSunriseTime(int offset) {
        return SunTimeCalculator.getInstance().getSunriseTime(offset);
    }

    /**
     * 获取某一天的日落时间
     *
     * @param offset 天偏移
     * @return 日落时间
     */
    @Override
    public WeatherInfo getSunsetTime(int offset) {
        return SunTimeCalculator.getInstance().getSunsetTime(offset);
    }

    /**
     * 预测起床时间
     *
     * @param offset 天偏移
     * @return 起床时间
     */
    @Override
    public WakeSleepInfo predictWakeTime(int offset) {
        return WakeSleepPredictor.getInstance().predictWakeTime(offset);
    }

    /**
     * 预测睡觉时间
     *
     * @param offset 天偏移
     * @return 睡觉时间
     */
    @Override
    public WakeSleepInfo predictSleepTime(int offset) {
        return WakeSleepPredictor.getInstance().predictSleepTime(offset);
    }

    /**
     * 精确预测起床时间
     *
     * @param offset           天偏移
     * @param processId        请求id，来自于调用方
     * @param aiSdkApiCallback 请求回调
     * @param timeoutMillis    请求超时
     * @return 请求实例
     */
    @Override
    public SceneApiRequest getWakeTime(int offset, int processId, int apiType, AISdkApiCallback aiSdkApiCallback, long timeoutMillis) {
        // Unlike predictWakeTime, this returns a request instance and delivers its result to the
        // callback. apiType and processId are passed straight through to the predictor.
        return WakeSleepPredictor.getInstance().getWakeTime(offset, processId, apiType, aiSdkApiCallback, timeoutMillis);
    }

    /**
     * 精确预测睡觉时间
     *
     * @param offset           天偏移
     * @param processId        请求id，来自于调用方
     * @param aiSdkApiCallback 请求回调
     * @param timeoutMillis    请求超时
     * @return 请求实例
     */
    @Override
    public SceneApiRequest getSleepTime(int offset, int processId, int apiType, AISdkApiCallback aiSdkApiCallback, long timeoutMillis) {
        return WakeSleepPredictor.getInstance().getSleepTime(offset, processId, apiType, aiSdkApiCallback, timeoutMillis);
    }


    /**
     * @param offset 天偏移
     * @return 用户活跃度信息
     */
    @Override
    public AppUsageInfo getAppUsageInfo(int offset) {
        return AppUsageReader.getInstance().getAppUsageInfo(offset);
    }

    @Override
    public AppPredictInfo getAppPredictInfo(Map<String, Object> params) {
        // params goes to the predictor unchanged, without the ApiTypeMapper conversion used by
        // syncRequest and asyncRequest.
        return AppPredictor.getInstance().getAppPredictInfo(params);
    }

    @Override
    public int registerEvent(int type, String requester, SceneEventObserver observer) {
        // The overloads without the flag pass false, so they only register and never start the
        // event.
        return registerEvent(type, false, requester, observer);
    }

    @Override
    public int registerEvent(int type, boolean register, String requester, SceneEventObserver observer) {
        //无效参数
        if (observer == null) {
            // 300 signals an invalid argument, and nothing is registered.
            return 300;
        }

        //分发，注册事件
        int code = SceneServiceManager.getInstance().registerEvent(type, requester, observer);
        //如果开关开启
        if (register && code == 0) {
            // startEvent runs only when the caller asked for it and registration returned 0. Its
            // result replaces the registration code, so a nonzero return can come from either
            // step. Example: registration returns 0, register is true and the start fails, so the
            // start's code is returned.
            code = SceneServiceManager.getInstance().startEvent(type);
        }

        return code;
    }

    @Override
    public int registerEvent(int type, Bundle requester, SceneEventObserver observer) {
        // Same as the String overload, except that requester is a Bundle validated against the
        // event type.
        return registerEvent(type, false, requester, observer);
    }

    @Override
    public int registerEvent(int type, boolean register, Bundle requester, SceneEventObserver observer) {
        //无效参数
        if (observer == null) {
            return 300;
        }

        //校验注册的数据是否合理
        if (!ParamsBundler.isValid(type, requester)) {
            // A Bundle that ParamsBundler rejects for this type gets the same 300 as a null
            // observer.
            return 300;
        }

        //Bundle转Map
        Map<String, Object> map = ParamsBundler.toMap(requester);

        //分发，注册事件
        int code = SceneServiceManager.getInstance().registerEvent(type, map, observer);
        //如果开关开启 && 注册成功
        if (register && code == 0) {
            code = SceneServiceManager.getInstance().startEvent(type);
        }

        return code;
    }

    @Override
    public void unregisterEvent(int type, SceneEventObserver observer) {
        SceneServiceManager.getInstance().unregisterEvent(type, observer);
    }

    @Override
    public void unregisterAllEvents(SceneEventObserver observer) {
        SceneServiceManager.getInstance().unregisterAll(observer);
    }

    @Override
    public Bool isInCarMode() {
        return CarModeDetector.getInstance().isInCarMode();
    }

    /**
     * 获取意图信息
     *
     * @param processId        请求id，来自于调用方
     * @param aiSdkApiCallback 请求回调
     * @param timeoutMillis    请求超时
     * @return 请求实例
     */
    @Override
    public SceneApiRequest requestIntentionData(int processId, AISdkApiCallback aiSdkApiCallback, long timeoutMillis) {
        return IntentionRequester.getInstance().requestIntentionData(processId, aiSdkApiCallback, timeoutMillis);
    }

    /**
     * Null listeners are dropped before they reach the service manager, and removeIpcConnListener
     * filters nulls the same way.
     */
    public void addIpcConnListener(SceneIpcConnListener listener) {
        if (listener != null) {
            SceneServiceManager.getInstance().addListener(listener);
        }
    }


    public void removeIpcConnListener(SceneIpcConnListener listener) {
        if (listener != null) {
            SceneServiceManager.getInstance().removeListener(listener);
        }
    }
}
