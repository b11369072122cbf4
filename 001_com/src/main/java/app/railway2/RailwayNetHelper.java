/*
 * Wraps railway service requests so that a caller can supply an app id or, when that is empty,
 * have a token fetched first and used in its place. The public request methods share one path.
 * Each logs, then returns silently without calling requestCallback when openId is empty. If appId
 * is set, it passes appId straight to the wrapper call; otherwise it calls getRailwayToken and
 * makes the same wrapper call with the token from onStatusChanged, sending token errors to
 * requestCallback.onFailed when that is non-null. queryByMinToken and queryToken always fetch a
 * token and then drive RailwayController instead, and their token errors are only logged.
 */
package app.railway2;

import android.content.Context;
import android.text.TextUtils;

import com.dorrelix.trainsdk.connect.RailwayWrapper;

import app.device.BindStateCallback;
import app.device.RequestCallback2;
import app.device.StatusCallback;
import app.logging.LogUtils2;
import app.railway3.RailwayController;

public class RailwayNetHelper {
    private static final String TAG = "RailwayNetHelper";

    /**
     * Asks the wrapper to unbind openId, with the appId-or-token value as the first argument to
     * doUserUnbind either way.
     */
    public static void unbindUser(Context context, String appId, final String openId, final RequestCallback2 requestCallback) {
        LogUtils2.debug(TAG, "doUserUnbind openId : " + openId);
        // TextUtils.isEmpty treats both null and "" as empty, so a null openId also ends the call
        // here.
        if (TextUtils.isEmpty(openId)) {
            LogUtils2.debug(TAG, "doUserUnbind openId is empty.");
            return;
        }
        if (!TextUtils.isEmpty(appId)) {
            RailwayWrapper.Companion.doUserUnbind(appId, openId, requestCallback);
        } else {
            // The token fetch is asynchronous, so this method returns before the unbind request is
            // made; openId and requestCallback are captured by the anonymous callback.
            RailwayWrapper.Companion.getRailwayToken(context, new StatusCallback() {
                @Override
                public void onStatusChanged(int statusCode, String token) {
                    LogUtils2.debug(TAG, "code : " + statusCode);
                    // The token takes the place of appId; the status code is only logged, so every
                    // onStatusChanged call leads to the request.
                    RailwayWrapper.Companion.doUserUnbind(token, openId, requestCallback);
                }

                @Override
                public void onStatusError(int statusCode, String failMsg) {
                    LogUtils2.debug(TAG, "code : " + statusCode + "failMsg : " + failMsg);
                    if (requestCallback != null) {
                        requestCallback.onFailed(statusCode, failMsg);
                    }
                }
            });
        }
    }

    /**
     * Requests the binding state of openId through queryBindingStatus, making the same
     * appId-or-token choice as unbindUser; results arrive through requestCallback.
     */
    public static void queryBindStatus(Context context, String appId, final String openId, final RequestCallback2 requestCallback) {
        LogUtils2.debug(TAG, "queryBindingStatus ");
        if (TextUtils.isEmpty(openId)) {
            LogUtils2.debug(TAG, "queryBindingStatus openId is empty.");
            return;
        }
        if (!TextUtils.isEmpty(appId)) {
            RailwayWrapper.Companion.queryBindingStatus(appId, openId, requestCallback);
        } else {
            RailwayWrapper.Companion.getRailwayToken(context, new StatusCallback() {
                @Override
                public void onStatusChanged(int statusCode, String token) {
                    LogUtils2.debug(TAG, "code : " + statusCode);
                    RailwayWrapper.Companion.queryBindingStatus(token, openId, requestCallback);
                }

                @Override
                public void onStatusError(int statusCode, String failMsg) {
                    LogUtils2.debug(TAG, "code : " + statusCode + "failMsg : " + failMsg);
                    if (requestCallback != null) {
                        requestCallback.onFailed(statusCode, failMsg);
                    }
                }
            });
        }
    }

    /**
     * Fetches train card data for openId via queryCard; the true flag is passed unchanged on both
     * the appId path and the token path.
     */
    public static void queryAllTrains(Context context, String appId, final String openId, final RequestCallback2 requestCallback) {
        LogUtils2.debug(TAG, "queryAllTrainInfo ");
        if (TextUtils.isEmpty(openId)) {
            LogUtils2.debug(TAG, "queryAllTrainInfo openId is empty.");
            return;
        }
        if (!TextUtils.isEmpty(appId)) {
            RailwayWrapper.Companion.queryCard(appId, openId, true, requestCallback);
        } else {
            RailwayWrapper.Companion.getRailwayToken(context, new StatusCallback() {
                @Override
                public void onStatusChanged(int statusCode, String token) {
                    LogUtils2.debug(TAG, "code : " + statusCode);
                    RailwayWrapper.Companion.queryCard(token, openId, true, requestCallback);
                }

                @Override
                public void onStatusError(int statusCode, String failMsg) {
                    LogUtils2.debug(TAG, "code : " + statusCode + "failMsg : " + failMsg);
                    if (requestCallback != null) {
                        requestCallback.onFailed(statusCode, failMsg);
                    }
                }
            });
        }
    }

    /**
     * Maps a query type name onto a call on the RailwayController singleton obtained from the
     * context. It is reached only from queryToken, so appId here holds the fetched token, and an
     * empty token stops the dispatch. Type names not in the switch do nothing.
     */
    private static void dispatchQuery(Context context, String appId, String type, String openId, BindStateCallback callback) {
        LogUtils2.debug(TAG, "qureyApi-type : " + type);
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        // Switching on a String throws NullPointerException when type is null, and here that would
        // happen inside the token callback.
        switch (type) {
            case "queryAllTrainInfo":
                RailwayController.getInstance(context).pullRailwayData();
                break;
            case "queryRailwayDataByRealTime":
                RailwayController.getInstance(context).queryRailwayDataByRealTime(null);
                break;
            case "queryTrainInfoByPoll2":
                RailwayController.getInstance(context).queryRailwayDataByPoll2();
                break;
            case "doUserUnbind":
                // For doUserUnbind the callback is only registered with the controller; this
                // method makes no unbind request.
                RailwayController.getInstance(context).registerBindCallback(callback);
                break;
            case "queryBindStatus":
                // openId is used only by this case, and callback only by this case and the
                // doUserUnbind case.
                RailwayController.getInstance(context).queryBindState(openId, callback);
                break;
        }
    }

    /**
     * Sends queryBindingStatus for openId, the same request and appId-or-token choice as
     * queryBindStatus, and it also logs under that name.
     */
    public static void queryTokenForRealTime(Context context, final String appId, final String openId, final RequestCallback2 requestCallback) {
        LogUtils2.debug(TAG, "queryBindStatus id : " + openId);
        if (TextUtils.isEmpty(openId)) {
            LogUtils2.debug(TAG, "queryBindStatus id is empty.");
            return;
        }

        if (!TextUtils.isEmpty(appId)) {
            RailwayWrapper.Companion.queryBindingStatus(appId, openId, requestCallback);
        } else {
            RailwayWrapper.Companion.getRailwayToken(context, new StatusCallback() {
                @Override
                public void onStatusChanged(int statusCode, String token) {
                    LogUtils2.debug(TAG, "code : " + statusCode);
                    RailwayWrapper.Companion.queryBindingStatus(token, openId, requestCallback);
                }

                @Override
                public void onStatusError(int statusCode, String failMsg) {
                    LogUtils2.debug(TAG, "code : " + statusCode + "failMsg : " + failMsg);
                    if (requestCallback != null) {
                        requestCallback.onFailed(statusCode, failMsg);
                    }
                }
            });
        }
    }

    /**
     * Fetches a token and, on success, asks the RailwayController singleton to run
     * queryRailwayDataByMin with interval, id and appId. The token value is not passed on; its
     * arrival only triggers the call. There is no result callback, so failures show only in the
     * log.
     */
    public static void queryByMinToken(Context context, final int interval, final String id, final String appId) {
        LogUtils2.debug(TAG, "queryByMinToken ");
        RailwayWrapper.Companion.getRailwayToken(context, new StatusCallback() {
            @Override
            public void onStatusError(int statusCode, String failMsg) {
                LogUtils2.debug(TAG, "code : " + statusCode + "failMsg : " + failMsg);
            }

            @Override
            public void onStatusChanged(int statusCode, String token) {
                LogUtils2.debug(TAG, "code : " + statusCode);
                RailwayController.getInstance(context).queryRailwayDataByMin(interval, id, appId);
            }
        });
    }

    /**
     * Registers a per-minute round-robin query through addMinuteRoundRobin. appId or the fetched
     * token goes first, and interval, openId2 and appId2 are passed through unchanged; only openId
     * is checked for emptiness.
     */
    public static void queryRailwayDataByMin(Context context, final String appId, final String openId, final int interval, final String openId2, final String appId2, final RequestCallback2 requestCallback) {
        LogUtils2.debug(TAG, "queryRailwayDataByMin ");
        if (TextUtils.isEmpty(openId)) {
            LogUtils2.debug(TAG, "queryRailwayDataByMin openId is empty.");
            return;
        }

        if (!TextUtils.isEmpty(appId)) {
            RailwayWrapper.Companion.addMinuteRoundRobin(appId, openId, interval, openId2, appId2, requestCallback);
        } else {
            RailwayWrapper.Companion.getRailwayToken(context, new StatusCallback() {
                @Override
                public void onStatusError(int statusCode, String failMsg) {
                    // Token failure is forwarded to requestCallback when a callback was given.
                    LogUtils2.debug(TAG, "code : " + statusCode + "failMsg : " + failMsg);
                    if (requestCallback != null) {
                        requestCallback.onFailed(statusCode, failMsg);
                    }
                }

                @Override
                public void onStatusChanged(int statusCode, String token) {
                    LogUtils2.debug(TAG, "code : " + statusCode);
                    RailwayWrapper.Companion.addMinuteRoundRobin(token, openId, interval, openId2, appId2, requestCallback);
                }
            });
        }
    }

    /**
     * Requests the real-time trip for openId through getRealTimeTrip, with appId or a fetched
     * token as the first argument.
     */
    public static void queryRailwayDataByRealTime(Context context, final String appId, final String openId, final RequestCallback2 requestCallback) {
        LogUtils2.debug(TAG, "queryRailwayDataByRealTime ");

        if (TextUtils.isEmpty(openId)) {
            LogUtils2.debug(TAG, "queryRailwayDataByRealTime openId is empty.");
            return;
        }
        if (!TextUtils.isEmpty(appId)) {
            RailwayWrapper.Companion.getRealTimeTrip(appId, openId, requestCallback);
        } else {
            RailwayWrapper.Companion.getRailwayToken(context, new StatusCallback() {
                @Override
                public void onStatusError(int statusCode, String failMsg) {
                    // Token failure is forwarded to requestCallback when a callback was given.
                    LogUtils2.debug(TAG, "code : " + statusCode + "failMsg : " + failMsg);
                    if (requestCallback != null) {
                        requestCallback.onFailed(statusCode, failMsg);
                    }
                }

                @Override
                public void onStatusChanged(int statusCode, String token) {
                    LogUtils2.debug(TAG, "code : " + statusCode);
                    RailwayWrapper.Companion.getRealTimeTrip(token, openId, requestCallback);
                }
            });
        }
    }

    /**
     * Fetches a token and hands it to dispatchQuery as its appId, together with type, id and
     * callback, so the chosen RailwayController operation runs only after a token arrives. Token
     * errors are logged and not reported to callback.
     */
    public static void queryToken(Context context, final String type, final String id, final BindStateCallback callback) {
        LogUtils2.debug(TAG, "queryToken ");
        RailwayWrapper.Companion.getRailwayToken(context, new StatusCallback() {
            @Override
            public void onStatusError(int statusCode, String failMsg) {
                LogUtils2.debug(TAG, "code : " + statusCode + "failMsg : " + failMsg);
            }

            @Override
            public void onStatusChanged(int statusCode, String token) {
                LogUtils2.debug(TAG, "code : " + statusCode);
                RailwayNetHelper.dispatchQuery(context, token, type, id, callback);
            }
        });
    }

    /**
     * Adds openId to the active trip queue through addTripActiveQueue, with appId or a fetched
     * token first.
     */
    public static void queryTrainInfoByPoll2(Context context, final String appId, final String openId, final RequestCallback2 requestCallback) {
        LogUtils2.debug(TAG, "queryTrainInfoByPoll2 ");

        if (TextUtils.isEmpty(openId)) {
            LogUtils2.debug(TAG, "queryTrainInfoByPoll2 openId is empty.");
            return;
        }

        if (!TextUtils.isEmpty(appId)) {
            RailwayWrapper.Companion.addTripActiveQueue(appId, openId, requestCallback);
        } else {
            RailwayWrapper.Companion.getRailwayToken(context, new StatusCallback() {
                @Override
                public void onStatusError(int statusCode, String failMsg) {
                    // Token failure is forwarded to requestCallback when a callback was given.
                    LogUtils2.debug(TAG, "code : " + statusCode + "failMsg : " + failMsg);
                    if (requestCallback != null) {
                        requestCallback.onFailed(statusCode, failMsg);
                    }
                }

                @Override
                public void onStatusChanged(int statusCode, String token) {
                    LogUtils2.debug(TAG, "code : " + statusCode);
                    RailwayWrapper.Companion.addTripActiveQueue(token, openId, requestCallback);
                }
            });
        }
    }
}
