/*
 * Contract for reading and writing settings by key as boolean, int or string. It also offers a
 * change listener and a Context-taking initSettings alongside the no-argument init inherited from
 * Initializable.
 */
package com.vivo.mirafen.settings.api;

import android.content.Context;

import callback.StringCallback;

import app.lifecycle.Initializable;

public interface ISettingModuleService extends Initializable {

    @Override
    void init();

    boolean getBooleanSettingValue(String key);

    int getIntSettingValue(String key);

    String getStringSettingValue(String key);

    void registerSerringValueChangeListener(StringCallback listener);

    void initSettings(Context context);

    void writeBooleanSettingValue(String key, boolean value);

    void writeIntSettingValue(String key, int value);

    void writeStringSettingValue(String key, String value);

}
