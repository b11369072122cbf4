/*
 * Base of several third-party report beans, adding two partner-defined fields that pass through
 * into the partner's received report data.
 */
package com.quadedor.vv.report.thirdparty.bean;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings(value = "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class ThirdBaseBean {
    //partner自行添加，可以在不变更sdk的情况下快速进行分类分发，内容可透传到partner接收到的上报数据中
    public String partnerCategory;
    //partner自行添加，如果用于下发的上报接口自身没有唯一的标识，将用于区分上报内容
    public String partnerReqId;

}
