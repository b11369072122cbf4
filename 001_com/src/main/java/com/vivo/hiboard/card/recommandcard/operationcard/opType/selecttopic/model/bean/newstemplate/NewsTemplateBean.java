/*
 * Groups a template's button list and news item list, and treats two templates as equal when both
 * lists match.
 */
package com.vivo.hiboard.card.recommandcard.operationcard.opType.selecttopic.model.bean.newstemplate;

import com.vivo.mirafen.basemvvm.BaseBean;

import java.util.List;
import java.util.Objects;

public class NewsTemplateBean extends BaseBean {
    public List<ButtonBean> buttonArray;

    public List<NewsItemBean> newsArray;

    public List<ButtonBean> getButtonArray() {
        return buttonArray;
    }

    public void setButtonArray(List<ButtonBean> buttonArray) {
        this.buttonArray = buttonArray;
    }

    public List<NewsItemBean> getNewsArray() {
        return newsArray;
    }

    public void setNewsArray(List<NewsItemBean> newsArray) {
        this.newsArray = newsArray;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NewsTemplateBean bean = (NewsTemplateBean) o;
        // List equality is element-wise and order-sensitive, so the same items in another order
        // make two templates unequal. A null list equals only another null list.
        return Objects.equals(buttonArray, bean.buttonArray) &&
                Objects.equals(newsArray, bean.newsArray);
    }

    @Override
    public int hashCode() {
        return Objects.hash(buttonArray, newsArray);
    }
}
