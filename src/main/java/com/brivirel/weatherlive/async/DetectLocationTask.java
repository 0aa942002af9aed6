/*
 * Finds the device's position and turns it into a location record on a background thread, behind
 * progress dialog 10001. The detector waits up to the given timeout, and the coordinates go to
 * ServerCommunicator. Its reply is parsed and the first match is returned. Failures are not thrown
 * but stored in two flags. onPostExecute turns them into dialog 10002 for remote or parse errors
 * and dialog 10003 when there is no fix.
 */
package com.brivirel.weatherlive.async;

import android.location.Location;

import com.brivirel.common.location.LocationDetector;
import com.brivirel.weatherlive.activity.support.ActivityAsyncHolder;
import com.brivirel.weatherlive.config.DeviceConfig;
import com.brivirel.weatherlive.data.weather.xml.LocationWeatherData;
import com.brivirel.weatherlive.remote.RemoteException;
import com.brivirel.weatherlive.remote.ServerCommunicator;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.xml.sax.SAXException;

public class DetectLocationTask extends ProgressDialogTask<Void, Void, LocationWeatherData> {
    public static final String TASK_ID = DetectLocationTask.class.getSimpleName();

    private DeviceConfig.AppLocale mAppLocale;
    private LocationDetector mDetector;
    /**
     * Set when fetching or parsing the city reply throws any of the caught checked exceptions.
     */
    private boolean mmIsIOError;
    /**
     * Set when the detector returns no location; the fetch is then skipped, so this flag and the
     * error flag are never both set in one run.
     */
    private boolean mmIsUnableToDetect;
    /**
     * Maximum time allowed for location detection, as given to the constructor.
     */
    private long mMaxDetectTimeout;
    /**
     * Held weakly so the task does not keep the handler alive.
     */
    private WeakReference<AsyncLocationResultHandler> mResultHanderRef;

    public DetectLocationTask(DeviceConfig.AppLocale appLocale, ActivityAsyncHolder activity, long timeout, AsyncLocationResultHandler resultHandler) {
        super(10001, TASK_ID, activity, (Void[]) null);
        // Built from the holder activity at construction, so detection keeps using that instance
        // even after the task is re-attached.
        mDetector = new LocationDetector(activity);
        mAppLocale = appLocale;
        mMaxDetectTimeout = timeout;
        mResultHanderRef = new WeakReference<AsyncLocationResultHandler>(resultHandler);
    }

    @Override
    protected LocationWeatherData doInBackground() {
        try {
            Location location = mDetector.getCurrentLocation(mMaxDetectTimeout);
            if (location != null) {
                double lat = location.getLatitude();
                double lon = location.getLongitude();
                String rcity = ServerCommunicator.fetchCityByLatLong(mAppLocale, lat, lon);
                ArrayList<LocationWeatherData> ret = LocationWeatherData.parseSearchData(rcity);
                // An empty search result returns null with neither flag set, so no dialog and no
                // callback follow.
                if (ret.size() > 0) {
                    return ret.get(0);
                }
            } else {
                mmIsUnableToDetect = true;
            }
        } catch (RemoteException e) {
            mmIsIOError = true;
        } catch (JSONException e) {
            mmIsIOError = true;
        } catch (ParserConfigurationException e) {
            mmIsIOError = true;
        } catch (SAXException e) {
            mmIsIOError = true;
        } catch (IOException e) {
            mmIsIOError = true;
        } catch (ParseException e) {
            mmIsIOError = true;
        }
        return null;
    }

    @Override
    protected void onPostExecute(LocationWeatherData result) {
        ActivityAsyncHolder activity = getActivity();
        if (activity != null) {
            // Nothing happens without a live activity. A result whose handler was collected also
            // ends silently, since neither flag is set in that case.
            if (result != null && mResultHanderRef.get() != null) {
                mResultHanderRef.get().onSuccess(result);
            } else {
                if (mmIsIOError) {
                    activity.showDialogInternalDelayed(10002);
                } else if (mmIsUnableToDetect) {
                    activity.showDialogInternalDelayed(10003);
                }
            }
        }
        super.onPostExecute(result);
    }

}
