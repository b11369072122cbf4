/*
 * Retrofit service description for three POST endpoints. Each method sends its argument as the
 * request body and decodes the response into a TrainDataWrapper around a String, a Boolean or a
 * UserBindStateDto. TrainRemoteSource builds an instance against its base URL and runs the
 * returned Call synchronously.
 */
package railway.remote;

import com.vivo.railwaysdk.network.dto.UserBindStateDto;
import com.vivo.railwaysdk.network.request_body.EncryptOpenIdBody;
import com.vivo.railwaysdk.network.request_body.NotifyServer12306StateBody;
import com.vivo.railwaysdk.network.request_body.UserBindStateBody;
import com.vivo.railwaysdk.network.response.TrainDataWrapper;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RailwayApi2 {
    @POST("openapi/encrypt/new/openId")
    Call<TrainDataWrapper<String>> encryptOpenId(@Body EncryptOpenIdBody body);

    @POST("/openapi/unbind/notify")
    Call<TrainDataWrapper<Boolean>> notifyServer12306State(@Body NotifyServer12306StateBody body);

    @POST("openapi/account/new/query")
    Call<TrainDataWrapper<UserBindStateDto>> queryUserBindState(@Body UserBindStateBody userBindStateBody);
}
