/*
 * Base for commands sent to an account command service over a bound connection. preCommand records
 * the package name and hands the command to CommandServiceManager. That manager calls
 * createCommand to build the params Bundle with a unique id and the type, then doCommand to send
 * it. Results come back through onResult, and subclasses name their type and may add params in
 * appendParams.
 */
package app.command;

import android.os.Bundle;

import util.AccountLogger;
import account.AccountSdkConfig;

import app.account2.AccountBaseLib;

import callback.ServiceCallback;

import java.util.concurrent.atomic.AtomicLong;

public abstract class BaseCommand implements ServiceCallback {

    public final String logTag = getClass().getSimpleName();

    public String commandId;

    public String commandType;

    public String packageName;

    public Bundle params;

    /**
     * Shared by all commands: each createCommand reads the current value for the id and then
     * increments it. For package p this gives p_command_1, then p_command_2.
     */
    public static AtomicLong idGenerator = new AtomicLong(1);

    public BaseCommand() {
        // getCommandType is called from this constructor, before subclass fields are assigned, so
        // an override must not depend on them.
        commandType = getCommandType();
    }

    public abstract String getCommandType();

    public void preCommand() {
        AccountLogger.debug(logTag, "Command start");
        packageName = AccountSdkConfig.getPackageName(AccountBaseLib.getContext());
        CommandServiceManager.getInstance().bindCommandService(this);
    }

    public void cancel() {
        AccountLogger.debug(logTag, "Command cancel CommandID : " + commandId + ", CommandType : " + commandType);
        CommandManager.getInstance().removeCommand(this);
    }

    public void createCommand() {
        AccountLogger.debug(logTag, "Command createCommand");
        // packageName must already be set by preCommand; otherwise the id begins with the text
        // null.
        commandId = packageName + "_command_" + idGenerator.get();
        idGenerator.getAndIncrement();
        if (params == null) {
            params = new Bundle();
        }
        params.putString("commandID", commandId);
        params.putString("commandType", commandType);
        AccountLogger.debug(logTag, "createCommand commandID :" + commandId + ", commandType :" + commandType);
        // appendParams runs last, so a subclass can add keys, but any commandID or commandType it
        // writes replaces the values just set.
        appendParams(params);
    }

    public void doCommand() {
        CommandServiceManager.getInstance().callBackCommand(packageName, params);
    }

    public void appendParams(Bundle params) {
    }

    public abstract void onResult(String commandId, Bundle result);

}
