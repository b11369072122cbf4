/*
 * Plain mutable record for one order status update; EBusinessCardData reads its order id, product,
 * shopping company, update time and status. Setters store values as given, without checks.
 */
package com.vivo.mirafen.model.dynamic.bean;

public class EBusinessData {
    private int mDeleteFlag;
    /**
     * Defaults are id -1, empty strings and zero numbers, so an unfilled record still returns
     * non-null strings.
     */
    private int mId = -1;
    private String mOrderId = "";
    private String mProduct = "";
    private String mStatus = "";
    private String mShoppingCompany = "";
    private long mUpdateTime = 0;
    private int mSecondType = 0;
    private String mMainTitle = "";

    public int getDeleteFlag() {
        return mDeleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        mDeleteFlag = deleteFlag;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getOrderId() {
        return mOrderId;
    }

    /**
     * A null stored here reaches EBusinessCardData, whose TextUtils.isEmpty checks treat it like
     * an empty value.
     */
    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public String getProduct() {
        return mProduct;
    }

    public void setProduct(String product) {
        mProduct = product;
    }

    public String getStatus() {
        return mStatus;
    }

    /**
     * An empty or null status makes EBusinessCardData.addStatus skip this record's time entirely.
     */
    public void setStatus(String status) {
        mStatus = status;
    }

    public String getShoppingCompany() {
        return mShoppingCompany;
    }

    public void setShoppingCompany(String shoppingCompany) {
        mShoppingCompany = shoppingCompany;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        mUpdateTime = updateTime;
    }

    public int getSecondType() {
        return mSecondType;
    }

    public void setSecondType(int secondType) {
        mSecondType = secondType;
    }

    public String getMainTitle() {
        return mMainTitle;
    }

    public void setMainTitle(String mainTitle) {
        mMainTitle = mainTitle;
    }
}
