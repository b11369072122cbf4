/*
 * Packs a recorded touch slide and its device context. slideId, deviceStr and slideStr are
 * Gson-mapped under slide_id, device and slide. deviceInfo, slideDetailInfos and scene carry no
 * @SerializedName, so Gson uses their field names. DeviceInfo holds screen width, height and
 * orientation. Each SlideDetailInfo is one sample: a timestamp, the touch point, area and
 * pressure, three-axis gra, acc and gyr readings, and lightX and distance values.
 */
package com.quadedor.vv.small.videocontainer.secondary.mulphone;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * description ： 画摸动作打包
 */
@Keep
public class KxkMulPhoneSenorBean {

    @SerializedName("slide_id")
    public String slideId;
    /**
     * The string forms sit beside the structured deviceInfo and slideDetailInfos. Gson serializes
     * both the strings and the structured fields, the latter under their own field names.
     */
    @SerializedName("device")
    public String deviceStr;
    public DeviceInfo deviceInfo;
    @SerializedName("slide")
    public String slideStr;
    public List<SlideDetailInfo> slideDetailInfos;
    public String scene;


    @Keep
    public static class DeviceInfo {
        public int width;
        public int height;
        public int orientation;

    }

    @Keep
    public static class SlideDetailInfo {
        /**
         * Serialized as ts; being a long, it holds millisecond timestamps without overflow.
         */
        @SerializedName("ts")
        public long currentMills;
        @SerializedName("x")
        public int touchX;
        @SerializedName("y")
        public int touchY;
        public float area;
        /**
         * Stays 1.0 when an instance is built with the no-arg constructor. Gson also uses that
         * constructor, so a JSON sample without pressure keeps 1.0.
         */
        public float pressure = 1.0f;
        @SerializedName("gra_x")
        public float graX;
        @SerializedName("gra_y")
        public float graY;
        @SerializedName("gra_z")
        public float graZ;
        @SerializedName("acc_x")
        public float accX;
        @SerializedName("acc_y")
        public float accY;
        @SerializedName("acc_z")
        public float accZ;
        @SerializedName("gyr_x")
        public float gyrX;
        @SerializedName("gyr_y")
        public float gyrY;
        @SerializedName("gyr_z")
        public float gyrZ;
        /**
         * lightX is serialized as lx, while area, pressure and distance keep their field names.
         */
        @SerializedName("lx")
        public float lightX;
        public float distance;

        public SlideDetailInfo() {
        }

        /**
         * Takes all sixteen values in field order; the pressure argument replaces the 1.0 default.
         */
        public SlideDetailInfo(long currentMills, int touchX, int touchY, float area,
            float pressure, float graX, float graY, float graZ,
            float accX, float accY, float accZ, float gyrX,
            float gyrY, float gyrZ, float lightX, float distance) {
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
         * Copy constructor. Every field is a primitive, so the copy is fully independent and
         * editing it never changes the source sample.
         */
        public SlideDetailInfo(SlideDetailInfo slideDetailInfo) {
            currentMills = slideDetailInfo.currentMills;
            touchX = slideDetailInfo.touchX;
            touchY = slideDetailInfo.touchY;
            area = slideDetailInfo.area;
            pressure = slideDetailInfo.pressure;
            graX = slideDetailInfo.graX;
            graY = slideDetailInfo.graY;
            graZ = slideDetailInfo.graZ;
            accX = slideDetailInfo.accX;
            accY = slideDetailInfo.accY;
            accZ = slideDetailInfo.accZ;
            gyrX = slideDetailInfo.gyrX;
            gyrY = slideDetailInfo.gyrY;
            gyrZ = slideDetailInfo.gyrZ;
            lightX = slideDetailInfo.lightX;
            distance = slideDetailInfo.distance;
        }
    }
}
