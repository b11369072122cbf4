package com.vivo.hiboard.foldable;

import android.content.res.Configuration;

import com.vivo.hiboard.common.utils.FoldStateHelper;

/** Remembers the fold state of the last configuration and tells when a new one changes it. */
public class FoldableHelper {
    private boolean mFolded;

    public FoldableHelper(Configuration configuration) {
        mFolded = FoldStateHelper.FoldStateChecker.isFolded(configuration);
    }

    public boolean isFoldStateChanged(Configuration newConfig) {
        boolean folded = FoldStateHelper.FoldStateChecker.isFolded(newConfig);
        boolean changed = folded != mFolded;
        mFolded = folded;
        return changed;
    }
}
