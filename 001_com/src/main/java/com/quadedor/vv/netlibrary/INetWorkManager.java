/*
 * Network dialog handler that also receives another INetWorkHandler through init.
 */
package com.quadedor.vv.netlibrary;

/**
 * <p> 网络弹窗管理类
 */

public interface INetWorkManager extends INetWorkHandler {

    void init(INetWorkHandler netWorkHandler);
}
