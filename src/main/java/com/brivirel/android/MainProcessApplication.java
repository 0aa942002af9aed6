/*
 * Runs onMainProcessCreate only in the process whose name equals the application's package name,
 * so any extra app processes skip that setup.
 */
package com.brivirel.android;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.support.multidex.MultiDexApplication;

import java.util.List;

public abstract class MainProcessApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        runIfMainProcess();
    }

    private void runIfMainProcess() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        int currentPid = Process.myPid();

        // Finds this process's entry by pid among the running processes, then compares its name
        // with the package name. A process running under a different name never gets the callback.
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (currentPid == info.pid) {
                if (getApplicationInfo().packageName.equals(info.processName)) {
                    onMainProcessCreate();
                }
            }
        }
    }

    /**
     * Performs application initialization routine only if the application is running
     * in the main process.
     */
    protected abstract void onMainProcessCreate();
}
