package com.vivo.tipssdk.data;

/**
 * Network environment the sdk pages are loaded from; set through TipsSdk.setNetEnv.
 */
public enum NetEnv {
    ENV_RELEASE,
    ENV_PRE,
    ENV_TEST
}
