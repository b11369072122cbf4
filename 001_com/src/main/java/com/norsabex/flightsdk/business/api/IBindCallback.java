package com.norsabex.flightsdk.business.api;

public interface IBindCallback {
    //绑定结果: bind/UnBind/Query(Bind)
    //@param isSuccess 操作结果
    //@param msg       bindSuccess/bindFail、
    //                 unBindSuccess/unBindFail、
    //                 isBind/NotBind(与flag配合返回true/false)、
    //                 其他Exception
    public void callbackState(boolean isSuccess,String msg);
    
    /**
     * Reports an operation that could not complete, as distinct from a bind, unbind or query
     * result.
     */
    public void callbackFailure(String msg);
}
