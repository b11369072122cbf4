/*
 * Declares the railway service lifecycle: support and enabled checks, callback registration,
 * enabling, init with the Application, connect, disconnect and a bound check.
 */
package railway3;

import android.app.Application;

public interface RailwayManager {
    boolean isSupported();

    boolean isChinaRailwayEnabled();

    void registerCallback(RailwayStateCallback callback);

    void setRailwayEnabled(boolean enabled);

    void init(Application application);

    void connect();

    void disconnect();

    boolean isServiceBound();
}
