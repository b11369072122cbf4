/*
 * Runs railway commands on the handler's looper: the shared codes of CommonHandler are handled
 * first, then the codes here are forwarded to the ChinaRailwayController singleton. Code 1001
 * pulls data using the message bundle, 1002 unbinds, 1010 queries bind state for a user and 1011
 * reloads local data; other codes are ignored.
 */
package railway.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.controller.ChinaRailwayController;

import railway3.RailwayStateCallback;
import railway3.RailwayStateListener;

import app.util2.Logger;

public class AssistantHandler extends CommonHandler{

    public AssistantHandler(Context context, BusinessType businessType, RailwayStateListener callback, Looper looper){
        super(context,businessType,callback,looper);
    }

    @Override
    public void handleMessage(Message msg){
        super.handleMessage(msg);
        int what = msg.what;
        Logger.debug("AssistantHandler", "handleMessage: " + what + " ,-- " + msg.arg1);
        // getData creates an empty Bundle when none was set, so data is not null.
        Bundle data = msg.getData();
        switch (what){
            case 1001:
                ChinaRailwayController.getInstance(context).pullRailwayData(data);
                break;
            case 1002:
                //解绑
                RailwayStateCallback unCallback = (RailwayStateCallback)msg.obj;
                ChinaRailwayController.getInstance(context).unbindRailway(unCallback);
                break;
            case 1010:
                // Reads the callback from msg.obj and the user id from the bundle; a missing key
                // gives null.
                RailwayStateCallback authCallback = (RailwayStateCallback)msg.obj;
                String currentUserId = data.getString("key_userId");
                ChinaRailwayController.getInstance(context).queryChinaRailwayBindState(currentUserId, authCallback);
                break;
            case 1011:
                Logger.debug("AssistantHandler", "CMD_SERVER_LOCAL_REFRESH_DATA");
                ChinaRailwayController.getInstance(context).loadLocalData();
                break;
        }
    }
}
