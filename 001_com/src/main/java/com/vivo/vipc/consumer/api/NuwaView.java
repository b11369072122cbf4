/*
 * Pairs a rendered View with the card identity it shows. It reports exposure changes for that card
 * by sending a fixed exposure command through the DownloadCallback singleton, using the view's
 * Context and the card's package name, schema, command and payload.
 */
package com.vivo.vipc.consumer.api;

import android.content.ContentValues;
import android.view.View;

import com.vivo.vipc.internal.livedata.DownloadCallback;

import app.calribex.card.CardIdentity;

/**
 * 包括内容信息以及曝光请求实现
 */
public class NuwaView {
    private final View view;
    private final CardIdentity nuwaTag;
    public NuwaView(View view,CardIdentity nuwaTag){
        this.view=view;
        this.nuwaTag=nuwaTag;
    }
    public View getView(){
        return this.view;
    }

    public void sendExposureStatus(boolean isEnabled){
        ContentValues extrable=new ContentValues();
        extrable.put("exposure",isEnabled);
        extrable.put("nuwaJsonContent",nuwaTag.getPayload());
        DownloadCallback.getInstance().sendCommand(view.getContext(), nuwaTag.getPackageName(), nuwaTag.getSchema(), nuwaTag.getCmd(), "___NUWA_VIEW_ON_EXPOSURE",extrable);
    }
}
