/*
 * Wraps a GoogleApiClient for the fused location API and turns its asynchronous callbacks into
 * blocking calls. start connects and stop disconnects. fetchLocation first waits up to one second
 * for a pending connection through ClientConnector, then requests a high-accuracy fix through
 * SingleUpdateListener. Each helper runs on a new thread with its own Looper, and the caller joins
 * that thread. The running helper is kept in a field so stop can quit its Looper and release a
 * blocked caller, and a lock keeps disconnect from running between a connection check and the
 * request or removal of updates.
 */
package com.brivirel.weatherlive.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.support.LocationPermissions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.concurrent.locks.ReentrantLock;

class GmsLocationProvider extends BaseLocationProvider {
    private GoogleApiClient client;
    private ClientConnector clientConnector;
    private SingleUpdateListener updateListener;
    private ReentrantLock lock = new ReentrantLock();

    public GmsLocationProvider(Context context) {
        client = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * With no connected client this returns null at once. Otherwise the caller blocks until the
     * listener thread ends: on the first fix, on the timeout, or when stop quits its Looper. The
     * result is null unless a fix arrived.
     */
    private Location requestFreshLocation(long timeout) {
        if (!client.isConnected()) {
            return null;
        }
        updateListener = new SingleUpdateListener(timeout);
        final Thread listenerThread = new Thread(updateListener);
        listenerThread.start();
        try {
            // If the join is interrupted, whatever the listener holds so far is returned, possibly
            // null.
            listenerThread.join();
        } catch (InterruptedException ignore) {

        }
        Location ret = updateListener.getLocation();
        // Cleared so a later stop finds no finished listener to quit.
        updateListener = null;
        return ret;
    }

    @Override
    public Location getStoredLocation(long maxAge) {
        if (!hasLocationPermission() || !client.isConnected()) {
            return null;
        }
        Location ret = LocationServices.FusedLocationApi.getLastLocation(client);
        // A last fix that isStale rejects for maxAge is dropped, not returned.
        if (isStale(ret, maxAge)) {
            ret = null;
        }
        return ret;
    }

    @Override
    public void start() {
        client.connect();
    }

    @Override
    public void stop() {
        // Read into locals once, because the fetching thread may null these fields at any moment.
        ClientConnector connector = clientConnector;
        if (connector != null) {
            connector.quitLooper();
        }
        SingleUpdateListener listener = updateListener;
        if (listener != null) {
            listener.quitLooper();
        }
        if (client.isConnected() || client.isConnecting()) {
            // The lock waits for any in-progress request or removal of updates before the client
            // is disconnected.
            lock.lock();
            client.disconnect();
            lock.unlock();
        }
    }

    private boolean hasLocationPermission() {
        return LocationPermissions.hasFineLocation(WeatherApplication.getInstance()) || LocationPermissions.hasCoarseLocation(WeatherApplication.getInstance());
    }

    @Override
    public Location fetchLocation(long timeout) {
        if (!hasLocationPermission()) {
            return null;
        }
        if (!client.isConnected()) {
            // wait for client:
            awaitConnection();
        }
        if (!client.isConnected()) {
            return null;
        }
        return requestFreshLocation(timeout);
    }

    private void awaitConnection() {
        // Waits only when a connection is already in progress. If start was never called or an
        // attempt has ended, it returns at once and fetchLocation then returns null; otherwise the
        // wait is bounded by the 1000 ms passed to ClientConnector.
        if (!client.isConnecting()) {
            return;
        }
        clientConnector = new ClientConnector(client, 1000);
        final Thread connectThread = new Thread(clientConnector);
        connectThread.start();
        try {
            connectThread.join();
        } catch (InterruptedException ignore) {

        }
        clientConnector = null;
    }

    /**
     * One-shot listener. Its thread sits in Looper.loop until a fix, the timeout or an outside
     * quitLooper ends the loop, and then getLocation reads the result.
     */
    class SingleUpdateListener implements LocationListener, Runnable {
        private Location location;
        private long timeout;
        private Looper looper;
        public SingleUpdateListener(long timeout) {
            this.timeout = timeout;
        }

        public Location getLocation() {
            return location;
        }

        public void quitLooper() {
            if (looper != null) {
                looper.quit();
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            this.location = location;
            quitLooper();
        }

        @Override
        public void run() {
            if (!hasLocationPermission()) {
                return;
            }
            LocationRequest req = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Threads started by requestFreshLocation are new and have no Looper; one is needed
            // before new Handler() and for update callbacks to be delivered to this thread.
            if (Looper.myLooper()==null) {
                Looper.prepare();
            }
            looper = Looper.myLooper();
            // The connection is rechecked under the lock, so the client cannot be disconnected
            // between the check and the request.
            lock.lock();
            if (!client.isConnected()) {
                lock.unlock();
                return;
            }
            LocationServices.FusedLocationApi.requestLocationUpdates(client, req, this);
            lock.unlock();
            Runnable r = new LooperQuitter(this);
            Handler h = new Handler();
            // LooperQuitter ends the loop after timeout ms if no fix comes first; it is removed
            // once the loop returns.
            h.postDelayed(r, timeout);
            Looper.loop();
            h.removeCallbacks(r);
            lock.lock();
            // Updates are removed only while still connected, since stop may already have
            // disconnected the client.
            if (client.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(client, this);
            }
            lock.unlock();
        }
    }

    /**
     * Waits on its own Looper thread for connection callbacks. Connected, failed or suspended each
     * quit the loop, as does stop through quitLooper. A CallbackRunnable is posted with the
     * timeout and removed after the loop ends.
     */
    class ClientConnector implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, Runnable {
        private Looper looper;
        private long timeout;
        private GoogleApiClient client;
        public ClientConnector(GoogleApiClient client, long timeout) {
            this.client = client;
            this.timeout = timeout;
        }

        public void quitLooper() {
            if (looper != null) {
                looper.quit();
            }
        }

        @Override
        public void onConnected(Bundle bundle) {
            quitLooper();
        }

        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            quitLooper();
        }

        @Override
        public void onConnectionSuspended(int i) {
            quitLooper();
        }

        @Override
        public void run() {
            if (client.isConnected()) {
                return;
            }
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            looper = Looper.myLooper();
            Runnable r = new CallbackRunnable(this);
            Handler h = new Handler();
            h.postDelayed(r, timeout);
            // looper is assigned before registration, so a callback that arrives immediately can
            // still quit it.
            client.registerConnectionCallbacks(this);
            client.registerConnectionFailedListener(this);
            Looper.loop();
            client.unregisterConnectionCallbacks(this);
            client.unregisterConnectionFailedListener(this);
            h.removeCallbacks(r);
        }
    }
}
