package com.quadedor.vv.small.videoshare;

import android.database.MatrixCursor;

/**
 * The provider's answer: a cursor of one row and one column holding the text.
 */
public class DividerItemDelegate extends MatrixCursor {

    public DividerItemDelegate(String text) {
        super(new String[]{"result"}, 1);
        addRow(new Object[]{text});
    }
}
