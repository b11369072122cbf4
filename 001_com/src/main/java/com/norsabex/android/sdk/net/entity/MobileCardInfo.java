/*
 * Holds one flight card's display data as a flat set of fields: airline, both airports, scheduled
 * and estimated times, gate and check-in details, a few yes/no flags, and page ids and parameters
 * tied to the card and to its button. Each field is read and written only through its own getter
 * and setter, with no checks, conversion or derived values, so whatever a caller or deserializer
 * stores comes back unchanged. Nothing is set at construction: strings start null and booleans
 * start false.
 */
package com.norsabex.android.sdk.net.entity;

import java.io.Serializable;

/**
 * Implements Serializable with no declared serialVersionUID, so Java derives one from the class
 * shape; adding, removing or retyping a field changes it, and instances serialized before the
 * change then fail to load with InvalidClassException.
 */
public class MobileCardInfo implements Serializable {
    /**
     * The accessors below do not follow this field order: string accessors come in alphabetical
     * order by name, then the boolean ones, so look an accessor up by name when adding or changing
     * a field.
     */
    private String carousel;
    private String airlineName;
    private String airlineLogo;
    private String deptAirportName;
    private String deptAirportCode;
    private String destAirportName;
    private String destAirportCode;
    private String flightNo;
    private String flightStatus;
    /**
     * Every date and time in this class is a plain string with no format enforced; comparing or
     * sorting them needs parsing by the caller, because string order matches time order only if
     * every producer uses the same zero-padded layout.
     */
    private String etd;
    private String eta;
    private String destTerminal;
    private String destDate;
    private String destTime;
    private String deptDate;
    private String deptTime;
    private String deptTerminal;
    private String boardingGate;
    private String boardingStatus;
    private String checkinCounter;
    private String checkinStatus;
    /**
     * flightDate and week are stored apart from deptDate and destDate, and nothing here keeps
     * these values consistent; setting one never updates another.
     */
    private String flightDate;
    private String week;
    private String estDepDate;
    private String estArrDate;
    private String changeArriveTime;
    private String changeDepartureTime;
    /**
     * Check-in open and close are each split across a time field and a date field, and neither
     * setter fills in its other half, so a caller must set both.
     */
    private String ckiOpenTime;
    private String ckiOpenDate;
    private String ckiCloseTime;
    private String ckiCloseDate;
    /**
     * Primitive booleans cannot hold null, so a missing value reads as false and cannot be told
     * apart from an explicit false.
     */
    private boolean domesticFlight;
    private boolean supportCheckin;
    private boolean supportBoardingPass;
    private boolean userCheckinStatus;
    private boolean userBoardingStatus;
    /**
     * cardId and the four jump fields are opaque strings passed through untouched; the card and
     * its button each have their own page id and parameter pair, so the two can point at different
     * targets.
     */
    private String cardId;
    private String cardJumpPageId;
    private String cardJumpParameter;
    private String buttonJumpPageId;
    private String buttonJumpParameter;


    /**
     * Accessors return the stored reference directly; since String is immutable, callers cannot
     * change this object through a returned value.
     */
    public String getAirlineLogo ( ) {
        return airlineLogo;
    }

    public void setAirlineLogo ( String airlineLogo ) {
        this.airlineLogo = airlineLogo;
    }

    public String getAirlineName ( ) {
        return airlineName;
    }

    public void setAirlineName ( String airlineName ) {
        this.airlineName = airlineName;
    }

    public String getBoardingGate ( ) {
        return boardingGate;
    }

    public void setBoardingGate ( String boardingGate ) {
        this.boardingGate = boardingGate;
    }

    public String getBoardingStatus ( ) {
        return boardingStatus;
    }

    public void setBoardingStatus ( String boardingStatus ) {
        this.boardingStatus = boardingStatus;
    }

    public String getButtonJumpPageId ( ) {
        return buttonJumpPageId;
    }

    public void setButtonJumpPageId ( String buttonJumpPageId ) {
        this.buttonJumpPageId = buttonJumpPageId;
    }

    public String getButtonJumpParameter ( ) {
        return buttonJumpParameter;
    }

    public void setButtonJumpParameter ( String buttonJumpParameter ) {
        this.buttonJumpParameter = buttonJumpParameter;
    }

    public String getCardId ( ) {
        return cardId;
    }

    public void setCardId ( String cardId ) {
        this.cardId = cardId;
    }

    public String getCardJumpPageId ( ) {
        return cardJumpPageId;
    }

    public void setCardJumpPageId ( String cardJumpPageId ) {
        this.cardJumpPageId = cardJumpPageId;
    }

    public String getCardJumpParameter ( ) {
        return cardJumpParameter;
    }

    public void setCardJumpParameter ( String cardJumpParameter ) {
        this.cardJumpParameter = cardJumpParameter;
    }

    public String getCarousel ( ) {
        return carousel;
    }

    public void setCarousel ( String carousel ) {
        this.carousel = carousel;
    }

    public String getChangeArriveTime ( ) {
        return changeArriveTime;
    }

    public void setChangeArriveTime ( String changeArriveTime ) {
        this.changeArriveTime = changeArriveTime;
    }

    public String getChangeDepartureTime ( ) {
        return changeDepartureTime;
    }

    public void setChangeDepartureTime ( String changeDepartureTime ) {
        this.changeDepartureTime = changeDepartureTime;
    }

    public String getCheckinCounter ( ) {
        return checkinCounter;
    }

    public void setCheckinCounter ( String checkinCounter ) {
        this.checkinCounter = checkinCounter;
    }

    public String getCheckinStatus ( ) {
        return checkinStatus;
    }

    public void setCheckinStatus ( String checkinStatus ) {
        this.checkinStatus = checkinStatus;
    }

    public String getCkiCloseDate ( ) {
        return ckiCloseDate;
    }

    public void setCkiCloseDate ( String ckiCloseDate ) {
        this.ckiCloseDate = ckiCloseDate;
    }

    public String getCkiCloseTime ( ) {
        return ckiCloseTime;
    }

    public void setCkiCloseTime ( String ckiCloseTime ) {
        this.ckiCloseTime = ckiCloseTime;
    }

    public String getCkiOpenDate ( ) {
        return ckiOpenDate;
    }

    public void setCkiOpenDate ( String ckiOpenDate ) {
        this.ckiOpenDate = ckiOpenDate;
    }

    public String getCkiOpenTime ( ) {
        return ckiOpenTime;
    }

    public void setCkiOpenTime ( String ckiOpenTime ) {
        this.ckiOpenTime = ckiOpenTime;
    }

    public String getDeptAirportCode ( ) {
        return deptAirportCode;
    }

    public void setDeptAirportCode ( String deptAirportCode ) {
        this.deptAirportCode = deptAirportCode;
    }

    public String getDeptAirportName ( ) {
        return deptAirportName;
    }

    public void setDeptAirportName ( String deptAirportName ) {
        this.deptAirportName = deptAirportName;
    }

    public String getDeptDate ( ) {
        return deptDate;
    }

    public void setDeptDate ( String deptDate ) {
        this.deptDate = deptDate;
    }

    public String getDeptTerminal ( ) {
        return deptTerminal;
    }

    public void setDeptTerminal ( String deptTerminal ) {
        this.deptTerminal = deptTerminal;
    }

    public String getDeptTime ( ) {
        return deptTime;
    }

    public void setDeptTime ( String deptTime ) {
        this.deptTime = deptTime;
    }

    public String getDestAirportCode ( ) {
        return destAirportCode;
    }

    public void setDestAirportCode ( String destAirportCode ) {
        this.destAirportCode = destAirportCode;
    }

    public String getDestAirportName ( ) {
        return destAirportName;
    }

    public void setDestAirportName ( String destAirportName ) {
        this.destAirportName = destAirportName;
    }

    public String getDestDate ( ) {
        return destDate;
    }

    public void setDestDate ( String destDate ) {
        this.destDate = destDate;
    }

    public String getDestTerminal ( ) {
        return destTerminal;
    }

    public void setDestTerminal ( String destTerminal ) {
        this.destTerminal = destTerminal;
    }

    public String getDestTime ( ) {
        return destTime;
    }

    public void setDestTime ( String destTime ) {
        this.destTime = destTime;
    }

    public String getEstArrDate ( ) {
        return estArrDate;
    }

    public void setEstArrDate ( String estArrDate ) {
        this.estArrDate = estArrDate;
    }

    public String getEstDepDate ( ) {
        return estDepDate;
    }

    public void setEstDepDate ( String estDepDate ) {
        this.estDepDate = estDepDate;
    }

    public String getEta ( ) {
        return eta;
    }

    public void setEta ( String eta ) {
        this.eta = eta;
    }

    public String getEtd ( ) {
        return etd;
    }

    public void setEtd ( String etd ) {
        this.etd = etd;
    }

    public String getFlightDate ( ) {
        return flightDate;
    }

    public void setFlightDate ( String flightDate ) {
        this.flightDate = flightDate;
    }

    public String getFlightNo ( ) {
        return flightNo;
    }

    public void setFlightNo ( String flightNo ) {
        this.flightNo = flightNo;
    }

    public String getFlightStatus ( ) {
        return flightStatus;
    }

    public void setFlightStatus ( String flightStatus ) {
        this.flightStatus = flightStatus;
    }

    public String getWeek ( ) {
        return week;
    }

    public void setWeek ( String week ) {
        this.week = week;
    }

    /**
     * Boolean accessors use the is prefix, which JavaBeans-style tools map to a property named
     * after the field, such as domesticFlight; renaming an accessor changes the property name
     * those tools see.
     */
    public boolean isDomesticFlight ( ) {
        return domesticFlight;
    }

    public void setDomesticFlight ( boolean domesticFlight ) {
        this.domesticFlight = domesticFlight;
    }

    public boolean isSupportBoardingPass ( ) {
        return supportBoardingPass;
    }

    public void setSupportBoardingPass ( boolean supportBoardingPass ) {
        this.supportBoardingPass = supportBoardingPass;
    }

    public boolean isSupportCheckin ( ) {
        return supportCheckin;
    }

    public void setSupportCheckin ( boolean supportCheckin ) {
        this.supportCheckin = supportCheckin;
    }

    public boolean isUserBoardingStatus ( ) {
        return userBoardingStatus;
    }

    public void setUserBoardingStatus ( boolean userBoardingStatus ) {
        this.userBoardingStatus = userBoardingStatus;
    }

    public boolean isUserCheckinStatus ( ) {
        return userCheckinStatus;
    }

    public void setUserCheckinStatus ( boolean userCheckinStatus ) {
        this.userCheckinStatus = userCheckinStatus;
    }


}
