/*
 * Abstract base that requests a custom title and lets the subclass build content through
 * initContent. It then installs the title layout when granted and wires the toolbar's back button
 * to finish.
 */
package com.vivo.mirafen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.common.R;

public abstract class BaseTransparentActivity extends Activity {
    private VToolbar titleToolbar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and initContent, because window features cannot be
        // requested once content exists.
        boolean hasTitleBar = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        initContent();
        // The title layout is set only when the custom title was granted.
        if(hasTitleBar) {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.set_titlebar);
        }

        titleToolbar = findViewById(R.id.set_titlebar);
        titleToolbar.setNavigationIcon(3859);
        titleToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public abstract void initContent();
}
