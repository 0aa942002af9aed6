/*
 * Checks the phone-to-watch notification path end to end under Robolectric: a local feed server is
 * started and the app pointed at it, a place is saved, and the current weather built from the
 * weather database is checked and then serialized into a data map. The map is wrapped as a changed
 * data event by the helper below and handed straight to NotificationUpdateService.onDataChanged.
 * The notification that results is then read back from the shadow NotificationManager, and its
 * title and text are compared with the saved place and the weather text.
 */
package com.brivirel.weatherlive.wearable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.net.Uri;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.host.AppHost;
import com.brivirel.weatherlive.host.FeedServerProcess;
import com.brivirel.weatherlive.wearable.common.data.WeatherData;
import com.brivirel.weatherlive.wearable.common.util.ParcelableSerializer;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The watch shows the saved place's name and condition from the data item the phone's wearable worker puts. */
@RunWith(RobolectricTestRunner.class)
public class NotificationUpdateServiceTest {

    @Test
    public void phoneDataPostsTheWatchNotification() throws Exception {
        // The server has to be running before the app is pointed at its URL; the finally block
        // stops it even when an assertion fails.
        FeedServerProcess server = FeedServerProcess.start();
        try {
            AppHost.pointAppAt(server.url());
            // The saved name is what the notification title is later expected to equal.
            AppHost.savePlace("London");
            // the data item UpdateWearableNotificationWorker puts for the place (Play services' data layer carries it)
            LocationWeather current = WeatherDbManager.getInstance().createCurrentWeather(WeatherUtils.ForecastType.HOUR_BY_HOUR_FULL_FORECAST);
            // The item is put under this path, and the helper passes the request's URI through
            // unchanged as the event's URI.
            PutDataMapRequest put = PutDataMapRequest.create("/wear_notification");
            WeatherData data = current.toWeatherData();
            // the temperature is the current hour's in the user's unit, not its condition code
            assertEquals(current.getCurrentWeather().getHourWeather().formatTemperature(UserSettings.getInstance().getTemperatureUnit()),
                    String.valueOf(data.temperature));
            // the time zone is the place's, not its temperature text
            assertEquals(current.getLocation().getTimeZone().getID(), data.timeZone);
            // The parceled WeatherData bytes are stored under the "WeatherData" key, the form the
            // watch side is given to read.
            put.getDataMap().putByteArray("WeatherData", ParcelableSerializer.serialize(data));
            DataEvent changed = changed(put.asPutDataRequest());

            // The buffer sits on an empty DataHolder with no rows, so iterator is overridden to
            // make the service's loop see exactly the one changed event built above.
            Robolectric.setupService(NotificationUpdateService.class).onDataChanged(new DataEventBuffer(DataHolder.empty(0)) {
                @Override
                public Iterator<DataEvent> iterator() {
                    return Collections.singletonList(changed).iterator();
                }
            });

            // The notification is looked up by the service's own NOTIFICATION_ID; if nothing was
            // posted, reading extras on the next line fails the test.
            Notification shown = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class))
                    .getNotification(NotificationUpdateService.NOTIFICATION_ID);
            assertEquals("London", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
            assertEquals(current.getCurrentWeather().getHourWeather().getWeatherText(),
                    String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        } finally {
            server.stop();
        }
    }

    private static DataEvent changed(PutDataRequest put) {
        DataItem item = new DataItem() {
            public Uri getUri() {
                return put.getUri();
            }

            public byte[] getData() {
                return put.getData();
            }

            public DataItem setData(byte[] data) {
                throw new UnsupportedOperationException();
            }

            public Map<String, DataItemAsset> getAssets() {
                return Collections.emptyMap();
            }

            public DataItem freeze() {
                return this;
            }

            public boolean isDataValid() {
                return true;
            }
        };
        return new DataEvent() {
            public DataItem getDataItem() {
                return item;
            }

            public int getType() {
                return DataEvent.TYPE_CHANGED;
            }

            public DataEvent freeze() {
                return this;
            }

            public boolean isDataValid() {
                return true;
            }
        };
    }
}
