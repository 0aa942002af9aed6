/*
 * A started service that runs one license check and broadcasts the result. onCreate marks the
 * service running and, on Android O and later, puts it in the foreground with an ongoing,
 * indeterminate progress notification. onStartCommand starts the check, and all three callback
 * results go through reportResult. reportResult sends a permission-protected broadcast with the
 * result code and stops the service, but only while it is still running.
 */
package com.brivirel.weatherlive.xternal.licensecheck;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.notifications.NotificationChannels;

import timber.log.Timber;

public class LicenseCheckerService extends Service implements LicenseCheckerCallback {

    /**
     * True from onCreate until onDestroy, so a result that arrives after the service is destroyed
     * is neither broadcast nor stopped again.
     */
    private boolean running;

    @SuppressLint("HardwareIds")
    private void performLicenseCheck() {
        final String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        final AESObfuscator obfuscator = new AESObfuscator(LicenseModuleFactory.SALT, getPackageName(), deviceId);
        final ServerManagedPolicy policy = new ServerManagedPolicy(this, obfuscator);
        // checkAccess returns at once. The outcome comes later through allow, dontAllow or
        // applicationError on this service.
        new LicenseChecker(this, policy, LicenseModuleFactory.LICENCE).checkAccess(this);
    }

    private void showForegroundNotification() {
        Notification notification = new NotificationCompat.Builder(this, NotificationChannels.appStatusChannel.id)
                .setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setProgress(0, 0, true)
                .setContentTitle(getResources().getString(R.string.license_checking_title))
                .build();
        startForeground(1001, notification);
    }

    private void reportResult(int resultCode) {
        Timber.d("Notify license result. Service is running: %b", running);
        if (running) {
            final Intent intent = new Intent("com.brivirel.weatherlive.action.LICENSE_CHECK");
            intent.putExtra("com.brivirel.weatherlive.extra.LICENSE_RESULT", resultCode);
            // Only receivers holding this permission get the result code.
            sendBroadcast(intent, "com.brivirel.weatherlive.permission.LICENSE_CHECK");
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is used only through start commands.
        return null;
    }

    @Override
    public void allow(int i) {
        reportResult(i);
    }

    @Override
    public void dontAllow(int i) {
        reportResult(i);
    }

    @Override
    public void applicationError(int i) {
        reportResult(i);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showForegroundNotification();
        }
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.d("Start checking license");
        // Every start command begins a new check, and the first result to arrive stops the
        // service.
        performLicenseCheck();
        return super.onStartCommand(intent, flags, startId);
    }
}
