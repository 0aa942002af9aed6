/*
 * Adds one handler for the app's own URL schemes to the help screen's handler list from the base
 * fragment. Matching links are opened with a view intent through the system.
 */
package com.brivirel.weatherlive.activity.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brivirel.helpmorelib.help.HelpFragment;
import com.brivirel.helpmorelib.help.UrlHandler;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WlHelpFragment extends HelpFragment {

    @Override
    protected List<UrlHandler> createUrlHandlers() {
        List<UrlHandler> handlers = super.createUrlHandlers();
        handlers.add(new HelpUrlHandler());
        return handlers;
    }

    static class HelpUrlHandler implements UrlHandler {
        private final Set<String> supportedSchemes;

        {
            supportedSchemes = new HashSet<>(Arrays.asList("weatherlive", "weatherlivefree"));
        }

        @Override
        public boolean canHandle(Context context, String url) {
            // Scheme comparison is exact and case-sensitive. A URL without a scheme gives null,
            // which the set never contains.
            return supportedSchemes.contains(Uri.parse(url).getScheme());
        }

        @Override
        public void handle(Context context, String url) throws Exception {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // startActivity throws when no activity resolves the intent; handle declares
            // Exception, so this reaches the caller.
            context.startActivity(intent);
        }
    }
}
