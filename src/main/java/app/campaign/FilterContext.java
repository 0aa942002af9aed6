package app.campaign;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.analytics.AmContext;
import app.analytics.Session;

import com.brivirel.am3.model.Spot;

/**
 * What the filters of one selection pass may look at: the spot, the session and whether the
 * network state is checked.
 */
public class FilterContext {

	private Spot spot;
	private Session session;
	/**
	 * When false, the online filter passes without looking at the network.
	 */
	private boolean checkInternet;

	public FilterContext(Spot spot, Session session, boolean checkInternet) {
		this.spot = spot;
		this.session = session;
		this.checkInternet = checkInternet;
	}

	public Spot getSpot() {
		return spot;
	}

	public Session getSession() {
		return session;
	}

	public boolean isCheckInternet() {
		return checkInternet;
	}

	/**
	 * Checked live on every call. Only an active network that is connected or connecting counts;
	 * no active network means offline.
	 */
	public boolean isOnline() {
		ConnectivityManager manager = (ConnectivityManager) AmContext.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}
}
