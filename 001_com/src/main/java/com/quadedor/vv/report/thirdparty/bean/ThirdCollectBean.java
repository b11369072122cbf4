/*
 * Favorite report that adds only a video id to the two partner fields of ThirdBaseBean.
 */
package com.quadedor.vv.report.thirdparty.bean;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

//新增 $FAVORITE 指标
@Keep
public class ThirdCollectBean extends ThirdBaseBean {
    @SuppressFBWarnings(value = "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
    public String videoId;


}
