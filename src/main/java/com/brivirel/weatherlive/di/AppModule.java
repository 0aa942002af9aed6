/*
 * Static @Singleton providers: the application context comes from the Application, Resources and a
 * new ProfileManager are built from that context, and AppConfig is the shared getInstance()
 * object.
 */
package com.brivirel.weatherlive.di;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.account.ProfileManager;

import javax.inject.Singleton;

public abstract class AppModule {
    @Singleton static Context provideContext(Application application) {
        return application.getApplicationContext();
    }
    @Singleton static Resources provideResources(Context context) {
        return context.getResources();
    }
    @Singleton static ProfileManager provideDeviceInfo(Context context) {
        return new ProfileManager(context);
    }
    @Singleton static AppConfig provideSettings() {
        return AppConfig.getInstance();
    }

}
