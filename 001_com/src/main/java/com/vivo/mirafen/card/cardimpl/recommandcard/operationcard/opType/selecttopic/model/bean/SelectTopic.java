/*
 * Data bean for one topic operation, holding a template name, top icon and title, a numeric
 * operation id and two template payloads. getOperationType returns a fixed string that does not
 * depend on any field. Equality and hashing cover operationId, templateName, topIcon, topTitle and
 * newsTemplate, but not cardTemplate.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.opType.selecttopic.model.bean;

import com.vivo.mirafen.basemvvm.BaseBean;
import com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.opType.selecttopic.model.bean.newstemplate.NewsTemplateBean;
import com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.opType.selecttopic.model.bean.newstemplate3.NewsTemplateBeanT3;

import java.util.Objects;

public class SelectTopic extends BaseBean {
    private static final String TAG = "OperationTemplateBean";
    public String templateName;
    public String topIcon;
    public String topTitle;
    public long operationId;
    /**
     * Reached only through the public field, since no getter or setter is declared for it, and it
     * is left out of equals and hashCode.
     */
    public NewsTemplateBeanT3 cardTemplate;
    public NewsTemplateBean newsTemplate;
    public String getOperationType() {
        return "topic_template_1";
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getTopIcon() {
        return topIcon;
    }

    public long getOperationId() {
        return operationId;
    }

    public NewsTemplateBean getNewsTemplate() {
        return newsTemplate;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public void setTopIcon(String topIcon) {
        this.topIcon = topIcon;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    public void setOperationId(long operationId) {
        this.operationId = operationId;
    }

    public void setNewsTemplate(NewsTemplateBean newsTemplate) {
        this.newsTemplate = newsTemplate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // The getClass test means an instance of a subclass never equals a plain SelectTopic, even
        // with identical fields.
        if (o == null || getClass() != o.getClass())
            return false;
        SelectTopic opBean = (SelectTopic) o;
        // Two topics that differ only in cardTemplate compare equal here; string fields use
        // Objects.equals, so two nulls match.
        return operationId == opBean.operationId &&
                Objects.equals(templateName, opBean.templateName) && Objects.equals(topIcon, opBean.topIcon) &&
                Objects.equals(topTitle, opBean.topTitle) && Objects.equals(newsTemplate, opBean.newsTemplate);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal topics always produce equal
        // hash codes.
        return Objects.hash(templateName, topIcon, topTitle, operationId, newsTemplate);
    }
}
