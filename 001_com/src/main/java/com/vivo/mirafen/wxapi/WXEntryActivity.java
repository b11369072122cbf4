/*
 * Launches the mini program named in the starting Intent and closes once the result comes back.
 * onCreate registers an IWXAPI and sends a launch request built from the originId and path extras.
 * The SDK reports the outcome through onResp, which posts an AppletCardSlotM event on certain
 * failures and then finishes. The activity also finishes from onStop, so it does not stay around
 * once hidden.
 */
package com.vivo.mirafen.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import eventbus.EventBus2;

import app.event.AppletCardSlotM;

import app.log.AppLog;

@Keep
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";
    /**
     * Set in WxMiniProgramOnCreate and cleared in onDestroy; onNewIntent calls it without a null
     * check.
     */
    private IWXAPI mWXapi;


    /**
     * handleIntent registers this activity as the event handler, so SDK callbacks reach onReq and
     * onResp. Any exception is logged at debug level and swallowed, and closing is then left to
     * onStop or a later response.
     */
    private void WxMiniProgramOnCreate() {
        mWXapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        mWXapi.registerApp("YOUR_WECHAT_APP_ID");

        try {
            Intent intent = getIntent();
            String orginId = intent.getStringExtra("originId");
            String path = intent.getStringExtra("path");
            mWXapi.handleIntent(intent, this);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = orginId; // 填小程序原始id
            req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = 0; // 正式版
            mWXapi.sendReq(req);
        } catch (Exception e) {
            AppLog.debugLegacy(TAG, e.getMessage());

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            finish();
        }
        WxMiniProgramOnCreate();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.debugLegacy(TAG, "onDestroy");
        mWXapi = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        AppLog.debugLegacy(TAG, "onNewIntent");
        super.onNewIntent(intent);
        mWXapi.handleIntent(intent, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.debugLegacy(TAG, "onPause");

    }

    @Override
    public void onReq(BaseReq req) {
        AppLog.debugLegacy(TAG, "onReq " + req.getType());
    }

    @Override
    public void onResp(BaseResp resp) {
        AppLog.debugLegacy(TAG, "onResp " + resp + " errorcode: " + resp.errCode + " errorstr: " + resp.errStr);
        // Only launch-result responses are checked. The unsupported, auth-denied, send-failed and
        // user-cancel codes post the event, while success and other codes do not. A response of
        // any type finishes the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            if (resp.errCode == BaseResp.ErrCode.ERR_UNSUPPORT || resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED
                || resp.errCode == BaseResp.ErrCode.ERR_SENT_FAILED || resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                EventBus2.getDefault().post(new AppletCardSlotM());
            }
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.debugLegacy(TAG, "onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLog.debugLegacy(TAG, "onStop");
        // finish is queued on the UI thread rather than called directly inside onStop.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }
}
