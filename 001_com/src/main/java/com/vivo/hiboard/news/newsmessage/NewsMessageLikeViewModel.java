/*
 * Loads the like-message list through NewsMessageLikeModel and publishes it as LiveData. A loading
 * flag drops any request made while one is in flight, and both callbacks clear it. On success,
 * observers get the bean with the response's request id copied in, or an empty bean when the
 * result or its data is null. On error they get null, and the error message is logged.
 */
package com.vivo.hiboard.news.newsmessage;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.vivo.mirafen.basemvvm.BaseViewModel;
import com.vivo.mirafen.basemvvm.ViewModelObserver;
import com.vivo.mirafen.mine.CommentTabBean;
import com.vivo.hiboard.network.response.BaseResult;

import app.log.AppLog;

public class NewsMessageLikeViewModel extends BaseViewModel<NewsMessageLikeModel> {

    private MutableLiveData<CommentTabBean> messageLikeData = new MutableLiveData<>();
    private boolean mIsLoading = false;

    public NewsMessageLikeViewModel(@NonNull Application application, NewsMessageLikeModel model) {
        super(application, model);
    }

    public LiveData<CommentTabBean> getMessageLikeData() {
        if (messageLikeData == null) {
            messageLikeData = new MutableLiveData<>();
        }
        return messageLikeData;
    }

    /**
     * indexType goes to the model, where it becomes the refresh order; loadType goes to
     * ViewModelObserver. The call is ignored while mIsLoading is true.
     */
    public void requestDataList(int indexType,int loadType) {

        if (mIsLoading) {
            return;
        }
        mIsLoading = true;

        mModel.requestMessageData(indexType).subscribe(new ViewModelObserver<BaseResult<CommentTabBean>>(this, loadType) {
            @Override
            public void onError(Throwable e) {
                // The base error handling runs first, before the flag is cleared and the value
                // posted.
                super.onError(e);
                mIsLoading = false;
                // Null tells observers the load failed, as opposed to an empty result.
                messageLikeData.postValue(null);
                AppLog.error("NewsMessageViewModel", "requestMessageDataList onError:" + e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult<CommentTabBean> value) {
                mIsLoading = false;
                if (value != null) {
                    if (value.getData() != null) {
                        // Copies the response's request id into the bean, so observers receive it
                        // together with the data.
                        value.getData().setRequestId(value.getRequestId());
                    }
                    messageLikeData.postValue(value.getData() != null ? value.getData() : new CommentTabBean());
                } else {
                    messageLikeData.postValue(new CommentTabBean());
                }
            }
        });
    }

}
