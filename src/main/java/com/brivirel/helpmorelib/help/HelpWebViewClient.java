/*
 * Routes WebView events for the help page. Finished loads notify the listener, failed loads ask
 * the WebLoader to retry from the cache, bundled assets or the English web page, and plain-http
 * requests get empty responses. Each clicked link goes to the first matching UrlHandler, in list
 * order.
 */
package com.brivirel.helpmorelib.help;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivirel.helpmorelib.util.LocaleHelper;
import com.brivirel.helpmorelib.util.Logger;
import com.brivirel.helpmorelib.util.WebLoader;

import java.util.List;

public class HelpWebViewClient extends WebViewClient {

    private static final String SCHEME_HTTP = "http";

    protected WebLoader webLoader;
    protected PageLoadListener pageLoadListener;
    protected List<UrlHandler> urlHandlers;

    public HelpWebViewClient(WebLoader webLoader, PageLoadListener pageLoadListener, List<UrlHandler> urlHandlers) {
        this.webLoader = webLoader;
        this.pageLoadListener = pageLoadListener;
        this.urlHandlers = urlHandlers;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger.d("WebViewClient.onPageFinished + " + url);
        if (pageLoadListener != null) {
            pageLoadListener.onPageLoaded();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Logger.d("WebViewClient.onPageStarted. url: " + url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.d("onReceivedError: " + errorCode + "\n description:" + description + "\n failingUrl: "+failingUrl);
        // errorCode -2 - host lookup failed
        // give it a try to load from cache
        if (errorCode == -2) {
            Logger.d("loadCache");
            webLoader.loadCache();
        } else {
            Logger.d("loadFromResources");

            // A failing URL that contains the English asset file name is retried from the bundled
            // assets; every other non-lookup failure loads the English web page.
            if (failingUrl.contains(LocaleHelper.getCurrentAssertName("en"))) {
                webLoader.loadFromResources("en");//load default website
                return;
            } else {
                webLoader.loadWeb("en");//load default website
                return;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return super.shouldInterceptRequest(view, request);
        }
        Logger.d("WebViewClient.shouldInterceptRequest + " + request.getUrl());
        // Only the exact scheme "http" matches; https, file and data requests get the default
        // handling.
        if (SCHEME_HTTP.equals(request.getUrl().getScheme())) {
            Logger.e("Requested scheme is http: " + request.getUrl());
            // Return an empty WebResponse in order to block http resources loading
            return new WebResourceResponse(null, null, null);
        }

        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.d("shouldOverrideUrlLoading");

        final Context context = view.getContext();
        // The first handler whose canHandle returns true wins, and later handlers are not asked.
        for (UrlHandler urlHandler : urlHandlers) {
            if (urlHandler.canHandle(context, url)) {
                try {
                    urlHandler.handle(view.getContext(), url);
                    // Returning true tells the WebView the URL was handled, so it does not
                    // navigate.
                    return true;
                } catch (Exception e) {
                    // If handle throws, returning false lets the WebView load the URL itself.
                    return false;
                }
            }
        }
        // No handler matched, so the WebView loads the URL normally.
        return false;
    }

    /**
     * Implemented by the page host, such as HelpFragment, to run scripts once the content is
     * ready.
     */
    public interface PageLoadListener {
        void onPageLoaded();
    }
}
