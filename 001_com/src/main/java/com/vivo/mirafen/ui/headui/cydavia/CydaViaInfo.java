/*
 * Holds one quick-service tile, combining the inherited drag-view fields (type, grid cell, enabled
 * flag, component, category) with category name, recommendation ordering, display names, icon and
 * the jump target with its standby RPK and H5 links. cloneNew builds a new holder carrying the
 * same values. Three comparisons differ in strictness. equals and hashCode go by type, adding the
 * component for types 100 to 103; equalsAll checks layout, state, jump and text fields;
 * equalsLocationAndType checks cell and type only. The static RECOMMEND_CATEGORY is shared by all
 * instances and decides which category counts as recommended.
 */
package com.vivo.mirafen.ui.headui.cydavia;

import android.content.ComponentName;
import android.text.TextUtils;

import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.QSDragViewInfo;

import java.util.Objects;

public class CydaViaInfo extends QSDragViewInfo {
    /**
     * Position within the tile's own category, stored apart from orderInRecommendCategory so each
     * list can hold its own position; neither order field takes part in any comparison below.
     */
    private int orderInCategory = 0;
    // Recommendation judgment method, open: 1 closed: 0
    public int recommendShow = 0;
    private int orderInRecommendCategory = 0;
    private String categoryName;
    private int version;
    private String iconUrl;
    private String serviceName;
    private String shortName;
    private String longName;
    private String jumpUrl;
    private int serviceState;
    private String packageName;
    /**
     * New tiles start with the RPK jump type until setJumpType changes it; equalsAll treats a
     * differing jumpType as a difference.
     */
    private int jumpType = JUMP_TYPE_RPK;
    private String serviceId;
    private int serviceType;
    private String standbyRpkLink;
    private String standbyRpkPackage;
    private String standbyH5;

    public static final String CATEGORY_NAME_DORRORIA = "快捷功能";
    public static final String CATEGORY_NAME_LIFESERVICE = "生活服务";


    /**
     * Not final, so setRecommendCategory and isRecommendCategory both use whatever value it holds
     * at call time; changing it later does not update categories already stored in tiles.
     */
    public static int RECOMMEND_CATEGORY;
    public static final int JUMP_TYPE_ERROR = -1;
    public static final int JUMP_TYPE_APK = 1;
    public static final int JUMP_TYPE_RPK = 2;
    public static final int JUMP_TYPE_H5 = 3;
    public static final int CATEGORY_LIFESERVICE = 1;
    public static final int CATEGORY_DORRORIA = 2;
    public static final int STATE_NORMAL = 1;
    public static final int STATE_OBTAINED = 0;
    public static final int STATE_DISABLE = -1;

    public static final int QUICK_FUNCTION_TYPE_DEFAULT_GAP = 500;

    /**
     * clone for new
     * @return CydaViaInfo
     */
    public CydaViaInfo cloneNew() {
        // Builds the copy through the setters, so any overriding setters run; the String fields
        // and the ComponentName object are the same references as in this tile, not duplicates.
        // recommendShow goes through setRecommendShow(int), so a value other than 0 or 1 carries
        // over unchanged.
        CydaViaInfo info = new CydaViaInfo();
        info.setType(getType());
        info.setCellX(getCellX());
        info.setCellY(getCellY());
        info.setEnabled(getEnabled());
        info.setCompName(getCompName());
        info.setCategory(getCategory());
        info.setCategoryName(getCategoryName());
        info.setOrderInCategory(getOrderInCategory());
        info.setRecommendShow(getRecommendShow());
        info.setOrderInRecommendCategory(getOrderInRecommendCategory());
        info.setVersion(getVersion());
        info.setIconUrl(getIconUrl());
        info.setServiceName(getServiceName());
        info.setShortName(getShortName());
        info.setLongName(getLongName());
        info.setJumpUrl(getJumpUrl());
        info.setServiceState(getServiceState());
        info.setPackageName(getPackageName());
        info.setJumpType(getJumpType());
        info.setServiceId(getServiceId());
        info.setServiceType(getServiceType());
        info.setStandbyRpkLink(getStandbyRpkLink());
        info.setStandbyRpkPackage(getStandbyRpkPackage());
        info.setStandbyH5(getStandbyH5());
        info.setType(getType());
        info.setCellX(getCellX());
        info.setCellY(getCellY());
        info.setEnabled(getEnabled());
        info.setCompName(getCompName());
        info.setCategory(getCategory());
        return info;
    }

    public int getOrderInRecommendCategory() {
        return orderInRecommendCategory;
    }

    public void setOrderInRecommendCategory(int orderInRecommendCategory) {
        this.orderInRecommendCategory = orderInRecommendCategory;
    }

    public int getOrderInCategory() {
        return orderInCategory;
    }

    public void setOrderInCategory(int orderInCategory) {
        this.orderInCategory = orderInCategory;
    }

    public int getRecommendShow() {
        return recommendShow;
    }

    /**
     * Only the exact value 1 counts; a stored 2, possible through setRecommendShow(int), makes
     * this return false while getRecommendShow returns 2.
     */
    public boolean isRecommendShow() {
        return recommendShow == 1;
    }

    /**
     * Maps true to 1 and false to 0, the only two values this overload can store.
     */
    public void setRecommendShow(boolean recommendShow) {
        this.recommendShow = recommendShow ? 1 : 0;
    }

    public void setRecommendShow(int recommendShow) {
        this.recommendShow = recommendShow;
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
    public ComponentName getCompName() {
        return compName;
    }

    @Override
    public void setCompName(ComponentName compName) {
        this.compName = compName;
    }

    /**
     * Copies the current static value into this tile's category; if RECOMMEND_CATEGORY changes
     * afterwards, isRecommendCategory(getCategory()) returns false for this tile.
     */
    public void setRecommendCategory() {
        setCategory(RECOMMEND_CATEGORY);
    }

    public static boolean isRecommendCategory(int category) {
        return category == RECOMMEND_CATEGORY;
    }

    @Override
    public void setCategory(int category) {
        this.category = category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public int getCategory() {
        return category;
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

    public String getStandbyRpkLink() {
        return standbyRpkLink;
    }

    public void setStandbyRpkLink(String standbyRpkLink) {
        this.standbyRpkLink = standbyRpkLink;
    }

    public String getStandbyRpkPackage() {
        return standbyRpkPackage;
    }

    public void setStandbyRpkPackage(String standbyRpkPackage) {
        this.standbyRpkPackage = standbyRpkPackage;
    }

    public String getStandbyH5() {
        return standbyH5;
    }

    public void setStandbyH5(String standbyH5) {
        this.standbyH5 = standbyH5;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass instance never equals a plain
        // CydaViaInfo, unlike equalsAll and equalsLocationAndType, which accept subclasses.
        if (o == null || getClass() != o.getClass()) return false;

        CydaViaInfo that = (CydaViaInfo) o;

        // Only types 100 to 103 where both sides have a compName are also compared by component;
        // every other case compares by type alone, so all tiles of such a type are equal.
        if (this.type < 100 || this.type > 103 || this.compName == null || that.getCompName() == null) {
            return (this.type == that.type);
        }

        // flattenToString turns each component into one package/class string, so two ComponentName
        // objects naming the same class match. For example, two type-101 tiles for the same
        // component are equal, and two type-101 tiles for different components are not, though
        // both pairs hash alike.
        return (this.type == that.type && this.compName.flattenToString().equals(that.getCompName().flattenToString()));
    }

    /**
     * Compare the fields of the object
     * @param o other object
     * @return is value equals
     */
    public boolean equalsAll(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        // An object that is not a CydaViaInfo compares as false.
        if (o instanceof CydaViaInfo) {
            CydaViaInfo other = (CydaViaInfo) o;
            // A compName that is null on exactly one side counts as different, and two nulls count
            // as equal. When both are set they are compared with ComponentName.equals. Strings go
            // through TextUtils.equals, where two nulls are equal. This method does not compare
            // enabled, category, categoryName, orderInCategory, recommendShow,
            // orderInRecommendCategory, version, serviceId or serviceType.
            if (other.getCellX() != this.cellX || other.getCellY() != this.cellY
                    || other.getServiceState() != this.serviceState || other.getType() != this.type
                    || other.getJumpType() != this.jumpType
                    || !TextUtils.equals(other.getJumpUrl(), this.jumpUrl)
                    || !TextUtils.equals(other.getPackageName(), this.packageName)
                    || (this.compName == null && other.getCompName() != null)
                    || (this.compName != null && other.getCompName() == null)
                    || (this.compName != null && other.getCompName() != null
                    && !this.compName.equals(other.getCompName()))
                    || !TextUtils.equals(other.getServiceName(), this.serviceName)
                    || !TextUtils.equals(other.getShortName(), this.shortName)
                    || !TextUtils.equals(other.getLongName(), this.longName)
                    || !TextUtils.equals(other.getIconUrl(), this.iconUrl)
                    || !TextUtils.equals(other.getStandbyRpkPackage(), this.standbyRpkPackage)
                    || !TextUtils.equals(other.getStandbyRpkLink(), this.standbyRpkLink)
                    || !TextUtils.equals(other.getStandbyH5(), this.standbyH5)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Compares only grid cell and type; null or non-CydaViaInfo arguments return false.
     */
    public boolean equalsLocationAndType(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof CydaViaInfo) {
            CydaViaInfo other = (CydaViaInfo) o;
            // compName is ignored here, so two type-101 tiles at the same cell match even when
            // equals would tell them apart by component.
            if (other.getCellX() != this.cellX || other.getCellY() != this.cellY
                    || other.getType() != this.type) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes type alone, which keeps tiles that equals calls equal in one bucket. All tiles of
        // one type share a hash, including types 100 to 103 with different components, so many
        // same-type tiles in a hash set fall back to equals checks.
        return Objects.hash(type);
    }

    @Override
    public String toString() {
        // Lists the inherited fields first, then the rest, with string values in single quotes; a
        // null string prints as 'null' inside the quotes.
        return "CydaViaInfo{"
                + "type=" + type
                + ", cellX=" + cellX
                + ", cellY=" + cellY
                + ", enabled=" + enabled
                + ", compName=" + compName
                + ", category=" + category
                + ", categoryName='" + categoryName + '\''
                + ", orderInCategory=" + orderInCategory
                + ", recommendShow=" + recommendShow
                + ", orderInRecommendCategory=" + orderInRecommendCategory
                + ", version=" + version
                + ", iconUrl='" + iconUrl + '\''
                + ", serviceName='" + serviceName + '\''
                + ", shortName='" + shortName + '\''
                + ", longName='" + longName + '\''
                + ", jumpUrl='" + jumpUrl + '\''
                + ", serviceState=" + serviceState
                + ", packageName='" + packageName + '\''
                + ", jumpType=" + jumpType
                + ", serviceId='" + serviceId + '\''
                + ", serviceType=" + serviceType
                + ", standbyRpkLink='" + standbyRpkLink + '\''
                + ", standbyRpkPackage='" + standbyRpkPackage + '\''
                + ", standbyH5='" + standbyH5 + '\'' + '}';
    }
}
