/*
 * Holds one title id; ReportSection puts one above each report header.
 */
package com.brivirel.weatherlive.activity.fragment.items;

/**
 * Пасивный текстовый заголовок
 */
public class LabelItem implements SectionItem {

    public final int titleResId;

    public LabelItem(int titleResId) {
        this.titleResId = titleResId;
    }
}
