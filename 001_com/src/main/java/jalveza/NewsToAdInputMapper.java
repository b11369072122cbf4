/*
 * Copies the five fields the ad side needs from a news request input into a new ad pass-through
 * input.
 */
package jalveza;

import com.quadedor.news.ad.input.KNAdTransNewsInput;
import com.quadedor.news.net.KNNewsInput;

/**
 * 资讯次接口参数 -> 广告侧参数
 *
 */
public class NewsToAdInputMapper {

    /**
     * 将资讯次接口参数映射为广告测input
     * @param input 资讯次请求参数
     * @return input 广告侧透传参数
     */
    public static KNAdTransNewsInput toAdTransInput(KNNewsInput input) {
        KNAdTransNewsInput adTransNewsInput = new KNAdTransNewsInput();
        // A null input still yields a fresh default object, so callers never receive null.
        if (input == null) {
            return adTransNewsInput;
        }
        adTransNewsInput.hostEntrance = input.hostEntrance;
        adTransNewsInput.needRequestAd = input.needRequestAd;
        adTransNewsInput.reqId = input.reqId;
        adTransNewsInput.exportAdMaterialRequest = input.exportAdMaterialRequest;
        adTransNewsInput.needAdMix = input.needAdMix;
        return adTransNewsInput;
    }
}
