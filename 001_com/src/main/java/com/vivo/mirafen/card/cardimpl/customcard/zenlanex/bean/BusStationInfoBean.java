/*
 * Serializable record of one bus station: its distance, name, id and the list of BusLineInfoBean
 * lines serving it. Its equals decides whether two snapshots of a station show the same lines.
 */
package com.vivo.mirafen.card.cardimpl.customcard.zenlanex.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BusStationInfoBean implements Serializable {
    private int distance;
    private String sn;
    private String sid;
    /**
     * Starts as an empty list, but setLines can replace it with null. Because equals calls size on
     * both lists, both must be non-null when compared.
     */
    private List<BusLineInfoBean> lines = new ArrayList<>();

    /**
     * Matches on sn and sid with TextUtils.equals, then on list size, then element by element in
     * order through BusLineInfoBean.equals; distance is ignored. Lines [A, B] against [B, A] are
     * unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof BusStationInfoBean){
            BusStationInfoBean compareTo = (BusStationInfoBean)obj;
            if (TextUtils.equals(compareTo.sn, this.sn) && TextUtils.equals(compareTo.sid, this.sid)
                    && compareTo.lines.size() == this.lines.size()) {
                for (int i = 0; i < this.lines.size(); i++) {
                    if (!compareTo.lines.get(i).equals(this.lines.get(i))) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }else {
            return false;
        }

    }

    public int getDistance() {
        return distance;
    }

    /**
     * Returns the held list itself, so edits by the caller change this bean.
     */
    public List<BusLineInfoBean> getLines() {
        return lines;
    }

    public String getSid() {
        return sid;
    }

    public String getSn() {
        return sn;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setLines(List<BusLineInfoBean> lines) {
        this.lines = lines;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    @Override
    public String toString() {
        return "BusStationInfoBean{" +
                        "distance=" + distance +
                        ", sn='" + sn + '\'' +
                        ", sId='" + sid + '\'' +
                        ", lines=" + lines +
                        '}';
    }
}
