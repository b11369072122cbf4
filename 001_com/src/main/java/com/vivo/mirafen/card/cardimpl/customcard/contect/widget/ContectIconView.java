/*
 * Finds a photo view, a title view and a remove button by id once inflation finishes; the setters
 * then change the photo from a bitmap or a drawable resource, set the title text, and show the
 * remove button with a listener.
 */
package com.vivo.mirafen.card.cardimpl.customcard.contect.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.vivo.mirafen.basemodules.util.ImageUtils;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.mirafen.widgetcard.R;

public class ContectIconView extends RelativeLayout {
    private ImageView mPhotoView;
    private TextView mTitleView;
    private ImageView mRemoveBtn;

    public ContectIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    @Override
    protected void onFinishInflate() {
        // The three view fields stay null until this runs, so every setter must be called only
        // after inflation.
        super.onFinishInflate();
        mPhotoView = findViewById(R.id.contact_icon_iv_icon);
        mTitleView = findViewById(R.id.contact_icon_tv_title);
        mRemoveBtn = findViewById(R.id.contact_icon_iv_remove_btn);
    }

    public void setIcon(Bitmap bitmap) {
        ImageUtils.applyShadeOverlay(mPhotoView, bitmap, 4);
    }

    /**
     * The button becomes visible on every call, even when l is null; nothing here hides it again.
     */
    public void setRemoveBtnListener(@Nullable OnClickListener l) {
        mRemoveBtn.setVisibility(View.VISIBLE);
        mRemoveBtn.setOnClickListener(l);
    }

    public void setTitle(String name) {
        mTitleView.setText(name);
    }

    public void setIcon(@DrawableRes int res) {
        // The drawable is resolved from the context returned by AppContextHolder, not from this
        // view's own context.
        mPhotoView.setImageDrawable(AppContextHolder.getContext().getDrawable(res));
    }
}
