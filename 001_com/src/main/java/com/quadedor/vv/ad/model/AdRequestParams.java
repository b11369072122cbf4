package com.quadedor.vv.ad.model;

import java.util.Map;

/** Parameters of an ad request; extras carries what the requesting page adds (e.g. the ugc sdk's own parameter). */
public class AdRequestParams {
    public Map<String, Object> extras;
}
