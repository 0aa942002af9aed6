/*
 * Link handler contract: canHandle picks a URL; handle acts on it.
 */
package com.brivirel.helpmorelib.help;

import android.content.Context;

public interface UrlHandler {
    boolean canHandle(Context context, String url);

    void handle(Context context, String url) throws Exception;
}
