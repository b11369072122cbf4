/*
 * Response model for the user's collected locations. It holds a more-pages flag, a list of
 * location details and a list of nearby locations, and each entry carries its own photos. The
 * nested classes are static and kept, so a JSON parser can build them without an outer instance.
 */
package com.quadedor.vv.uploader.net.output;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;

/**
 * Function : 查询用户收藏的地点
 */
@Keep
@SuppressFBWarnings(value = "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
public class LocationCollectionsQueryOutput {

    /**
     * Package-private, unlike the other fields, so code outside this package cannot read it
     * directly.
     */
    int count;
    public boolean hasMore;

    /**
     * Both lists start empty, so they stay non-null when the response omits them. An explicit JSON
     * null would still replace them.
     */
    public List<LocationDetailDTOList> locationDetailDTOList = new ArrayList<>();
    public List<NearbyLocation> nearbyLocation = new ArrayList<>();

    @Keep
    public static class LocationDetailDTOList{

        public String name;
        public String address;
        public String cityCode;
        public String cityName;
        public String adCode;
        public String adName;
        public String pcode;
        public String pname;
        public String poiId;
        /**
         * Kept as a String, while playCount is a long, so callers must parse distance before doing
         * arithmetic with it.
         */
        public String distance;
        public long playCount;
        public int isStore;
        public List<Photo> photos = new ArrayList<>();

    }

    @Keep
    public static class NearbyLocation {

        public String name;
        public String adCode;
        public String pname;
        public String pcode;
        public String poiId;
        public String distance;
        public String address;
        public String cityCode;
        public String cityName;
        public String adName;
        public int isStore;
        public List<Photo> photos = new ArrayList<>();

    }

    @Keep
    public static class Photo {

        public String url;
        public List<String> titles = new ArrayList<>();

    }

}
