/*
 * Carries the movie tab's text strings and a list of movie entries, on top of BaseHbCardInfo. The
 * m-prefixed fields are exposed through unprefixed accessors: getLocation reads mLocation, getMore
 * reads mMore and getNone reads mNone. loading and movies keep matching names. Each
 * MovieHbRecentInfo is a flat set of public fields with getters and setters and no logic.
 */
package com.vivo.mirafen.model.config;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 电影TAB相关数据
 */


public class MovieHbInfo extends BaseHbCardInfo {

    public String mLocation;
    public String mMore;
    public String loading;
    public String mNone;
    /**
     * Starts as an empty, non-null list; setMovies can replace it with any list, null included.
     */
    public ArrayList<MovieHbRecentInfo> movies = new ArrayList<>();

    public String getLoading() {
        return loading;
    }

    public String getLocation() {
        return mLocation;
    }

    public String getMore() {
        return mMore;
    }

    /**
     * Returns the live list, so adding or removing elements through it changes this object.
     */
    public ArrayList<MovieHbRecentInfo> getMovies() {
        return movies;
    }

    public String getNone() {
        return mNone;
    }

    public void setLoading(String loading) {
        this.loading = loading;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public void setMore(String more) {
        mMore = more;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setMovies(ArrayList<MovieHbRecentInfo> movies) {
        this.movies = movies;
    }

    public void setNone(String none) {
        mNone = none;
    }

    /**
     * Covers only this class's own fields. Each movie element prints as class name and hash code,
     * because MovieHbRecentInfo does not override toString.
     */
    @Override
    public String toString() {
        return "MovieHbInfo{" +
                "mLocation='" + mLocation + '\'' +
                ", mMore='" + mMore + '\'' +
                ", loading='" + loading + '\'' +
                ", mNone='" + mNone + '\'' +
                ", movies=" + movies +
                '}';
    }

    /**
     * Declares no serialVersionUID, so the JVM computes one from the class structure. Adding,
     * removing or retyping a member changes that id, and forms serialized before the change no
     * longer read back.
     */
    public static class MovieHbRecentInfo implements Serializable {
        public String censor;
        public String code;
        public String display;
        public String edgeBanner;
        public String formatGrpId;
        public String imageUrl;
        public String language;
        /**
         * Kept as raw text; nothing here parses or checks it as a date.
         */
        public String openingDate;
        /**
         * An int, unlike the String code field; it reads 0 when never set.
         */
        public int parentMovieCode;
        public String screenFormat;
        public String soundFormat;
        public String title;
        public String webImgUrl;
        /**
         * Defaults to 0; its accessors keep the leading underscore as get_id and set_id.
         */
        public int _id;

        public String getCensor() {
            return censor;
        }

        public String getCode() {
            return code;
        }

        public String getDisplay() {
            return display;
        }

        public String getEdgeBanner() {
            return edgeBanner;
        }

        public String getFormatGrpId() {
            return formatGrpId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLanguage() {
            return language;
        }

        public String getOpeningDate() {
            return openingDate;
        }

        public int getParentMovieCode() {
            return parentMovieCode;
        }

        public String getScreenFormat() {
            return screenFormat;
        }

        public String getSoundFormat() {
            return soundFormat;
        }

        public String getTitle() {
            return title;
        }

        public String getWebImgUrl() {
            return webImgUrl;
        }

        public int get_id() {
            return _id;
        }

        public void setCensor(String censor) {
            this.censor = censor;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public void setEdgeBanner(String edgeBanner) {
            this.edgeBanner = edgeBanner;
        }

        public void setFormatGrpId(String formatGrpId) {
            this.formatGrpId = formatGrpId;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setOpeningDate(String openingDate) {
            this.openingDate = openingDate;
        }

        public void setParentMovieCode(int parentMovieCode) {
            this.parentMovieCode = parentMovieCode;
        }

        public void setScreenFormat(String screenFormat) {
            this.screenFormat = screenFormat;
        }

        public void setSoundFormat(String soundFormat) {
            this.soundFormat = soundFormat;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWebImgUrl(String webImgUrl) {
            this.webImgUrl = webImgUrl;
        }

        public void set_id(int _id) {
            this._id = _id;
        }
    }
}
