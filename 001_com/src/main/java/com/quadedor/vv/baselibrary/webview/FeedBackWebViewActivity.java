/*
 * A web view activity for the negative feedback page. It applies LibAppTheme before the base
 * onCreate, reports that it has no header, and after the base header setup shows the status bar
 * area with a white background, together with the header layout.
 */
package com.quadedor.vv.baselibrary.webview;

import android.os.Bundle;
import android.view.View;

import com.quadedor.vv.baselibrary.utils.ClassType;
import com.quadedor.vv.baselibrary.utils.ReportClassDescription;
import com.quadedor.vv.export.R;

import utils.ResourceUtils;
import utils.StatusBarUtils;
import utils.ViewUtils2;

/**
 * 负反馈的页面Activity
 *
 */
@ReportClassDescription(
        author = "devuser",
        classType = ClassType.ACTIVITY,
        description = "负反馈的页面"
)

public class FeedBackWebViewActivity extends WebViewActivity {

    /**
     * 设置状态栏
     */
    protected void setupStatusBar(){
        View statusBar = findViewById(R.id.lib_status_bar);
        // If the layout has no status bar view, nothing is changed. The header lookup runs only
        // when the status bar exists.
        if (statusBar != null) {
            ViewUtils2.setVisibility(statusBar, View.VISIBLE);
            StatusBarUtils.applyStatusBar(this);
            statusBar.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_sdk_color_white));
            findViewById(R.id.lib_layout_header).setBackgroundColor(ResourceUtils.getColor(R.color.kxk_sdk_color_white));
        }

    }

    @Override
    protected boolean hasHeader() {
        return false;
    }

    @Override
    protected void initHeaderView() {

        super.initHeaderView();
        // Runs after the base setup, so the white colours it sets are the ones that remain.
        setupStatusBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that the views inflated there use it.
        setTheme(R.style.LibAppTheme);
        super.onCreate(savedInstanceState);
    }
}
