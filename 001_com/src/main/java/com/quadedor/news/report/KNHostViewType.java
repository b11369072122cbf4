/*
 * Int constants describing how the host screen is shown. SOURCE retention means the annotation is
 * dropped after compilation.
 */
package com.quadedor.news.report;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface KNHostViewType {

    int DEFAULT_TYPE = 0;//默认的，未定义，或者非以下场景

    int FULL_SCREEN_TYPE = 1;// 整个activity/fragment是independent的
    int HALF_SCREEN_TYPE = 2;// 呈半屏是independent的
    int FLOAT_TYPE = 3;// 进来是独立的，退出不消失

}
