/*
 * Shows a help page in a WebView and chooses where its HTML comes from. On every resume it loads a
 * locale-specific asset file, falling back to English, and then passes itself to
 * CacheUtil.checkContentForRelevance as the loader. It acts as both the WebLoader and the
 * page-load listener for the HelpWebViewClient it installs, so load errors and finished pages call
 * back into it. Anchor-scroll requests made before the WebView exists are stored and replayed once
 * a page finishes loading.
 */
package com.brivirel.helpmorelib.help;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivirel.ads.AdsConfigProvider;
import com.brivirel.helpmorelib.HelpMoreManger;
import com.brivirel.helpmorelib.R;
import com.brivirel.helpmorelib.util.CacheUtil;
import com.brivirel.helpmorelib.util.HelpMoreJavaScriptInterface;
import com.brivirel.helpmorelib.util.LocaleHelper;
import com.brivirel.helpmorelib.util.Logger;
import com.brivirel.helpmorelib.util.WebLoader;
import com.mopub.common.MoPub;
import com.mopub.common.privacy.PersonalInfoManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class HelpFragment extends Fragment implements WebLoader, HelpWebViewClient.PageLoadListener {

    private WebView webView;

    /**
     * Holds the anchor id that scrollContentTo stores while webView is null; onHelpLoaded clears
     * it after scrolling.
     */
    private String anchorUrlIdToLoad = null;

    private static final String OVERSCROLL = "overScrollMode";

    /**
     * Read from the arguments in onCreate; when it is false, setupWebView turns overscroll off.
     */
    boolean overScrollMode = false;

    /**
     * The flag is stored in the arguments Bundle, which onCreate reads back; Android keeps a
     * fragment's arguments when it re-creates the fragment.
     */
    public static HelpFragment newInstance(boolean overScrollMode) {

        HelpFragment fragment = new HelpFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean(OVERSCROLL, overScrollMode);
        fragment.setArguments(bundle);
        return fragment;

    }

    // escapes a value for use inside a single-quoted JavaScript string
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again; for example, it's becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    private void onHelpLoaded() {
        // try jump to anchor url
        if (anchorUrlIdToLoad != null) {
            Logger.d("start delayed: " + anchorUrlIdToLoad);
            webView.loadUrl("javascript:document.getElementById('" + escapeJs(anchorUrlIdToLoad) + "').scrollIntoView();");
            // Cleared so that later page loads, such as back navigation, do not scroll again.
            anchorUrlIdToLoad = null;
        }
    }

    private boolean shouldShowGdprText() {
        PersonalInfoManager manager = MoPub.getPersonalInformationManager();
        // gdprApplies returns a Boolean that can be null, so the null check comes first and
        // prevents unboxing an unknown answer.
        if (manager != null && manager.gdprApplies() != null && manager.gdprApplies()) {
            AdsConfigProvider.getInstance().getGlobalConfig();
            // this path always fails when GDPR applies
            throw null;
        }
        return false;
    }

    private void showGdprText(WebView webView) {
        // evaluateJavascript exists from KitKat on; older releases run the same call through a
        // javascript: URL. Either way, the loaded page has to define showGdpr.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("showGdpr();", null);
        } else {
            webView.loadUrl("javascript:showGdpr();");
        }
    }

    /**
     * Order matters, because HelpWebViewClient uses the first handler whose canHandle accepts the
     * URL; subclasses can override this to add or replace handlers.
     */
    protected List<UrlHandler> createUrlHandlers() {
        return new ArrayList<UrlHandler>() {{
            add(new ActionViewUrlHandler());
            add(new MailToUrlHandler());
            add(new GdprUrlHandler());
        }};
    }

    protected WebViewClient createWebViewClient() {
        return new HelpWebViewClient(this, this, createUrlHandlers());
    }

    @Override
    public void loadCache() {
        if (webView != null) {
            Logger.d("loadCache");
            // LOAD_CACHE_ELSE_NETWORK uses cached copies even when they are stale;
            // HelpWebViewClient calls this after a host lookup fails.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.loadUrl(LocaleHelper.getFullUrl(HelpMoreManger.getHelpConfig().getHelpBaseUrl()));
        }
    }

    @Override
    public void loadFromResources(String locale) {
        Logger.d("loadFromResources");
        // TextUtils.isEmpty also covers null, so a missing or empty locale falls back to the
        // current locale.
        if (locale == null || TextUtils.isEmpty(locale)) {
            Logger.d("LOAD FROM RES, locale failed");
            locale = LocaleHelper.getCurrentLocale();
        }
        Logger.d("LOAD FROM RES " + locale);
        String assetDir = HelpMoreManger.getHelpConfig().getAssetDir();
        try {
            ContextThemeWrapper context = getActivity();
            // Returns silently when the fragment is detached, because getActivity then returns
            // null.
            if (context == null) return;
            Resources resources = context.getResources();
            if (resources == null) return;
            AssetManager assetManager = resources.getAssets();
            if (assetManager == null) return;
            // The path is assetDir, a slash, then the locale's file name from LocaleHelper; if
            // that file is missing, open throws IOException.
            InputStream inputStream = assetManager.open(assetDir + "/" + LocaleHelper.getCurrentAssertName(locale));
            String dataContent = CacheUtil.readFromInputStream(inputStream);
            // The base URL points at the asset folder, so relative links and images in the HTML
            // resolve to files next to it.
            webView.loadDataWithBaseURL("file:///android_asset/" + assetDir + "/", dataContent, "text/html", "UTF-8", null);

        } catch (IOException e) {
            e.printStackTrace();
            // if not find anything - load the default language
            if (!"en".equals(locale)) {
                loadFromResources("en"); // DEFAULT
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    public void loadWeb() {
        if (webView != null) {
            Logger.d("loadWeb");
            // LOAD_NO_CACHE forces a network fetch; if the fetch fails,
            // HelpWebViewClient.onReceivedError is called.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            String url = LocaleHelper.getFullUrl(HelpMoreManger.getHelpConfig().getHelpBaseUrl());
            Logger.d("###URL: " + url);
            webView.loadUrl(url);
        }
    }

    /**
     * Lets the host activity pass the back key to the WebView's history; true means the key was
     * used. Call it only after onCreateView has set webView.
     */
    public boolean onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            overScrollMode = args.getBoolean(OVERSCROLL);
        }
        Logger.d("onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("onCreateView");
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.help_fragment, container, false);
        webView = (WebView) rootView.findViewById(R.id.web_view);
        setupWebView();
        return rootView;
    }

    @Override
    public void onPageLoaded() {
        // Jump to position, it was called after webview's content was changed
        onHelpLoaded();

        if (shouldShowGdprText()) {
            showGdprText(webView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("onResume");
        // Bundled assets load on every resume, so a page shows even before the cache check is
        // given this fragment as its loader.
        loadFromResources(LocaleHelper.getCurrentLocale());
        // check if updated version exists
        CacheUtil.checkContentForRelevance(this);

    }

    /**
     * Before the WebView exists, the id is stored and applied by onHelpLoaded after the next page
     * finishes loading.
     */
    public void scrollContentTo(String anchorId) {
        if (webView != null) {
            Logger.d("scrollContentTo: " + anchorId);
            webView.loadUrl("javascript:document.getElementById('" + escapeJs(anchorId) + "').scrollIntoView();");
        } else {
            Logger.d("scrollContentTo: delayed" + anchorId);
            anchorUrlIdToLoad = anchorId;
        }
    }

    protected void setupWebView() {
        Logger.d("setupWebView");
        WebSettings webSettings = webView.getSettings();
        // Puts the app cache under the activity's cache directory; getActivity is used directly,
        // so the fragment must be attached.
        webSettings.setAppCachePath(getActivity().getCacheDir().getAbsolutePath());
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);

        HelpMoreJavaScriptInterface javaScriptInterface = HelpMoreManger.getHelpConfig().getScriptInterface();
        if (javaScriptInterface != null) {
            javaScriptInterface.setContext(getActivity());
            // Exposes the interface to page scripts under its own name field, with the activity as
            // its context.
            webView.addJavascriptInterface(javaScriptInterface, javaScriptInterface.name);
        }

        if (!overScrollMode) {
            webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        }
        webView.setBackgroundColor(HelpMoreManger.getHelpConfig().getWebViewBackgroundColor());

        // Installed in onCreateView, before onResume starts the first load, so that load already
        // reports to this client.
        webView.setWebViewClient(createWebViewClient());
    }

    @Override
    public void loadWeb(String locale) {
        // A null locale falls back to loadWeb(); otherwise the locale-specific URL is fetched
        // without the cache.
        if (locale == null) {
            loadWeb();
        } else {
            if (webView != null) {
                Logger.d("loadWeb with locale");
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                String url = LocaleHelper.getFullUrlForLocale(HelpMoreManger.getHelpConfig().getHelpBaseUrl(), locale);
                Logger.d("###URL: " + url);
                webView.loadUrl(url);
            }
        }
    }

}
