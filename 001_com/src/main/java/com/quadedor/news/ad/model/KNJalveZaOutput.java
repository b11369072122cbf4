/*
 * Pairs the returned video list with the ad burial-point status values.
 */
package com.quadedor.news.ad.model;

import androidx.annotation.Keep;

import com.quadedor.news.base.data.KNVideo;

import java.util.List;

@Keep
public class KNJalveZaOutput {
    public List<KNVideo> videoBOList; // 视频部分
    public KNAdBurialPointDTO adBurialPointDTO;
}
