package com.vivo.lightloader.activity;

/**
 * 插件singleInstance启动模式
 */

public class SingleInstanceContainerActivity extends StandardContainerActivity {
}
