/*
 * Holds one selected-topic operation entry: header icon and title, template name, operation id,
 * and two template bodies, newsTemplate and cardTemplate. Fields are public with matching getters
 * and setters, except cardTemplate, which has neither in this class.
 */
package com.vivo.hiboard.card.recommandcard.operationcard.opType.selecttopic.model.bean;

import com.vivo.mirafen.basemvvm.BaseBean;
import com.vivo.hiboard.card.recommandcard.operationcard.opType.selecttopic.model.bean.newstemplate.NewsTemplateBean;
import com.vivo.hiboard.card.recommandcard.operationcard.opType.selecttopic.model.bean.newstemplate3.NewsTemplateBeanT3;

import java.util.Objects;

public class SelectTopic extends BaseBean {
    private static final String TAG = "OperationTemplateBean";
    public String templateName;
    public String topIcon;
    public String topTitle;
    public long operationId;
    public NewsTemplateBean newsTemplate;

    public NewsTemplateBeanT3 cardTemplate;

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getTopIcon() {
        return topIcon;
    }

    public void setTopIcon(String topIcon) {
        this.topIcon = topIcon;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    public long getOperationId() {
        return operationId;
    }

    public void setOperationId(long operationId) {
        this.operationId = operationId;
    }

    public NewsTemplateBean getNewsTemplate() {
        return newsTemplate;
    }

    public void setNewsTemplate(NewsTemplateBean newsTemplate) {
        this.newsTemplate = newsTemplate;
    }

    /**
     * 获取运营类型，模板区别
     */
    public String getOperationType() {
        // Returns the same fixed type string for every instance, whatever templateName or the
        // template fields hold.
        String type = "topic_template_1";
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SelectTopic topic = (SelectTopic) o;
        // Compares operationId by value and four object fields with Objects.equals, which treats
        // two nulls as equal. cardTemplate is not compared, and hashCode hashes the same five
        // fields, so equal topics hash alike.
        return operationId == topic.operationId &&
                Objects.equals(templateName, topic.templateName) &&
                Objects.equals(topIcon, topic.topIcon) &&
                Objects.equals(topTitle, topic.topTitle) &&
                Objects.equals(newsTemplate, topic.newsTemplate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(templateName, topIcon, topTitle, operationId, newsTemplate);
    }
}
