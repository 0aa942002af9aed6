package com.brivirel.weatherlive.layout;

import android.view.View;

/**
 * The one click listener shared by the current temperature panels: a click shares the weather.
 */
enum PanelClickListener implements View.OnClickListener {
    INSTANCE;

    @Override
    public void onClick(View v) {
        UicEventPoster.postShareEvent(v);
    }
}
