/*
 * Reports whether the device's active network is connected or connecting. The ConnectivityManager
 * is looked up from the context once and then reused.
 */
package app.config.json;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

public class NetworkChecker {
	private Context context;
	private Handler handler = new Handler();
	private ConnectivityManager connectivityManager;

	public NetworkChecker(Context context) {
		this.context = context;
	}

	private ConnectivityManager getConnectivityManager() {
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		return connectivityManager;
	}

	public boolean isOnline() {
		NetworkInfo info = getConnectivityManager().getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network, so the method returns false.
		return info != null && info.isConnectedOrConnecting();
	}

}
