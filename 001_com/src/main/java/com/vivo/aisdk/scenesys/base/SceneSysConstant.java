/*
 * Shared constants for the scene system: the success code checked after registration, event ids
 * returned by Event subclasses, module ids, API type codes, and the string keys that name fields
 * in JSON payloads such as profile, weather, wake and sleep, and status data. Every member is a
 * static final primitive or string, so the class holds no state.
 */
package com.vivo.aisdk.scenesys.base;

/**
 * Constants are grouped into nested static classes by kind. Ids from different groups may share
 * numbers: JSP_INTENTION is 0 as an event id but 10 as a module id, so a value has meaning only
 * within its group. Each field is a compile-time constant, so callers inline the value and must be
 * rebuilt when one changes.
 */
public class SceneSysConstant {

    /**
     * Success value. SceneEventObserver.registerEvent requests pullUp only when the manager's
     * registration result equals it, and passes any other value back to the caller unchanged.
     */
    public static final int RESULT_OK = 0;

    /**
     * 事件id，用于在使用registerEvent和unregisterEvent接口时，指定事件id
     */
    public static class EventId {
        /**
         * 用户意图action
         */
        public static final int JSP_INTENTION = 0;
        /**
         * 新的用户行为识别异常发现事件
         */
        @Deprecated
        public static final int JPS_EVENT = 1;
        /**
         * 新的用户行为预测
         */
        @Deprecated
        public static final int JPS_POI_EVENT = 2;
        /**
         * 到家
         */
        public static final int ENTER_HOME = 101;
        /**
         * 离开家
         */
        public static final int LEAVE_HOME = 102;
        /**
         * 到公司
         */
        public static final int ENTER_OFFICE = 103;
        /**
         * 离开公司
         */
        public static final int LEAVE_OFFICE = 104;


        /**
         * 公司上下班预测到家距离
         */
        public static final int PREDICT_HOME_DISTANCE = 105;
        /**
         * 公司上下班预测公司距离
         */
        public static final int PREDICT_OFFICE_DISTANCE = 106;
        /**
         * 预测回家时间点，切换为高频定位
         */
        public static final int FENCE_ENTER = 201;
        /**
         * 预测回家时间点，切换为低频定位
         */
        public static final int FENCE_EXIT = 202;

        /**
         * 城市，省，区改变
         */
        public static final int CITY_CHANGED = 301;
        /**
         * 住所或公司周边城市，省，区改变
         */
        public static final int CITY_CHANGED_HOME_OFFICE = 302;

        /**
         * 地点检测事件
         */
        public static final int POI_EVENT = 400;

        /**
         * 进入公共交通事件
         */
        public static final int POI_METRO_ENTER = 401;
        /**
         * 离开公共交通事件
         */
        public static final int POI_METRO_LEAVE = 402;


        /**
         * 进入商圈事件
         */
        public static final int POI_CBD_ENTER = 403;
        /**
         * 离开商圈事件
         */
        public static final int POI_CBD_LEAVE = 404;

        /**
         * 进入机场场事件
         */
        public static final int POI_AIRPORT_ENTER = 405;
        /**
         * 离开机场事件
         */
        public static final int POI_AIRPORT_LEAVE = 406;


        /**
         * 唤醒事件
         */
        public static final int WAKE_EVENT = 501;


        /**
         * 开始通勤模式
         */
        public static final int CAR_MODE_ENTER = 601;
        /**
         * 结束通勤模式
         */
        public static final int CAR_MODE_EXIT = 602;

        /**
         * 短信事件
         */
        public static final int SMS_EVENT = 701;
    }

    /**
     * Module ids, numbered apart from EventId: 1 through 6 in sequence, then JSP_INTENTION at 10,
     * leaving 7 to 9 unassigned.
     */
    public static class ModuleId {
        /**
         * 工作日/非工作日住所/公司模块ID
         */
        public static final int HOME_AND_OFFICE = 1;
        /**
         * 天气Id
         */
        public static final int WEATHER = 2;
        /**
         * 唤醒休眠模块ID
         */
        public static final int WAKE_SLEEP = 3;
        /**
         * APP使用模块ID
         */
        public static final int APP_USAGE = 4;
        /**
         * 行车模式模块ID
         */
        public static final int CAR_MODE = 5;
        /**
         * APP预测模块ID
         */
        public static final int APP_PREDICT = 6;
        /**
         * 用户意图模块ID
         */
        public static final int JSP_INTENTION = 10;
    }

    /**
     * API type codes built as offsets from SCENE_BASE, so every code lies between SCENE_BASE and
     * SCENE_END. The offsets fall in two blocks: +1 to +3 for the wake, sleep and intention
     * requests, and +100 to +103 for the generic communication types.
     */
    public static class ApiType {
        /**
         * Base of the range; changing it moves every code below with it. For example,
         * TYPE_SCENE_GET_API is 5000 + 100 = 5100 and TYPE_SCENE_GET_WAKE_TIME is 5000 + 1 = 5001.
         */
        public static final int SCENE_BASE = 5000;


        // 下面为场景专用的通信类型
        /**
         * 获取数据
         */
        public static final int TYPE_SCENE_GET_API = SCENE_BASE + 100;

        /**
         * 异步执行的接口，相对耗时，客户端通过该通信形式执行，
         * 服务端会将结果通过异步回调的形式告诉客户端
         */
        public static final int TYPE_SCENE_ASYNC_API = SCENE_BASE + 101;


        /**
         * Communication type for event registration, 5000 + 102 = 5102, next after the async type.
         */
        public static final int TYPE_SCENE_EVENT_REGISTER_API = SCENE_BASE + 102;

        /**
         * Communication type for event notification, 5103, the last code in the +100 block.
         */
        public static final int TYPE_SCENE_EVENT_NOTIFY_API = SCENE_BASE + 103;

        // 起床接口
        public static final int TYPE_SCENE_GET_WAKE_TIME = SCENE_BASE + 1;
        // 休眠接口
        public static final int TYPE_SCENE_GET_SLEEP_TIME = SCENE_BASE + 2;

        // 用户意图接口
        public static final int TYPE_SCENE_REQUEST_INTENTION_DATA = SCENE_BASE + 3;

        /**
         * Top of the range, 5000 + 999 = 5999. The highest code defined here, 5103, is well below
         * it, leaving room for more offsets.
         */
        public static final int SCENE_END = SCENE_BASE + 999;
    }

    /**
     * 工作日/非工作日住所/公司接口响应数据的Key
     */
    public static class HomeAndOfficeKey {
        /**
         * 当前是否在住所里
         */
        public static final String IS_AT_HOME = "isAtHome";
        /**
         * 住所地址，字符串
         */
        public static final String COORD = "coordinate";
        /**
         * 住所纬度，double
         */
        public static final String LAT = "lat";
        /**
         * 住所经度，double
         */
        public static final String LNG = "lng";
        /**
         * 住所范围半径，int
         */
        public static final String RADIUS = "radius";
        /**
         * 一般到家时间点，不分时区（在家时必须返回）
         */
        public static final String ENTER_TIME = "enterTime";
        /**
         * 一般离家时间点，不分时区（在家时可选返回）
         */
        public static final String LEAVE_TIME = "leaveTime";
        /**
         * 住所WiFi BSSID
         */
        public static final String WIFI_BSSID = "wifiBSSID";

        /**
         * 住所WiFi BSSID 列表
         */
        public static final String WIFI_BSSID_LIST = "wifiBSSIDList";

        /**
         * 当前是否在公司里
         */
        public static final String IS_AT_OFFICE = "isAtOffice";
    }

    /**
     * 天气数据key
     */
    public static class WeatherKey {
        /**
         * Key strings for weather data. A JSON lookup matches the string, not the constant name,
         * so editing a value changes which field is found.
         */
        public static final String TYPE = "type";
        public static final String SUNRISE = "sunrise";
        public static final String SUNSET = "sunset";
    }

    /**
     * 唤醒休眠数据key
     */
    public static class WakeSleepKey {
        /**
         * Key strings for a wake or sleep time split into calendar fields from year down to
         * second, plus overDay and timezone entries.
         */
        public static final String YEAR = "year";
        public static final String MONTH = "month";
        public static final String DATE = "date";
        public static final String HOUR = "hour";
        public static final String MINUTE = "minute";
        public static final String SECOND = "second";
        public static final String OVER_DAY = "overDay";
        public static final String TIME_ZONE = "timezone";
    }

    /**
     * 用户上下班关键
     */
    public static class CarModeKey {
        /**
         * 当前是否在上下班状态
         */
        public static final String IS_IN_CAR_MODE = "isInCarMode";
    }

    /**
     * 响应对应api
     */
    public static class ApiResponseKey {
        /**
         * 对应的api
         */
        public static final String API_TYPE = "apiType";
        /**
         * 响应码
         */
        public static final String CODE = "code";
        /**
         * 响应信息
         */
        public static final String MSG = "msg";
        /**
         * 响应数据
         */
        public static final String DATA = "data";
    }

    /**
     * 当前意图
     */
    public static class JspIntention {
        /**
         * Key for the intention id in intention data. The event data built by JspIntentionEvent
         * uses its own literal "intentionIds" key instead.
         */
        public static final String INTENTION_ID = "intentionId";
    }


    /**
     * City-change levels. CityChangedEvent and DiffCityChangedEvent write their level under the
     * literal "level", which equals KEY_LEVEL, so changing one without the other breaks the match.
     */
    public static class CityChanged {
        public static final String KEY_LEVEL = "level";
        /**
         * Levels rise with the size of the area, from district at 1 to country at 4, so a larger
         * number means a wider change.
         */
        public static final int LEVEL_DISTRICT = 1; //区
        public static final int LEVEL_CITY = 2; //市
        public static final int LEVEL_PROVINCE = 3; //省
        public static final int LEVEL_COUNTRY = 4; //国家
    }

    /**
     * 画像相关接口key
     */
    public static class ProfileKey {
        /**
         * 画像标签id
         */
        public static final String LABEL_ID = "labelId";
        /**
         * 固定标签类型
         */
        public static final String LABEL_CODE = "labelCode";
        /**
         * 画像结果
         */
        public static final String VALUE = "value";
        /**
         * 更新时间
         */
        public static final String UPDATE_TIME = "updateTime";
    }

    /**
     * Key strings for status-engine records. The two time keys hold epoch milliseconds, which
     * exceed the int range, so their values need a long when read.
     */
    public static class StatusEngineKey {
        /**
         * 状态唯一标识
         */
        public static final String STATUS_ID = "statusId";
        /**
         * 状态标签
         */
        public static final String TAG = "tag";

        /**
         * 标签对应的状态值
         */
        public static final String STATUS_VALUE = "statusValue";

        /**
         * 标签对应的状态开始时间，是自1970.1.1到当前的时间毫秒数
         */
        public static final String START_TIME_IN_MILL = "startTimeInMill";

        /**
         * 标签对应的状态结束时间，是自1970.1.1到当前的时间毫秒数
         */
        public static final String END_TIME_IN_MILL = "endTimeInMill";

        /**
         * 如果非0,表示次状态是某个父状态的子状态
         */
        public static final String PARENT_ID = "parentId";
    }
}
