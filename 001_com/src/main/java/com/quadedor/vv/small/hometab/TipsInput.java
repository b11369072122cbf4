/*
 * Request body for the tips call; openudid is filled from ServerTimeHolder when the object is
 * built.
 */
package com.quadedor.vv.small.hometab;

import androidx.annotation.Keep;

import ugcbridge.ServerTimeHolder;

@Keep
public class TipsInput {
    public String source;
    public Long cursor;
    public String openudid = ServerTimeHolder.getInstance().getOpenUdid();
}
