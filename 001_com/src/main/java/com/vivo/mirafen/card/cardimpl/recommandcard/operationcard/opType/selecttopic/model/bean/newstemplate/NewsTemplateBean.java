/*
 * Groups a list of news items with a list of buttons. Equality and hashing compare both lists with
 * List.equals, which checks elements in order through NewsItemBean and ButtonBean equality.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.opType.selecttopic.model.bean.newstemplate;

import com.vivo.mirafen.basemvvm.BaseBean;

import java.util.List;
import java.util.Objects;

public class NewsTemplateBean extends BaseBean {
    public List<NewsItemBean> newsArray;
    public List<ButtonBean> buttonArray;

    public List<NewsItemBean> getNewsArray() {
        return newsArray;
    }

    public void setNewsArray(List<NewsItemBean> newsArray) {
        this.newsArray = newsArray;
    }

    public List<ButtonBean> getButtonArray() {
        return buttonArray;
    }

    public void setButtonArray(List<ButtonBean> buttonArray) {
        this.buttonArray = buttonArray;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        NewsTemplateBean that = (NewsTemplateBean) o;
        // A null list equals only another null list, so an empty list and a missing list are not
        // equal; a reordered list is also unequal.
        return Objects.equals(buttonArray, that.buttonArray) && Objects.equals(newsArray, that.newsArray);
    }

    @Override
    public int hashCode() {
        return Objects.hash(buttonArray, newsArray);
    }
}
