/*
 * Holds one operation template: its name, header icon and title, an operation id, a news template
 * and a card template. Every field is public, and every field except cardTemplate also has a
 * getter and setter. getOperationType returns a fixed type string whatever the template holds.
 */
package com.vivo.mirafen.operation.opype.selecttopic.model.bean.optemplate;

import com.vivo.mirafen.basemvvm.BaseBean;
import com.vivo.mirafen.operation.opype.selecttopic.model.bean.optemplate.newstemplate.NewsTemplateBean;
import com.vivo.hiboard.operation.opype.selecttopic.model.bean.optemplate.newstemplate3.NewsTemplateBeanT3;

import java.util.Objects;

/**
 * 运营业务下的运营模版标准格式
 */
public class SelectTopic extends BaseBean {
    private static final String TAG = "OperationTemplateBean";

    /**
     * 模版名称
     */
    public String templateName;
    /**
     * 信息主题图标
     */
    public String topIcon;
    /**
     * 信息主题标题
     */
    public String topTitle;
    /**
     * 活动ID
     */
    public long operationId;
    /**
     * 新闻模板
     */
    public NewsTemplateBean newsTemplate;
    /**
     * Has no accessors and is left out of equals and hashCode, so topics that differ only here
     * compare equal.
     */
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

    @Override
    public boolean equals(Object _o) {
        if (this == _o) {
            return true;
        }
        // Requires the exact same class, so a subclass instance never equals a SelectTopic;
        // newsTemplate is then compared through NewsTemplateBean.equals.
        if (_o == null || getClass() != _o.getClass()) {
            return false;
        }
        SelectTopic that = (SelectTopic) _o;
        return operationId == that.operationId && Objects.equals(templateName, that.templateName) &&
                Objects.equals(topIcon, that.topIcon) &&
                Objects.equals(topTitle, that.topTitle) &&
                Objects.equals(newsTemplate, that.newsTemplate);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares; change both together.
        return Objects.hash(templateName, topIcon, topTitle, operationId, newsTemplate);
    }

    /**
     * Constant for every instance, independent of templateName.
     */
    public String getOperationType() {
        return "topic_template_1";
    }

}
