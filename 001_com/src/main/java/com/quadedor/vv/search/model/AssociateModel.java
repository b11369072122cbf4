/*
 * Data holder for one search suggestion: user fields, suggestion text with rank and highlight,
 * tag, type and hot flag.
 */
package com.quadedor.vv.search.model;

import androidx.annotation.Keep;

@Keep
public class AssociateModel {

    public String source;

    public String username;
    public String avatar;
    public String userCode;
    public String userId;

    public String sugTag;
    public int type;

    public String sug;
    public double rank;
    public String highlight;
    public boolean hot;
}
