/*
 * Extends ButtonBean with an image link and a list of jump entries.
 * NewsTemplateBeanT3.getBtnJumpType reads jumpUrlList directly and falls back to the button's
 * standby links when it is null or empty.
 */
package com.vivo.hiboard.card.recommandcard.operationcard.opType.selecttopic.model.bean.newstemplate3;

import com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.opType.selecttopic.model.bean.newstemplate.ButtonBean;

import java.util.List;

public class ButtonBeanT3 extends ButtonBean {
    public String imgUrl;
    public List<JumpUrlBean> jumpUrlList;

    public List<JumpUrlBean> getJumpUrlList() {
        return jumpUrlList;
    }

    public void setJumpUrlList(List<JumpUrlBean> jumpUrlList) {
        this.jumpUrlList = jumpUrlList;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
