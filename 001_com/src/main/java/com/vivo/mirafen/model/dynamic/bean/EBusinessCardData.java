/*
 * Folds one or more order-status records into one card model. Both constructors pass each record,
 * in list order, through the same first-write setters and addStatus. The card id, order id,
 * product and shopping company therefore come from the first record that has a non-empty value.
 * Every non-empty status is added to a time-keyed map, and the last one added becomes the card's
 * latest status. A null record, or a null or empty list, leaves every field at its default, with
 * the card id null.
 */
package com.vivo.mirafen.model.dynamic.bean;

import android.text.TextUtils;

import com.vivo.mirafen.util.LogUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class EBusinessCardData {
    private static final String TAG = "EBusinessCardData";
    private String mCardID;
    /**
     * Keyed by update time in insertion order; a second status with the same time replaces the
     * text but keeps the entry's first position.
     */
    private LinkedHashMap<Long, String> mStatusList = new LinkedHashMap<>();
    private String mOrderId = "";
    private String mProduct = "";
    private long mLastUpdateTime;
    private String mLastStatus;
    private String mShoppingCompany = "";

    public EBusinessCardData(EBusinessData data) {
        if (data == null) {
            LogUtils.warn(TAG, "EBusinessCardData dataList == null ? " + (data == null) + "!");
            return;
        }

        setCardId(data.getUpdateTime());
        setOrderId(data.getOrderId());
        setProduct(data.getProduct());
        setShoppingCompany(data.getShoppingCompany());
        addStatus(data.getUpdateTime(), data.getStatus());
    }

    public EBusinessCardData(List<EBusinessData> dataList) {
        if (dataList == null || dataList.size() == 0) {
            LogUtils.warn(TAG, "EBusinessCardData dataList == null ? " + (dataList == null));
            return;
        }
        LogUtils.info(TAG, "EBusinessCardData: dataList.size = " + dataList.size());

        // Example: records with times 100 and 200 give card id "100", because setCardId only
        // writes while mCardID is empty; if both statuses are non-empty, the last status comes
        // from the record at 200.
        for (EBusinessData data : dataList) {
            setCardId(data.getUpdateTime());
            setOrderId(data.getOrderId());
            setProduct(data.getProduct());
            setShoppingCompany(data.getShoppingCompany());
            addStatus(data.getUpdateTime(), data.getStatus());
        }
    }

    /**
     * Null or empty statuses are skipped without touching the last time or status; otherwise the
     * latest call wins, even when its time is earlier than an existing entry.
     */
    public void addStatus(long updateTime, String status) {
        if (TextUtils.isEmpty(status)) {
            return;
        }
        mLastUpdateTime = updateTime;
        mLastStatus = status;
        mStatusList.put(updateTime, status);
    }

    public String getCardID() {
        return mCardID;
    }

    public String getLastStatus() {
        return mLastStatus;
    }

    public long getLastUpdateTime() {
        return mLastUpdateTime;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getProduct() {
        return mProduct;
    }

    public String getShoppingCompany() {
        return mShoppingCompany;
    }

    /**
     * Returns the internal map itself, so changes made by the caller change this card.
     */
    public HashMap<Long, String> getStatusList() {
        return mStatusList;
    }

    public void setCardId(long updateTime) {
        if (TextUtils.isEmpty(mCardID)) {
            mCardID = updateTime + "";
        }
    }

    public void setOrderId(String orderId) {
        if (TextUtils.isEmpty(mOrderId) && !TextUtils.isEmpty(orderId)) {
            mOrderId = orderId;
        }
    }

    public void setProduct(String product) {
        if (TextUtils.isEmpty(mProduct) && !TextUtils.isEmpty(product)) {
            mProduct = product;
        }
    }

    public void setShoppingCompany(String shoppingCompany) {
        if (TextUtils.isEmpty(mShoppingCompany) && !TextUtils.isEmpty(shoppingCompany)) {
            mShoppingCompany = shoppingCompany;
        }
    }

}
