package com.quadedor.vv.swipebacklayout.activity;

/**
 * Base of the app's activities that can be swiped away (BaseActivity builds on it).
 */
public abstract class BaseSwipeBackActivity extends SwipeBackActivity {
}
