/*
 * Handles the reply to a bind-state query posted by QueryBindStateTask, using the owning task for
 * its controller, user id and caller callback. On a reply it can parse, it stores the combined
 * state on the controller and forwards it to the business wrapper. When the user is unbound, it
 * also pushes an "unbind" protocol message to the registered service. It then reports to the
 * caller. A failure with code 14001 triggers one token refresh, limited through the controller's
 * shared bindStateRetryCount.
 */
package app.railway3;

import com.dorrelix.trainsdk.business.data.ProtocolBean;
import com.dorrelix.trainsdk.connect.RailwayServiceContract;

import app.device.BaseServiceInterface;
import app.device.RequestCallback2;

import app.railway2.ComponentRegistry;
import app.railway2.RailwayNetHelper;

import app.logging.JsonUtils2;
import app.logging.LogUtils2;

import org.json.JSONException;
import org.json.JSONObject;

class QueryBindStateCallback implements RequestCallback2{
    private static final String TAG = "RailwayController";

    final QueryBindStateTask task;

    QueryBindStateCallback(QueryBindStateTask queryBindStateTask) {
        task = queryBindStateTask;
    }

    @Override
    public void onSuccess(int responseCode, String responseStr) {
        LogUtils2.debug(TAG, "queryBindState success code=" + responseCode);
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            JSONObject jsonObject1 = jsonObject.optJSONObject("data");
            // All three flags must be present. If any is missing, no state is changed and the
            // failure callback is called with the response.
            if (jsonObject1 != null && !jsonObject1.isNull("isAuth") && !jsonObject1.isNull("isBind") && !jsonObject1.isNull("isAbnormal")) {
                boolean isAuth = jsonObject1.optBoolean("isAuth");
                boolean isBind = jsonObject1.optBoolean("isBind");
                boolean isAbnormal = jsonObject1.optBoolean("isAbnormal");
                LogUtils2.debug(TAG,"isAuth : " + isAuth + "isBind : " + isBind + "isAbnormal : " + isAbnormal);
                // Bound means both authorised and bound; isAbnormal must be present but does not
                // change the result. For example, isAuth true and isBind false give false.
                boolean isBinded = isAuth && isBind;
                task.controller.setBindState(isBinded);
                if (task.controller.businessWrapper != null) {
                    LogUtils2.debug(TAG, "mAssistantWrapper ！= null");
                    task.controller.businessWrapper.callbackAuthState(isBinded);
                }

                // Only the unbound case notifies the service component, and only when the registry
                // returns a RailwayServiceContract.
                if (!isBinded) {
                    LogUtils2.debug(TAG, "queryBindState notify unbind");
                    BaseServiceInterface baseServiceInterface = ComponentRegistry.getComponent(RailwayServiceContract.class);
                    if (baseServiceInterface instanceof RailwayServiceContract) {
                        LogUtils2.debug(TAG, "queryBindState notify unbind serverService instanceof IRailwayServerService");
                        ProtocolBean protocolBean = new ProtocolBean("unbind", "0");
                        ((RailwayServiceContract) baseServiceInterface).callbackData(JsonUtils2.toJson4(protocolBean));
                    }
                }

                task.callback.callbackState(isAuth && isBind, responseStr);
            } else {
                task.callback.callbackFailure(responseStr);
            }

        } catch (JSONException e) {
            LogUtils2.error(TAG, "queryBindState err:" + e);
            task.callback.callbackState(false, e.toString());
        }
        // Runs after every success reply, including the missing-flag and parse-error cases, so a
        // later 14001 can again trigger a refresh.
        task.controller.bindStateRetryCount = 0;
    }

    @Override
    public void onFailed(int responseCode, String msg) {
        LogUtils2.warn(TAG, "queryBindState failure code=" + responseCode + ", content=" + msg);
        // Allows a single refresh. The first 14001 raises the count from 0 to 1 and asks
        // queryToken to repeat the query for this user with the same callback. A second 14001
        // before any success goes to callbackFailure.
        if (responseCode == 14001 && task.controller.bindStateRetryCount < 1) {
            task.controller.bindStateRetryCount += 1;
            RailwayNetHelper.queryToken(task.controller.context, "queryBindStatus", task.userId, task.callback);
        } else {
            task.callback.callbackFailure(msg);
        }
    }
}
