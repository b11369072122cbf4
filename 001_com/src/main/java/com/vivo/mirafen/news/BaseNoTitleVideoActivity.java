/*
 * Base video activity without a title bar: onCreate runs the parent setup and then has the
 * subclass set its content view.
 */
package com.vivo.mirafen.news;

import android.os.Bundle;

public abstract class BaseNoTitleVideoActivity extends BaseVideoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    /**
     * set View
     */
    public abstract void setContentView();
}
