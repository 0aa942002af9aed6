/*
 * Adds a searched or auto-detected location to the weather model on a background thread, behind
 * progress dialog 10004, and then refreshes warnings for it. Any exception is caught and recorded,
 * and the result becomes false. onPostExecute shows dialog 10002 for that failure and reports to
 * the weakly held handler. It calls the base method last, so TaskManager drops the task.
 */
package com.brivirel.weatherlive.async;

import com.brivirel.weatherlive.activity.support.ActivityAsyncHolder;
import com.brivirel.weatherlive.config.DeviceConfig;
import com.brivirel.weatherlive.data.alerts.ModelWeatherWarning;
import com.brivirel.weatherlive.data.weather.LocationWeatherFeedInfo;
import com.brivirel.weatherlive.data.weather.ModelWeather;
import com.brivirel.weatherlive.data.weather.xml.LocationWeatherData;
import com.brivirel.weatherlive.notifications.NotificationSettings;

import java.lang.ref.WeakReference;

public class AddInAppLocationTask extends ProgressDialogTask<Void, LocationWeatherData, Boolean> {
    /**
     * Every instance shares this id, so TaskManager keeps all add-location tasks in one queue.
     */
    public static final String TASK_ID = AddInAppLocationTask.class.getSimpleName();

    private Throwable mException;
    private LocationWeatherData mLocation;
    private DeviceConfig.AppLocale mDataLocale;
    private boolean mIsAutodected;
    private WeakReference<AsyncLocationResultHandler> mAsyncResultRef;

    public AddInAppLocationTask(DeviceConfig.AppLocale dataLocale, ActivityAsyncHolder activity, LocationWeatherData location,
            boolean isAutodetect, AsyncLocationResultHandler result) {
        super(10004, TASK_ID, activity, (Void[]) null);
        mLocation = location;
        mDataLocale = dataLocale;
        mIsAutodected = isAutodetect;
        // The handler is held weakly so a pending task does not keep it alive; if it has been
        // collected, no callback is made.
        mAsyncResultRef = new WeakReference<AsyncLocationResultHandler>(result);
    }

    @Override
    protected Boolean doInBackground() {
        try {
            ModelWeather mModelWeather = ModelWeather.single();
            LocationWeatherFeedInfo feedInfo = mModelWeather.addInApplicationBySearchedLocation(mDataLocale, mLocation,
                    mIsAutodected);

            // A null feed info skips the follow-up steps but still returns true, so the handler
            // gets onSuccess.
            if (feedInfo != null) {
                if (feedInfo.IsFirstLocation) {
                    // Only the first added location triggers a notification update.
                    NotificationSettings.updateNotification("com.brivirel.weatherlive.notifications.UPDATE");
                }

                ModelWeatherWarning.single().updateWarnings(feedInfo);
                // This runs after the warning model has been refreshed from the same feed info.
                mModelWeather.updateWarningStatus(feedInfo);
            }
        } catch (Exception e) {
            mException = e;
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        ActivityAsyncHolder activity = getActivity();
        if (activity != null && mException != null) {
            activity.showDialogInternalDelayed(10002);
        }

        AsyncLocationResultHandler handler = (mAsyncResultRef == null) ? null : mAsyncResultRef.get();
        // onSuccess is called only when the location was added, with the original location;
        // otherwise onFailure gets the recorded exception.
        if (handler != null) {
            if (Boolean.TRUE.equals(result)) {
                handler.onSuccess(mLocation);
            } else {
                handler.onFailure(mException);
            }
        }

        // The task is removed from TaskManager only after the handler has run, and that removal
        // may start the next queued task.
        super.onPostExecute(result);
    }

}
