/*
 * Shadows Instrumentation.callApplicationOnCreate so that setup runs before the application's own
 * onCreate. The connectivity manager first reports a connected, validated Wi-Fi network with
 * internet access. Next, WorkManager's two static instances are cleared. Then every content
 * provider the package declares is created from its manifest entry. Only after these steps does it
 * invoke the real framework method through a direct reflector, so application code sees the
 * network, the fresh WorkManager state and the providers.
 */
package com.brivirel.weatherlive.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part of a process start: Android creates the package's content providers (here the
 * work manager's initializer and the file provider) before Application.onCreate, which Robolectric
 * leaves out. Each start is a new process, so the work manager a previous start left behind goes first.
 * The device is online, as a device with a connection is (Robolectric's network is down), so work that
 * needs the network runs.
 */
@Implements(Instrumentation.class)
public class ProvidersFirstInstrumentation extends ShadowInstrumentation {

    /**
     * Robolectric injects the Instrumentation being shadowed; the direct call at the end needs it.
     */
    @RealObject private Instrumentation realInstrumentation;

    @Implementation
    protected void callApplicationOnCreate(Application application) {
        connectNetwork((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE));
        try {
            // Clears both private static fields by reflection, so the next WorkManager
            // initialization builds a fresh instance.
            for (String field : new String[] {"sDefaultInstance", "sDelegatedInstance"}) {
                java.lang.reflect.Field instance = Class.forName("androidx.work.impl.WorkManagerImpl").getDeclaredField(field);
                instance.setAccessible(true);
                instance.set(null, null);
            }
            ProviderInfo[] providers = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            // Provider info is null when the manifest declares no providers, which is treated as
            // an empty array.
            for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
                @SuppressWarnings("unchecked")
                Class<? extends ContentProvider> type = (Class<? extends ContentProvider>) Class.forName(info.name);
                // create(info) attaches the manifest's ProviderInfo to the provider and runs its
                // onCreate.
                Robolectric.buildContentProvider(type).create(info);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            // A missing class, field or package is rethrown unchecked, which fails the application
            // start.
            throw new IllegalStateException(e);
        }
        // The @Direct reflector calls the framework's own method rather than this shadow, so the
        // call does not loop back here.
        reflector(InstrumentationReflector.class, realInstrumentation).callApplicationOnCreate(application);
    }

    private static void connectNetwork(ConnectivityManager connectivity) {
        ShadowConnectivityManager network = Shadow.extract(connectivity);
        // Wi-Fi type, subtype 0, available, connected.
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        ShadowNetworkCapabilities shadowCapabilities = Shadow.extract(capabilities);
        shadowCapabilities.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowCapabilities.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowCapabilities.addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Keyed to the active network set above, so code that reads the capabilities of
        // getActiveNetwork() sees internet and validated.
        network.setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    @ForType(Instrumentation.class)
    interface InstrumentationReflector {
        @Direct
        void callApplicationOnCreate(Application application);
    }
}
