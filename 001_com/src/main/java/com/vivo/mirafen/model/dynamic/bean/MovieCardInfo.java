/*
 * Card model with seven public string fields for a movie ticket, each starting empty and set
 * through its setter or directly. parseCardInfo reads nothing, so setData only keeps the raw text.
 * With no type-key constructor, the type key stays null until setTypeKey is called.
 */
package com.vivo.mirafen.model.dynamic.bean;

import org.json.JSONObject;

public class MovieCardInfo extends RecommandCardInfo {

    /**
     * Empty defaults keep the getters and toString free of null until a setter is given null,
     * since setters store values unchecked.
     */
    public String mMovieName = "";
    public String mMovieStartTime = "";
    public String mCouponNumber = "";
    public String mSeatNumber = "";
    public String mMovieSeatType = "";
    public String mCinemaAddress = "";
    public String mMovieHall = "";

    public String getCinemaAddress() {
        return mCinemaAddress;
    }

    public void setCinemaAddress(String cinemaAddress) {
        this.mCinemaAddress = cinemaAddress;
    }

    public String getCouponNumber() {
        return mCouponNumber;
    }

    public void setCouponNumber(String couponNumber) {
        this.mCouponNumber = couponNumber;
    }

    public String getMovieHall() {
        return mMovieHall;
    }

    public void setMovieHall(String movieHall) {
        this.mMovieHall = movieHall;
    }

    public String getMovieName() {
        return mMovieName;
    }

    public void setMovieName(String movieName) {
        this.mMovieName = movieName;
    }

    public String getMovieSeatType() {
        return mMovieSeatType;
    }

    public void setMovieSeatType(String movieSeatType) {
        this.mMovieSeatType = movieSeatType;
    }

    public String getMovieStartTime() {
        return mMovieStartTime;
    }

    public void setMovieStartTime(String movieStartTime) {
        this.mMovieStartTime = movieStartTime;
    }

    public String getSeatNumber() {
        return mSeatNumber;
    }

    public void setSeatNumber(String seatNumber) {
        this.mSeatNumber = seatNumber;
    }

    /**
     * Overrides the parent's JSON form, so the text shows only the seven movie fields and leaves
     * out the key, type key, card id, weight, trigger time and raw data.
     */
    @Override
    public String toString() {
        return "MovieCardInfo{" +
                "mMovieName='" + mMovieName + '\'' +
                ", mMovieStartTime='" + mMovieStartTime + '\'' +
                ", mCouponNumber='" + mCouponNumber + '\'' +
                ", mSeatNumber='" + mSeatNumber + '\'' +
                ", mMovieSeatType='" + mMovieSeatType + '\'' +
                ", mCinemaAddress='" + mCinemaAddress + '\'' +
                ", mMovieHall='" + mMovieHall + '\'' +
                '}';
    }

    /**
     * Empty, so the movie fields never come from the JSON.
     */
    @Override
    public void parseCardInfo(JSONObject recommandObject) {

    }
}
