/*
 * Carries the order id and product text of a click through plain getters and setters. The two
 * constants hold action ids 11 and 200 and are not read by this class.
 */
package com.vivo.mirafen.model.dynamic.bean.clickdata;

public class EBusinessClickData {
    public final static int ACIONTID_BTN_ALL = 11;
    public final static int ACIONTID_LIST_ITEM_CLICK = 200;

    private String orderid;
    private String product;

    public String getOrderid() {
        return orderid;
    }

    public String getProduct() {
        return product;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setProduct(String product) {
        this.product = product;
    }
}
