/*
 * Process-wide singleton that fetches a PersonalDetailBean, choosing the endpoint from a type
 * stored earlier with setType. Each loadData records the chosen URL and, on a non-null response,
 * the server trace id, then forwards the data or the failure to the BaseDataSource2 listener.
 * Because type, url and serverTraceId are instance fields of the shared object, every caller uses
 * whatever setType stored last.
 */
package com.quadedor.vv.uploader.ugcuploader.net;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.uploader.ugcuploader.bean.PersonalDetailBean;

public class UserDetailNetSource extends BaseDataSource2<PersonalDetailBean, UserDetailInput> {
    private static UserDetailNetSource instance;
    /**
     * Any value other than 2, including the default 0 and the value 1, selects USER_DETAIL; only 2
     * selects USER_DETAIL_OTHER.
     */
    private int type;

    private String serverTraceId;
    private String url;


    /**
     * The single instance is created lazily on the first call, with the null check repeated inside
     * the class lock.
     */
    public static UserDetailNetSource getInstance() {
        if (instance == null) {
            synchronized (UserDetailNetSource.class) {
                if (instance == null) {
                    instance = new UserDetailNetSource();
                }
            }
        }
        return instance;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void loadData(@NonNull final ResultCallbackListener<PersonalDetailBean> callback, UserDetailInput inputBean) {
        UrlConfig urlConfig = UgcUrlConfigs.USER_DETAIL;
        switch (type) {
            case 1:
                break;
            case 2:
                urlConfig = UgcUrlConfigs.USER_DETAIL_OTHER;
                break;
        }
        // This is recorded before the request starts, so it reflects the latest loadData call even
        // while an earlier request is still pending.
        url = urlConfig.getUrl();
        EasyNet.startRequest(urlConfig, inputBean, new INetCallback<PersonalDetailBean>() {
            @Override
            public void onFailure(NetException e) {
                callback.onFailure(e);
            }

            @Override
            public void onSuccess(NetResponse<PersonalDetailBean> response) {
                // A null body goes through this callback's own onFailure with code -1, so the
                // listener sees an ordinary failure and serverTraceId keeps the value from the
                // last success.
                if (!isValid(response.getData())) {
                    onFailure(new NetException(-1));
                    return;
                }
                serverTraceId = response.getServerTraceId();
                callback.onSuccess(response.getData());
            }
        });
    }

    private boolean isValid(PersonalDetailBean data) {
        return data != null;
    }
}
