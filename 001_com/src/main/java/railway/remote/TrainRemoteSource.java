/*
 * Performs three remote railway requests synchronously. Each public method checks connectivity,
 * builds a RailwayApi2 service against a base URL chosen once when the class loads, and runs the
 * call through executeCall. It then unwraps the result with requireBody. Failures arrive as
 * NetworkCallFailedException, which each public method catches, logs with its code, and turns into
 * null, or false for the notify call.
 */
package railway.remote;

import androidx.annotation.WorkerThread;

import com.vivo.railwaysdk.network.dto.UserBindStateDto;
import com.vivo.railwaysdk.network.exception.NetworkCallFailedException;
import com.vivo.railwaysdk.network.request_body.EncryptOpenIdBody;
import com.vivo.railwaysdk.network.request_body.NotifyServer12306StateBody;
import com.vivo.railwaysdk.network.request_body.UserBindStateBody;
import com.vivo.railwaysdk.network.response.TrainDataWrapper;
import com.vivo.railwaysdk.network.utils.RetrofitManager;

import util.NetworkUtils2;

import sysprop.SystemPropertyUtil2;

import app.util2.Logger;

import retrofit2.Call;
import retrofit2.Response;

public class TrainRemoteSource {
  private static final String TAG = "TrainRemoteSource";
  /**
   * Set once by the static block, so property changes made later in the same process do not affect
   * it.
   */
  private static String baseUrl;

  static {
    // The first check wins: if both properties report true, the first URL is used, and the third
    // applies only when both are false.
    if (SystemPropertyUtil2.isRailway12306Enabled()) {
      baseUrl = "https://open-platform-api-test.example";
    } else if (SystemPropertyUtil2.isRailway12306Mode()) {
      baseUrl = "https://open-platform-api-pre.example";
    } else {
      baseUrl = "https://open-platform-api-prd.example";
    }
  }

  // Executes the call synchronously; returns the body or throws on any failure.
  public static <T> T executeCall(Call<T> call) throws NetworkCallFailedException {
    try {
      // execute blocks the calling thread until the response arrives.
      Response<T> response = call.execute();
      if (response.isSuccessful()) {
        return response.body();
      }
      // A non-2xx response with an error body is wrapped with code 1000 and the error text. A
      // non-2xx response without one gets code 1002.
      if (response.errorBody() != null) {
        throw new NetworkCallFailedException(
            new NullPointerException(response.errorBody().string()), 1000);
      }
      throw new NetworkCallFailedException(
          new NullPointerException("Empty error response body"), 1002);
    } catch (Exception e) {
      Logger.errorWithThrowable(TAG, "AsyncCall error", e.getCause());
      throw NetworkCallFailedException.handleException(e);
    }
  }

  @WorkerThread
  public static String encryptOpenId(EncryptOpenIdBody encryptOpenIdBody) {
    if (!checkNetwork("encryptOpenId")) {
      return null;
    }
    try {
      // requireBody turns a successful response with no body into an exception. A null result here
      // therefore means failure or a null data field.
      return requireBody(executeCall(
              new RetrofitManager()
                      .setBaseUrl(baseUrl)
                      .createService(RailwayApi2.class)
                      .encryptOpenId(encryptOpenIdBody)))
              .getData();
    } catch (NetworkCallFailedException e) {
      Logger.error(TAG, "encryptOpenId,getCode = " + e.getCode() + "," + e.getMessage());
    }
    return null;
  }

  private static boolean checkNetwork(String str) {
    if (!NetworkUtils2.isNetworkConnected()) {
      Logger.debug(TAG, str + ",network disconnect,return");
      return false;
    }
    return true;
  }

  private static <T> T requireBody(T body) throws NetworkCallFailedException {
    if (body == null) {
      throw NetworkCallFailedException.handleException(
          new NullPointerException("Empty response body"));
    }
    return body;
  }

  @WorkerThread
  public static Boolean notifyServer12306State(NotifyServer12306StateBody body) {
    if (!checkNetwork("notifyVivoServer12306State")) {
      return false;
    }
    try {
      // Success means the wrapper's code equals 0. Any other code, a missing body, a failed call
      // or no network all yield false.
      return requireBody(executeCall(
              new RetrofitManager()
                      .setBaseUrl(baseUrl)
                      .createService(RailwayApi2.class)
                      .notifyServer12306State(body)))
              .getCode()
          == 0;
    } catch (NetworkCallFailedException e) {
      Logger.error(
          TAG, "notifyVivoServer12306State,getCode = " + e.getCode() + "," + e.getMessage());
      return false;
    }
  }

  @WorkerThread
  public static UserBindStateDto queryUserBindState(UserBindStateBody userBindStateBody) {
    if (!checkNetwork("queryUserBindState")) {
      return null;
    }
    try {
      TrainDataWrapper<UserBindStateDto> userWrapper =
          requireBody(executeCall(
              new RetrofitManager()
                  .setBaseUrl(baseUrl)
                  .createService(RailwayApi2.class)
                  .queryUserBindState(userBindStateBody)));
      // The wrapper's message is logged before its data is returned, and that data may still be
      // null.
      Logger.info(TAG, "queryUserBindState = " + userWrapper.getMessage());
      return userWrapper.getData();
    } catch (NetworkCallFailedException e) {
      Logger.error(TAG, "queryUserBindState,getCode = " + e.getCode() + "," + e.getMessage());
      return null;
    }
  }
}
