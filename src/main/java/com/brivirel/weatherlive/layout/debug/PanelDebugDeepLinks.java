/*
 * Debug panel that lists each entry of the deep_links string array as a clickable text row in a
 * vertical LinearLayout. Each constructor builds the rows once; a click passes that row's link
 * string to the DeepLinkHandler created in buildLinks with this view's context.
 */
package com.brivirel.weatherlive.layout.debug;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.notifications.display.DeepLinkHandler;

public class PanelDebugDeepLinks extends LinearLayout {

    /**
     * Set at the start of buildLinks, before any row exists, so click handlers always find it
     * assigned.
     */
    private DeepLinkHandler linkHandler;

    public PanelDebugDeepLinks(Context context) {
        super(context);
        buildLinks();
    }

    private void buildLinks() {
        linkHandler = new DeepLinkHandler(getContext());
        setOrientation(VERTICAL);
        final String[] deepLinks = getResources().getStringArray(R.array.deep_links);
        // An empty array produces an empty panel; rows appear in array order.
        for (String link : deepLinks) {
            addView(createLinkView(link));
        }
    }

    public PanelDebugDeepLinks(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLinks();
    }

    public PanelDebugDeepLinks(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLinks();
    }

    private TextView createLinkView(String link) {
        final TextView textView = new TextView(getContext());
        // grid_4 in pixels horizontally and half of it vertically; for example 32 px gives 32 left
        // and right and 16 top and bottom.
        final int padding = getResources().getDimensionPixelSize(R.dimen.grid_4);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setTextAppearance(getContext(), R.style.Wl_TextAppearance_Text);
        textView.setText(link);
        // The lambda captures this row's link, while linkHandler is read from the field when the
        // click happens.
        textView.setOnClickListener(view -> linkHandler.show(link));
        return textView;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PanelDebugDeepLinks(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        buildLinks();
    }

}
