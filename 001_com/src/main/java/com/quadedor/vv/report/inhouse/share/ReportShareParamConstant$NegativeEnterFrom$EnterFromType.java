package com.quadedor.vv.report.inhouse.share;

// 反馈页进入的位置
public @interface ReportShareParamConstant$NegativeEnterFrom$EnterFromType {

}
