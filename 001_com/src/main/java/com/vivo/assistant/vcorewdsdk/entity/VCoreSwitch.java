/*
 * A plain bean for one switch: a string label, an int status and an int type, each with a getter
 * and a setter. The three nested annotation types list the allowed values with source retention,
 * so only lint checks them and the setters accept any value at run time.
 */
package com.vivo.assistant.vcorewdsdk.entity;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public class VCoreSwitch {

    private String label;

    /**
     * An object made without setStatus reads 0, which equals Status.SWITCH_OFF.
     */
    private int status;

    /**
     * An object made without setType reads 0, which is neither TYPE_APP (1) nor TYPE_SERVICE (2).
     */
    private int type;

    public String getLabel() {
        return label;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    @IntDef({Status.SWITCH_ON,Status.SWITCH_OFF})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status{
        int SWITCH_ON = 1;
        int SWITCH_OFF = 0;
    }

    @StringDef({Label.SWITCH_ASSISTANT_AUTH,Label.SWITCH_ASSISTANT_SWITCH,Label.SWITCH_AIENGINE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Label{
        String SWITCH_ASSISTANT_AUTH = "assistantAuth";
        String SWITCH_ASSISTANT_SWITCH = "assistantSwitch";
        String SWITCH_AIENGINE = "aiengine";
    }

    @IntDef({Type.TYPE_APP,Type.TYPE_SERVICE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type{
        int TYPE_APP = 1;
        int TYPE_SERVICE = 2;
    }

}
