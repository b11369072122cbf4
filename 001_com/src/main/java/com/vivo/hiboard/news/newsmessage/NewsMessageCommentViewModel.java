/*
 * Loads the comment-message list through the model, publishes it as LiveData, and forwards
 * thumb-up requests to the model. requestDataList drops any call made while a request is still
 * running, and both callbacks clear that guard. On success, observers get the returned bean with
 * the response's request id copied into it, or an empty CommentTabBean when the result or its data
 * is null. On error they get null, so a failed load can be told apart from an empty one.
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

public class NewsMessageCommentViewModel extends BaseViewModel<NewsMessageCommentModel> {

    /**
     * Initialised here, so the null check in getMessageData only matters if the field is later
     * cleared.
     */
    private MutableLiveData<CommentTabBean> messageDataList = new MutableLiveData<>();
    private boolean mIsLoading = false;

    public NewsMessageCommentViewModel(@NonNull Application application, NewsMessageCommentModel model) {
        super(application, model);
    }
    public LiveData<CommentTabBean> getMessageData() {
        if (messageDataList == null) {
            messageDataList = new MutableLiveData<>();
        }
        return messageDataList;
    }
    /**
     * indexType goes unchanged to the model; loadType goes to ViewModelObserver. While mIsLoading
     * is true the call returns at once, with no request and no new LiveData value.
     */
    public void requestDataList (int indexType,int loadType) {
        if (mIsLoading) {
            return;
        }
        // Set before subscribing so that a second call made during the request is ignored. It is
        // cleared only in onError or onSuccess.
        mIsLoading = true;
        mModel.requestMessageData(indexType)
                .subscribe(new ViewModelObserver<BaseResult<CommentTabBean>>(this,loadType) {
                    @Override
                    public void onError(Throwable e) {
                        mIsLoading = false;
                        // postValue can be called from any thread, so the callback thread does not
                        // matter. Null is the failure signal for observers.
                        messageDataList.postValue(null);
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(BaseResult<CommentTabBean> value) {
                        mIsLoading = false;
                        if (value != null) {
                            if (value.getData() != null) {
                                // Copies the response's request id into the bean, so the id
                                // reaches observers together with the data.
                                value.getData().setRequestId(value.getRequestId());
                            }
                            messageDataList.postValue(value.getData() != null ? value.getData() : new CommentTabBean());
                        } else {
                            messageDataList.postValue(new CommentTabBean());
                        }
                    }
                });
    }
    /**
     * Fire-and-forget: the success value is ignored, and errors go only to the base observer. The
     * load type passed to the observer is fixed at 1.
     */
    public void thumbUp(int contentType, int recommendedType, long newsId, long commentId, String requestId, String nodeId, int position) {
        mModel.thumbUp(contentType, recommendedType, newsId, commentId, requestId, nodeId, position)
                .subscribe(new ViewModelObserver<BaseResult<Long>>(this, 1) {

                    @Override
                    public void onSuccess(BaseResult<Long> value) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
}
