package com.vivo.mirafen.basemvvm;

import java.io.Serializable;

/**
 * 数据基类，实现序列化
 */
public class BaseBean implements Serializable {

}
