package com.brivirel.weatherlive.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part of a process start: Android creates the package's content providers (here the
 * work manager's initializer and the file provider) before Application.onCreate, which Robolectric
 * leaves out. Each start is a new process, so the work manager a previous start left behind goes first.
 */
@Implements(Instrumentation.class)
public class ProvidersFirstInstrumentation extends ShadowInstrumentation {

    @RealObject private Instrumentation realInstrumentation;

    @Implementation
    protected void callApplicationOnCreate(Application application) {
        try {
            for (String field : new String[] {"sDefaultInstance", "sDelegatedInstance"}) {
                java.lang.reflect.Field instance = Class.forName("androidx.work.impl.WorkManagerImpl").getDeclaredField(field);
                instance.setAccessible(true);
                instance.set(null, null);
            }
            ProviderInfo[] providers = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
                @SuppressWarnings("unchecked")
                Class<? extends ContentProvider> type = (Class<? extends ContentProvider>) Class.forName(info.name);
                Robolectric.buildContentProvider(type).create(info);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        reflector(InstrumentationReflector.class, realInstrumentation).callApplicationOnCreate(application);
    }

    @ForType(Instrumentation.class)
    interface InstrumentationReflector {
        @Direct
        void callApplicationOnCreate(Application application);
    }
}
