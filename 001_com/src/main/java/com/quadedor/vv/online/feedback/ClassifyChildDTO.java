/*
 * Public data holder for one selectable option: numeric id, title, description text and a selected
 * flag.
 */
package com.quadedor.vv.online.feedback;

import androidx.annotation.Keep;

@Keep
public class ClassifyChildDTO {
    public int id;
    public String title;
    public String describe;
    public boolean selected;
}
