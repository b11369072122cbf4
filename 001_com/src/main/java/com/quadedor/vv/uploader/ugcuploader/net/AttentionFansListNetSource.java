/*
 * Loads AttentionFansQueryOutput pages. The request's queryType picks one of four URL configs, the
 * request object is sent as is, and the outcome reaches the BaseDataSource2 listener. A background
 * hook filters the users of query types 0 and 2 by status.
 */
package com.quadedor.vv.uploader.ugcuploader.net;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.uploader.ugcuploader.bean.UgcUser;

import utils.ListUtils;

import java.util.Iterator;
import java.util.List;

public class AttentionFansListNetSource extends BaseDataSource2<AttentionFansQueryOutput, AttentionFansQueryInput> {
    @Override
    public void loadData(@NonNull final BaseDataSource2.ResultCallbackListener<AttentionFansQueryOutput> callback, final AttentionFansQueryInput request) {
        // queryType values 0 to 3 each map to their own config. Any other value leaves the config
        // null, and the method returns without sending a request or calling the callback.
        UrlConfig urlConfig = null;
        switch (request.queryType) {
            case 0:
                urlConfig = UgcUrlConfigs.FANS_TYPE_0;
                break;
            case 1:
                urlConfig = UgcUrlConfigs.FANS_TYPE_1;
                break;
            case 2:
                urlConfig = UgcUrlConfigs.FANS_TYPE_2;
                break;
            case 3:
                urlConfig = UgcUrlConfigs.FANS_TYPE_3;
                break;
        }
        if (urlConfig == null) {
            return;
        }
        EasyNet.startRequest(urlConfig, request, new INetCallback<AttentionFansQueryOutput>() {
            @Override
            public void onFailure(NetException exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onSuccess(NetResponse<AttentionFansQueryOutput> response) {
                AttentionFansQueryOutput data = response.getData();
                // A response without data becomes a failure with code 10000, so listeners never
                // get a null success value.
                if (data == null) {
                    callback.onFailure(new NetException(10000));
                    return;
                }
                callback.onSuccess(data);
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<AttentionFansQueryOutput> response) {
                // Users whose status is not 1 are removed from the list;
                // for query type 0 they are moved to the invalid users.
                if ((request.queryType == 0
                        || request.queryType == 2) && response.getData() != null) {
                    List<UgcUser> users = response.getData().getUsers();
                    List<UgcUser> invalidUsers = response.getData().getInvalidUsers();
                    // users may be null, so it is checked before the loop. invalidUsers is used
                    // without a check, so for type 0 it must be non-null whenever some status is
                    // not 1.
                    if (!ListUtils.isEmpty(users)) {
                        // Iterator.remove is required here, because removing through the list
                        // during the loop would throw ConcurrentModificationException.
                        Iterator<UgcUser> iterator = users.iterator();
                        while (iterator.hasNext()) {
                            UgcUser user = iterator.next();
                            if (user.getStatus() != 1) {
                                if (request.queryType == 0) {
                                    invalidUsers.add(user);
                                }
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        });
    }
}
