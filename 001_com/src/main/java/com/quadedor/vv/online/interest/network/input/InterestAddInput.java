/*
 * Holds the fields of a request about an uploader, which Gson serializes from its public fields;
 * touTiaoRequestString is written under the JSON key given in its annotation. Each constructor
 * sets the uploader id plus either the user type or the source, and every other field stays null
 * or zero until a caller assigns it.
 */
package com.quadedor.vv.online.interest.network.input;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
public class InterestAddInput {
    public String uploaderId;
    public String browserRequestString;
    public String source;

    public String followEntrance;

    public int userType;

    public String ua;

    public InterestAddInput(String uploaderId, int userType) {
        this.uploaderId = uploaderId;
        this.userType = userType;
    }

    public InterestAddInput(String uploaderId, String source) {
        this.uploaderId = uploaderId;
        this.source = source;
    }

    @SerializedName("oxygenTouTiaoRequestString")
    public String touTiaoRequestString;

    @Keep
    @SuppressFBWarnings(value = "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
    public static class OxygenTouTiaoRequestString {
        public int source;
        public String videoId;
        /**
         * 类别
         */
        public int categoryType;
    }
}
