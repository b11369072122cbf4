/*
 * Supplies a placeholder fragment that shows a fixed empty layout.
 */
package com.quadedor.vv.baselibrary.ui.fragment;

import com.quadedor.vv.export.R;

public class EmptyFragment extends BaseFragment {

    private int index;

    public EmptyFragment() {
        super();
    }

    public EmptyFragment(int i) {
        super();
        this.index = i;
        // The tag includes the index, so placeholders at different positions get distinct tags.
        setComponentTag("EmptyFragment_" + i);
    }

    public static EmptyFragment newInstance(int i) {

        return new EmptyFragment(i);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_empty_layout;
    }
}
