/*
 * Holds one ad's feedback options for the shield dialogs: dislike, H5 and declaration URLs,
 * identifiers, and the shield reasons list. @Keep stops code shrinking from removing or renaming
 * these fields.
 */
package com.quadedor.vv.ad.feedback;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;

@Keep
@SuppressFBWarnings("UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
public class UgcSdkAdFeedbackData {
    public boolean mAdIsStyleBrand;
    public String mAdDislikeUrl;
    public String mUrl;
    public String mDislikeUrlH5;
    public String mAdUuid;
    public String mAdDeclareUrl;
    public String mVideoId;
    public int mType;
    public List<UgcSdkAdShieldItemBean> adShieldItemList;
    public boolean isUgcNativeAd;
    public String ugcReqId;
    public String hostSource;
    public String uniqueLabel;
}
