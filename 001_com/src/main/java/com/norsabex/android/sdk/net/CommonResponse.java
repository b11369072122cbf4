/*
 * Serializable envelope for every server reply. It carries protocol metadata, the pret success
 * marker, a typed presp payload and a perror block. The fields are public so JSON binding can fill
 * them directly. BaseCallback also checks presp.perrcode before treating a reply as a success.
 */
package com.norsabex.android.sdk.net;

import java.io.Serializable;

public class CommonResponse<T> implements Serializable {
    /**
     * 请求报文数据协议版本
     */
    public String pver;

    /**
     * 请求报文数据协议id
     */
    public String ppid;

    /**
     * 请求报文数据协议名称
     */
    public String pname;

    /**
     * 是否调用成功
     * 该字段为1表示协议调用成功
     */
    public int pret;

    /**
     * 返回的字符串数据
     */
    public String pkey;

    /**
     * Typed payload holder; BaseCallback reads its perrcode, perrmsg and pdata. Unlike the other
     * fields, it has no getter or setter.
     */
    public Presp<T> presp;

    public Perror perror;

    public Perror getPerror() {
        return perror;
    }

    public String getPkey() {
        return pkey;
    }

    public String getPname() {
        return pname;
    }

    public String getPpid() {
        return ppid;
    }

    public int getPret() {
        return pret;
    }

    public String getPver() {
        return pver;
    }

    public void setPerror(Perror perror) {
        this.perror = perror;
    }

    public void setPkey(String pkey) {
        this.pkey = pkey;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setPpid(String ppid) {
        this.ppid = ppid;
    }

    public void setPret(int pret) {
        this.pret = pret;
    }

    public void setPver(String pver) {
        this.pver = pver;
    }

    /**
     * Any other value counts as failure, including the default 0 when pret is missing from the
     * reply.
     */
    public boolean success() {
        return pret == 1;
    }
}
