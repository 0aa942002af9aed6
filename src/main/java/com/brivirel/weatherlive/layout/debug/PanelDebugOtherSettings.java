/*
 * A concrete other-settings debug panel that keeps the parent's behaviour and only hides the
 * locked-block spinner whenever the extra views are refreshed.
 */
package com.brivirel.weatherlive.layout.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PanelDebugOtherSettings extends PanelDebugOtherSettingsBase {

    public PanelDebugOtherSettings(Context context) {
        super(context);
    }

    public PanelDebugOtherSettings(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelDebugOtherSettings(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PanelDebugOtherSettings(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Hiding with GONE also frees the spinner's space in the layout. It is done on every refresh,
     * so the spinner stays hidden.
     */
    @Override
    protected void refreshExtraViews() {
        mLockedBlockSpinner.setVisibility(View.GONE);
    }
}
