/*
 * LiveData observer that sorts each FetchResult: a null result, or one carrying a NetException,
 * goes to onError, and anything else goes to onSuccess.
 */
package com.quadedor.vv.baselibrary.fetch;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.quadedor.vv.netlibrary.NetException;

/**
 * 数据用FetchResult包装后传到这里
 */
public abstract class BaseObserver<C extends FetchResult> implements Observer<C> {
    @Override
    public void onChanged(@Nullable C result) {
        // A null result reaches onError with a null exception, so overrides of onError must accept
        // null.
        if (result == null) {
            onError(null);
            return;
        }

        if (result.getException() != null) {
            onError(result.getException());
            return;
        }

        onSuccess(result);
    }

    /**
     * 正确返回结果
     */
    protected abstract void onSuccess(C result);

    /**
     * 处理错误结果
     */
    public void onError(NetException netException) {
    }
}
