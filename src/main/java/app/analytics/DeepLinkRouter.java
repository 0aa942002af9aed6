/*
 * Singleton that hands a deep-link URL to an interceptor or a listener depending on the URL's
 * scheme, and reports whether either one took it.
 */
package app.analytics;

import android.net.Uri;

import app.session.DeepLinkFilter;
import app.session.DeepLinkListener;

import com.brivirel.am3.model.AmDeepLink;
import com.brivirel.am3.model.SpotHolder;
import com.brivirel.am3.model.attributes.MetricValue;

public class DeepLinkRouter {
    private DeepLinkListener handler;
    private String scheme;

    private String interceptorScheme;
    private DeepLinkFilter interceptor;

    private DeepLinkRouter() {
    }

    public static DeepLinkRouter getInstance() {
        // The nested holder class creates the instance on first access, and class initialisation
        // makes that thread-safe.
        return Holder.INSTANCE;
    }

    public boolean handleLink(MetricValue metric, SpotHolder spot, String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        // The interceptor is asked first. If it declines, the link can still reach the handler
        // when the scheme matches.
        if (interceptor != null
                && scheme.equals(interceptorScheme)
                && interceptor.accept(new AmDeepLink(url, spot, metric.getValue()))) {

            return true;
        }
        if (handler != null && scheme.equals(this.scheme)) {
            handler.onDeepLink(new AmDeepLink(url, spot, metric.getValue()));

            return true;
        }

        return false;
    }

    private static final class Holder {
        private static final DeepLinkRouter INSTANCE = new DeepLinkRouter();
    }
}
