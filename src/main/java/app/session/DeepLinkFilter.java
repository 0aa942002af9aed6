/*
 * Decides for each AmDeepLink whether to accept it, returning true to accept.
 */
package app.session;

import com.brivirel.am3.model.AmDeepLink;

public interface DeepLinkFilter {

    boolean accept(AmDeepLink deepLink);

}
