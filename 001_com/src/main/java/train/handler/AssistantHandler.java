/*
 * Handler on a supplied Looper that first lets CommonHandler process the shared codes. It then
 * maps its own message codes to RailwayController calls: register a bind callback, query bind
 * state for a user id, pull data, or notify all clients. The controller is fetched from the stored
 * context on each message.
 */
package train.handler;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Looper;
import android.os.Message;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.common.BusinessType;

import java.util.concurrent.CopyOnWriteArrayList;

import app.device.BindStateCallback;
import app.device.RailwayListener;
import app.logging.LogUtils2;
import app.railway3.RailwayController;

public class AssistantHandler extends CommonHandler {

    private static final String TAG = "AssistantHandler";

    public AssistantHandler(Context context, BusinessType type, RailwayListener listener, Looper looper) {
        super(context, type, listener, looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // Base handling runs for every message. Its codes (1004–1006) differ from this switch's
        // codes, so at most one of the two switches acts on a message.
        super.handleMessage(msg);
        LogUtils2.debug(TAG, "handleMessage: " + msg.what + " ,-- " + msg.arg1);
        BaseBundle bundle = msg.getData();
        switch (msg.what) {
            case 1002: {
                // 注册绑定回调
                BindStateCallback stateServiceCallback = (BindStateCallback) msg.obj;
                RailwayController.getInstance(context).registerBindCallback
                        (stateServiceCallback);
                break;
            }
            case 1010: {
                // 查询绑定状态
                BindStateCallback stateServiceCallback = (BindStateCallback) msg.obj;
                // The user id comes from the message's data bundle under "key_userId", and the
                // callback comes from msg.obj. A msg.obj of another type makes the cast throw.
                String userId = bundle.getString("key_userId");

                RailwayController.getInstance(context).queryBindState(userId, stateServiceCallback);
                break;
            }
                case 1001:
                RailwayController.getInstance(context).pullRailwayData();
                break;
            case 1008:
                // Code 1008 always passes a new empty list, so every client is notified with no
                // train items.
                CopyOnWriteArrayList<CrgecentTrainBean> trainAllDatas = new CopyOnWriteArrayList<CrgecentTrainBean>();
                RailwayController.getInstance(context).notifyAllClient(trainAllDatas);
                break;
            default:
                break;
        }
    }
}
