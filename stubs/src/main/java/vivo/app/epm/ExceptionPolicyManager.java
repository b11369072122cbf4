// Stand-in for vivo.app.epm.ExceptionPolicyManager of the vivo ROM framework (absent off-device):
// the system exception-report service is not there, so events are logged and dropped.
package vivo.app.epm;

import android.content.ContentValues;
import android.util.Log;

public final class ExceptionPolicyManager {
    private static final ExceptionPolicyManager INSTANCE = new ExceptionPolicyManager();
    private ExceptionPolicyManager() {}
    public static ExceptionPolicyManager getInstance() { return INSTANCE; }
    public void recordEvent(int eventId, long time, ContentValues values) { Log.d("EPM", "record " + eventId + " " + values); }
    public void reportEvent(int eventId, long time, ContentValues values) { Log.d("EPM", "report " + eventId + " " + values); }
}
