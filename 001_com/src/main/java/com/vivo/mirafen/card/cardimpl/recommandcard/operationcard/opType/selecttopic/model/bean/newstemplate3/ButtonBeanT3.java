/*
 * Adds an image URL and a list of StatusInfo jump entries on top of ButtonBean;
 * NewsTemplateBeanT3.getBtnJumpType checks this list before falling back to the button's standby
 * link fields.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.opType.selecttopic.model.bean.newstemplate3;

import app.model.StatusInfo;

import com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.opType.selecttopic.model.bean.newstemplate.ButtonBean;

import java.util.List;

public class ButtonBeanT3 extends ButtonBean {
    public String imgUrl;
    /**
     * May be null or empty; getBtnJumpType treats both cases alike and falls back to the standby
     * RPK link, then the standby H5 URL.
     */
    public List<StatusInfo> jumpUrlList;

    public String getImgUrl() {
        return imgUrl;
    }

    public List<StatusInfo> getJumpUrlList() {
        return jumpUrlList;
    }

    public void setImgUrl(String str) {
        this.imgUrl = str;
    }

    public void setJumpUrlList(List<StatusInfo> list) {
        this.jumpUrlList = list;
    }
}
