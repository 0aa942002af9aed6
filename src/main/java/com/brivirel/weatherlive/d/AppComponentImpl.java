/*
 * Builds and holds the app's dagger.android object graph: a root component whose providers feed
 * every injection, plus nested subcomponents for three activities and two fragments. The builder
 * collects a WeatherApplication, a BillingHelperImpl and a SessionState, then initialize() creates
 * the providers in dependency order. Ten of them are wrapped in DoubleCheck, so each of those
 * yields one shared instance for the life of the component. Each public inject method calls a
 * private helper that writes fields through members-injector classes, mostly the analytics
 * instance and the profile manager. WeatherApplication receives a dispatching injector keyed by
 * activity class; the share and weather-content subcomponents then build fragment injector maps
 * that add one fragment-level builder to the same three activity entries.
 */
package com.brivirel.weatherlive.d;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;

import com.brivirel.weatherlive.BrivirelSdkInitializer;
import com.brivirel.weatherlive.BrivirelSdkInitializerFactory;
import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.WeatherApplicationMembersInjector;
import com.brivirel.weatherlive.activity.ActivityAlerts;
import com.brivirel.weatherlive.activity.ActivityAlertsMembersInjector;
import com.brivirel.weatherlive.activity.ActivitySettingsBase;
import com.brivirel.weatherlive.activity.ActivitySettingsMembersInjector;
import com.brivirel.weatherlive.activity.ActivityWeatherShare;
import com.brivirel.weatherlive.activity.ActivityWeatherShareMembersInjector;
import com.brivirel.weatherlive.activity.BrokenAppActivity;
import com.brivirel.weatherlive.activity.BrokenAppActivityCallbacks;
import com.brivirel.weatherlive.activity.BrokenAppActivity_MembersInjector;
import com.brivirel.weatherlive.activity.WeatherActivityMembersInjector;
import com.brivirel.weatherlive.activity.WeatherContentActivity;
import com.brivirel.weatherlive.activity.fragment.WeatherPagerFragment;
import com.brivirel.weatherlive.activity.fragment.WeatherPagerFragmentInjector;
import com.brivirel.weatherlive.activity.fragment.adapter.item.ReportSection;
import com.brivirel.weatherlive.activity.fragment.adapter.item.ReportSectionMembersInjector;
import com.brivirel.weatherlive.activity.fragment.permission.PermissionPreLaunchFragment;
import com.brivirel.weatherlive.activity.fragment.permission.PermissionPreLaunchFragment_MembersInjector;
import com.brivirel.weatherlive.activity.fragment.settings.DisplaySettingsFragment;
import com.brivirel.weatherlive.activity.fragment.settings.DisplaySettingsFragment_MembersInjector;
import com.brivirel.weatherlive.activity.fragment.settings.LayoutSettingsFragment;
import com.brivirel.weatherlive.activity.fragment.settings.LayoutSettingsFragment_MembersInjector;
import com.brivirel.weatherlive.activity.fragment.settings.ParamsSettingsFragment;
import com.brivirel.weatherlive.activity.fragment.settings.ParamsSettingsFragment_MembersInjector;
import com.brivirel.weatherlive.activity.support.ActivityMembersInjector;
import com.brivirel.weatherlive.activity.support.BaseActivity;
import com.brivirel.weatherlive.activity.support.intent.IntentHandler;
import com.brivirel.weatherlive.activity.support.intent.MainIntentHandler;
import com.brivirel.weatherlive.activity.support.intent.NotificationIntentHandler;
import com.brivirel.weatherlive.activity.support.intent.NotificationIntentHandlerFactory;
import com.brivirel.weatherlive.activity.support.deeplink.DeepLinkHandler;
import com.brivirel.weatherlive.activity.support.deeplink.DeepLinkHandlerFactory;
import com.brivirel.weatherlive.analytics.AnalyticsFactory;
import com.brivirel.weatherlive.di.ActivityWeatherShareBuilderProvider;
import com.brivirel.weatherlive.di.ActivityWeatherShareSubcomponent;
import com.brivirel.weatherlive.di.AppComponent;
import com.brivirel.weatherlive.di.AppComponent.Builder;
import com.brivirel.weatherlive.di.ApplicationInstanceFactory;
import com.brivirel.weatherlive.di.BrokenAppBuilderProvider;
import com.brivirel.weatherlive.di.BrokenAppSubcomponent;
import com.brivirel.weatherlive.di.ContextFactory;
import com.brivirel.weatherlive.di.DeviceInfoFactory;
import com.brivirel.weatherlive.di.ResourcesFactory;
import com.brivirel.weatherlive.di.SupportComponentFactory;
import com.brivirel.weatherlive.di.SupportEntryFactory;
import com.brivirel.weatherlive.di.WeatherContentBuilderProvider;
import com.brivirel.weatherlive.di.WeatherContentSubcomponent;
import com.brivirel.weatherlive.analytics.AnalyticsImpl;
import com.brivirel.weatherlive.layout.PanelNotificationTickers;
import com.brivirel.weatherlive.layout.PanelNotificationTickersMembersInjector;
import com.brivirel.weatherlive.layout.PanelReport;
import com.brivirel.weatherlive.layout.PanelReport_MembersInjector;
import com.brivirel.weatherlive.layout.PanelShareAndRate;
import com.brivirel.weatherlive.layout.PanelShareAndRateMembersInjector;
import com.brivirel.weatherlive.layout.forecast.PanelLayoutForecastRecyclerView;
import com.brivirel.weatherlive.layout.forecast.PanelLayoutForecastRecyclerView_MembersInjector;
import com.brivirel.weatherlive.mvp.forecamap.ForecaGoogleMapFragment;
import com.brivirel.weatherlive.mvp.forecamap.ForecaMapFragmentInjector;
import com.brivirel.weatherlive.mvp.profile.ProfilePresenter;
import com.brivirel.weatherlive.mvp.profile.ProfilePresenterInjector;
import com.brivirel.weatherlive.account.ProfileManager;
import com.brivirel.weatherlive.remoteconfig.SessionState;
import com.brivirel.weatherlive.report.ReportFragment;
import com.brivirel.weatherlive.report.ReportFragment_MembersInjector;
import com.brivirel.weatherlive.sharing.ShareFragment;
import com.brivirel.weatherlive.sharing.ShareFragmentMembersInjector;
import com.brivirel.weatherlive.support.billing.BillingHelperImpl;
import com.brivirel.weatherlive.widget.weather.ActivityConfigurationMembersInjector;
import com.brivirel.weatherlive.widget.weather.ActivityWeatherWidgetConfiguration;
import app.util.profile.aware.ProfileAware;
import app.util.profile.aware.ProfileAwareMembersInjector;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

/**
 * One instance owns every provider field; the inner subcomponent classes are non-static, so they
 * read these fields straight from the enclosing component rather than holding their own copies.
 */
public final class AppComponentImpl implements AppComponent {
    /**
     * Wraps the exact WeatherApplication given to the builder, so it needs no DoubleCheck
     * memoizing.
     */
    private Provider<WeatherApplication> applicationProvider;
    private Provider<Context> contextProvider;
    private Provider<Resources> resourcesProvider;
    private Provider<AppConfig> appConfigProvider;
    private Provider<BrivirelSdkInitializer> brivirelSdkInitializerProvider;
    /**
     * Built by DeviceInfoFactory from the context; the same instance is injected into
     * ProfilePresenter and ProfileAware, and as the settings field of ActivitySettingsBase.
     */
    private Provider<ProfileManager> profileManagerProvider;
    private Provider<AnalyticsImpl> analyticsProvider;
    private Provider<NotificationIntentHandler> notificationIntentHandlerProvider;
    private Provider<DeepLinkHandler> providesDeepLinkHandlerProvider;
    private Provider<MainIntentHandler> supportProvider;
    /**
     * Composed from the notification, deep link and main handlers; WeatherContentActivity is the
     * only target shown that receives it.
     */
    private Provider<IntentHandler<BrokenAppActivityCallbacks>> intentHandlerProvider;
    /**
     * These three builder providers are the values of the activity injector map, and both fragment
     * maps in the subcomponents reuse them as their first three entries.
     */
    private Provider<WeatherContentSubcomponent.WeatherContentSubcomponentBuilder> contentSubcomponent;

    private Provider<ActivityWeatherShareSubcomponent.ActivityWeatherShareSubcomponentBuilder> shareSubcomponent;
    private Provider<com.brivirel.weatherlive.di.BrokenAppSubcomponent.BrokenAppSubcomponentBuilder> brokenAppSubcomponent;


    /**
     * Private, so instances come only from BuilderImpl.build(), which has already checked all
     * three required inputs.
     */
    private AppComponentImpl(AppComponentImpl.BuilderImpl builder) {
        this.initialize(builder);
    }

    /**
     * Returns an empty builder; application, supportModule and appModule must all be set before
     * build() succeeds.
     */
    public static AppComponent.Builder builder() {
        return new AppComponentImpl.BuilderImpl();
    }

    /**
     * Builds a new DispatchingAndroidInjector on every call from the class-keyed map and an empty
     * string-keyed map; lookup is by the object's exact class, so only the three activity classes
     * in the map can be injected through it.
     */
    private DispatchingAndroidInjector<Activity> activityDispatchingInjector() {
        return DispatchingAndroidInjector_Factory.newInstance(activityInjectorMap(), Collections.emptyMap());
    }

    // Activity classes mapped to the builders of their subcomponents.
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> activityInjectorMap() {
        // The expected size of 3 matches the three entries put below.
        MapBuilder mapBuilder = MapBuilder.newMapBuilder(3);
        mapBuilder.put(WeatherContentActivity.class, this.contentSubcomponent);
        mapBuilder.put(ActivityWeatherShare.class, this.shareSubcomponent);
        mapBuilder.put(BrokenAppActivity.class, this.brokenAppSubcomponent);
        return mapBuilder.build();
    }


    /**
     * Order matters: each factory receives whatever Provider a field holds at the moment it is
     * created, so a provider must be assigned before any factory that takes it. For example,
     * brivirelSdkInitializerProvider needs applicationProvider and appConfigProvider first,
     * analyticsProvider needs brivirelSdkInitializerProvider, and intentHandlerProvider comes last
     * because it takes three providers built just above it.
     */
    private void initialize(final AppComponentImpl.BuilderImpl builder) {
        this.applicationProvider = InstanceFactory.create(builder.application);
        // DoubleCheck memoizes: the first get() creates the value and later calls return that same
        // object, which makes each wrapped provider a singleton within this component.
        this.appConfigProvider = DoubleCheck.provider(ApplicationInstanceFactory.create());
        this.brivirelSdkInitializerProvider = DoubleCheck.provider(BrivirelSdkInitializerFactory.create((Provider) this.applicationProvider, appConfigProvider));
        // The AnalyticsImpl singleton that almost every inject method below hands out.
        this.analyticsProvider = DoubleCheck.provider(AnalyticsFactory.create(this.brivirelSdkInitializerProvider));

        // Context derives from the application, and both profileManagerProvider and
        // resourcesProvider derive from context, so this line must stay above both of them.
        this.contextProvider = DoubleCheck.provider(ContextFactory.create((Provider) this.applicationProvider));
        this.profileManagerProvider = DoubleCheck.provider(DeviceInfoFactory.create(this.contextProvider));

        this.contentSubcomponent = new WeatherContentBuilderProvider(this);

        this.shareSubcomponent = new ActivityWeatherShareBuilderProvider(this);
        this.brokenAppSubcomponent = new BrokenAppBuilderProvider(this);
        // Placed after contextProvider, which it takes as input.
        this.resourcesProvider = DoubleCheck.provider(ResourcesFactory.create(this.contextProvider));
        // The notification handler takes analytics, so it has to come after
        // analyticsProvider is set.
        this.notificationIntentHandlerProvider = DoubleCheck.provider(NotificationIntentHandlerFactory.create((Provider) this.analyticsProvider));
        // Takes no dependencies, so it can sit anywhere as long as it comes before the two
        // providers that consume it.
        this.providesDeepLinkHandlerProvider = DoubleCheck.provider(DeepLinkHandlerFactory.getInstance());
        // Needs both the notification and deep link handlers assigned first.
        this.supportProvider = DoubleCheck.provider(SupportComponentFactory.create(this.notificationIntentHandlerProvider, this.providesDeepLinkHandlerProvider));
        // Takes all three handlers, so it must be the last provider created here.
        this.intentHandlerProvider = DoubleCheck.provider(SupportEntryFactory.create(this.notificationIntentHandlerProvider, this.providesDeepLinkHandlerProvider, this.supportProvider));

    }


    /**
     * Sets only the analytics field reached through ActivityMembersInjector; the subclass helpers
     * below run this same base step first and then add their own fields.
     */
    private BaseActivity injectBaseActivity(BaseActivity instance) {
        ActivityMembersInjector.injectAnalytics(instance, this.analyticsProvider.get());
        return instance;
    }

    /**
     * Base-class field first, then the subclass's own analytics field; both get() calls return the
     * same memoized AnalyticsImpl, so the two fields end up holding one object.
     */
    private ActivityAlerts injectActivityAlerts(ActivityAlerts instance) {
        ActivityMembersInjector.injectAnalytics(instance, this.analyticsProvider.get());
        ActivityAlertsMembersInjector.injectAnalytics(instance, this.analyticsProvider.get());
        return instance;
    }

    private PanelNotificationTickers injectPanelNotificationTickers(PanelNotificationTickers instance) {
        PanelNotificationTickersMembersInjector.injectAnalytics(instance, this.analyticsProvider.get());
        return instance;
    }

    private PanelLayoutForecastRecyclerView injectPanelLayoutForecastRecyclerView(PanelLayoutForecastRecyclerView instance) {
        PanelLayoutForecastRecyclerView_MembersInjector.injectAnalytics(instance, this.analyticsProvider.get());
        return instance;
    }

    private ParamsSettingsFragment injectParamsSettingsFragment(ParamsSettingsFragment instance) {
        ParamsSettingsFragment_MembersInjector.injectAnalytics(instance, this.analyticsProvider.get());
        return instance;
    }

    private LayoutSettingsFragment injectLayoutSettingsFragment(LayoutSettingsFragment instance) {
        LayoutSettingsFragment_MembersInjector.injectAnalytics(instance, this.analyticsProvider.get());
        return instance;
    }

    private DisplaySettingsFragment injectDisplaySettingsFragment(DisplaySettingsFragment instance) {
        DisplaySettingsFragment_MembersInjector.injectAnalytics(instance, this.analyticsProvider.get());
        return instance;
    }

    private PermissionPreLaunchFragment injectPermissionPreLaunchFragment(PermissionPreLaunchFragment instance) {
        // The analytics instance goes into the fragment's tracker field rather than a field called
        // analytics.
        PermissionPreLaunchFragment_MembersInjector.injectTracker(instance, this.analyticsProvider.get());
        return instance;
    }

    private ForecaGoogleMapFragment injectForecaGoogleMapFragment(ForecaGoogleMapFragment instance) {
        ForecaMapFragmentInjector.injectAnalytics(instance, this.analyticsProvider.get());
        return instance;
    }

    private WeatherPagerFragment injectWeatherPagerFragment(WeatherPagerFragment instance) {
        WeatherPagerFragmentInjector.injectAnalytics(instance, this.analyticsProvider.get());
        return instance;
    }

    /**
     * Like every public inject method here, this one ignores the helper's return value; the passed
     * object is changed in place.
     */
    @Override
    public void inject(BaseActivity activity) {
        this.injectBaseActivity(activity);
    }

    /**
     * Three writes: the base analytics field, then the ProfileManager singleton as the settings
     * field, then the settings class's own analytics field.
     */
    private ActivitySettingsBase injectActivitySettingsBase(ActivitySettingsBase instance) {
        ActivityMembersInjector.injectAnalytics(instance, this.analyticsProvider.get());
        ActivitySettingsMembersInjector.injectSettings(instance, this.profileManagerProvider.get());
        ActivitySettingsMembersInjector.injectAnalytics(instance, this.analyticsProvider.get());
        return instance;
    }

    @Override
    public void inject(ActivityAlerts alerts) {
        this.injectActivityAlerts(alerts);
    }

    @Override
    public void inject(PanelNotificationTickers tickers) {
        this.injectPanelNotificationTickers(tickers);
    }

    @Override
    public void inject(PanelLayoutForecastRecyclerView view) {
        this.injectPanelLayoutForecastRecyclerView(view);
    }

    @Override
    public void inject(ParamsSettingsFragment fragment) {
        this.injectParamsSettingsFragment(fragment);
    }

    @Override
    public void inject(LayoutSettingsFragment fragment) {
        this.injectLayoutSettingsFragment(fragment);
    }

    @Override
    public void inject(DisplaySettingsFragment fragment) {
        this.injectDisplaySettingsFragment(fragment);
    }

    @Override
    public void inject(PermissionPreLaunchFragment fragment) {
        this.injectPermissionPreLaunchFragment(fragment);
    }

    /**
     * Receives only the profile manager, no analytics.
     */
    private ProfilePresenter injectProfilePresenter(ProfilePresenter instance) {
        ProfilePresenterInjector.injectProfileManager(instance, this.profileManagerProvider.get());
        return instance;
    }

    @Override
    public void inject(ForecaGoogleMapFragment fragment) {
        this.injectForecaGoogleMapFragment(fragment);
    }

    @Override
    public void inject(WeatherPagerFragment fragment) {
        this.injectWeatherPagerFragment(fragment);
    }

    @Override
    public void inject(ActivitySettingsBase activity) {
        this.injectActivitySettingsBase(activity);
    }

    /**
     * Gives the application a newly built activity injector; this is the path by which the three
     * activity subcomponents become reachable.
     */
    private WeatherApplication injectWeatherApplication(WeatherApplication instance) {
        WeatherApplicationMembersInjector.injectActivityInjector(instance, this.activityDispatchingInjector());
        return instance;
    }

    @Override
    public void inject(ProfilePresenter presenter) {
        this.injectProfilePresenter(presenter);
    }

    @Override
    public void inject(WeatherApplication application) {
        this.injectWeatherApplication(application);
    }

    /**
     * Same two-step pattern as ActivityAlerts: the base analytics field, then the configuration
     * activity's own analytics field.
     */
    private ActivityWeatherWidgetConfiguration injectActivityWeatherWidgetConfiguration(ActivityWeatherWidgetConfiguration instance) {
        ActivityMembersInjector.injectAnalytics(instance, this.analyticsProvider.get());
        ActivityConfigurationMembersInjector.injectAnalytics(instance, this.analyticsProvider.get());
        return instance;
    }

    @Override
    public void inject(ActivityWeatherWidgetConfiguration configuration) {
        this.injectActivityWeatherWidgetConfiguration(configuration);
    }

    @Override
    public void inject(ProfileAware profileAware) {
        injectProfileAware(profileAware);
    }


    @Override
    public void inject(ReportSection reportSection) {
        injectReportSection(reportSection);
    }

    @Override
    public void inject(PanelReport panelReport) {
        injectPanelReport(panelReport);
    }

    /**
     * Shares the one ProfileManager instance with ProfilePresenter and the settings activity.
     */
    private ProfileAware injectProfileAware(ProfileAware instance) {
        ProfileAwareMembersInjector.injectProfileManager(instance, profileManagerProvider.get());
        return instance;
    }

    @Override
    public void inject(PanelShareAndRate panelShareAndRate) {
        injectPanelShareAndRate(panelShareAndRate);
    }

    private ReportSection injectReportSection(ReportSection instance) {
        ReportSectionMembersInjector.injectAnalytics(instance, analyticsProvider.get());
        return instance;
    }

    private PanelReport injectPanelReport(PanelReport instance) {
        PanelReport_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
        return instance;
    }

    private PanelShareAndRate injectPanelShareAndRate(PanelShareAndRate instance) {
        PanelShareAndRateMembersInjector.injectAnalytics(instance, analyticsProvider.get());
        return instance;
    }

    /**
     * Has no state of its own; the builder it is created from is not read, and injection draws on
     * the root's analyticsProvider.
     */
    private final class BrokenAppSubcomponentImpl implements BrokenAppSubcomponent {
        private BrokenAppSubcomponentImpl(BrokenAppSubcomponentBuilderImpl builder) {
        }

        /**
         * Writes a single field through BrokenAppActivity_MembersInjector; no
         * ActivityMembersInjector step runs here.
         */
        private BrokenAppActivity injectBrokenAppActivity(BrokenAppActivity instance) {
            BrokenAppActivity_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
            return instance;
        }

        @Override
        public void inject(BrokenAppActivity activity) {
            this.injectBrokenAppActivity(activity);
        }
    }

    /**
     * seedInstance must be called with a non-null activity before build(); otherwise
     * checkBuilderRequirement throws IllegalStateException naming BrokenAppActivity.
     */
    public final class BrokenAppSubcomponentBuilderImpl extends BrokenAppSubcomponent.BrokenAppSubcomponentBuilder {
        private BrokenAppActivity brokenAppActivity;

        @Override
        public BrokenAppSubcomponent build() {
            Preconditions.checkBuilderRequirement(this.brokenAppActivity, BrokenAppActivity.class);
            return new BrokenAppSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(BrokenAppActivity activity) {
            // A null activity fails here with NullPointerException instead of being stored.
            this.brokenAppActivity = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Each built instance owns its own ShareFragment builder provider, so fragments injected
     * through this instance's map resolve back to it.
     */
    final class ActivityWeatherShareSubcomponentImpl implements ActivityWeatherShareSubcomponent {
        private Provider<com.brivirel.weatherlive.d.ShareFragmentSubcomponent.Builder> shareFragmentSubcomponent;

        private ActivityWeatherShareSubcomponentImpl(ActivityWeatherShareSubcomponentBuilderImpl builder) {
            this.initialize(builder);
        }

        private void initialize(ActivityWeatherShareSubcomponentBuilderImpl builder) {
            // Passing this subcomponent ties every builder the provider returns to this instance
            // as an inner object.
            this.shareFragmentSubcomponent = new ShareFragmentSubcomponentBuilderProvider(this);
        }

        /**
         * Four entries: the three activity builders from the root plus ShareFragment; a fragment
         * class absent from this map cannot be injected through the resulting dispatcher.
         */
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorMap() {
            MapBuilder mapBuilder = MapBuilder.newMapBuilder(4);
            mapBuilder.put(WeatherContentActivity.class, contentSubcomponent);
            mapBuilder.put(ActivityWeatherShare.class, shareSubcomponent);
            mapBuilder.put(BrokenAppActivity.class, brokenAppSubcomponent);
            mapBuilder.put(ShareFragment.class, this.shareFragmentSubcomponent);
            return mapBuilder.build();
        }

        /**
         * Returns a new injector on each call; the activity and each ShareFragment's child
         * injector each get a separate instance built from the same map.
         */
        private DispatchingAndroidInjector<Fragment> fragmentDispatchingInjector() {
            return DispatchingAndroidInjector_Factory.newInstance(injectorMap(), Collections.emptyMap());
        }

        /**
         * Base analytics first, then the fragment injector built from this subcomponent's
         * four-entry map.
         */
        private ActivityWeatherShare injectActivityWeatherShare(ActivityWeatherShare instance) {
            ActivityMembersInjector.injectAnalytics(instance, analyticsProvider.get());
            ActivityWeatherShareMembersInjector.injectFragmentInjector(instance, this.fragmentDispatchingInjector());
            return instance;
        }

        @Override
        public void inject(ActivityWeatherShare share) {
            this.injectActivityWeatherShare(share);
        }

        /**
         * Its constructor ignores the builder; injection reads the enclosing share subcomponent
         * and the root's analyticsProvider.
         */
        private final class ShareFragmentSubcomponentImpl implements ShareFragmentSubcomponent {
            private ShareFragmentSubcomponentImpl(AppComponentImpl.ActivityWeatherShareSubcomponentImpl.ShareFragmentSubcomponentBuilderImpl builder) {
            }

            private ShareFragment injectShareFragment(ShareFragment instance) {
                // ActivityWeatherShareSubcomponentImpl.this selects the enclosing share
                // subcomponent, so a ShareFragment's child fragments resolve through the same map
                // as the activity.
                dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, ActivityWeatherShareSubcomponentImpl.this.fragmentDispatchingInjector());
                ShareFragmentMembersInjector.injectAnalytics(instance, analyticsProvider.get());
                return instance;
            }

            @Override
            public void inject(ShareFragment fragment) {
                this.injectShareFragment(fragment);
            }
        }

        /**
         * Created through ShareFragmentSubcomponentBuilderProvider; seedInstance must precede
         * build(), or build() throws IllegalStateException naming ShareFragment.
         */
        final class ShareFragmentSubcomponentBuilderImpl extends ShareFragmentSubcomponent.Builder {
            private ShareFragment shareFragment;

            @Override
            public ShareFragmentSubcomponent build() {
                Preconditions.checkBuilderRequirement(this.shareFragment, ShareFragment.class);
                return new ShareFragmentSubcomponentImpl(this);
            }

            @Override
            public void seedInstance(ShareFragment fragment) {
                this.shareFragment = Preconditions.checkNotNull(fragment);
            }
        }
    }

    /**
     * Each build() returns a new share subcomponent holding its own ShareFragment builder
     * provider; seedInstance with a non-null activity must come first.
     */
    public final class ActivityWeatherShareSubcomponentBuilderImpl extends ActivityWeatherShareSubcomponent.ActivityWeatherShareSubcomponentBuilder {
        private ActivityWeatherShare activityWeatherShare;

        @Override
        public com.brivirel.weatherlive.di.ActivityWeatherShareSubcomponent build() {
            Preconditions.checkBuilderRequirement(this.activityWeatherShare, ActivityWeatherShare.class);
            return new AppComponentImpl.ActivityWeatherShareSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(ActivityWeatherShare share) {
            this.activityWeatherShare = Preconditions.checkNotNull(share);
        }
    }

    /**
     * Mirrors the share subcomponent, with ReportFragment as the fragment entry; each built
     * instance holds its own ReportFragment builder provider.
     */
    final class WeatherContentSubcomponentImpl implements WeatherContentSubcomponent {
        private Provider<com.brivirel.weatherlive.d.ReportFragmentSubcomponent.Builder> reportFragmentSubcomponent;

        private WeatherContentSubcomponentImpl(WeatherContentSubcomponentBuilderImpl builder) {
            this.initialize(builder);
        }

        private void initialize(WeatherContentSubcomponentBuilderImpl builder) {
            this.reportFragmentSubcomponent = new ReportFragmentSubcomponentBuilderProvider(this);
        }

        /**
         * The three root activity builders plus ReportFragment give the expected size of 4.
         */
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorMap() {
            MapBuilder mapBuilder = MapBuilder.newMapBuilder(4);
            mapBuilder.put(WeatherContentActivity.class, contentSubcomponent);
            mapBuilder.put(ActivityWeatherShare.class, shareSubcomponent);
            mapBuilder.put(BrokenAppActivity.class, brokenAppSubcomponent);
            mapBuilder.put(ReportFragment.class, this.reportFragmentSubcomponent);
            return mapBuilder.build();
        }

        private DispatchingAndroidInjector<Fragment> weatherContentFragmentDispatchingInjector() {
            return DispatchingAndroidInjector_Factory.newInstance(injectorMap(), Collections.emptyMap());
        }

        /**
         * Four writes in order: the base analytics field, the activity class's own analytics
         * field, a fragment injector from this subcomponent, and the intent handler singleton from
         * the root.
         */
        private WeatherContentActivity injectWeatherContentActivity(WeatherContentActivity instance) {
            ActivityMembersInjector.injectAnalytics(instance, analyticsProvider.get());
            WeatherActivityMembersInjector.injectAnalytics(instance, analyticsProvider.get());
            WeatherActivityMembersInjector.injectFragmentInjector(instance, this.weatherContentFragmentDispatchingInjector());
            WeatherActivityMembersInjector.injectIntentHandler(instance, intentHandlerProvider.get());
            return instance;
        }

        @Override
        public void inject(WeatherContentActivity activity) {
            this.injectWeatherContentActivity(activity);
        }


        private final class ReportFragmentSubcomponentImpl implements ReportFragmentSubcomponent {
            private ReportFragmentSubcomponentImpl(WeatherContentSubcomponentImpl.ReportFragmentSubcomponentBuilderImpl builder) {
            }

            private ReportFragment injectReportFragment(ReportFragment instance) {
                // WeatherContentSubcomponentImpl.this selects the enclosing subcomponent, so a
                // ReportFragment's child fragments use the same four-entry map as its activity.
                dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, WeatherContentSubcomponentImpl.this.weatherContentFragmentDispatchingInjector());
                ReportFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
                return instance;
            }

            @Override
            public void inject(ReportFragment fragment) {
                this.injectReportFragment(fragment);
            }
        }

        /**
         * A null fragment fails in seedInstance; a build() with no fragment seeded throws
         * IllegalStateException naming ReportFragment.
         */
        final class ReportFragmentSubcomponentBuilderImpl extends ReportFragmentSubcomponent.Builder {
            private ReportFragment reportFragment;

            @Override
            public ReportFragmentSubcomponent build() {
                Preconditions.checkBuilderRequirement(this.reportFragment, ReportFragment.class);
                return new ReportFragmentSubcomponentImpl(this);
            }

            @Override
            public void seedInstance(ReportFragment fragment) {
                this.reportFragment = Preconditions.checkNotNull(fragment);
            }
        }
    }

    /**
     * seedInstance must be given a non-null WeatherContentActivity before build(), which otherwise
     * throws IllegalStateException.
     */
    public final class WeatherContentSubcomponentBuilderImpl extends WeatherContentSubcomponent.WeatherContentSubcomponentBuilder {
        private WeatherContentActivity weatherContentActivity;

        @Override
        public WeatherContentSubcomponent build() {
            Preconditions.checkBuilderRequirement(this.weatherContentActivity, WeatherContentActivity.class);
            return new AppComponentImpl.WeatherContentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(WeatherContentActivity activity) {
            this.weatherContentActivity = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Holds three required inputs. build() checks them in the order application, supportModule,
     * appModule and throws IllegalStateException for the first unset one; for example, with only
     * the application set, it fails on BillingHelperImpl.
     */
    static final class BuilderImpl implements Builder {
        private SessionState appModule;
        private BillingHelperImpl supportModule;
        private WeatherApplication application;

        private BuilderImpl() {
        }

        @Override
        public AppComponent build() {
            Preconditions.checkBuilderRequirement(this.application, WeatherApplication.class);
            Preconditions.checkBuilderRequirement(this.supportModule, BillingHelperImpl.class);
            Preconditions.checkBuilderRequirement(this.appModule, SessionState.class);
            return new AppComponentImpl(this);
        }

        /**
         * The three interface methods delegate to the public setters and return this same builder,
         * so the calls chain in any order.
         */
        @Override
        public Builder application(WeatherApplication application) {
            this.setApplication(application);
            return this;
        }

        @Override
        public Builder supportModule(BillingHelperImpl supportModule) {
            this.setSupportModule(supportModule);
            return this;
        }

        @Override
        public Builder appModule(SessionState appModule) {
            this.setAppModule(appModule);
            return this;
        }

        /**
         * Rejects null with NullPointerException, so a stored value is never null by the time
         * build() checks it.
         */
        public AppComponentImpl.BuilderImpl setApplication(WeatherApplication application) {
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        public AppComponentImpl.BuilderImpl setSupportModule(BillingHelperImpl supportModule) {
            this.supportModule = Preconditions.checkNotNull(supportModule);
            return this;
        }

        public AppComponentImpl.BuilderImpl setAppModule(SessionState appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
