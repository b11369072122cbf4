/*
 * Static entry points that forward each request body to the matching TrainRemoteSource method and
 * return its result unchanged, including the null or false it gives on failure. Those methods
 * block on the network, so callers must stay off the main thread.
 */
package railway.remote;

import com.vivo.railwaysdk.network.dto.UserBindStateDto;
import com.vivo.railwaysdk.network.request_body.EncryptOpenIdBody;
import com.vivo.railwaysdk.network.request_body.NotifyServer12306StateBody;
import com.vivo.railwaysdk.network.request_body.UserBindStateBody;

public class RailwayApi {

  public static String encryptOpenId(EncryptOpenIdBody encryptOpenIdBody) {
    return TrainRemoteSource.encryptOpenId(encryptOpenIdBody);
  }

  public static UserBindStateDto queryUserBindState(UserBindStateBody userBindStateBody) {
    return TrainRemoteSource.queryUserBindState(userBindStateBody);
  }

  public static Boolean notifyServer12306State(NotifyServer12306StateBody notifyServer12306StateBody) {
    return TrainRemoteSource.notifyServer12306State(notifyServer12306StateBody);
  }
}
