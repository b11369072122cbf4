/*
 * Holder for a module without pictures; both constructors pass straight to ViewHolderCommon and
 * add nothing.
 */
package com.vivo.mirafen.news.viewholder;

import android.view.View;

/**
 * 无图单模块ViewHolder
 */
public class ViewHolderNoPic extends ViewHolderCommon {

    public ViewHolderNoPic(View itemView) {
        super(itemView);
    }

    public ViewHolderNoPic(View itemView, String viewHolderTag) {
        super(itemView, viewHolderTag);
    }
}
