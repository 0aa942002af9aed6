package com.brivirel.weatherlive.widget.weather.manager;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class WidgetInvalidateWorker extends Worker {

    public WidgetInvalidateWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.a_2 k() {
        // The next run is scheduled only after the update broadcasts go out. An exception returns
        // the other result and skips rescheduling.
        try {
            WidgetManager.getInstance().updateAllWidgets(a());
            WidgetManager.getInstance().scheduleNextInvalidation();
            return ListenableWorker.a_2.c();
        } catch (Exception ex) {
            return ListenableWorker.a_2.b();
        }
    }
}
