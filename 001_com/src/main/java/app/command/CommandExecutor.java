/*
 * Entry point for reporting an event: reportEvent builds a ReporterCommand from the given values,
 * starts it with preCommand and returns it as a ServiceCallback.
 */
package app.command;

import android.os.Bundle;

import util.AccountLogger;

import callback.ServiceCallback;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CommandExecutor {

    /**
     * A pool with no core threads and at most one worker, which ends after 10 idle seconds. Up to
     * 20 tasks can wait, and when the queue is full the oldest waiting task is dropped for the new
     * one.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue(20), new ThreadPoolExecutor.DiscardOldestPolicy());


    public static ServiceCallback reportEvent(final String eventId, final String startTime, final String duration, final Bundle reportData) {
        AccountLogger.debug("CommandExecutor", "reporterEvents");
        ReporterCommand reporterCommand = new ReporterCommand(eventId, startTime, duration, reportData);
        reporterCommand.preCommand();
        return reporterCommand;
    }

}
