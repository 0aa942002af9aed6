package com.brivirel.view;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

/**
 * Toolbar that ignores null or blank subtitles and remembers the last accepted one,
 * so it can be shown or hidden via {@link #setSubtitleVisibility(boolean)}.
 */
public class SafeCalligraphyToolbar extends Toolbar {

    private CharSequence subtitleText;

    public SafeCalligraphyToolbar(Context context) {
        super(context);
    }

    public SafeCalligraphyToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeCalligraphyToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null or whitespace-only input is ignored, so the last accepted subtitle stays and is shown
     * again.
     */
    @Override
    public void setSubtitle(CharSequence subtitle) {
        if (subtitle == null || subtitle.toString().trim().isEmpty()) {
            return;
        }

        subtitleText = subtitle;
        setSubtitleVisibility(true);
    }

    /**
     * Hiding only clears the displayed text; the stored subtitle is kept for a later show.
     */
    public void setSubtitleVisibility(boolean visible) {
        if (visible) {
            super.setSubtitle(this.subtitleText);
        } else {
            super.setSubtitle(null);
        }
    }

}
