/*
 * Enumerates the share destinations, each pairing a title string resource with an icon drawable
 * resource; SharePlatformAdapter displays them and ShareFragment switches on them.
 */
package com.brivirel.weatherlive.sharing;

import com.brivirel.weatherlive.R;

public enum ShareTarget {
    SO_FACEBOOK(R.string.share_facebook, R.drawable.ic_facebook),
    SO_GOOGLE_PLUS(R.string.google_plus, R.drawable.ic_google_plus),
    SO_MESSENGER(R.string.messenger, R.drawable.ic_messenger),
    SO_MORE(R.string.share_more_apps, R.drawable.ic_more_apps);

    public final int titleResId;
    public final int iconResId;

    ShareTarget(int titleResId, int iconResId) {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
    }
}
