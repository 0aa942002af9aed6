/*
 * Process-wide singleton that uses user settings to decide whether AutoLaunchForegroundService
 * should run, then starts or stops it. refresh is the entry point: on Android O and later it
 * starts the service when both auto-launch and live notification are on, and stops it otherwise;
 * update only calls refresh. The running check scans ActivityManager's running services for this
 * service's class name, so repeated calls do not start the service again.
 */
package com.brivirel.weatherlive.dock;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.notifications.ongoing.OngoingNotificationManager;

import java.util.List;

public class DockServiceController {

    private static DockServiceController instance;

    private DockServiceController() {
        //singleton
    }

    public static DockServiceController getInstance() {
        if (instance == null) {
            synchronized (DockServiceController.class) {
                if (instance == null) {
                    instance = new DockServiceController();
                }
            }
        }
        return instance;
    }

    private void stopAutoLaunch(Context context) {
        // When the service is not running, only the ongoing notification is refreshed; it is also
        // refreshed after a stop.
        if (!isServiceRunning(context)) {
            OngoingNotificationManager.getInstance().update();
            return;
        }

        Intent intent = new Intent(context, AutoLaunchForegroundService.class);
        intent.setAction("stop_service");
        context.stopService(intent);
        OngoingNotificationManager.getInstance().update();
    }

    private void startAutoLaunch(Context context) {
        if (isServiceRunning(context)) {
            return;
        }

        Intent intent = new Intent(context, AutoLaunchForegroundService.class);
        intent.setAction("start_service");
        // startForegroundService lets the service start from the background on O and later, and
        // the service must then call startForeground itself.
        ContextCompat.startForegroundService(context, intent);
    }

    private boolean isServiceRunning(Context context) {
        ActivityManager serviceManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager the service is treated as not running.
        if (serviceManager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services =
                serviceManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo serviceInfo : services) {
            if (AutoLaunchForegroundService.class.getName()
                    .equals(serviceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void refresh(Context context) {
        // The auto-launch service is only used from Android O on
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        UserSettings userSettings = UserSettings.getInstance();
        if (userSettings.isAutolaunch() && userSettings.isLiveNotification()) {
            startAutoLaunch(context);
        } else {
            stopAutoLaunch(context);
        }
    }

    public void update(Context context) {
        refresh(context);
    }
}
