/*
 * Each constant pairs a string resource for its title with a drawable resource for its icon.
 */
package com.brivirel.sharemodule;

public enum ShareOption {

  SO_FACEBOOK(R.string.facebook, R.drawable.ic_facebook),
  SO_MORE(R.string.more_apps, R.drawable.ic_more_apps);

  public final int titleRes;
  public final int iconRes;

  ShareOption(int titleRes, int iconRes) {
    this.titleRes = titleRes;
    this.iconRes = iconRes;
  }
}
