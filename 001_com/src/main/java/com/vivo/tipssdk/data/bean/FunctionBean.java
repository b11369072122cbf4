/*
 * A plain holder for a function's type, name and summary. It has a setter and a getter for each
 * field and does no validation, so unset strings stay null.
 */
package com.vivo.tipssdk.data.bean;

public class FunctionBean {
    private int type;
    private String name;
    private String summary;

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }


}
