/*
 * Starts a feed server, launches the main screen against it with London saved, opens the info
 * screen from there and inspects the page its web view was given: the asset base URL, a Help
 * heading, and that the screen's WebViewClient claims every href in the page instead of letting
 * the web view load it.
 */
package com.brivirel.weatherlive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.host.AppHost;
import com.brivirel.weatherlive.host.FeedServerProcess;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The help screen shows the bundled help page, whose links the help screen handles itself. */
@RunWith(RobolectricTestRunner.class)
public class ActivityHelpTest {

    @Test
    public void showsTheBundledHelpPage() throws Exception {
        FeedServerProcess server = FeedServerProcess.start();
        try {
            Activity help = AppHost.open(AppHost.launchWith(server.url(), "London"), BaseMainActivity.UicAction.UIC_INFO);
            WebView web = (WebView) help.findViewById(R.id.web_view);
            // Robolectric records the last loadDataWithBaseURL call, so these checks only see the
            // page if the help screen loads it that way rather than through loadUrl.
            ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
            assertEquals("file:///android_asset/help_more/", page.baseUrl);
            int links = 0;
            // The loop counts links as it finds them; each quoted href value, e.g. a.html out of
            // href="a.html", is passed to shouldOverrideUrlLoading, which must return true.
            for (Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page.data); link.find(); links++) {
                assertTrue(link.group(1), shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
            }
            // links > 0 stops the test passing on a page with no links, where the loop above would
            // check nothing.
            assertTrue(page.data, page.data.contains("<h1 id=\"help\">Help</h1>") && links > 0);
        } finally {
            server.stop();
        }
    }
}
