/*
 * Describes one recorded swipe for sensor reporting: screen size and orientation, the ordered list
 * of touch samples, the slide and entrance identifiers, and a scene code. Each touch sample pairs
 * a timestamp and position with touch area, pressure and the latest gravity, accelerometer,
 * gyroscope, light and distance readings. The device and slide fields hold the same two parts as
 * JSON strings. Gson writes the annotated fields under the short names given in @SerializedName.
 */
package com.quadedor.news.mulphone;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 多机联控传感器数据数据采集
 */
@Keep
public class KNMulPhoneSenorBean {
    /**
     * 设备信息
     */
    public DeviceInfo deviceInfo;
    /**
     * 用户滑动信息
     */
    public List<SlideDetailInfo> slideDetailInfos;
    /**
     * 会话唯一id
     */
    @SerializedName("slide_id")
    public String slideId;
    /**
     * 用户滑动场景
     */
    public String scene;
    /**
     * 入口场景
     */
    public String hostEntrance;

    /**
     * 设备信息JSON
     */
    @SerializedName("device")
    public String deviceStr;

    /**
     * 滑动信息JSON
     */
    @SerializedName("slide")
    public String slideStr;

    @Keep
    public static class DeviceInfo {
        /**
         * 设备的宽度
         */
        public int width;
        /**
         * 设备的高度
         */
        public int height;
        /**
         *  方向
         */
        public int orientation;
    }

    /**
     * One touch point. pressure starts at 1.0f, and only the no-argument constructor leaves that
     * value in place, since the other two overwrite it.
     */
    @Keep
    public static class SlideDetailInfo {
        /**
         * 时间戳 - ms
         */
        @SerializedName("ts")
        public long currentMills;

        /**
         * 触控事件x坐标
         */
        @SerializedName("x")
        public int touchX;

        /**
         * 触控事件y坐标
         */
        @SerializedName("y")
        public int touchY;
        /**
         * 触控点覆盖区域
         */
        public float area;
        /**
         * 触控力度
         */
        public float pressure = 1.0f;
        /**
         * 重力x轴方向数值
         */
        @SerializedName("gra_x")
        public float graX;

        /**
         * 重力y轴方向数值
         */
        @SerializedName("gra_y")
        public float graY;

        /**
         * 重力z轴方向数值
         */
        @SerializedName("gra_z")
        public float graZ;

        /**
         * 加速度x轴方向数值
         */
        @SerializedName("acc_x")
        public float accX;

        /**
         * 加速度y轴方向数值
         */
        @SerializedName("acc_y")
        public float accY;

        /**
         * 加速度z轴方向数值
         */
        @SerializedName("acc_z")
        public float accZ;

        /**
         * 陀螺仪x轴方向数值
         */
        @SerializedName("gyr_x")
        public float gyrX;

        /**
         * 陀螺仪y轴方向数值
         */
        @SerializedName("gyr_y")
        public float gyrY;

        /**
         * 陀螺仪z轴方向数值
         */
        @SerializedName("gyr_z")
        public float gyrZ;

        /**
         * 光感数值
         */
        @SerializedName("lx")
        public float lightX;

        /**
         * 距离感应器数值
         */
        public float distance;

        /**
         * Gson uses a no-argument constructor when one exists, so a parsed sample without a
         * pressure value keeps the 1.0f default.
         */
        public SlideDetailInfo() {

        }

        /**
         * Arguments follow field order: time, x, y, area and pressure, then gravity, accelerometer
         * and gyroscope as x/y/z triples, then light and distance. Swapping adjacent floats
         * compiles but stores the wrong readings.
         */
        public SlideDetailInfo(long currentMills, int touchX, int touchY, float area, float pressure, float graX, float graY, float graZ, float accX, float accY,
                               float accZ, float gyrX, float gyrY, float gyrZ, float lightX, float distance) {
            this.currentMills = currentMills;
            this.touchX = touchX;
            this.touchY = touchY;
            this.area = area;
            this.pressure = pressure;
            this.graX = graX;
            this.graY = graY;
            this.graZ = graZ;
            this.accX = accX;
            this.accY = accY;
            this.accZ = accZ;
            this.gyrX = gyrX;
            this.gyrY = gyrY;
            this.gyrZ = gyrZ;
            this.lightX = lightX;
            this.distance = distance;
        }

        /**
         * Copies all sixteen fields. Since all of them are primitives, the copy shares nothing
         * with its source; a field added to the class must also be added here, or copies drop it.
         */
        public SlideDetailInfo(SlideDetailInfo slideDetailInfo) {
            this.currentMills = slideDetailInfo.currentMills;
            this.touchX = slideDetailInfo.touchX;
            this.touchY = slideDetailInfo.touchY;
            this.area = slideDetailInfo.area;
            this.pressure = slideDetailInfo.pressure;
            this.graX = slideDetailInfo.graX;
            this.graY = slideDetailInfo.graY;
            this.graZ = slideDetailInfo.graZ;
            this.accX = slideDetailInfo.accX;
            this.accY = slideDetailInfo.accY;
            this.accZ = slideDetailInfo.accZ;
            this.gyrX = slideDetailInfo.gyrX;
            this.gyrY = slideDetailInfo.gyrY;
            this.gyrZ = slideDetailInfo.gyrZ;
            this.lightX = slideDetailInfo.lightX;
            this.distance = slideDetailInfo.distance;
        }
    }

}
