package com.brivirel.weatherlive.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.brivirel.weatherlive.AppPreferences;
import com.brivirel.weatherlive.LocationProvider;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.ServerConfig;
import com.brivirel.weatherlive.config.Language;
import com.brivirel.weatherlive.data.ForecastProvider;
import com.brivirel.weatherlive.data.SearchType;
import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.remote.weather.WeatherUpdateScheduler;
import com.brivirel.weatherlive.slide.MediaFetchService;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.runner.Description;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's host program (not a test): Robolectric stands for the device. It starts the servers'
 * stand-in, lets Robolectric create WeatherApplication from the manifest, optionally saves the place named on
 * the command line through the app's own search and store, launches the activity of the launcher intent, lets
 * the main looper and the background work run, prints the texts on screen and writes a PNG of it.
 *
 * <p>Usage: {@code AppHost [place name[,place name...]]}; the screenshot goes to {@code target/screen.png}. With
 * several places (e.g. {@code -Dplace=London,Denver,Reykjavik}) each is saved in turn, the first shows first.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    private static final long RUN_MILLIS = 20000;

    public static void main(String[] args) throws Exception {
        FeedServerProcess server = FeedServerProcess.start();
        System.setProperty("weatherlive.server", server.url());
        System.setProperty("weatherlive.place", String.join(" ", args).trim());
        final boolean[] failed = {false};
        RunNotifier notifier = new RunNotifier();
        notifier.addListener(new RunListener() {
            @Override
            public void testFailure(Failure failure) {
                failed[0] = true;
                System.err.println(failure.getTrace());
            }
        });
        try {
            new Host(AppHost.class).run(notifier);
        } finally {
            server.stop();
        }
        System.exit(failed[0] ? 1 : 0);
    }

    /** Robolectric's sandbox, running {@link #start()} once. */
    static class Host extends RobolectricTestRunner {
        Host(Class<?> type) throws InitializationError {
            super(type);
        }

        @Override
        protected List<FrameworkMethod> computeTestMethods() {
            return startMethod(getTestClass().getJavaClass());
        }

        @Override
        protected HelperTestRunner getHelperTestRunner(Class<?> sandboxed) throws InitializationError {
            return new HelperTestRunner(sandboxed) {
                @Override
                protected List<FrameworkMethod> computeTestMethods() {
                    return startMethod(getTestClass().getJavaClass());
                }
            };
        }

        private static List<FrameworkMethod> startMethod(Class<?> type) {
            try {
                return Collections.singletonList(new FrameworkMethod(type.getMethod("start")));
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs inside the sandbox, after Robolectric created the application from the manifest. */
    public void start() throws Exception {
        String place = System.getProperty("weatherlive.place", "");
        pointAppAt(System.getProperty("weatherlive.server"));
        for (String name : place.isEmpty() ? new String[0] : place.split(",")) {
            System.out.println("saved " + savePlace(name.trim()).getCity());
        }
        Activity activity = launch(!place.isEmpty());

        View screen = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        for (String text : texts(screen, new ArrayList<String>())) {
            System.out.println("  " + text);
        }
        File png = new File("target/screen.png");
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        printRowsBelow(screen.findViewById(R.id.recycler_view));
    }

    /** Points the app's own server settings at the stand-in. */
    public static void pointAppAt(String server) {
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setSearchByLatLngBaseUrl(server + "/api/location");
        prefs.setForecastByIdBaseUrl(server + "/api/v2/feed");
        prefs.setFeedbackKey("local-test-key");
        prefs.setReportBaseUrl(server + "/android/api/");
        prefs.setPushSettingsBaseUrl(server + "/android/api/");
        List<LocationProvider.ProviderEntry> byText = Collections.singletonList(
                new LocationProvider.ProviderEntry(ForecastProvider.WEATHER_LIVE, server + "/api/location?q=%query%&lang=%lang%"));
        LocationProvider.getInstance().saveProviders(SearchType.DIRECT, byText);
        LocationProvider.getInstance().saveProviders(SearchType.AUTOCOMPLETE, byText);
        LocationProvider.getInstance().saveProviders(SearchType.REVERSE, Collections.singletonList(
                new LocationProvider.ProviderEntry(ForecastProvider.WEATHER_LIVE, server + "/api/location?ltd=%ltd%&lng=%lng%&lang=%lang%")));
        // the app's list of GeoIP services, which the current-location lookup falls back to
        ServerConfig.GEO_IP_URLS[0] = server + "/myip";
    }

    /** Saves the first place the app's search finds for the name, through the app's own store. */
    public static WeatherLocation savePlace(String place) throws Exception {
        List<WeatherLocation> found = WeatherLocation.findLocations(Language.EN, place);
        if (found.isEmpty()) {
            throw new IllegalArgumentException("no place found for " + place);
        }
        // as WeatherLoadTask does when it saves a place: store its forecast, then add it to the user's list
        WeatherDbManager.getInstance().addLocation(WeatherDbManager.getInstance().updateLocation(found.get(0)));
        return found.get(0);
    }

    /**
     * Launches the activity of the launcher intent and lets it run; a user who saved a place first taps
     * through the pre-launch screen.
     */
    public static Activity launch(boolean tapThrough) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the system binds the screen to the app's background-media service
        MediaFetchService service = Robolectric.setupService(MediaFetchService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaFetchService.class),
                service.onBind(new Intent(app, MediaFetchService.class)));

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();

        run(RUN_MILLIS / 4);
        View understand = activity.findViewById(R.id.understand);
        if (tapThrough && understand != null && understand.isShown()) {
            understand.performClick();
        }
        run(RUN_MILLIS);
        return activity;
    }

    /**
     * The user lets the app use the device's location: the app's next weather update stores the current
     * place (the stand-in's GeoIP place) first in the user's list. Returns that place's weather.
     */
    public static LocationWeather allowLocation() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WeatherUpdateScheduler.getInstance().enqueueImmediate(new WeatherUpdateScheduler.WeatherUpdateRequest());
        for (long end = System.currentTimeMillis() + RUN_MILLIS; System.currentTimeMillis() < end; ) {
            run(200);
            LocationWeather first = WeatherDbManager.getInstance().createCurrentWeather(WeatherUtils.ForecastType.BASIC);
            if (first != null && first.isCurrentLocation()) {
                return first;
            }
        }
        throw new IllegalStateException("the weather update stored no current place");
    }

    /** Lets the main looper (its clock with it) and the background threads run for a while. */
    public static void run(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** Lets the main looper and the background threads run until the condition holds, or at most the given time. */
    public static boolean runUntil(java.util.function.BooleanSupplier done, long maxMillis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + maxMillis; !done.getAsBoolean(); run(100)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
        }
        return true;
    }

    /** The start command's steps: points the app at the stand-in, saves the places, launches and taps through. */
    public static Activity launchWith(String server, String... places) throws Exception {
        pointAppAt(server);
        for (String place : places) {
            savePlace(place);
        }
        return launch(true);
    }

    /**
     * Opens a screen as the main screen does: posts the action of its top-bar button or ticker, launches the
     * activity the main screen starts for it and leaves the main screen stopped behind it.
     */
    public static Activity open(Activity main, Object action) {
        EventBus.getDefault().post(action);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        new Instrumentation().callActivityOnPause(main);
        new Instrumentation().callActivityOnStop(main);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first shown text view with exactly this text, or null. */
    public static View viewWithText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Brings each row of the main screen's list below the first screen into view, as scrolling down does, and prints its texts. */
    private static void printRowsBelow(View view) throws InterruptedException {
        if (!(view instanceof RecyclerView) || !view.isShown()) {
            return;
        }
        RecyclerView list = (RecyclerView) view;
        for (int row = list.getChildCount(); row < list.getAdapter().getItemCount(); row++) {
            System.out.println("  row " + row + ": " + String.join(" | ", rowTexts(list, row)));
        }
    }

    /** Brings a row of the main screen's list into view, as scrolling to it does, and returns its texts. */
    public static List<String> rowTexts(RecyclerView list, int row) throws InterruptedException {
        list.scrollToPosition(row);
        run(300);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        return holder == null ? new ArrayList<String>() : texts(holder.itemView, new ArrayList<String>());
    }

    /** The texts of the shown text views, in layout order. */
    public static List<String> texts(View view, List<String> into) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
