package com.quadedor.vv.share;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * One entry of the share and long-press panels: its view id, label and icon resources, and for
 * speed entries the play speed. Entries of the "more" panel carry a resolved icon and the
 * intents to start.
 */
public class ShareItem {
    public int id;
    public int labelId;
    public int iconRes;
    /** Text colour resource; 0 keeps the panel's own colour. */
    public int textColor;
    /** The target this entry opens or the action name it reports. */
    public String target;
    /** The activity class that handles this entry, when it has one. */
    public String className;
    public String subTitle;
    public float speed;
    /** A switch entry that is on (traffic save, auto scroll, auto switch episode). */
    public boolean enabled;
    /** The speed entry of the speed now played. */
    public boolean selected;

    public Drawable icon;
    public Intent intent;
    public Intent longClickIntent;

    public ShareItem(int id, int labelId, int iconRes, String target, String className) {
        this(id, labelId, iconRes, target, className, null);
    }

    public ShareItem(int id, int labelId, int iconRes, String target, String className, String subTitle) {
        this.id = id;
        this.labelId = labelId;
        this.iconRes = iconRes;
        this.target = target;
        this.className = className;
        this.subTitle = subTitle;
    }

    /** A play speed entry. */
    public ShareItem(int id, int labelId, float speed) {
        this.id = id;
        this.labelId = labelId;
        this.speed = speed;
    }

    /** An entry can be shown when it has a label and an icon. */
    public boolean isValid() {
        return labelId != 0 && iconRes != 0;
    }
}
