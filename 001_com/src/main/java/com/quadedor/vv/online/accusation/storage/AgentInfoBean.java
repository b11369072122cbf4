package com.quadedor.vv.online.accusation.storage;

import androidx.annotation.Keep;

/**
 * 维权中心-代办人信息Bean
 */
@Keep
public class AgentInfoBean {
    //代办委托书URL
    public String agentLetter;
    //代办人信息( 主体类型) 0.公民个人 1.企业法人 2.其他组织
    public int agentType;
    //代办人信息（证件图片URL，json格式）
    public String agentImages;
    //代办人信息（证件类型）0.身份证 1.营业执照 2.组织机构代码 3.护照 4.统一社会信用代码
    public int agentSubjectCertificateType;
    //代办人信息(联系信息联系邮箱）
    public String agentEmail;
    //代办人信息（单位名称）
    public String agentName;
    //代办人信息（联系信息联系电话）
    public String agentTel;
}
