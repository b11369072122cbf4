/*
 * Card model holding hotel stay fields that are public and also reachable through getters and
 * setters. parseCardInfo reads nothing, so setData only keeps the raw JSON text. Every field must
 * be filled through the setters or directly; until then the strings are null, order is 0 and taxi
 * support is false.
 */
package com.vivo.mirafen.model.dynamic.bean;

import org.json.JSONObject;

public class HotelCardInfo extends RecommandCardInfo {

    /**
     * The type key goes to the parent, where it forms part of equality and the default key.
     */
    public HotelCardInfo(String typeKey) {
        super(typeKey);
    }

    public String checkIn;
    public String checkout;
    public String hotelName;
    public String location;
    /**
     * The only numeric field apart from the flag; nights and rooms are kept as strings, not
     * numbers.
     */
    public long   order;
    public String rooms;
    public String checkInLabel;
    public String checkOutLabel;
    public String nights;
    public boolean isSupportTaxi = false;

    public String getCheckIn() {
        return checkIn;
    }

    public String getCheckInLabel() {
        return checkInLabel;
    }

    public String getCheckOutLabel() {
        return checkOutLabel;
    }

    public String getCheckout() {
        return checkout;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getLocation() {
        return location;
    }

    public String getNights() {
        return nights;
    }

    public long getOrder() {
        return order;
    }

    public String getRooms() {
        return rooms;
    }

    /**
     * Getter for isSupportTaxi; the field is public too, so it can change without setSupportTaxi
     * being called.
     */
    public boolean getSupportTaxi() {
        return isSupportTaxi;
    }

    /**
     * Left empty, so JSON passed to setData fills no field here.
     */
    @Override
    public void parseCardInfo(JSONObject recommandObject) {

    }

    public void setCheckIn(String checkIn) {
        this.checkIn = checkIn;
    }

    public void setCheckInLabel(String checkInLabel) {
        this.checkInLabel = checkInLabel;
    }

    public void setCheckOutLabel(String checkOutLabel) {
        this.checkOutLabel = checkOutLabel;
    }

    public void setCheckout(String checkout) {
        this.checkout = checkout;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNights(String nights) {
        this.nights = nights;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public void setRooms(String rooms) {
        this.rooms = rooms;
    }

    public void setSupportTaxi(boolean supportTaxi) {
        isSupportTaxi = supportTaxi;
    }
}
