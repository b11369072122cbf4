/*
 * Event report command of type reporterHelper. appendParams adds the event id, start time,
 * duration and a nested Bundle under singleParams. doCommand sends once and then cancels, so the
 * command never waits for a result.
 */
package app.command;

import android.os.Bundle;

import util.AccountLogger;

public class ReporterCommand extends BaseCommand {

    public String startTime;
    public String eventId;
    public String duration;
    public Bundle params2;

    public ReporterCommand(String eventId, String startTime, String duration, Bundle params2) {
        this.eventId = eventId;
        this.startTime = startTime;
        this.duration = duration;
        this.params2 = params2;
    }

    @Override
    public void appendParams(Bundle params) {
        AccountLogger.info(logTag, "appendParams");
        params.putString("eventId", eventId);
        params.putString("startTime", startTime);
        params.putString("duration", duration);
        params.putBundle("singleParams", params2);
    }

    @Override
    public void onResult(String commandID, Bundle result) {
        // do nothing
    }

    @Override
    public void doCommand() {
        super.doCommand();
        // cancel removes this command from CommandManager right after sending, which unbinds the
        // service if no other command remains. A later result for it then finds no matching
        // command.
        cancel();
    }

    @Override
    public String getCommandType() {
        return "reporterHelper";
    }
}
