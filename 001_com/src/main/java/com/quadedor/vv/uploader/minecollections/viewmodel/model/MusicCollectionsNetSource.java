/*
 * Fetches the user's collected music from the music collections endpoint through EasyNet and
 * reports the outcome to a ResultCallbackListener. The background hook walks the list from
 * getMusic and moves each entry whose status is not 1 into the list from getInvalidMusics,
 * changing the response object in place. onSuccess then forwards that object, or failure code
 * 10000 if the payload is null.
 */
package com.quadedor.vv.uploader.minecollections.viewmodel.model;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.small.aggregate.net.output.AggregateMusicOutput;
import com.quadedor.vv.uploader.net.input.MusicCollectionsQueryInput;
import com.quadedor.vv.uploader.net.output.MusicCollectionsQueryOutput;

import api.ApiUrls;

import java.util.Iterator;
import java.util.List;

import utils.ListUtils;

public class MusicCollectionsNetSource extends BaseDataSource2<MusicCollectionsQueryOutput, MusicCollectionsQueryInput> {

    @Override
    public void loadData(@NonNull ResultCallbackListener<MusicCollectionsQueryOutput> callback, MusicCollectionsQueryInput input) {
        EasyNet.startRequest(ApiUrls.MUSIC_COLLECTIONS_URL, input, new INetCallback<MusicCollectionsQueryOutput>() {
            @Override
            public void onFailure(NetException e) {
                callback.onFailure(e);
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<MusicCollectionsQueryOutput> netResponse) {
                // A null payload is left for onSuccess to report.
                if (netResponse.getData() == null) {
                    return;
                }
                List<AggregateMusicOutput> music = netResponse.getData().getMusic();
                // Filtered entries are appended after whatever getInvalidMusics already holds.
                List<AggregateMusicOutput> invalidMusic = netResponse.getData().getInvalidMusics();
                if (!ListUtils.isEmpty(music)) {
                    // Removing through the iterator avoids a ConcurrentModificationException; for
                    // statuses 1, 1, 3 only the third track is moved.
                    Iterator<AggregateMusicOutput> iterator = music.iterator();
                    while (iterator.hasNext()) {
                        AggregateMusicOutput temp = iterator.next();
                        int status = temp.getStatus();
                        if (status != 1) {
                            invalidMusic.add(temp);
                            iterator.remove();
                        }
                    }
                }
            }

            @Override
            public void onSuccess(NetResponse<MusicCollectionsQueryOutput> netResponse) {
                // The background hook returns early on null data, so this is where an empty
                // payload turns into failure 10000.
                MusicCollectionsQueryOutput data = netResponse.getData();
                if (data == null) {
                    callback.onFailure(new NetException(10000));
                } else {
                    callback.onSuccess(data);
                }
            }
        });
    }
}
