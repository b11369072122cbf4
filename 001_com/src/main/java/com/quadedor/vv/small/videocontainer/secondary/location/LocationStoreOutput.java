/*
 * Response to a collect or uncollect request for a point of interest; isSuccess is compared
 * against the two TYPE constants.
 */
package com.quadedor.vv.small.videocontainer.secondary.location;

import androidx.annotation.Keep;

/**
 * description ： poi收藏或取消收藏回包
 */
@Keep
public class LocationStoreOutput {


    public static final int TYPE_FAILURE = 0;
    public static final int TYPE_SUCCESS = 1;
    /**
     * 操作成功1，idempotent:重复操作1   失败0
     */
    public int isSuccess;
}
