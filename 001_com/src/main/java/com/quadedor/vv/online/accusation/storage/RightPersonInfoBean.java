package com.quadedor.vv.online.accusation.storage;

import androidx.annotation.Keep;

/**
 * 维权中心-权利人信息Bean
 */
@Keep
public class RightPersonInfoBean {
    //主体权利人基本信息（联系信息联系邮箱）
    public String rightSubjectEmail;
    //主体权利人基本信息（联系信息联系电话）
    public String rightSubjectTel;
    //主体权利人基本信息（证件类型）0.身份证 1.营业执照 2.组织机构代码 3.护照 4.统一社会信用代码
    public int rightSubjectCertificateType;
    //主体权利人基本信息（证件图片URL，json格式）
    public String rightSubjectImages;
}
