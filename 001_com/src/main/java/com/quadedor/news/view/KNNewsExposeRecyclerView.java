/*
 * A recycler list built on ExposeRecyclerView whose constructors pass straight to the parent; it
 * adds a TranslationListener type with its setter and overrides setTranslationY by deferring to
 * the parent.
 */
package com.quadedor.news.view;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.expose.root.ExposeRecyclerView;

/**
 * 曝光列表。
 */
public class KNNewsExposeRecyclerView extends ExposeRecyclerView {

    private TranslationListener mTranslationListener;

    public KNNewsExposeRecyclerView(Context context) {
        super(context);
    }

    public KNNewsExposeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KNNewsExposeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTranslationListener(TranslationListener listener) {
    }

    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
    }

    public interface TranslationListener {
    }
}
