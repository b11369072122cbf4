/*
 * Response body of an ad request: the ad videos plus the burial point data that goes along with
 * the result reports.
 */
package com.quadedor.vv.note.ui.ad;

import androidx.annotation.Keep;

import com.quadedor.vv.ad.model.KxkAdBurialPointDTO;
import com.quadedor.vv.online.model.Videos;

import java.util.List;

@Keep
public class KxkNoteAdsOutput {
    public List<Videos> videoBOList;
    public KxkAdBurialPointDTO adBurialPointDTO;
}
