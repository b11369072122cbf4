/*
 * A serializable record of one checked accusation title; the edit fragment fills only mTitle,
 * through the one-argument constructor.
 */
package com.quadedor.vv.online.accusation;

import java.io.Serializable;

public class AccusationTitleData implements Serializable {
    public String mTitle;
    public String mDescriptionTitle;
    public boolean mChecked;
    public String openUrl;
    public String mBrowserId;
    
    public AccusationTitleData() {
    }
    
    public AccusationTitleData(String title) {
        mTitle = title;
    }
}
