package com.vivo.tipssdk.data.bean;

/**
 * One function of an app as the features dialog lists it: its name, a short introduction and the
 * full address of its icon.
 */
public class Function {
    private String funName;
    private String funIntroduction;
    private String funIcon;

    public String getFunName() {
        return funName;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }

    public String getFunIntroduction() {
        return funIntroduction;
    }

    public void setFunIntroduction(String funIntroduction) {
        this.funIntroduction = funIntroduction;
    }

    public String getFunIcon() {
        return funIcon;
    }

    public void setFunIcon(String funIcon) {
        this.funIcon = funIcon;
    }

    @Override
    public String toString() {
        return "Function{funName='" + funName + "', funIntroduction='" + funIntroduction + "', funIcon='" + funIcon + "'}";
    }
}
