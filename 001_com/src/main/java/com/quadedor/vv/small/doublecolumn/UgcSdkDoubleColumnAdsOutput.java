/*
 * Result holder pairing a list of Videos with a KxkAdBurialPointDTO; both stay null until
 * assigned.
 */
package com.quadedor.vv.small.doublecolumn;

import androidx.annotation.Keep;

import com.quadedor.vv.ad.model.KxkAdBurialPointDTO;
import com.quadedor.vv.online.model.Videos;

import java.util.List;

@Keep
public class UgcSdkDoubleColumnAdsOutput {
    public List<Videos> videoBOList;
    public KxkAdBurialPointDTO adBurialPointDTO;
}
