/*
 * Shows a localized notice that the app seems to have been installed from an unofficial source,
 * with an underlined link for getting it. onCreate picks the first installed app store. With a
 * store, the link reads as an install prompt and opens that store; with none, it shows the website
 * address and opens it through a chooser that leaves out the app's own packages. Each link tap is
 * logged to analytics first.
 */
package com.brivirel.weatherlive.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.analytics.AnalyticsImpl;
import com.brivirel.weatherlive.scale.DeviceConfig;
import com.brivirel.weatherlive.config.AppStore;
import com.brivirel.weatherlive.config.Language;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class BrokenAppActivity extends AppCompatActivity {

    /**
     * Shared per-language overrides; any language without an entry gets the English text in
     * getInstallerMessage.
     */
    private static final Map<Language, String> messagesByLocale = new UnofficialSourceMessages();

    /**
     * Set once in onCreate and null when no known store is installed, which switches both the link
     * text and the tap action.
     */
    private AppStore installSource;

    @BindView(R.id.descriptionTextView)
    TextView mDescriptionTextView;
    @BindView(R.id.appLinkTextView)
    TextView mLinkTextView;

    @Inject
    AnalyticsImpl analytics;

    private String getInstallerMessage() {
        final Language language = DeviceConfig.getInstance().getLanguage();
        final String overriddenMessage = messagesByLocale.get(language);
        if (overriddenMessage != null)
            return overriddenMessage;

        return "It looks like this app was installed from an unofficial source.\nIf you want it to work correctly, please get it here:";
    }

    private AppStore findInstallSource() {
        // Checks stores in AppStore declaration order, so if two are installed the earlier
        // constant wins.
        for (AppStore store : AppStore.values()) {
            if (DeviceConfig.getInstance().isStoreInstalled(store))
                return store;
        }
        return null;
    }

    private void openWebsiteWithChooser() {
        final Uri websiteUrl = Uri.parse("https://weatherlive.info/");
        final Intent webBrowserIntent = new Intent(Intent.ACTION_VIEW, websiteUrl);

        final List<Intent> intentList = new ArrayList<>();
        final List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(webBrowserIntent, 0);
        // With no handler at all, a chooser for the bare intent is still started.
        if (resInfo.isEmpty()) {
            startActivity(Intent.createChooser(webBrowserIntent, ""));
        } else {
            // filter out any of our own applications from the list
            for (ResolveInfo info : resInfo) {
                final String packageName = info.activityInfo.packageName;
                if (packageName.equals("com.brivirel.weatherlive")
                        || packageName.equals("com.brivirel.weatherlive.free"))
                    continue;

                // Each remaining handler gets an explicit intent pinned to its package and
                // activity.
                final Intent intent = new Intent(Intent.ACTION_VIEW, websiteUrl);
                intent.setComponent(new ComponentName(packageName, info.activityInfo.name));
                intent.setPackage(packageName);
                intentList.add(intent);
            }

            // Every handler was one of the app's own packages, so this falls back to the
            // unfiltered chooser.
            if (intentList.isEmpty()) {
                startActivity(Intent.createChooser(webBrowserIntent, ""));
            } else {
                // The first explicit intent becomes the chooser's target and the rest become
                // initial intents; for example, three browsers give one target and two extras.
                final Intent chooserIntent = Intent.createChooser(intentList.remove(0), "");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[intentList.size()]));
                startActivity(chooserIntent);
            }
        }
    }

    @OnClick(R.id.appLinkTextView)
    void onLinkClick() {
        analytics.trackWeatherLiveLink();

        if (installSource != null) {
            installSource.openAppWithAnalytics(this, "com.brivirel.weatherlive", false);
        } else {
            openWebsiteWithChooser();
        }
    }

    //region Activity lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injected before super.onCreate, the order dagger.android uses for activities, so
        // analytics is ready for later taps.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broken_app);
        // Bound after setContentView, since ButterKnife finds the views in the inflated layout.
        ButterKnife.bind(this);

        installSource = findInstallSource();
        final SpannableString linkText = new SpannableString((installSource == null) ? "https://weatherlive.info/" : "Install Weather Live");
        linkText.setSpan(new UnderlineSpan(), 0, linkText.length(), 0);
        mLinkTextView.setText(linkText);
        mDescriptionTextView.setText(getInstallerMessage());
    }

    //endregion
}
