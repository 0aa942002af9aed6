/*
 * Callback that receives each AmDeepLink its caller passes in.
 */
package app.session;

import com.brivirel.am3.model.AmDeepLink;

public interface DeepLinkListener {

    void onDeepLink(AmDeepLink deepLink);

}
