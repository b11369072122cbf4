/*
 * Builds the request for the ad material list at ApiUrls.host, adding common, device, app, user
 * and scene parameters before build.
 */
package app.ad.config;

import app.log4.ApiUrls;
import com.vivo.mirafen.network.HttpRequest;

public class AdMaterialRequest {
    public static HttpRequest createAdMaterialRequest() {
        HttpRequest request = new HttpRequest(ApiUrls.host
                + "/api/advevrtise/list/queryAdMaterial");
        return request.addCommonParams().addDeviceParams().addAppParams().addUserParams().addSceneParams().build();
    }
}
