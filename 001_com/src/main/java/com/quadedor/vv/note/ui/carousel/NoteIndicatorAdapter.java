/*
 * Sets up a multi-type adapter over the given list with one image item delegate, followed by the
 * base adapter's release delegate.
 */
package com.quadedor.vv.note.ui.carousel;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class NoteIndicatorAdapter extends MultiItemTypeAdapter<String> {
    public NoteIndicatorAdapter(Context context,List datas){
        super(context,datas);
        addItemViewDelegate(new AdImageClock(context));
        this.addReleaseDelegate();
    }
}
