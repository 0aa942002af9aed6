/*
 * Keeps the app's idea of the current time in line with a UTC clock fetched over HTTP.
 * requestUTCtime tries each entry in TIME_SERVERS in order and adds the request's duration to the
 * parsed stamp. getGmtDiff and getRealDeviceTzone turn that server time into shifts.
 * updateTimeInfo rounds the clock shift to a zone-like step plus a leftover minute error, stores
 * them in UserSettings, and reschedules the invalidation broadcast when either value changes. The
 * static helpers read those stored shifts to derive UTC, device and location times and round them
 * to hours or days.
 */
package com.brivirel.weatherlive.time;

import android.os.AsyncTask;
import android.util.Log;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.config.ALog;
import com.brivirel.weatherlive.forecamap.exceptions.ServerUnavailableException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class TimeManager {
	
    /**
     * Created on the first call to single and reused afterwards.
     */
    static TimeManager sInstance;
	private static final String TAG = TimeManager.class.getSimpleName();

    /**
     * Milliseconds: 8 s for socket reads, 15 s to connect.
     */
    static final int TIMEOUT_SOCKET = 8 * 1000;
    static final int TIMEOUT_CONNECTION = 15 * 1000;

    /**
     * Tried in array order by requestUTCtime; the first server that answers with a parsable stamp
     * wins.
     */
    static final String TIME_SERVERS [] = {
        "http://weather.utc-time.example/utc_now.php",
        "http://www.timeapi.org/utc/now", };

    private TimeManager() {
        
    }

    public static TimeManager single() {
        if (sInstance == null) {
            sInstance = new TimeManager();
        }
        return sInstance;
    }
    
    public static void updateTimeFromServerAsync() {
        single()._updateTimeFromServer();
    }
    
    public static boolean updateTimeFromServerSync() {
        return single().updateTimeSync();
    }
    
    /**
     * Runs the request on an AsyncTask so the network call stays off the calling thread; the
     * stored settings are updated afterwards in onPostExecute.
     */
    public void _updateTimeFromServer() {
        UpdateTimeTask ut = new UpdateTimeTask(this);
        ut.execute((Void) null);
    }
    
    // must be used instead of Calendar.getInstance if TimeManager is used
    public Calendar constructCalculatedCalendar(TimeZone locationTimezone) {
        // With a location zone, this builds a GMT calendar at the corrected UTC time and adds the
        // location's current offset, so its fields read as that location's wall time; with null it
        // returns the plain default calendar.
        Calendar cal = Calendar.getInstance();
        // if location TZ not set for some reason, use default working TZ
        if(locationTimezone != null) {
            long correctedUtcNow = currentTimeMillisCorrectedUTC();
            long locationTzone = locationTimezone.getOffset(System.currentTimeMillis());
            cal.setTimeZone(TimeZone.getTimeZone("GMT"));
            cal.setTimeInMillis(correctedUtcNow);
            cal.add(Calendar.MILLISECOND, (int)locationTzone);
        }

        return cal;
    }
    
    /**
     * Result of getTimezoneDifference: TimeZone is the rounded shift and Reminder the signed
     * leftover, both in milliseconds.
     */
    private static class TimezoneDifference {
        int TimeZone;
        long Reminder;
    }
    
    /**
     * Splits the offset by absolute value into days, hours and minutes, then snaps the minutes to
     * 0, 30 or 45, or to the next hour, and keeps the difference as the reminder. For example 5 h
     * 50 min snaps to 5:45 with a reminder of +5 min, while 5 h 40 min also snaps to 5:45 but with
     * a reminder of -5 min.
     */
    private static TimezoneDifference getTimezoneDifference(long tzoneOffset) {
        int diffDays    = (int) (tzoneOffset / TimeSettings.DAY);
        int diffMinutes = (int) ((tzoneOffset / TimeSettings.MINUTE) % 60);
        int diffHours   = (int) ((tzoneOffset / TimeSettings.HOUR) % 24);
        
        diffDays = Math.abs(diffDays);
        diffMinutes = Math.abs(diffMinutes);        
        diffHours = Math.abs(diffHours);
        
        int resDays = diffDays;
        int resHours = 0;
        int resMinutes = 0;
        int reminderMinutes = 0;
        // From 53 minutes up the hour is rounded up, e.g. 2 h 55 min gives 3 h and a reminder of
        // -5 min.
        if (diffMinutes >= 53) {
            resHours += diffHours + 1;
            reminderMinutes = diffMinutes - 60;
        } else if ( (diffMinutes >= 45) && (diffMinutes < 53) ) { 
            resHours += diffHours;
            resMinutes = 45;
            reminderMinutes = diffMinutes - 45;
        } else if ( (diffMinutes >= 37) && (diffMinutes < 45) ) { 
            resHours += diffHours;
            resMinutes = 45;
            reminderMinutes = diffMinutes - 45;
        } else if ( (diffMinutes >= 30) && (diffMinutes < 37) ) { 
            resHours += diffHours;
            resMinutes = 30;
            reminderMinutes = diffMinutes - 30;
        } else if ( (diffMinutes >= 15) && (diffMinutes < 30) ) { 
            resHours += diffHours;
            resMinutes = 30;
            reminderMinutes = diffMinutes - 30;
        } else if ( (diffMinutes > 0) && (diffMinutes < 15) ) { 
            resHours += diffHours;
            resMinutes = 0;
            reminderMinutes = diffMinutes;
        } else if ( diffMinutes == 0 ) {
            resHours += diffHours;
            resMinutes = 0;
        }
        
        TimezoneDifference ret = new TimezoneDifference();
        // Days are added back in full, e.g. 1 day 2 h becomes 26 h in milliseconds, and the sum is
        // cast to int.
        ret.TimeZone = (int) (resDays * TimeSettings.DAY + resHours * TimeSettings.HOUR + resMinutes * TimeSettings.MINUTE);
        ret.Reminder = reminderMinutes * 60 * 1000;
        
        // Only the rounded shift takes the input's sign; Reminder keeps the sign produced by the
        // snapping.
        if (tzoneOffset < 0) {
            ret.TimeZone = -ret.TimeZone;
        }

        return ret;
    }
    

    // server must send UTC
    public static long getRealDeviceTzone(long serverTime) {
        // The zone and DST offsets subtracted here are added back below, so the result is the
        // device clock minus serverTime, apart from time spent between calls; a device clock 20
        // minutes fast gives about +1,200,000.
        Calendar c = Calendar.getInstance();            
        int zoneOffset = c.get(java.util.Calendar.ZONE_OFFSET);
        int dstOffset = c.get(java.util.Calendar.DST_OFFSET);                
        c.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
        Date ddate = c.getTime();
        long dtime = ddate.getTime();
        
        long stime = serverTime;
        
        long tdiff = dtime - stime;
        long diff = tdiff + (zoneOffset + dstOffset);
        
        return diff;
    }
    
    /**
     * Device epoch millis minus the device zone+DST offset minus serverTime; an exact clock in a
     * UTC+2 zone gives about -7,200,000.
     */
    public static int getGmtDiff(long serverTime) {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getDefault());
        int zoneOffset = c.get(java.util.Calendar.ZONE_OFFSET);
        int dstOffset = c.get(java.util.Calendar.DST_OFFSET);
        long dtime = new Date().getTime();
        int combinedOffset = zoneOffset + dstOffset;
        int gmtOffset = (int) ((dtime - combinedOffset) - serverTime);
        return gmtOffset;
    }
    
    /**
     * Zone plus DST offset of tz at the current instant, in milliseconds.
     */
    public static int getZoneAndDstOffset(TimeZone tz) {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(tz);
        int zoneOffset = c.get(java.util.Calendar.ZONE_OFFSET);
        int dstOffset = c.get(java.util.Calendar.DST_OFFSET);
        return zoneOffset + dstOffset;
    }
    
    /**
     * Stores the rounded shift, reminder and gmtShift before comparing; only a change in the
     * rounded shift or the reminder re-sends and reschedules invalidation, and a gmtShift change
     * alone triggers nothing.
     */
    void updateTimeInfo(long deviceClockShift, long gmtShift) {
        UserSettings cfg = UserSettings.getInstance();
        long oldTimeZone = cfg.getTimeZoneShift();
        long oldReminder = cfg.getUserTimeReminderError();
        TimezoneDifference tdiff = getTimezoneDifference(deviceClockShift);
        
        cfg.setTimezoneShift(tdiff.TimeZone);
        cfg.setTimeReminder(tdiff.Reminder);                
        cfg.setGmtTimeShift(gmtShift);
        cfg.commitEditor();
        if (tdiff.TimeZone != oldTimeZone) {
            TimeSettings.scheduleInvalidater(WeatherApplication.single());
        } else if (tdiff.Reminder != oldReminder) {
            TimeSettings.scheduleInvalidater(WeatherApplication.single());
        }
    }
    
    private static long parse(String date) throws ParseException {        
        // Strips a literal +00:00 suffix before STAMP_FORMAT, which parses in GMT, reads the
        // stamp.
        String s = date.replace("+00:00", "");

        Date dt = TimeSettings.STAMP_FORMAT.parse(s);
        Calendar c = Calendar.getInstance();            
        int zoneOffset = c.get(java.util.Calendar.ZONE_OFFSET);
        int dstOffset = c.get(java.util.Calendar.DST_OFFSET);                
        // The offsets were read before setTime, so they are those of the current instant, not of
        // the parsed date.
        c.setTime(dt);
        c.add(Calendar.MILLISECOND, -(zoneOffset+dstOffset));
        return c.getTimeInMillis();        
    }
 
    /**
     * Blocking counterpart of UpdateTimeTask: it fetches, derives both shifts and stores them on
     * the calling thread, and returns false when requestUTCtime throws ServerUnavailableException.
     */
    public boolean updateTimeSync() {
    	boolean z;
        try {
            long stime = requestUTCtime();
            long gmtDiff = getGmtDiff(stime);
            long deviceClockShift = getRealDeviceTzone(stime);
            updateTimeInfo(deviceClockShift, gmtDiff);
            z = true;
        } catch (ServerUnavailableException e) {
			ALog.e(TAG, e.getMessage(), e);
			z = false;
		}
        return z;
    }

    static public class UpdateTimeTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Weak reference, so a pending task does not keep the manager reachable; if the manager is
         * collected, the results are dropped.
         */
        WeakReference<TimeManager> mManager;
		private long mGmtDiff;
		private long mDeviceClockShift;
        
        public UpdateTimeTask(TimeManager manager) {
            mManager = new WeakReference<TimeManager>(manager);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
        	boolean b;
        	try {
				long stime = requestUTCtime();
				mGmtDiff = getGmtDiff(stime);
				// The clock shift is narrowed to int here, while updateTimeSync passes the long
				// unchanged.
				mDeviceClockShift = (int) getRealDeviceTzone(stime);
				b = true;
			} catch (ServerUnavailableException e) {
				ALog.e(TAG, e.getMessage(), e);
				b = false;
			}
            return b;
        }

        @Override
        protected void onPostExecute(Boolean result) {
        	// onPostExecute runs on the main thread, so the settings are written there; a failed
        	// fetch leaves the stored shifts untouched.
        	if (result) {
        		TimeManager manager = mManager.get();
        		if (manager != null) {
        			manager.updateTimeInfo(mDeviceClockShift, mGmtDiff);
        		}
        	}
            super.onPostExecute(result);
        }
    }

    public static final long getDeviceTime(long utcTime) {
        UserSettings cfg = UserSettings.getInstance();
        long gmtShift = cfg.getGmtTimeShift();
        // UTC plus the device zone's current offset plus the stored gmt shift.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) + utcTime + gmtShift;
    }

    public static final long getLocationTime(long utcTime, long locationOffset) {
        // Converts to device local time, removes the stored timezone shift, then adds the location
        // offset.
        long deviceTime = utcTime + TimeZone.getDefault().getOffset(System.currentTimeMillis());
        deviceTime -= UserSettings.getInstance().getTimeZoneShift();
        long reminderError = UserSettings.getInstance().getTimeZoneShift();
        return deviceTime + locationOffset;
    }

    public static final void logTimeDiff(String message, long diff) {
    	// Logged as hours:minutes without zero padding, e.g. 5,400,000 ms gives [1:30].
    	long diffMinutes = (diff / TimeSettings.MINUTE) % 60;
        long diffHours   = diff / TimeSettings.HOUR;
        Log.e(TAG, message + " [" + diffHours + ":" + diffMinutes + "]");
    }
    
    public static final void logTimeUtc(String message, long utcStamp) {
    	// Keeps only the time of day, so a stamp 90 minutes past UTC midnight logs [1:30].
    	long time = utcStamp % TimeSettings.DAY;
    	long diffMinutes = (time / TimeSettings.MINUTE) % 60;
        long diffHours   = time / TimeSettings.HOUR;
        Log.e(TAG, message + " [" + diffHours + ":" + diffMinutes + "]");
    }
    
    public static long currentHour(long shift) {
        // Truncates to the start of the hour, e.g. 10:47:12 becomes 10:00:00.
        long now = System.currentTimeMillis() + shift;
        long reminder = now % TimeSettings.HOUR;
        long hour = now - reminder;

        return hour;
    }

    public static long currentHour() {
        long now = System.currentTimeMillis();
        long reminder = now % TimeSettings.HOUR;
        long hour = now - reminder;

        return hour;
    }
    
    public static long currentTimeMillisUTC() {
        // Device clock minus the stored gmt shift.
        return System.currentTimeMillis() - UserSettings.getInstance().getGmtTimeShift();
    }

    public static long currentTimeMillisCorrectedUTC() {
        // Adds the device zone's current offset to System time, then subtracts the stored timezone
        // shift.
        long utcNow = System.currentTimeMillis() + TimeZone.getDefault().getOffset(System.currentTimeMillis());
        return utcNow - UserSettings.getInstance().getTimeZoneShift();
    }
    
    public static long currentHourUtc(long shift) {
        long now = currentTimeMillisUTC() + shift;
        long reminder = now % TimeSettings.HOUR;
        long hour = now - reminder;

        return hour;
    }

    public static long currentHourUtc() {
        long now = currentTimeMillisUTC();
        long reminder = now % TimeSettings.HOUR;
        long hour = now - reminder;

        return hour;
    }
    
    public static long currentDayUtc(long shift) {
        // Start of the UTC day, e.g. 2.5 days in millis gives exactly 2 days.
        long now = currentTimeMillisUTC() + shift;
        long reminder = now % TimeSettings.DAY;
        long day = now - reminder;
        return day;
    }
    
    public static long currentDayUtc() {
        long now = currentTimeMillisUTC();
        long reminder = now % TimeSettings.DAY;
        long day = now - reminder;
        return day;
    }
    
    public static long nextDayUtc(long shift) {
        // One DAY after the start of the day that currentDayUtc gives for the same shift.
        long now = currentTimeMillisUTC() + shift;
        long reminder = now % TimeSettings.DAY;
        long day = now - reminder;
        return day + TimeSettings.DAY;
    }
    
    public static long nextDayUtc() {
        long now = currentTimeMillisUTC();
        long reminder = now % TimeSettings.DAY;
        long day = now - reminder;
        return day + TimeSettings.DAY;
    }
    
    public static long requestUTCtime() throws ServerUnavailableException {
        // Any exception from a server, parse errors included, moves on to the next;
        // ServerUnavailableException is thrown only after all have failed.
        for (int i = 0; i < TIME_SERVERS.length; i++) {
            try {
                return getUTCtime(TIME_SERVERS[i]);
            } catch (Exception e) {
                e.printStackTrace();
                // try next service
            }
        }
        
        throw new ServerUnavailableException();
    }
    
    private static long getUTCtime(String server) throws IOException, ParseException {        
        // The whole request duration is added to the parsed stamp as a latency correction, e.g.
        // stamp T and a 300 ms request give T+300.
        long startTime = System.currentTimeMillis();
        String time = IOUtils.toString(getResourcesFromResponse(server), "UTF-8");
        long delay = System.currentTimeMillis() - startTime;

        long millis = parse(time) + delay;
        
        return millis;
    }
    
    
    private static InputStream getResourcesFromResponse(String Url) throws IOException {
        // A fresh DefaultHttpClient per call, with the timeouts above and expect-continue
        // disabled; the caller reads the returned body stream.
        DefaultHttpClient mHttpClient = new DefaultHttpClient();        
        final HttpParams params = mHttpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_CONNECTION);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_SOCKET);
        mHttpClient.getParams().setParameter("http.protocol.expect-continue", false);

        HttpGet hetRequest = new HttpGet(Url);
        HttpResponse httpResponse = mHttpClient.execute(hetRequest);
        return httpResponse.getEntity().getContent();
    }
}
