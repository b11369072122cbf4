/*
 * Extends the base button bean with an icon image URL and a list of jump targets; the news view
 * loads imgUrl into each button's image and hands jumpUrlList to the jump helper on click.
 */
package com.vivo.hiboard.operation.opype.selecttopic.model.bean.optemplate.newstemplate3;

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
