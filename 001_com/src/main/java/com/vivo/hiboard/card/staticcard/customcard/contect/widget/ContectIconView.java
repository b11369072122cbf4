/*
 * Holds a contact-style icon made of a photo, a title and a remove button, inside a
 * RelativeLayout. The three child views are looked up in onFinishInflate, so the setters and
 * getTitleView only work after the layout has been inflated.
 */
package com.vivo.hiboard.card.staticcard.customcard.contect.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.mirafen.basemodules.util.ImageUtils;

public class ContectIconView extends RelativeLayout {

    /**
     * Bound in onFinishInflate; the setters below fail with a null view if they are called before
     * inflation.
     */
    private ImageView mPhotoView;
    private TextView mTitleView;
    private ImageView mRemoveBtn;

    public ContectIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mPhotoView = (ImageView) findViewById(R.id.contact_icon_iv_icon);
        this.mTitleView = (TextView) findViewById(R.id.contact_icon_tv_title);
        this.mRemoveBtn = (ImageView) findViewById(R.id.contact_icon_iv_remove_btn);
    }

    /**
     * Passes the extra argument 4 straight to ImageUtils, which does the drawing of the bitmap.
     */
    public void setIcon(Bitmap b) {
        ImageUtils.setImageBitmap(this.mPhotoView,b,4);
    }

    /**
     * Loads the drawable through the application context rather than this view's context, so the
     * resource id must exist in the app's resources.
     */
    public void setIcon(int resid) {
        this.mPhotoView.setImageDrawable(AppContextHolder.getContext().getDrawable(resid));
    }

    public void setTitle(String name) {
        this.mTitleView.setText(name);
    }

    /**
     * Setting a listener also makes the remove button visible, and none of the code here hides it
     * again.
     */
    public void setRemoveBtnListener(OnClickListener l) {
        this.mRemoveBtn.setVisibility(View.VISIBLE);
        this.mRemoveBtn.setOnClickListener(l);
    }

    public TextView getTitleView() {
        return mTitleView;
    }

}
