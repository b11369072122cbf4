/*
 * Holds the state of one card: its id and type, sort order, enabled flag, style, package and
 * service details and privacy flags, most of it set through setters. getCardStyle can derive a
 * style from the type when the stored style is -1. equals and hashCode identify a card by type,
 * stored style and card id only, so two instances that differ in title or order still count as
 * equal. clone returns the copy produced by super.clone.
 */
package com.vivo.mirafen.news.model.config;

import androidx.annotation.NonNull;

import app.log.AppLog;

import com.vivo.mirafen.card.ICardInfo;

import java.util.Objects;

/**
 * 卡片信息类
 */
public class CardInfo extends ICardInfo implements Cloneable{

    public static final int CARD_STYLE_UNIVERSAL_CARD = 0;//普通卡片
    public static final int CARD_STYLE_HYBRID_CARD = 1; //小程序卡片
    public static final int CARD_STYLE_CUSTOM_CARD = 2;//第三方自定义
    public static final int CARD_STYLE_PLUGIN_CARD = 3;//插件

    /**
     * The two negative style values sit apart from the styles 0 to 3; the cardStyle field default
     * below equals CARD_STYLE_LOCAL_CARD.
     */
    public static final int CARD_STYLE_LOCAL_CARD = -2;//本地卡
    public static final int CARD_STYLE_DEFAULT = -3;//默认


    private int order;//卡片排序索引
    private int enabled; //1 表示 disable，0 表示enable
    private int type; //卡片类型
    private String title; //卡片标题
    private String inOrOutStatus;
    private int onlineStatus;
    private int refreshDura;//刷新时长
    private String rpkName;//rpk包名
    /**
     * Only the value 0 makes isPermanent return true, so this default marks a card as permanent.
     */
    private int permanent = 0;
    /**
     * Starts at -2, the local-card style; getCardStyle derives a style only when this holds -1.
     */
    private int cardStyle = -2;
    private String packageName;
    private int serviceVersion;
    private String serviceId;
    private String hybridPath;
    private int versionCode;
    private int privacy = 0; // 0:不涉及隐私 1:涉及隐私
    /**
     * Starts at 1 and changes only through setPrivacyChanged.
     */
    private int privacyChanged = 1;
    private int addVersion;

    public CardInfo() {
        this.setCardForm(1);
    }

    /**
     * Uses type as the card id as well, so a card built here has matching type and card id, both
     * of which equals and hashCode compare.
     */
    public CardInfo(int type, int enabled, int order, String title) {
        this.order = order;
        this.enabled = enabled;
        this.type = type;
        this.setCardId(type);
        this.title = title;
        this.setCardForm(1);
    }

    public int getAddVersion() {
        return addVersion;
    }

    /**
     * When the stored style is -1 the style is derived from type: type -5 gives
     * CARD_STYLE_LOCAL_CARD, type 10 gives CARD_STYLE_CUSTOM_CARD and type 60 gives
     * CARD_STYLE_UNIVERSAL_CARD; any other stored value, including the default -2, is returned
     * unchanged.
     */
    public int getCardStyle() {
        if (cardStyle == -1) {
            if (type < 0) {
                return CARD_STYLE_LOCAL_CARD;
            } else if (type < 50) {
                return CARD_STYLE_CUSTOM_CARD;
            } else {
                return CARD_STYLE_UNIVERSAL_CARD;
            }
        }
        return cardStyle;
    }

    public int getEnabled() {
        return enabled;
    }

    public String getHybridPath() {
        return hybridPath;
    }

    public String getInOrOutStatus() {
        return inOrOutStatus;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public int getOrder(){
        return order;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPrivacy() {
        return privacy;
    }

    public int getPrivacyChanged() {
        return privacyChanged;
    }

    public int getRefreshDura() {
        return refreshDura;
    }

    public String getRpkName() {
        return rpkName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public int getServiceVersion() {
        return serviceVersion;
    }

    public String getTitle() {
        return title;
    }

    public int getType(){
        return type;
    }

    public int getVersionCode() {
        return versionCode;
    }

    /**
     * enabled is inverted: 0 means enabled and any other value means disabled.
     */
    public boolean isEnabled() {
        return enabled == 0;
    }

    /**
     * Reads the stored field rather than getCardStyle, so a card whose style is derived from type
     * never counts as hybrid.
     */
    public boolean isHybridCard() {
        return cardStyle == 1;
    }

    public boolean isPermanent() {
        return permanent == 0;
    }

    public void setAddVersion(int addVersion) {
        this.addVersion = addVersion;
    }

    public void setCardStyle(int cardStyle) {
        this.cardStyle = cardStyle;
    }

    public void setEnabled(int enable) {
        this.enabled = enable;
    }

    public void setHybridPath(String hybridPath) {
        this.hybridPath = hybridPath;
    }

    public void setInOrOutStatus(String inOrOutStatus) {
        this.inOrOutStatus = inOrOutStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setOrder(int order){
        this.order = order;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPermanent(int permanent) {
        this.permanent = permanent;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public void setPrivacyChanged(int privacyChanged) {
        this.privacyChanged = privacyChanged;
    }

    public void setRefreshDura(int refreshDura) {
        this.refreshDura = refreshDura;
    }

    public void setRpkName(String rpkName) {
        this.rpkName = rpkName;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceVersion(int serviceVersion) {
        this.serviceVersion = serviceVersion;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type){
        this.type = type;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Hashes the same three values that equals compares; changing type, style or card id while the
     * card is a key in a hash set or map makes it unfindable there.
     */
    @Override
    public int hashCode() {
       return Objects.hash(type, cardStyle, getCardId());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CardInfo cardInfo = (CardInfo) obj;
        // Compares the stored cardStyle, not the derived one, so a card stored at -1 and one
        // stored at the explicit style that -1 would map to are not equal.
        return type == cardInfo.type && cardStyle == cardInfo.cardStyle &&
                getCardId() == cardInfo.getCardId();
    }

    @Override
    public String toString(){
        return new StringBuffer()
                .append("CardInfo::")
                .append("type: ")
                .append(type)
                .append(", enabled: ")
                .append(enabled)
                .append(",")
                .append("title:")
                .append(title)
                .append("mIndex: ")
                .append(order)
                .append(",onlineStatus:")
                .append(onlineStatus)
                .append(",rpkName:")
                .append(rpkName)
                .append(",permanent:")
                .append(permanent)
                .append(",cardStyle:")
                .append(cardStyle)
                .append(",pacakgeName:")
                .append(packageName)
                .append(",serviceVersion:")
                .append(serviceVersion)
                .append(",serviceId:")
                .append(serviceId)
                .append(",hybridPath:")
                .append(hybridPath)
                .append(", islast: ")
                .append(", privacy: ")
                .append(privacy)
                .append(", privacyChanged: ")
                .append(privacyChanged)
                .toString();
    }

    /**
     * If super.clone throws, the error is logged and null is returned.
     */
    @Override
    @NonNull
    public CardInfo clone(){
        CardInfo obj = null;
        try{
            obj = (CardInfo)super.clone();
        }catch(CloneNotSupportedException e) {
            AppLog.e("CardInfo", "clone: ", e);
        }
        return obj;
    }

}
