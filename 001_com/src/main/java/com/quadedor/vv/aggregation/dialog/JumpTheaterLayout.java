/*
 * A RelativeLayout that inflates jump_theater_layout into itself and calls
 * JumpTheaterListener.onJumpTheater from two click paths. One path is the inner text button, wired
 * with its mantle view through ViewUtils2.setClickWithMantle. The other is a click on the whole
 * layout. Both paths check for a null listener, so clicks do nothing until setJumpTheaterListener
 * is called.
 */
package com.quadedor.vv.aggregation.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.vv.export.R;

import utils.ViewUtils2;

import listener.OnViewClickListener;

public class JumpTheaterLayout extends RelativeLayout implements View.OnClickListener {

    public interface JumpTheaterListener {
        public void onJumpTheater();
    }

    private JumpTheaterListener mJumpTheaterListener;
    private TextView mClickButton;
    private View  mClickButtonMantle;
    private Context mContext;

    public JumpTheaterLayout(Context context) {
        this(context, null);
    }

    public JumpTheaterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The views are built in the constructor, so the children exist before any setter runs.
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated children to this layout, so the view
        // returned here is this layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.jump_theater_layout, this);
        mClickButton = view.findViewById(R.id.click_theater_text);
        mClickButtonMantle = view.findViewById(R.id.click_theater_text_mantle);
        ViewUtils2.setClickWithMantle(mClickButton,mClickButtonMantle, new OnViewClickListener() {
            @Override
            public void onSingleClick(View view) {
                super.onClick(view);
                if (mJumpTheaterListener != null) {
                    mJumpTheaterListener.onJumpTheater();
                }
            }
        });

        // The layout-level click is a second route to the same callback, so taps outside the text
        // button also jump.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mJumpTheaterListener != null) {
            mJumpTheaterListener.onJumpTheater();
        }
    }

    public void setJumpTheaterListener(JumpTheaterListener jumpTheaterListener) {
        mJumpTheaterListener = jumpTheaterListener;
    }
}
