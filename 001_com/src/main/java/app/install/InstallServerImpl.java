package app.install;

import android.content.Context;

import appstore.ResultCallback2;
import appstore.StoreBridge;
import appstore.core.InstallLog;

public class InstallServerImpl implements StoreBridge {
	private Context appContext;

	public InstallServerImpl(Context context) {
		// With a null context appContext stays null, and init can only unbind through the context
		// it is given.
		if (context != null) {
			this.appContext = context.getApplicationContext();
		} else {
			InstallLog.logInfo("InstallServerImpl","InstallServerImpl context is null");
		}
	}

	@Override
	public void init(Context context) {
		// Init unbinds an existing connection, preferring the passed context over the stored one.
		// An explicit unbind gets no onServiceDisconnected, so the connection is cleared here.
		if (this.isConnected()) {
			if (context != null) {
				context.getApplicationContext()
						.unbindService(InstallServiceConnection.getInstance());
				InstallServiceConnection.getInstance().onServiceDisconnected(null);
			} else if (this.appContext != null) {
				this.appContext.unbindService(InstallServiceConnection.getInstance());
				InstallServiceConnection.getInstance().onServiceDisconnected(null);
			}
		}

	}

	@Override
	public boolean isConnected() {
		return InstallServiceConnection.getInstance().isConnected();
	}

	@Override
	public void connect(Context context, ResultCallback2 callback) {
		// All instances share one process-wide connection.
		InstallServiceConnection.getInstance().connectService(context, callback);
	}
}
