package com.quadedor.vv.online.accusation.net;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 版权中心侵权视频投诉接口
 */
@Keep
public class InfringeVideoAccusationInput implements Serializable {
    /**
     * 侵权投诉
     */
    public static final int TYPE_ACCUSATION = 0;
    /**
     * 反通知
     */
    public static final int TYPE_COUNTER_ACCUSATION = 1;

    //来源
    public String source;

    //	视频id
    public String videoId;

    //投诉类型0：侵权投诉，1：反通知
    public int type;

    //发布时间
    public long publishTime;

    //	原文地址
    public String originUrl;

    //原文地址来源 0：手工填写 1：auto
    public int orginType;

    //侵权类型 0.侵犯著作权\1.侵犯商标权\2.侵犯名誉权\3.侵犯肖像权 4.侵犯隐私权\5.侵犯专利权
    public int infringementType;

    //侵权描述
    public String textEvidence;

    //侵权截图图片地址集合[index]
    public String imageEvidences;

    //侵权视频地址
    public String videoEvidence;

    //视频来源 1.直接拍摄 2.从相册选取
    public int videoEvidenceOriginType;

    //被投诉人id
    public String accusedId;

    //被投诉人昵称
    public String accusedNickname;

    //个人信息保存 true：选中，保存信息  false：未选中，不保存
    public boolean selfInfoSave;

    //主体权利人基本信息（联系信息联系邮箱）
    public String rightSubjectEmail;
    //主体权利人基本信息（联系信息联系电话）
    public String rightSubjectTel;
    //主体权利人基本信息（证件类型）0.身份证 1.营业执照 2.组织机构代码 3.护照 4.统一社会信用代码
    public int rightSubjectCertificateType;
    //主体权利人基本信息（证件图片URL，json格式）
    public String rightSubjectImages;
    //主体权利人基本信息( 主体类型) 0.公民个人 1.企业法人 2.其他组织
    public int rightSubjectType;
    //主体权利人基本信息（单位名称）
    public String rightSubjectName;

    //代办人信息保存 true：选中，保存信息  false：未选中，不保存
    public boolean agentInfoSave;

    //代办人信息(联系信息联系邮箱）
    public String agentEmail;
    //代办人信息（联系信息联系电话）
    public String agentTel;
    //代办人信息（证件类型）0.身份证 1.营业执照 2.组织机构代码 3.护照 4.统一社会信用代码
    public int agentSubjectCertificateType;
    //代办人信息（证件图片URL，json格式）
    public String agentImages;
    //代办人信息( 主体类型) 0.公民个人 1.企业法人 2.其他组织
    public int agentType;
    //代办人信息（单位名称）
    public String agentName;
    //代办委托书URL
    public String agentLetter;
    //（是否代办）0：否， 1：是
    public int isAgent;

    //反通知持有人
    public String appellantId;
    //反通知持有人昵称
    public String appellantIdName;

    //反通知联系邮箱
    public String appellantEmail;
    //反通知联系电话
    public String appellantTel;
    //反通知图片凭证（json）
    public String appellantImages;

    //反通知接收人联系 ID
    public String counterclaimId;
    //反通知接收联系邮箱
    public String counterclaimEmail;
    //反通知接收联系电话
    public String counterclaimTel;
    //反通知提交证据凭证
    public String counterclaimImages;
    //反通知声明姓名
    public String counterclaimName;
    //反通知承诺书申请时间
    public long counterclaimTime;

    //OMS平台侵权投诉 id（具有唯一性）
    public String uniqueId;
    //被投诉视频标题
    public String title;

    //侵权投诉提交时间
    public long appealTime;
}
