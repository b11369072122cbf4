// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// everything a feed-ad click carries to the SDK's click handling.
package com.vivo.adsdk.common.model;

import android.content.Context;
import android.view.View;

import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IActionSwitch;
import com.vivo.adsdk.ads.api.IInterceptJumper;
import com.vivo.adsdk.ads.api.bean.DownloadBtnInfo;

public class ClickEventContext {
    private final ADModel adModel;
    private Context context;
    private String moduleId, packageName, reqId;
    private boolean adArea;
    private IActionDismiss actionDismiss;
    private IActionSwitch actionSwitch;
    private IInterceptJumper interceptJumper;
    private DownloadBtnInfo downloadBtnInfo;
    private BackUrlInfo backUrlInfo;
    private View clickView;

    public ClickEventContext(ADModel adModel) { this.adModel = adModel; }
    public ADModel getAdModel() { return adModel; }
    public Context getContext() { return context; }
    public void setContext(Context v) { context = v; }
    public String getModuleId() { return moduleId; }
    public void setModuleId(String v) { moduleId = v; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String v) { packageName = v; }
    public String getReqId() { return reqId; }
    public void setReqId(String v) { reqId = v; }
    public boolean isAdArea() { return adArea; }
    public void setAdArea(boolean v) { adArea = v; }
    public IActionDismiss getActionDismiss() { return actionDismiss; }
    public void setActionDismiss(IActionDismiss v) { actionDismiss = v; }
    public IActionSwitch getActionSwitch() { return actionSwitch; }
    public void setActionSwitch(IActionSwitch v) { actionSwitch = v; }
    public IInterceptJumper getInterceptJumper() { return interceptJumper; }
    public void setInterceptJumper(IInterceptJumper v) { interceptJumper = v; }
    public DownloadBtnInfo getDownloadBtnInfo() { return downloadBtnInfo; }
    public void setDownloadBtnInfo(DownloadBtnInfo v) { downloadBtnInfo = v; }
    public BackUrlInfo getBackUrlInfo() { return backUrlInfo; }
    public void setBackUrlInfo(BackUrlInfo v) { backUrlInfo = v; }
    public View getClickView() { return clickView; }
    public void setClickView(View v) { clickView = v; }
}
