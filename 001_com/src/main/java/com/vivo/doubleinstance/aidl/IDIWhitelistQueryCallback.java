/*
 * Binder callback interface, identified by its descriptor string, whose four methods deliver a
 * clone-switch flag, no data, a user id, or a list of strings.
 */
package com.vivo.doubleinstance.aidl;

import android.os.IInterface;

import java.util.List;

public interface IDIWhitelistQueryCallback extends IInterface {
    public static final String DESCRIPTOR = "com.vivo.doubleinstance.aidl.IDIWhitelistQueryCallback";

    void onCloneSwitchUpdated(boolean enable);

    void onDataMigrateFinished();

    void onDoubleInstanceUserCreated(int userId);

    void onWhitelistChanged(List<String> list);
}
