package com.vivo.tipssdk.view.author;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the sdk's pages: the page gives its layout, which is set as the content on create.
 */
public abstract class BaseActivity2 extends Activity {

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }
}
