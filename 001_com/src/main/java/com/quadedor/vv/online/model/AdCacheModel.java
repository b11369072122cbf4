package com.quadedor.vv.online.model;

import com.quadedor.vv.player.PlayerBean;

import java.util.Map;

/**
 * The ad prepared to follow one video on one page: the ad's player bean once it is loaded, the
 * parameters of its request, and whether the request has to be sent again.
 */
public class AdCacheModel {
    public PlayerBean playerBean;
    public Map<String, String> params;
    public boolean requested;
    public boolean requestAgain;
}
