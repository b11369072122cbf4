/*
 * Network callback that shows the video-accusation success toast when a non-null response arrives
 * and the network-error toast on any failure; a null response shows nothing.
 */
package com.quadedor.vv.online.accusation;

import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

import utils.ToastUtils2;

class InnerNetCallback5 implements INetCallback<Object> {
        @Override
        public void onSuccess(NetResponse<Object> out) {
            if (out == null) {
                return;
            }
            ToastUtils2.showToast(R.string.kxk_accusation_video_success);
        }

        @Override
        public void onFailure(NetException e) {
            ToastUtils2.showToast(R.string.kxk_sdk_net_error_tip);
        }
    }
