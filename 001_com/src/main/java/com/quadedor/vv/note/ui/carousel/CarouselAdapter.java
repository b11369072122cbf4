/*
 * Sets up a multi-type adapter over string items with one item delegate, built from the context
 * and detail listener, and then the base adapter's release delegate.
 */
package com.quadedor.vv.note.ui.carousel;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;

public class CarouselAdapter extends MultiItemTypeAdapter<String> {
    public CarouselAdapter(Context context, SpeedItemDelegate.NoteCarouselDetailListener listener) {
        super(context);
        addItemViewDelegate(new VolumeKeyListener(context, listener));
        this.addReleaseDelegate();
    }
}
