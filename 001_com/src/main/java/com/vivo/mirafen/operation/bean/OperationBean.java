package com.vivo.mirafen.operation.bean;

import com.vivo.mirafen.basemvvm.BaseBean;
import com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.opType.morningnews.MorningNewsBean;
import com.vivo.mirafen.operation.opype.recommendcard.model.RecommendCardFYBean;
import com.vivo.mirafen.operation.opype.selecttopic.model.bean.optemplate.SelectTopic;

import org.json.JSONObject;

import java.util.List;

/**
 * A null JSON leaves every field at its default, including a null bannerBean.
 */
public class OperationBean extends BaseBean {
    public String templateName;
    public long operationId;
    public int operationType;
    public String requestId;
    public int cardLoadFrom = 0;

    public BannerBean bannerBean;
    /** Items of the morning news top card; null when the bean carries none. */
    public List<MorningNewsBean> morningNewsCard;
    /** Card of the recommend-card top card; null when the bean carries none. */
    public RecommendCardFYBean recommendCardFYBean;
    /** Select topic of the topic top card; null when the bean carries none. */
    public SelectTopic selectTopic;
    public OperationBean(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        templateName = jsonObject.optString("templateName");
        operationId = jsonObject.optLong("operationId");
        operationType = jsonObject.optInt("operationType");
        // The JSON key is "reqId", not "requestId".
        requestId = jsonObject.optString("reqId");
        JSONObject bannerObject = jsonObject.optJSONObject("slideBannerTemplate");
        // Built even when "slideBannerTemplate" is missing, passing a null object.
        bannerBean = new BannerBean(bannerObject, requestId);
    }

    public SelectTopic getSelectTopic() {
        return selectTopic;
    }

    @Override
    public String toString() {
        return "OperationBean{" +
                "templateName='" + templateName + '\'' +
                ", operationId=" + operationId +
                ", operationType=" + operationType +
                ", requestId='" + requestId + '\'' +
                ", bannerBean=" + bannerBean +
                ", cardLoadFrom=" + cardLoadFrom +
                '}';
    }
}
