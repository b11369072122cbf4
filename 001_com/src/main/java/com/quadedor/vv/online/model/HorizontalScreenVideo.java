/*
 * Describes where and how a video should be placed in landscape view. It holds a location code, an
 * aspect ratio, and absolute or relative corner coordinates. getLocationCode is the only logic: it
 * lets the global landscape_config switch force the code to PLAYER_VIEW_UNIDENTIFY.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkGlobalConfig;

@Keep
public class HorizontalScreenVideo {

    /**
     * Value 1, which getLocationCode forces when the landscape switch is off.
     */
    public final static int PLAYER_VIEW_UNIDENTIFY = 1;

    /**
     * Value 2. getLocationCode passes it through untouched only while the landscape switch is on.
     */
    public final static int PLAYER_VIEW_IDENTIFY = 2;


    @SerializedName("locationCode")
    public int mLocationCode;

    /**
     * Reads landscape_config with a default of true. When the switch is false, this writes 1 into
     * mLocationCode itself, so the change persists. For example, a parsed code of 2 with the
     * switch off returns 1, and later reads of the public field also see 1.
     */
    public int getLocationCode() {
        boolean isShow = ConfigReader.getBoolean(KxkGlobalConfig.landscape_config,
                true);
        if (!isShow){
            mLocationCode = PLAYER_VIEW_UNIDENTIFY;
        }
        return mLocationCode;
    }

    @SerializedName("locationAspectRatio")
    public float mLocationAspectRatio;

    /**
     * Pixel-style integer corners, from x0,y0 to x1,y1.
     */
    @SerializedName("locationAbsolute")
    public LocationAbsolute mLocationAbsolute;

    /**
     * Float corners from x0,y0 to x1,y1, as opposed to the integer values in mLocationAbsolute.
     */
    @SerializedName("locationRelative")
    public LocationRelative mLocationRelative;

    @Keep
    public class LocationRelative {
        @SerializedName("x0")
        public float mX0;

        @SerializedName("y0")
        public float mY0;

        @SerializedName("x1")
        public float mX1;

        @SerializedName("y1")
        public float mY1;

    }
    @Keep
    public class LocationAbsolute {
        @SerializedName("x0")
        public int mX0;

        @SerializedName("y0")
        public int mY0;

        @SerializedName("x1")
        public int mX1;

        @SerializedName("y1")
        public int mY1;

    }
}
