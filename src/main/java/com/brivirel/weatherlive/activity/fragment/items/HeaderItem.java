/*
 * Carries only a header title id, fixed at construction and read directly.
 */
package com.brivirel.weatherlive.activity.fragment.items;

public class HeaderItem implements SectionItem {

    public final int titleResId;

    public HeaderItem(int titleResId) {
        this.titleResId = titleResId;
    }
}
