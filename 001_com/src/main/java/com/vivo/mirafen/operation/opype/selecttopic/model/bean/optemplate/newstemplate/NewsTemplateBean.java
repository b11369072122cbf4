/*
 * Groups an ordered list of buttons and an ordered list of news items for one template. Equality
 * and hash depend on both lists, compared element by element in order, and a null list equals only
 * another null.
 */
package com.vivo.mirafen.operation.opype.selecttopic.model.bean.optemplate.newstemplate;

import com.vivo.mirafen.basemvvm.BaseBean;
import com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.opType.selecttopic.model.bean.newstemplate.ButtonBean;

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
    public boolean equals(Object _o) {
        if (this == _o) {
            return true;
        }
        if (_o == null || getClass() != _o.getClass()) {
            return false;
        }
        NewsTemplateBean that = (NewsTemplateBean) _o;
        // Reordering either list makes two templates unequal even when they hold the same
        // elements; SelectTopic.equals relies on this comparison.
        return Objects.equals(buttonArray, that.buttonArray) &&
                Objects.equals(newsArray, that.newsArray);
    }

    @Override
    public int hashCode() {
        return Objects.hash(buttonArray, newsArray);
    }
}
