/*
 * Owns the binding to the account command service and sends commands through it.
 * bindCommandService sends a command at once when connected, or otherwise queues it and binds.
 * onServiceConnected registers the callback, sends the queued commands and marks the connection
 * bound. Results arrive in CallBackImpl and are posted to the main thread for CommandManager to
 * route, while a disconnect clears the connection and fails every waiting command. bound, service,
 * pendingCommands and currentCommand are shared by these paths.
 */
package app.command;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import util.MainThreadHandler;
import util.AccountLogger;
import account.AccountSdkConfig;

import app.account2.AccountBaseLib;

import com.evmerel.account.aidl.CommandCallBack;
import com.evmerel.account.aidl.CommandServiceAIDL;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * aidl的命令模式
 * 向外提供的接口，提供如调用commandService的doCommand,commandCallBack回调等
 * 保持与service的连接
 */

public class CommandServiceManager {

    public CommandServiceAIDL service;

    public static volatile CommandServiceManager instance;

    /**
     * Set only after onServiceConnected has registered the callback and sent the queue; cleared on
     * unbind and on disconnect.
     */
    public boolean bound;

    /**
     * Commands created while no connection exists. Each one is added to CommandManager and sent
     * once the service connects.
     */
    public CopyOnWriteArrayList<BaseCommand> pendingCommands = new CopyOnWriteArrayList<>();

    public ServiceConnectionImpl commandConnection = new ServiceConnectionImpl();

    public CallBackImpl callBack = new CallBackImpl();

    /**
     * The command most recently passed to bindCommandService; callBackCommand puts it back in the
     * queue when sending fails.
     */
    public BaseCommand currentCommand;

    public CommandServiceManager() {
    }

    public static CommandServiceManager getInstance() {

        if (instance == null) {
            synchronized (CommandServiceManager.class) {
                if (instance == null) {
                    instance = new CommandServiceManager();
                }
            }
        }
        return instance;
    }

    public void bindCommandService(BaseCommand command) {
        currentCommand = command;
        AccountLogger.info("CommandServiceManager", "bindCommandService  -- isBound:" + bound + " -- aidl is null:" + (service == null));
        // bound turns true only at the end of a completed onServiceConnected, so a call made while
        // binding is in progress takes the else branch and waits in the queue.
        if (bound && service != null) {
            AccountLogger.debug("CommandServiceManager", "Service is Connected");
            command.createCommand();
            CommandManager.getInstance().addCommand(command);
            AccountLogger.debug(command.logTag, "Command operation");
            command.doCommand();
        } else {
            AccountLogger.debug("CommandServiceManager", "Service is not Connected");
            // The id and params are built now, so the command sent after connection carries this
            // same id.
            command.createCommand();
            pendingCommands.add(command);
            Intent intent = new Intent("com.evmerel.account.commandService");
            intent.setPackage("com.evmerel.account");
            // Each call on this path requests a bind, and BIND_AUTO_CREATE starts the service if
            // needed. The returned flag is only logged.
            boolean bindServiceEnd = AccountBaseLib.getContext().bindService(intent, commandConnection, Context.BIND_AUTO_CREATE);
            AccountLogger.debug("CommandServiceManager", "bindServiceEnd = " + bindServiceEnd);
        }
    }

    /**
     * Sends the params Bundle through the service. On any failure, including a null service, the
     * current command is queued again and a new bind is requested, so it is resent from
     * onServiceConnected.
     */
    void callBackCommand(String packageName, Bundle command) {
        AccountLogger.debug("CommandServiceManager", "doCommand packageName : " + packageName);
        try {
            service.doCommand(packageName, command);
        } catch (Exception e) {
            AccountLogger.warn("CommandServiceManager", "do command error");
            pendingCommands.add(currentCommand);
            currentCommand = null;
            Intent intent = new Intent("com.evmerel.account.commandService");
            intent.setPackage("com.evmerel.account");
            boolean bindServiceEnd = AccountBaseLib.getContext().bindService(intent, commandConnection, Context.BIND_AUTO_CREATE);
            AccountLogger.debug("CommandServiceManager", "bindServiceEnd = " + bindServiceEnd);
        }
    }

    /**
     * If unbindService throws, for example when not bound, the error is only logged and bound and
     * service keep their values.
     */
    void unBindCommandService() {
        AccountLogger.debug("CommandServiceManager", "unBindCommandService");
        try {
            AccountBaseLib.getContext().unbindService(commandConnection);
            bound = false;
            service = null;
        } catch (Exception e) {
            AccountLogger.debug("CommandServiceManager", "service has been unbinded!!!");
        }
    }

    public class ServiceConnectionImpl implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AccountLogger.debug("CommandServiceManager", "onServiceConnected");
            CommandServiceManager.this.service = CommandServiceAIDL.Stub.asInterface(service);
            try {
                // The callback is registered before the queue is sent so results for queued
                // commands have a receiver. If registration or a send throws, the error is logged,
                // the queue is not cleared and bound stays false.
                CommandServiceManager.this.service.registerCommandCallBack(AccountSdkConfig.getPackageName(AccountBaseLib.getContext()), callBack);
                for (BaseCommand command : pendingCommands) {
                    if (command != null) {
                        CommandManager.getInstance().addCommand(command);
                        AccountLogger.debug(command.logTag, "Command operation");
                        command.doCommand();
                    }
                }
                pendingCommands.clear();
                bound = true;
            } catch (Exception e) {
                AccountLogger.error("CommandServiceManager", "", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AccountLogger.debug("CommandServiceManager", "onServiceDisconnected");
            // Clears the connection so the next bindCommandService binds again, then fails every
            // command still waiting.
            service = null;
            bound = false;
            CommandManager.getInstance().callBackDisconnected();
        }
    }

    public class CallBackImpl extends CommandCallBack.Stub {

        @Override
        public void onResult(final String packageName, final Bundle bundle) {

            AccountLogger.debug("CommandServiceManager", "CommandCallBackImp onResult packageName : " + packageName);
            // onResult is called on a binder thread; posting moves result routing onto the main
            // thread.
            MainThreadHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CommandManager.getInstance().callBackResult(packageName, bundle);
                }
            });

        }

    }

}
