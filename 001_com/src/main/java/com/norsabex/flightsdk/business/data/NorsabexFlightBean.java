/*
 * Holds one flight card's data as plain fields with accessors, plus two checks that compare a
 * geofence result against the departure or arrival airport code. Each check takes a fence object
 * or, when given null, reads the cached fence from CommonUtils, and stores its outcome in the
 * public isInDepAirPort or isInDestAirPort field. The getters for boarding gate, old boarding
 * gate, carousel and check-in counter pass their values through getStandardInfo, so placeholder
 * text reads as an empty string. All other getters return the stored value unchanged. toString
 * gives a debug view, while toStringForCompare builds the string of fields meant to be compared
 * when deciding whether a card needs updating.
 */
package com.norsabex.flightsdk.business.data;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.norsabex.flightsdk.business.utils.CommonUtils;

import java.util.List;

/**
 * Keep tells the Android shrinker to retain this class and its members, so field and accessor
 * names survive minification unchanged.
 */
@Keep
public class NorsabexFlightBean {

    /**
     * Printed by toString but left out of toStringForCompare, so a change in version alone does
     * not alter the comparison string.
     */
    private int version;

    private String notificationType;

    private String cardId;

    private String flightNo;

    private String flightStatus;

    private String boardingStatus;

    private String atd;

    private String ata;

    /**
     * Starts as an empty string rather than null, so getDeptTimeZone returns "" until a setter
     * runs. The setter can still store null.
     */
    private String deptTimeZone = "";

    private String destTimeZone = "";

    //机场的三字码
    private String deptAirportCode;
    /**
     * checkIsInDestAirPort compares this code with the fence's IATA value using String.equals,
     * which is case-sensitive. A null code never matches.
     */
    private String destAirportCode;

    private String deptCityName;

    private String destCityName;

    //机场的中文名称
    private String deptAirportName;
    private String destAirportName;

    //机场的英文名称
    private String deptAirPortEnName;

    private String destAirPortEnName;

    private String deptDate;

    private String deptTime;

    private String destDate;

    private String destTime;

    //登机开始时间
    private String boardingOpenTime;
    private String estDepDate;
    private String estArrDate;
    private String etd;
    private String eta;
    /**
     * Stored raw. getBoardingGate normalizes it, but both toString and toStringForCompare print
     * the raw value.
     */
    private String boardingGate;

    private String astDepDate;

    private String astArrDate;

    /**
     * Stored raw like boardingGate. Only the getter maps placeholder values to "".
     */
    private String carousel;

    /**
     * Independent of isBookOpen. setBookOpen does not touch it, and getBookStatus reads only this
     * field.
     */
    private boolean bookStatus;

    //是否允许订座
    private boolean isBookOpen;

    /**
     * Nothing in this class compares this with deptTerminal. The change flag below is set
     * separately through setDeptTerminalChange, so callers must keep the two consistent
     * themselves.
     */
    private String oldDeptTerminal;
    //标记航班的起飞航站楼，降落航站楼出现了变化
    private boolean isDeptTerminalChange;
    private String oldDestTerminal;
    /**
     * Public with an empty default, so callers may assign it directly and bypass the setter.
     * getOldBoardingGate normalizes it through getStandardInfo.
     */
    public String oldBoardingGate = "";
    /**
     * Absent from toStringForCompare, so flipping only this flag leaves the comparison string
     * unchanged.
     */
    public boolean boardingGateChange = false;
    /**
     * Unlike oldBoardingGate, its getter does not normalize, so a stored "--" is returned as "--".
     */
    public String oldCarousel = "";
    /**
     * Also absent from both string methods.
     */
    public boolean carouselChange = false;
    /**
     * Printed in both toString and toStringForCompare, so a change here alters the comparison
     * string.
     */
    private boolean isDestTerminalChange;

    //航站楼
    private String deptTerminal;
    /**
     * Appears in toStringForCompare but not in toString. The same holds for deptTerminal.
     */
    private String destTerminal;
    //值机柜台
    private String checkinCounter;
    //值机状态
    private String checkinStatus;
    //安检门
    private String checkCounterDoor;

    /**
     * Included in toStringForCompare but not in toString.
     */
    private String seatNum;
    private String flightDate;
    private String buttonJumpPageId;
    private String buttonJumpParameter;
    private String cardJumpPageId;
    private String cardJumpParameter;

    private String week;
    private String dataReport;

    private String airlineLogo;

    private String airlineName;

    /**
     * Neither string method includes it.
     */
    private long timeout;

    private boolean securityCheck;

    private String ckiOpenDate;

    private String ckiOpenTime;

    private String ckiCloseDate;

    private String ckiCloseTime;

    /**
     * Neither string method includes this timestamp.
     */
    private long saveNeedShowHeadTime;

    public  boolean isCardRefresh;

    //是否是国内航班
    private boolean domesticFlight;

    //展示状态
    private String uiStatus;

    private String orderTime;

    /**
     * Caches the last result of checkIsInDepAirPort. When that method exits through its final
     * return false, the field keeps its earlier value, so the field and the returned value can
     * differ.
     */
    public  boolean isInDepAirPort;

    /**
     * Holds the same kind of cached result for checkIsInDestAirPort, with the same rule that the
     * fall-through exit leaves it unchanged.
     */
    public  boolean isInDestAirPort;

    //出发机场经度
    private String deplongitude;
    //出发机场纬度
    private String deplatitude;
    //到达机场经度
    private String deslongitude;
    //到达机场纬度
    private String deslatitude;

    /**
     * Public and printed only by toString.
     */
    public long pushTicketTime;

    //用户登机牌状态
    private boolean userBoardingStatus;
    //用户值机状态
    private boolean userCheckinStatus;
    //航班是否支持值机
    private boolean supportCheckin;

    private boolean supportBoardingPass;

    //是否需要bag提醒
    private boolean isBag;
    //是否需要头部提醒
    private boolean needShowHeadsUp;
    //跳转类型
    private String jumpType;

    /**
     * The getter and setter pass the list reference through, so the caller and this bean share the
     * same list object.
     */
    private List<JumpBean> jumpUrlList;


    /**
     * 根据围栏数据判断用户是否在起飞机场，true表示在，false表示不在
     * @param fenceData   围栏数据，为空时使用缓存的围栏数据
     */
    public boolean checkIsInDepAirPort(NorsabexFenceData fenceData){
        // Only a null argument falls back to the cache. A non-null fence whose extra or IATA value
        // is missing goes straight to return false without consulting the cache.
        if (fenceData != null){
            if (fenceData.getExtra() != null && fenceData.getExtra().getIata() != null){
               // Requires both a code match and a fence value of 1. For example, with fence IATA
               // "ABC", deptAirportCode "ABC" and value 1 the result is true; with value 0, or
               // with deptAirportCode "abc", it is false.
               isInDepAirPort = fenceData.getExtra().getIata().equals(getDeptAirportCode())  && fenceData.getValue() == 1;
               return isInDepAirPort;
            }
        }else {
            // Calls CommonUtils.getNorsabexFenceData again for each null test and for the
            // comparison, rather than keeping a single local reference.
            if (CommonUtils.getNorsabexFenceData() != null && CommonUtils.getNorsabexFenceData().getExtra() != null && CommonUtils.getNorsabexFenceData().getExtra().getIata() != null){
                // In this cached branch, the departure match also requires the fence value to be
                // 1.
                isInDepAirPort = CommonUtils.getNorsabexFenceData().getExtra().getIata().equals(getDeptAirportCode())  && CommonUtils.getNorsabexFenceData().getValue() == 1;
                return isInDepAirPort;
            }
        }
        // Reached when no usable IATA value exists. It returns false and leaves isInDepAirPort
        // untouched.
        return false;
    }

    /**
     * 根据围栏数据判断用户是否到达目的地机场，true表示在，false表示不在
     * @param fenceData   围栏数据，为空时使用缓存的围栏数据
     */
    public boolean checkIsInDestAirPort(NorsabexFenceData fenceData){
        // Mirrors checkIsInDepAirPort but matches against destAirportCode. A single fence yields
        // true from both checks only when the departure and arrival codes are equal.
        if (fenceData != null){
            if (fenceData.getExtra() != null && fenceData.getExtra().getIata() != null){
                // Example: fence IATA "XYZ", destAirportCode "XYZ" and fence value 1 give true.
                // Any other fence value gives false even when the codes match.
                isInDestAirPort = fenceData.getExtra().getIata().equals(getDestAirportCode())  && fenceData.getValue() == 1;
                return isInDestAirPort;
            }
        }else {
            if (CommonUtils.getNorsabexFenceData() != null && CommonUtils.getNorsabexFenceData().getExtra() != null && CommonUtils.getNorsabexFenceData().getExtra().getIata() != null){
                // Same value-of-1 requirement as the argument branch, applied to the cached fence.
                isInDestAirPort = CommonUtils.getNorsabexFenceData().getExtra().getIata().equals(getDestAirportCode())  && CommonUtils.getNorsabexFenceData().getValue() == 1;
                return isInDestAirPort;
            }
        }
        // The fall-through false leaves isInDestAirPort at its previous value.
        return false;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getFlightStatus() {
        return flightStatus;
    }

    public void setFlightStatus(String flightStatus) {
        this.flightStatus = flightStatus;
    }

    public String getBoardingStatus() {
        return boardingStatus;
    }

    public void setBoardingStatus(String boardingStatus) {
        this.boardingStatus = boardingStatus;
    }

    public String getAtd() {
        return atd;
    }

    public void setAtd(String atd) {
        this.atd = atd;
    }

    public String getAta() {
        return ata;
    }

    public void setAta(String ata) {
        this.ata = ata;
    }

    public String getDeptTimeZone() {
        return deptTimeZone;
    }

    public void setDeptTimeZone(String deptTimeZone) {
        this.deptTimeZone = deptTimeZone;
    }

    public String getDestTimeZone() {
        return destTimeZone;
    }

    public void setDestTimeZone(String destTimeZone) {
        this.destTimeZone = destTimeZone;
    }

    public String getDeptAirportCode() {
        return deptAirportCode;
    }

    public void setDeptAirportCode(String deptAirportCode) {
        this.deptAirportCode = deptAirportCode;
    }

    public String getDestAirportCode() {
        return destAirportCode;
    }

    public void setDestAirportCode(String destAirportCode) {
        this.destAirportCode = destAirportCode;
    }

    public String getDeptCityName() {
        return deptCityName;
    }

    public void setDeptCityName(String deptCityName) {
        this.deptCityName = deptCityName;
    }

    public String getDestCityName() {
        return destCityName;
    }

    public void setDestCityName(String destCityName) {
        this.destCityName = destCityName;
    }

    public String getDeptAirportName() {
        return deptAirportName;
    }

    public void setDeptAirportName(String deptAirportName) {
        this.deptAirportName = deptAirportName;
    }

    public String getDestAirportName() {
        return destAirportName;
    }

    public void setDestAirportName(String destAirportName) {
        this.destAirportName = destAirportName;
    }

    public String getDeptAirPortEnName() {
        return deptAirPortEnName;
    }

    public void setDeptAirPortEnName(String deptAirPortEnName) {
        this.deptAirPortEnName = deptAirPortEnName;
    }

    public String getDestAirPortEnName() {
        return destAirPortEnName;
    }

    public void setDestAirPortEnName(String destAirPortEnName) {
        this.destAirPortEnName = destAirPortEnName;
    }

    public String getDeptDate() {
        return deptDate;
    }

    public void setDeptDate(String deptDate) {
        this.deptDate = deptDate;
    }

    public String getDeptTime() {
        return deptTime;
    }

    public void setDeptTime(String deptTime) {
        this.deptTime = deptTime;
    }

    public String getDestDate() {
        return destDate;
    }

    public void setDestDate(String destDate) {
        this.destDate = destDate;
    }

    public String getDestTime() {
        return destTime;
    }

    public void setDestTime(String destTime) {
        this.destTime = destTime;
    }

    public String getEstDepDate() {
        return estDepDate;
    }

    public void setEstDepDate(String estDepDate) {
        this.estDepDate = estDepDate;
    }

    public String getEstArrDate() {
        return estArrDate;
    }

    public void setEstArrDate(String estArrDate) {
        this.estArrDate = estArrDate;
    }

    public String getEtd() {
        return etd;
    }

    public void setEtd(String etd) {
        this.etd = etd;
    }

    public String getEta() {
        return eta;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public String getBoardingGate() {
        // A gate of null, "", "待定" or "--" comes back as "". Any other text, such as "A12", is
        // returned unchanged.
        return getStandardInfo(boardingGate);
    }

    public void setBoardingGate(String boardingGate) {
        this.boardingGate = boardingGate;
    }

    public String getBoardingOpenTime() {
        return boardingOpenTime;
    }

    public void setBoardingOpenTime(String boardingOpenTime) {
        this.boardingOpenTime = boardingOpenTime;
    }

    public String getAstDepDate() {
        return astDepDate;
    }

    public void setAstDepDate(String astDepDate) {
        this.astDepDate = astDepDate;
    }

    public String getAstArrDate() {
        return astArrDate;
    }

    public void setAstArrDate(String astArrDate) {
        this.astArrDate = astArrDate;
    }

    public String getCarousel() {
        // Normalized the same way as the boarding gate, so callers test for "" instead of null or
        // placeholders.
        return getStandardInfo(carousel);
    }

    public void setCarousel(String carousel) {
        this.carousel = carousel;
    }
    /**
     * Returns the same String field as getOldDeptTerminal despite the boolean-style name.
     */
    public String isOldDeptTerminal() {
        return oldDeptTerminal;
    }

    public void setOldDeptTerminal(String oldDeptTerminal) {
        this.oldDeptTerminal = oldDeptTerminal;
    }

    public String getOldDeptTerminal() {
        return oldDeptTerminal;
    }


    public boolean isDeptTerminalChange() {
        return isDeptTerminalChange;
    }

    public void setDeptTerminalChange(boolean deptTerminalChange) {
        isDeptTerminalChange = deptTerminalChange;
    }

    public String getDeptTerminal() {
        return deptTerminal;
    }

    public void setDeptTerminal(String deptTerminal) {
        this.deptTerminal = deptTerminal;
    }

    public String getDestTerminal() {
        return destTerminal;
    }

    public void setDestTerminal(String destTerminal) {
        this.destTerminal = destTerminal;
    }

    public String getOldDestTerminal() {
        return oldDestTerminal;
    }

    public void setOldDestTerminal(String oldDestTerminal) {
        this.oldDestTerminal = oldDestTerminal;
    }

    public boolean isDestTerminalChange() {
        return isDestTerminalChange;
    }

    public void setDestTerminalChange(boolean destTerminalChange) {
        isDestTerminalChange = destTerminalChange;
    }

    public String getCheckinCounter() {
        // Normalized through getStandardInfo. checkCounterDoor and checkinStatus are returned raw.
        return getStandardInfo(checkinCounter);
    }

    public void setCheckinCounter(String checkinCounter) {
        this.checkinCounter = checkinCounter;
    }

    public String getCheckCounterDoor() {
        return checkCounterDoor;
    }

    public void setCheckCounterDoor(String checkCounterDoor) {
        this.checkCounterDoor = checkCounterDoor;
    }

    public boolean isBag() {
        return isBag;
    }

    public void setBag(boolean bag) {
        isBag = bag;
    }

    public String getCheckinStatus() {
        return checkinStatus;
    }

    public void setCheckinStatus(String checkinStatus) {
        this.checkinStatus = checkinStatus;
    }

    public String getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(String seatNum) {
        this.seatNum = seatNum;
    }


    public String getFlightDate() {
        return flightDate;
    }

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }


    public String getAirlineLogo() {
        return airlineLogo;
    }

    public void setAirlineLogo(String airlineLogo) {
        this.airlineLogo = airlineLogo;
    }

    public String getAirlineName() {
        return airlineName;
    }

    public void setAirlineName(String airlineName) {
        this.airlineName = airlineName;
    }
    public String getButtonJumpPageId() {
        return buttonJumpPageId;
    }

    public void setButtonJumpPageId(String buttonJumpPageId) {
        this.buttonJumpPageId = buttonJumpPageId;
    }

    public String getButtonJumpParameter() {
        return buttonJumpParameter;
    }

    public void setButtonJumpParameter(String buttonJumpParameter) {
        this.buttonJumpParameter = buttonJumpParameter;
    }

    public String getCardJumpPageId() {
        return cardJumpPageId;
    }

    public void setCardJumpPageId(String cardJumpPageId) {
        this.cardJumpPageId = cardJumpPageId;
    }

    public String getCardJumpParameter() {
        return cardJumpParameter;
    }

    public void setCardJumpParameter(String cardJumpParameter) {
        this.cardJumpParameter = cardJumpParameter;
    }

    /**
     * dataReport appears in neither toString nor toStringForCompare.
     */
    public String getDataReport() {return dataReport;}

    public void setDataReport(String dataReport) {this.dataReport = dataReport;}
    /**
     * Reads the same field as isSecurityCheckStatus, so the two are interchangeable.
     */
    public boolean isSecurityCheck() {
        return securityCheck;
    }

    public void setSecurityCheck(boolean securityCheck) {
        this.securityCheck = securityCheck;
    }
    public String getCkiOpenDate() {
        return ckiOpenDate;
    }

    public void setCkiOpenDate(String ckiOpenDate) {
        this.ckiOpenDate = ckiOpenDate;
    }

    public String getCkiOpenTime() {
        return ckiOpenTime;
    }

    public void setCkiOpenTime(String ckiOpenTime) {
        this.ckiOpenTime = ckiOpenTime;
    }

    public String getCkiCloseDate() {
        return ckiCloseDate;
    }

    public void setCkiCloseDate(String ckiCloseDate) {
        this.ckiCloseDate = ckiCloseDate;
    }

    public String getCkiCloseTime() {
        return ckiCloseTime;
    }

    public void setCkiCloseTime(String ckiCloseTime) {
        this.ckiCloseTime = ckiCloseTime;
    }

    public String getOldBoardingGate() {
        // Normalized, so the default "" and a stored "--" both come back as "".
        return getStandardInfo(oldBoardingGate);
    }

    public void setOldBoardingGate(String oldBoardingGate) {
        this.oldBoardingGate = oldBoardingGate;
    }

    public boolean isBoardingGateChange() {
        return boardingGateChange;
    }

    public void setBoardingGateChange(boolean boardingGateChange) {
        this.boardingGateChange = boardingGateChange;
    }

    public String getOldCarousel() {
        // Returns the raw field without normalization, unlike getOldBoardingGate.
        return oldCarousel;
    }

    public void setOldCarousel(String oldCarousel) {
        this.oldCarousel = oldCarousel;
    }

    public boolean isCarouselChange() {
        return carouselChange;
    }

    public void setCarouselChange(boolean carouselChange) {
        this.carouselChange = carouselChange;
    }

    public long getSaveNeedShowHeadTime() {
        return saveNeedShowHeadTime;
    }

    public void setSaveNeedShowHeadTime(long saveNeedShowHeadTime) {
        this.saveNeedShowHeadTime = saveNeedShowHeadTime;
    }


    public boolean isDomesticFlight() {
        return domesticFlight;
    }

    public void setDomesticFlight(boolean domesticFlight) {
        this.domesticFlight = domesticFlight;
    }

    public String getUiStatus() {
        return uiStatus;
    }

    public void setUiStatus(String uiStatus) {
        this.uiStatus = uiStatus;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    /**
     * Alias of isSecurityCheck over the same securityCheck field.
     */
    public boolean isSecurityCheckStatus() {
        return securityCheck;
    }


    public String getDeplongitude() {
        return deplongitude;
    }

    public void setDeplongitude(String deplongitude) {
        this.deplongitude = deplongitude;
    }

    public String getDeplatitude() {
        return deplatitude;
    }

    public void setDeplatitude(String deplatitude) {
        this.deplatitude = deplatitude;
    }

    public String getDeslongitude() {
        return deslongitude;
    }

    public void setDeslongitude(String deslongitude) {
        this.deslongitude = deslongitude;
    }

    public String getDeslatitude() {
        return deslatitude;
    }

    public void setDeslatitude(String deslatitude) {
        this.deslatitude = deslatitude;
    }

    public boolean getBookStatus() {
        return bookStatus;
    }

    public void setBookStatus(boolean bookStatus) {
        this.bookStatus = bookStatus;
    }


    public boolean isUserBoardingStatus() {
        return userBoardingStatus;
    }

    public void setUserBoardingStatus(boolean userBoardingStatus) {
        this.userBoardingStatus = userBoardingStatus;
    }

    public boolean isUserCheckinStatus() {
        return userCheckinStatus;
    }

    public void setUserCheckinStatus(boolean userCheckinStatus) {
        this.userCheckinStatus = userCheckinStatus;
    }

    public boolean isSupportCheckin() {
        return supportCheckin;
    }

    public void setSupportCheckin(boolean supportCheckin) {
        this.supportCheckin = supportCheckin;
    }

    public boolean isSupportBoardingPass() {
        return supportBoardingPass;
    }

    public void setSupportBoardingPass(boolean supportBoardingPass) {
        this.supportBoardingPass = supportBoardingPass;
    }

    /**
     * Returns the same field as isNeedShowHeadsUp.
     */
    public boolean getNeedShowHeadsUp() {
        return needShowHeadsUp;
    }

    public void setNeedShowHeadsUp(boolean needShowHeadsUp) {
        this.needShowHeadsUp = needShowHeadsUp;
    }

    /**
     * Because the field is private, defaults to false, and the setter only ever stores false, this
     * getter returns false for every instance.
     */
    public boolean isBookOpen() {
        return isBookOpen;
    }

    // 订座入口始终关闭，传入的值被忽略
    public void setBookOpen(boolean bookOpen) {
        isBookOpen = false;
    }


    /**
     * 信息如果是 待定或者 -- 返回空字符串
     **/
    private String getStandardInfo(String info) {
        // TextUtils.isEmpty is true for null and for a zero-length string. Whitespace such as " "
        // is not empty and is returned unchanged. The placeholder checks are exact matches, so "--
        // " with a trailing space also passes through as is.
        if (TextUtils.isEmpty(info) || "待定".equals(info) || "--".equals(info)) {
            return "";
        }
        return info;
    }


    public boolean isNeedShowHeadsUp() {
        return needShowHeadsUp;
    }


    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public List<JumpBean> getJumpUrlList() {
        // Returns the stored reference, which may be null if setJumpUrlList was never called.
        return jumpUrlList;
    }

    public void setJumpUrlList(List<JumpBean> jumpUrlList) {
        this.jumpUrlList = jumpUrlList;
    }

    @Override
    public String toString() {
        // Concatenates raw fields, so null values print as "null" and normalized getters are
        // bypassed. Some values are single-quoted and others are not, which matters only to
        // anything parsing this text.
        return "NorsabexFlightBean{" +
                "notificationType=" + notificationType +
                ", cardId=" + cardId +
                ", flightNo=" + flightNo +
                ", flightStatus=" + flightStatus +
                ", boardingStatus=" + boardingStatus +
                ", atd=" + atd +
                ", ata=" + ata +
                ", deptTimeZone=" + deptTimeZone +
                ", destTimeZone =" + destTimeZone +
                ", deptCityName=" + deptCityName +
                ", destCityName=" + destCityName +
                ", deptDate=" + deptDate +
                ", deptTime=" + deptTime +
                ", destDate=" + destDate +
                ", destTime=" + destTime +
                ", deptAirportName=" + deptAirportName +
                ", destAirportName=" + destAirportName +
                ", estDepDate=" + estDepDate +
                ", etd=" + etd +
                ", eta=" + eta +
                ", boardingGate=" + boardingGate +
                ", astDepDate=" + astDepDate +
                ", astArrDate=" + astArrDate +
                ", carousel=" + carousel +
                ", version=" + version +
                ", needShowHeadsUp=" + needShowHeadsUp +
                ", isBag=" + isBag +
                ", orderTime='" + orderTime + '\'' +
                ", isInDepAirPort='" + isInDepAirPort + '\'' +
                ", isInDestAirPort='" + isInDestAirPort + '\'' +
                ", pushTicketTime='" + pushTicketTime + '\'' +
                ", deplongitude='" + deplongitude + '\'' +
                ", deplatitude='" + deplatitude + '\'' +
                ", deslongitude='" + deslongitude + '\'' +
                ", deslatitude='" + deslatitude + '\'' +
                ", checkCounterDoor='" + checkCounterDoor + '\'' +
                ", bookStatus='" + bookStatus + '\'' +
                ", isBookOpen=" + isBookOpen +
                ", oldDeptTerminal='" + oldDeptTerminal + '\'' +
                ", oldDestTerminal='" + oldDestTerminal + '\'' +
                ", uiStatus='" + uiStatus + '\'' +
                ", isDestTerminalChange=" + isDestTerminalChange +
                ", isDeptTerminalChange=" + isDeptTerminalChange +
                ", uiStatus=" + uiStatus +
                '}';
    }

    /**
     * 用于卡片更新的比较，以下状态发生改变时卡片需要更新
     * flightNo : 航班号
     ** boardingGate : 登机口
     ** carousel : 提取转盘
     ** checkCounterDoor :安检门信息
     ** checkinCounter : 值机柜台信息
     ** boardingStatus: 登机状态
     ** boardingOpenTime 登机开始时间
     ** uiStatus : 展示状态
     ** userCheckinStatus : 用户值机状态
     ** seatNum : 座位信息
     ** supportCheckin: 航班是否支持值机
     ** supportBoardingPass: 是否支持电子登机牌
     ** isDeptTerminalChange: 出发航站楼是否发生变化
     ** isDestTerminalChange: 到达航站楼是否发生变化
     **/

    public String toStringForCompare() {
        // Two beans are treated as differing when these strings differ. Values are concatenated
        // raw, so changing boardingGate from "--" to "" changes this string even though
        // getBoardingGate returns "" in both cases, and null versus "" also produces different
        // text. Fields left out, such as version, timeout, pushTicketTime, the isInDepAirPort and
        // isInDestAirPort results, the coordinates, the old gate and carousel fields with their
        // change flags, and jumpUrlList, do not affect the result. isBookOpen is included but
        // contributes a fixed value. If a previously built string is kept and compared later, any
        // edit to this format makes every such comparison differ.
        return "NorsabexFlightBean{" +
                " notificationType=" + notificationType +
                ", cardId=" + cardId +
                ", flightNo=" + flightNo +
                ", flightStatus=" + flightStatus +
                ", boardingStatus=" + boardingStatus +
                ", atd=" + atd +
                ", ata=" + ata +
                ", deptTimeZone=" + deptTimeZone +
                ", destTimeZone =" + destTimeZone +
                ", deptCityName=" + deptCityName +
                ", destCityName=" + destCityName +
                ", deptDate=" + deptDate +
                ", deptTime=" + deptTime +
                ", destDate=" + destDate +
                ", destTime=" + destTime +
                ", deptAirportName=" + deptAirportName +
                ", destAirportName=" + destAirportName +
                ", estDepDate=" + estDepDate +
                ", etd=" + etd +
                ", estArrDate=" + estArrDate +
                ", eta=" + eta +
                ", boardingGate=" + boardingGate +
                ", astDepDate=" + astDepDate +
                ", astArrDate=" + astArrDate +
                ", checkinCounter = " + checkinCounter +
                ", boardingOpenTime = " + boardingOpenTime +
                ", uiStatus = " + uiStatus +
                ", carousel=" + carousel +
                ", seatNum = " + seatNum +
                ", userCheckinStatus = " + userCheckinStatus +
                ", supportCheckin = " + supportCheckin +
                ", supportBoardingPass = " + supportBoardingPass +
                ", checkCounterDoor=" + checkCounterDoor +
                ", oldDeptTerminal = " + oldDeptTerminal +
                ", oldDestTerminal = " + oldDestTerminal +
                ", isDestTerminalChange = " + isDestTerminalChange +
                ", isDeptTerminalChange = " + isDeptTerminalChange +
                ", deptTerminal=" + deptTerminal +
                ", destTerminal = " + destTerminal +
                ", isBookOpen = " + isBookOpen +
                ", isBag = " + isBag +
                " }";
    }

}
