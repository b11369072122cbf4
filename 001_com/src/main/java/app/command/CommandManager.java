/*
 * Keeps the commands waiting for a result from the command service and routes results to them.
 * callBackResult strips the routing keys from the returned Bundle, picks the matching commands,
 * calls onResult on each and removes it. Whenever a removal leaves the list empty, the service is
 * unbound. callBackDisconnected answers every waiting command with stat -2 and removes them all.
 */
package app.command;

import android.os.Bundle;
import android.text.TextUtils;

import util.AccountLogger;
import account.AccountSdkConfig;

import app.account2.AccountBaseLib;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommandManager {

    /**
     * Copy-on-write, so the loops below walk a snapshot, and removeCommand can run during
     * iteration without disturbing them.
     */
    public CopyOnWriteArrayList<BaseCommand> commands = new CopyOnWriteArrayList();

    public static volatile CommandManager instance;


    public CommandManager() {
    }

    /**
     * Double-checked lazy singleton; the volatile field makes the constructed instance visible to
     * other threads.
     */
    public static CommandManager getInstance() {

        if (instance == null) {
            synchronized (CommandManager.class) {
                if (instance == null) {
                    instance = new CommandManager();
                }
            }
        }
        return instance;
    }

    public void addCommand(BaseCommand command) {
        AccountLogger.debug("CommandManager", "addCommand commandID : " + command.commandId);
        commands.add(command);
    }

    public void removeCommand(BaseCommand command) {
        AccountLogger.debug("CommandManager", "removeCommand commandID : " + command.commandId);
        commands.remove(command);
        // The check runs after every removal, so the service is unbound as soon as the last
        // waiting command leaves, whether by result, cancel or disconnect.
        if (commands.size() == 0) {
            CommandServiceManager.getInstance().unBindCommandService();
        }
    }

    void callBackResult(String packageName, Bundle bundle) {
        AccountLogger.debug("CommandManager", "callBackResult packageName : " + packageName);
        // The three routing keys are removed so the Bundle given to onResult carries only result
        // data. commandNotifyAll counts as false when absent.
        String commandId = bundle.getString("commandID");
        bundle.remove("commandID");
        String commandType = bundle.getString("commandType");
        bundle.remove("commandType");
        boolean notifyAll = bundle.getBoolean("commandNotifyAll", false);
        bundle.remove("commandNotifyAll");
        // Compares this app's package name with the one the service reported. For example, a
        // result for another package with type reporterHelper reaches every waiting reporterHelper
        // command here.
        boolean isOwnPackage = AccountSdkConfig.getPackageName(AccountBaseLib.getContext()).equals(packageName);
        Iterator<BaseCommand> iterator = commands.iterator();
        // Results for another package, or marked for all, go to every command of the type;
        // otherwise only the command with the same id gets them.
        if (!isOwnPackage) {
            while (iterator.hasNext()) {
                BaseCommand command = iterator.next();
                if (command != null && !TextUtils.isEmpty(command.commandType) && command.commandType.equals(commandType)) {
                    command.onResult(commandId, bundle);
                    CommandManager.getInstance().removeCommand(command);
                }
            }
        } else if (notifyAll) {
            while (iterator.hasNext()) {
                BaseCommand command = iterator.next();
                if (command != null && !TextUtils.isEmpty(command.commandType) && command.commandType.equals(commandType)) {
                    command.onResult(commandId, bundle);
                    CommandManager.getInstance().removeCommand(command);
                }
            }
        } else {
            // Both type and id must match. A result with a null or empty commandID matches no
            // command and leaves the list unchanged.
            while (iterator.hasNext()) {
                BaseCommand command = iterator.next();
                if (command != null && !TextUtils.isEmpty(command.commandType) && command.commandType.equals(commandType)
                        && !TextUtils.isEmpty(command.commandId) && command.commandId.equals(commandId)) {
                    command.onResult(commandId, bundle);
                    CommandManager.getInstance().removeCommand(command);
                }
            }
        }
    }

    /**
     * Every waiting command receives the same Bundle instance, holding stat -2 and msg
     * service_disconnected.
     */
    void callBackDisconnected() {
        AccountLogger.debug("CommandManager", "callBackDisconnected");
        Bundle bundle = new Bundle();
        bundle.putInt("stat", -2);
        bundle.putString("msg", "service_disconnected");
        for (BaseCommand command : commands) {
            // Removing the last command here also triggers unBindCommandService through
            // removeCommand.
            command.onResult(command.commandId, bundle);
            CommandManager.getInstance().removeCommand(command);
        }
    }

}
