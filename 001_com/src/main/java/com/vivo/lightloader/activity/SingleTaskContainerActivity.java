package com.vivo.lightloader.activity;

/**
 * 插件singleTask启动模式，暂不处理，同standard
 */

public class SingleTaskContainerActivity extends StandardContainerActivity {
}
