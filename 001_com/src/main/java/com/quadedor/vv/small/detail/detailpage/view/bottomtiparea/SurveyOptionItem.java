/*
 * Data holder for one five-star survey option; @Keep keeps its fields whole, and unset fields stay
 * zero or null.
 */
package com.quadedor.vv.small.detail.detailpage.view.bottomtiparea;

import androidx.annotation.Keep;

/**
 * description：五星调研底部推荐可选项目 bean
 */
@Keep
public class SurveyOptionItem {

    public int optionId;

    public int optionType;

    public String optionStr;

    public String optionUrl;

    public String iconUrl;

    public int optionToast;

    public int selectStatus;


}
