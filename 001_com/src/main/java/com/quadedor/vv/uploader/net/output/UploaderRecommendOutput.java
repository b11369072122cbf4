/*
 * Response model for uploader recommendations: a list of recommended uploaders and a boolean
 * saying whether more exist.
 */
package com.quadedor.vv.uploader.net.output;

import androidx.annotation.Keep;

import com.quadedor.vv.uploader.ugcuploader.bean.UploaderRecommendBean;

import java.util.List;

/**
 * Function : 作者推荐
 */
@Keep
public class UploaderRecommendOutput {

    public boolean hasMore;
    public List<UploaderRecommendBean> recommendList;

}
