/*
 * Wraps a raw, untyped list of feed items so they are sent as one items array.
 */
package com.quadedor.vv.report.thirdparty.bean;

import androidx.annotation.Keep;

import java.util.List;

//新增 $开始-fromVideoId，开始-from 指标
@Keep
public class ThirdFeedsListBean {
    public List items;

    public ThirdFeedsListBean(List items) {
        this.items = items;
    }
}
