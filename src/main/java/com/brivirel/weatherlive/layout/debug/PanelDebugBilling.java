/*
 * Debug panel for billing: a padded vertical LinearLayout that inflates its own layout and binds
 * with ButterKnife in every constructor. It shows the debug premium-state setting as a radio
 * group, pre-checked from DebugPreferences, and a button that asks BillingHelper to consume a
 * purchase. Selection changes are handled by PremiumModeListener, which is attached only after the
 * initial check.
 */
package com.brivirel.weatherlive.layout.debug;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivirel.weatherlive.DebugPreferences;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.support.billing.BillingHelper;

public class PanelDebugBilling extends LinearLayout {

    @BindView(R.id.premiumStateGroup)
    RadioGroup premiumStateGroup;

    public PanelDebugBilling(Context context) {
        super(context);
        initViews();
    }

    private void setupPremiumState() {
        // If the stored state matches none of these three cases, no radio button is checked.
        switch (DebugPreferences.getInstance().getPremiumState()) {
            case USER_ACCOUNT:
                premiumStateGroup.check(R.id.premiumAccount);
                break;
            case ALWAYS_FREE:
                premiumStateGroup.check(R.id.premiumAlwaysFree);
                break;
            case ALWAYS_PAID:
                premiumStateGroup.check(R.id.premiumAlwaysPaid);
                break;
        }
        // Attached after the initial check so that the programmatic check() above does not fire
        // the listener and write the same state back.
        premiumStateGroup.setOnCheckedChangeListener(new PremiumModeListener(this));
    }

    protected void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        // grid_2 converted to pixels and used on all four sides alike.
        final int padding = getResources().getDimensionPixelSize(R.dimen.grid_2);
        setPadding(padding, padding, padding, padding);
        LayoutInflater.from(getContext()).inflate(R.layout.panel_debug_billing, this);
        // This view is both target and source, so ids resolve among the children just inflated.
        ButterKnife.bind(this, this);
        setupPremiumState();
    }

    @OnClick(R.id.btnConsumePurchase)
    void onConsumePurchase(View v) {
        BillingHelper.getInstance().consumePurchase();
    }

    public PanelDebugBilling(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PanelDebugBilling(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PanelDebugBilling(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }
}
