/*
 * Holds the tip-off page's state in two LiveData. loadTipoffs fills the reason list from a string
 * array resource. submitTipoff posts one chosen reason with the video's article number and
 * publishes true or false. loadTipoffs must run first, since the report's content is looked up by
 * id in that list.
 */
package com.vivo.hiboard.video.tipoff;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.vivo.hiboard.R;
import com.vivo.hiboard.common.log.Logger;
import com.vivo.mirafen.basemvvm.BaseModel;
import com.vivo.mirafen.basemvvm.BaseViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.http.HttpUtils2;
import app.http.RequestCallback2;

/**
 * Tip-off page data: the reasons to choose from and the result of sending a tip-off on a video.
 */
public class TipOffViewModel extends BaseViewModel<BaseModel> {
    private static final String TAG = "TipOffViewModel";
    private static final String TIPOFF_URL = "https://feeds.example/articlecore/recommend/negativeResp";

    private final MutableLiveData<List<Tipoff>> mTipoffs = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mSubmitResult = new MutableLiveData<>();

    public TipOffViewModel(@NonNull Application application, BaseModel model) {
        super(application, model);
    }

    public MutableLiveData<List<Tipoff>> getTipoffs() {
        return mTipoffs;
    }

    public MutableLiveData<Boolean> getSubmitResult() {
        return mSubmitResult;
    }

    /**
     * 举报理由取自资源，与资讯举报一样 id 从3开始
     */
    public void loadTipoffs() {
        String[] reasons = getApplication().getResources().getStringArray(R.array.news_feedback_reason);
        List<Tipoff> list = new ArrayList<>();
        for (int i = 0; i < reasons.length; ++i) {
            // Example: the first reason (index 0) gets id "3" and the third gets "5".
            list.add(new Tipoff(String.valueOf(i + 3), reasons[i]));
        }
        // setValue, so this must be called on the main thread.
        mTipoffs.setValue(list);
    }

    /**
     * 提交举报，结果（成功与否）交给 getSubmitResult 的观察者
     */
    public void submitTipoff(String id, String artNo) {
        Map<String, Object> map = new HashMap<>();
        // 视频的ID
        map.put("articleNo", artNo);
        // 举报 or 不喜欢
        map.put("type", 0);
        map.put("reportId", id);
        // Looked up in the loaded list; an unknown id, or a list not yet loaded, sends an empty
        // content.
        map.put("reportContent", nameOf(id));
        HttpUtils2.postJsonMap(TIPOFF_URL, new RequestCallback2() {
            @Override
            public void onError(String tag, Object errorMessage) {
                Logger.error(TAG, "submitTipoff error: " + tag);
                // postValue can be called from any thread, so the result reaches observers
                // whatever thread the callback runs on.
                mSubmitResult.postValue(false);
            }

            @Override
            public void onSusscess(String tag, int resultCode, Object message) {
                Logger.debug(TAG, "submitTipoff success: " + tag);
                mSubmitResult.postValue(true);
            }
        }, map, null);
    }

    private String nameOf(String id) {
        List<Tipoff> list = mTipoffs.getValue();
        if (list != null) {
            for (Tipoff tipoff : list) {
                if (tipoff.getId().equals(id)) {
                    return tipoff.getName();
                }
            }
        }
        return "";
    }
}
