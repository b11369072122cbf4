/*
 * A single shared instance opens a mini program page by building a launch request and sending it
 * through an IWXAPI created from the given Context.
 */
package com.vivo.mirafen.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

public class MiniProgramLauncher {
    private static volatile MiniProgramLauncher instance = null;
    private ArrayList<Object>  pendingRequests = new ArrayList<>();

    private MiniProgramLauncher(){}
    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to threads
     * that skip the lock.
     */
    public static MiniProgramLauncher getInstance(){
        if(instance == null){
            synchronized (MiniProgramLauncher.class){
                if(instance == null){
                    instance = new MiniProgramLauncher();
                }
            }
        }
        return instance;
    }

    /**
     * Creates a new IWXAPI on each call and sends the request without waiting for a result.
     */
    public void launchMiniProgram(Context context, String path){
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ORIGIN_ID"; // 填小程序原始id
        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = 0; // 正式版
        wxApi.sendReq(req);
    }
}
