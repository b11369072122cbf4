/*
 * Sets up the data bus once per process and then hands a listener to the registry chosen by a
 * numeric service id. Every dispatch runs the bus setup first, so whichever service id arrives
 * first configures it.
 */
package app.pririrex.client;

import android.content.Context;

import com.vivo.vipc.databus.BusConfig;

import action.VipcListener;
import app.vcore.client.ClientListener;
import app.vcore.client.ClientRegistry;
import app.norlatia.VNorlaTiaConfig;
import app.log2.LogUtil2;
import app.norlatia.callback.VNorlaTiaCallback;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings({"rawtypes", "unchecked"})
class VipcBootstrap {

    // Process-wide flag that stops the bus from being configured twice.
    private static volatile AtomicBoolean initialized = new AtomicBoolean(false);

    // Id 1 registers the listener as a ClientListener and id 2 initialises VNorlaTiaConfig with it
    // as a callback. The listener must be of the matching type, or the cast throws. Any other id
    // only triggers bus setup.
    protected static void dispatch(Context context, VipcListener listener, int serviceId) {
        initBusConfig(context);

        switch (serviceId) {
            case 1:
                ClientRegistry.register(
                        (ClientListener) listener);
                break;
            case 2:
                VNorlaTiaConfig.init(context, (VNorlaTiaCallback) listener);
                break;
            default:
                break;
        }
    }

    // The flag is set only after BusConfig.init returns, so a throwing init leaves it unset and a
    // later call tries again. The application context is passed, not the caller's context.
    private static void initBusConfig(Context context) {
        if (initialized.get()) {
            LogUtil2.warn("ConfigWrapper", "vipc3 has init");
            return;
        }

        BusConfig.init(context.getApplicationContext(),
                new BusConfig.Builder()
                        .supportStorage("memory", "mmkv")
                        .defaultStorage("memory"));
        initialized.set(true);
    }

}
