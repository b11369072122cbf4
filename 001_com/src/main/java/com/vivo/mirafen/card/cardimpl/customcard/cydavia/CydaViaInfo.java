/*
 * Holds one quick-service entry for a draggable card grid: display names, icon, jump targets,
 * category and recommendation ordering, and recommendation, ad and game extras. These sit on top
 * of the grid cell, type, component, enabled and category state inherited from QSDragViewInfo.
 * Callers fill an entry through setters and copy it with cloneNew. Entries are compared at three
 * levels: equals and hashCode use type (plus component for types 100–103), equalsLocationAndType
 * uses cell and type, and equalsAll compares the shown and jump content. getKeyForApp builds a
 * string key from the component or the type-based hash.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia;

import android.content.ComponentName;
import android.text.TextUtils;

import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.QSSSPAdInfo;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.QSDragViewInfo;
import com.vivo.mirafen.widgetcard.R;

import java.util.Objects;

public class CydaViaInfo extends QSDragViewInfo {
    /**
     * Both category names are fetched once, when the class is first initialized, through the
     * application context, so later resource changes do not update them.
     */
    public static final String CATEGORY_NAME_LIFESERVICE = BaseUtils.getStringById(
            AppContextProvider.getContext(), R.string.category_name_lifeservice_no_translate);
    public static final String CATEGORY_NAME_DORRORIA = BaseUtils.getStringById(
            AppContextProvider.getContext(), R.string.category_name_dorroria_no_translate);
    public static final int QUICK_FUNCTION_TYPE_DEFAULT_GAP = 500;
    public static final int HOT_SERVICE_CATEGORY_MAX_COUNT = 14;
    public static final int CATEGORY_LIFESERVICE = 1;
    public static final int CATEGORY_DORRORIA = 2;
    /**
     * isRecommendCategory and setRecommendCategory both read this value at call time rather than
     * copying it.
     */
    public static int RECOMMEND_CATEGORY = 0;
    /**
     * isHotServiceCategory compares this against orderInRecommendCategory, not against the
     * category field.
     */
    public static final int HOT_SERVICE_CATEGORY = -1;
    public static final int STATE_OBTAINED = 0;
    public static final int STATE_NORMAL = 1;
    public static final int STATE_DISABLE = -1;

    //分类名称
    private String categoryName;
    //排序字段
    private int orderInCategory = 0;
    //排序首页推荐字段
    public int recommendShow = 0;
    //首页推荐排序分类字段
    private int orderInRecommendCategory = 0;
    // 版本信息
    private int version;
    // 图标url
    private String iconUrl;
    // 名称
    private String serviceName;
    // 精简版名称
    private String shortName;
    // 全版名称
    private String longName;
    // 服务链接
    private String jumpUrl;
    // 服务状态
    private int serviceState;
    // 应用包名
    private String packageName;
    // 跳转类型，取值见 JUMP_TYPE_*
    private int jumpType = 2;
    // 服务ID
    private String serviceId;
    // 服务类型
    private int serviceType;
    // 跳转rpk lite 下的包名
    private String standbyRpkPackage;
    // 跳转rpk lite的链接
    private String standbyRpkLink;
    // 跳转h5链接
    private String standbyH5;

    /**
     * jumpType starts at 2, which is JUMP_TYPE_RPK, so a new entry reports that jump type until
     * setJumpType is called.
     */
    public static final int JUMP_TYPE_ERROR = -1;
    public static final int JUMP_TYPE_APK = 1;
    public static final int JUMP_TYPE_RPK = 2;
    public static final int JUMP_TYPE_H5 = 3;
    public static final int JUMP_TYPE_GAME = 5;

    /**
     * These are the values of recommendItemType, whose default 0 is TYPE_QUICKSERVICE;
     * isRecommendInfo reports 0 as not a recommendation.
     */
    public static final int TYPE_QUICKSERVICE = 0;
    public static final int TYPE_RECOMMEND_QUICKSERVICE = 1;
    public static final int TYPE_RECOMMEND_APP = 2;
    public static final int TYPE_RECOMMEND_ADINFO = 3;
    public static final int TYPE_RECOMMEND_GAME = 4;

    //是否是总览页的推荐信息项
    private int recommendItemType = 0;
    //总览页推荐项的落库内容
    private String recommendItemValue = "";
    //总览页推荐项位置
    private int recommendInfoPos = -1;

    /**
     * Game fields start as empty strings rather than null, and cloneNew copies them along with the
     * other fields.
     */
    private String gameps = "";
    private String gameReferrer = "";


    public static boolean isRecommendCategory(int category) {
        return (category == RECOMMEND_CATEGORY);
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getOrderInCategory() {
        return orderInCategory;
    }

    public int getRecommendShow() { return recommendShow; }

    /**
     * Stores true as 1 and false as 0. isRecommendShow treats only 1 as shown, so a value such as
     * 2 passed to the int overload reads as not shown.
     */
    public void setRecommendShow(boolean show) {
        this.recommendShow = (show ? 1 : 0);
    }

    public void setRecommendShow(int recommendShow) {
        this.recommendShow = recommendShow;
    }

    public int getOrderInRecommendCategory() { return this.orderInRecommendCategory; }

    public void setOrderInCategory(int orderInCategory) {
        this.orderInCategory = orderInCategory;
    }

    public void setOrderInRecommendCategory(int order) {
        this.orderInRecommendCategory = order;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getLongName() {
        return longName;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getServiceState() {
        return serviceState;
    }

    public void setServiceState(int serviceState) {
        this.serviceState = serviceState;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    @Override
    public ComponentName getCompName() {
        return compName;
    }

    @Override
    public void setCompName(ComponentName compName) {
        this.compName = compName;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCellX() {
        return cellX;
    }

    @Override
    public void setCellX(int cellX) {
        this.cellX = cellX;
    }

    @Override
    public int getCellY() {
        return cellY;
    }

    @Override
    public void setCellY(int cellY) {
        this.cellY = cellY;
    }

    @Override
    public int getEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    @Override
    public int getCategory() {
        return category;
    }

    @Override
    public void setCategory(int category) {
        this.category = category;
    }

    public String getStandbyRpkPackage() {
        return standbyRpkPackage;
    }

    public void setStandbyRpkPackage(String standbyRpkPackage) {
        this.standbyRpkPackage = standbyRpkPackage;
    }

    public String getStandbyRpkLink() {
        return standbyRpkLink;
    }

    public void setStandbyRpkLink(String standbyRpkLink) {
        this.standbyRpkLink = standbyRpkLink;
    }

    public String getStandbyH5() {
        return standbyH5;
    }

    public void setStandbyH5(String standbyH5) {
        this.standbyH5 = standbyH5;
    }


    /**
     * True only when orderInRecommendCategory was set to -1; its default of 0 gives false.
     */
    public boolean isHotServiceCategory() {
        return orderInRecommendCategory == HOT_SERVICE_CATEGORY;
    }

    /*
     *根据QuickServicesInfo的值来重新new一个新对象
     */
    public CydaViaInfo cloneNew() {
        // Builds a copy field by field through setters. Reference fields such as the ComponentName
        // and the ad info are assigned, not duplicated, so the original and the clone share those
        // objects. cellXInDb and cellYInDb, which toString prints, are not copied, so the clone
        // keeps a fresh instance's values for them.
        CydaViaInfo clone = new CydaViaInfo();
        clone.setType(getType());
        clone.setCellX(getCellX());
        clone.setCellY(getCellY());
        clone.setEnabled(getEnabled());
        clone.setCompName(getCompName());
        clone.setCategory(getCategory());
        clone.setCategoryName(getCategoryName());
        clone.setOrderInCategory(getOrderInCategory());
        clone.setRecommendShow(getRecommendShow());
        clone.setOrderInRecommendCategory(getOrderInRecommendCategory());
        clone.setVersion(getVersion());
        clone.setIconUrl(getIconUrl());
        clone.setServiceName(getServiceName());
        clone.setShortName(getShortName());
        clone.setLongName(getLongName());
        clone.setJumpUrl(getJumpUrl());
        clone.setServiceState(getServiceState());
        clone.setPackageName(getPackageName());
        clone.setJumpType(getJumpType());
        clone.setServiceId(getServiceId());
        clone.setServiceType(getServiceType());
        clone.setStandbyRpkLink(getStandbyRpkLink());
        clone.setStandbyRpkPackage(getStandbyRpkPackage());
        clone.setStandbyH5(getStandbyH5());
        clone.setType(getType());
        clone.setCellX(getCellX());
        clone.setCellY(getCellY());
        clone.setEnabled(getEnabled());
        clone.setCompName(getCompName());
        clone.setCategory(getCategory());
        clone.setRecommendItemType(getRecommendItemType());
        clone.setRecommendItemValue(getRecommendItemValue());
        clone.setRecommendInfoPos(getRecommendInfoPos());
        clone.setGameps(getGameps());
        clone.setGameReferrer(getGameReferrer());
        clone.setAdInfo(getAdInfo());
        clone.setAlgId(getAlgId());
        return clone;
    }

    /*
     * 判断两个item是否相等
     * type在100到103之间且双方都有组件名时，还需比较组件名
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used here, so an instance of a subclass never equals a plain CydaViaInfo,
        // unlike the instanceof check in equalsAll.
        if (o == null || getClass() != o.getClass()) return false;
        CydaViaInfo cydaViaInfo = (CydaViaInfo) o;
        // For example, two type-101 items pointing at different components are unequal. Two type-5
        // items with different components are equal, because outside 100–103, or when either
        // component is null, only type is compared.
        if (type >= 100 && type <= 103
                && compName != null && cydaViaInfo.getCompName() != null) {
            return type == cydaViaInfo.type &&
                    compName.flattenToString().equals(cydaViaInfo.getCompName().flattenToString());
        }
        return type == cydaViaInfo.type;
    }

    @Override
    public int hashCode() {
        // Hashing type alone keeps hashCode consistent with equals, since every equal pair shares
        // a type. All items of one type land in the same bucket of a hash collection.
        return Objects.hash(type);
    }

    /**
     * 判断是否真正意义上的相等，不止属性相等，而且位置、内容之类也要相等，包含了{@link CydaViaInfo#equals}
     */
    public boolean equalsAll(Object object) {
        // Null is rejected before the identity check, so equalsAll(null) returns false.
        if (object == null) {
            return false;
        }

        if (this == object) {
            return true;
        }

        if (!(object instanceof CydaViaInfo)) {
            return false;
        }
        CydaViaInfo cydaViaInfo = (CydaViaInfo) object;
        // The cell, state, type, jump type and jump URL are compared, and the component must be
        // null on both sides or equal by ComponentName.equals. Names, icon URL and standby links
        // are also compared, with TextUtils.equals treating two nulls as equal. Category,
        // ordering, recommendation, ad, algId and game fields are not compared.
        return cydaViaInfo.getCellX() == cellX &&
                cydaViaInfo.getCellY() == cellY &&
                cydaViaInfo.getServiceState() == serviceState &&
                cydaViaInfo.getType() == type &&
                cydaViaInfo.getJumpType() == jumpType &&
                TextUtils.equals(cydaViaInfo.getJumpUrl(), jumpUrl) &&
                !(compName == null && cydaViaInfo.getCompName() != null) &&
                !(compName != null && cydaViaInfo.getCompName() == null) &&
                !(compName != null && cydaViaInfo.getCompName() != null &&
                        !compName.equals(cydaViaInfo.getCompName())) &&
                TextUtils.equals(cydaViaInfo.getServiceName(), serviceName) &&
                TextUtils.equals(cydaViaInfo.getShortName(), shortName) &&
                TextUtils.equals(cydaViaInfo.getLongName(), longName) &&
                TextUtils.equals(cydaViaInfo.getIconUrl(), iconUrl) &&
                TextUtils.equals(cydaViaInfo.getStandbyRpkPackage(), standbyRpkPackage) &&
                TextUtils.equals(cydaViaInfo.getStandbyRpkLink(), standbyRpkLink) &&
                TextUtils.equals(cydaViaInfo.getStandbyH5(), standbyH5);
    }


    public boolean equalsLocationAndType(Object object) {
        if (this == object) {
            return true;
        }
        // A null argument fails the instanceof check, so the method returns false.
        if (object instanceof CydaViaInfo) {
            CydaViaInfo cydaViaInfo = (CydaViaInfo) object;
            return cydaViaInfo.getCellX() == cellX &&
                    cydaViaInfo.getCellY() == cellY &&
                    cydaViaInfo.getType() == type;
        }
        return false;
    }

    // 获取组件名(或hashCode)与type拼接的key
    public String getKeyForApp() {
        String key = null;
        // Without a component, the key is hashCode(), which is Objects.hash(type) = 31 + type,
        // followed by the type. Type 5 gives "36" + "5" = "365". With a component that flattens to
        // "a/b" and type 5, the key is "a/b5".
        if (compName == null) {
            key = String.valueOf(hashCode()) + type;
        } else {
            key = compName.flattenToString() + type;
        }
        return key;
    }

    public int getRecommendItemType() {
        return this.recommendItemType;
    }

    public void setRecommendItemType(int type) {
        this.recommendItemType = type;
    }

    public String getRecommendItemValue() {
        return this.recommendItemValue;
    }

    public void setRecommendItemValue(String value) {
        recommendItemValue = value;
    }

    public boolean isRecommendInfo() {
        // Only the four recommendation types 1 to 4 count; 0 (TYPE_QUICKSERVICE) or any other
        // value gives false.
        return this.recommendItemType == TYPE_RECOMMEND_QUICKSERVICE ||
                this.recommendItemType == TYPE_RECOMMEND_APP ||
                this.recommendItemType == TYPE_RECOMMEND_ADINFO ||
                this.recommendItemType == TYPE_RECOMMEND_GAME;
    }

    public boolean isRecommendShow() {
        return this.recommendShow == 1;
    }
    /**
     * The position defaults to -1 until setRecommendInfoPos is called.
     */
    public int getRecommendInfoPos() {
        return this.recommendInfoPos;
    }

    public void setRecommendInfoPos(int pos) {
        recommendInfoPos = pos;
    }
    private QSSSPAdInfo adInfo;

    public QSSSPAdInfo getAdInfo() {
        return this.adInfo;
    }

    public void setAdInfo(QSSSPAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    private String algId;

    public String getAlgId() {
        return algId;
    }

    public void setAlgId(String algId) {
        this.algId = algId;
    }

    /**
     * Assigns the current RECOMMEND_CATEGORY, so isRecommendCategory(getCategory()) then returns
     * true as long as that static value stays unchanged.
     */
    public void setRecommendCategory() {
        setCategory(RECOMMEND_CATEGORY);
    }

    public String getGameps() {
        return this.gameps;
    }

    public void setGameps(String param) {
        this.gameps = param;
    }

    public String getGameReferrer() {
        return this.gameReferrer;
    }

    public void setGameReferrer(String param) {
        this.gameReferrer = param;
    }

    @Override
    public String toString() {
        // The trailing newline puts each entry on its own line when a list of entries is printed.
        return "CydaViaInfo{" +
                "categoryName='" + categoryName + '\'' +
                ", orderInCategory=" + orderInCategory +
                ", recommendShow=" + recommendShow +
                ", orderInRecommendCategory=" + orderInRecommendCategory +
                ", version=" + version +
                ", iconUrl='" + iconUrl + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", shortName='" + shortName + '\'' +
                ", longName='" + longName + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", serviceState=" + serviceState +
                ", packageName='" + packageName + '\'' +
                ", jumpType=" + jumpType +
                ", serviceId='" + serviceId + '\'' +
                ", serviceType=" + serviceType +
                ", standbyRpkLink='" + standbyRpkLink + '\'' +
                ", standbyRpkPackage='" + standbyRpkPackage + '\'' +
                ", standbyH5='" + standbyH5 + '\'' +
                ", recommendItemType=" + recommendItemType +
                ", recommendItemValue='" + recommendItemValue + '\'' +
                ", recommendInfoPos=" + recommendInfoPos +
                ", type=" + type +
                ", cellX=" + cellX +
                ", cellY=" + cellY +
                ", cellXInDb=" + cellXInDb +
                ", cellYInDb=" + cellYInDb +
                ", enabled=" + enabled +
                ", compName=" + compName +
                ", category=" + category +
                ", algId="+algId +
                '}' + "\n";
    }
}
