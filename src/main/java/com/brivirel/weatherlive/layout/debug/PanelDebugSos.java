/*
 * Debug panel that inflates panel_debug_sos into itself as a vertical column with equal padding on
 * all sides, and uses ButterKnife to send taps on the adsSos view to SosAdManager's showSos. Each
 * of the three constructors runs the same setup, so the panel behaves the same whether it is built
 * in code or inflated from XML.
 */
package com.brivirel.weatherlive.layout.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.support.ads.SosAdManager;

public class PanelDebugSos extends LinearLayout {

    public PanelDebugSos(Context context) {
        super(context);
        initView();
    }

    public PanelDebugSos(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PanelDebugSos(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    //----------------------------------------------------------------------------------------------
    // UI
    //----------------------------------------------------------------------------------------------

    protected void initView(){
        setOrientation(VERTICAL);
        // The grid_2 dimension, converted to pixels, is used as the padding on all four sides.
        final int padding = getResources().getDimensionPixelSize(R.dimen.grid_2);
        setPadding(padding, padding, padding, padding);
        // The two-argument inflate attaches the inflated views to this panel as its children.
        LayoutInflater.from(getContext()).inflate(R.layout.panel_debug_sos, this);
        // Binding has to follow inflation, because the generated binding looks up adsSos among the
        // panel's children and fails if it is missing.
        ButterKnife.bind(this, this);
    }

    /**
     * The generated binding calls this on each tap. It calls showSos on the shared SosAdManager
     * instance and does not check any result.
     */
    @OnClick(R.id.adsSos) void onAdsSosClick(){
        SosAdManager.getInstance().showSos();
    }
}
