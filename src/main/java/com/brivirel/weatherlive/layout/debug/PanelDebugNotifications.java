/*
 * A vertical debug panel for picking a push type with a radio group, editing the matching form,
 * and passing that form's data to FcmListenerService.handleMessage. Every constructor inflates the
 * same layout through initView. Checking a radio button hides all four forms and shows only the
 * chosen one, and the send button then looks for the visible form. The forms are held both as
 * single fields for the switch and as a list for hiding and sending.
 */
package com.brivirel.weatherlive.layout.debug;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.notifications.FcmListenerService;

import java.util.List;

public class PanelDebugNotifications extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.ltAlertForm)
    PanelDebugNotificationBase mAlertPanel;

    @BindView(R.id.ltRainAlertForm)
    PanelDebugNotificationBase mRainAlertPanel;

    @BindView(R.id.ltReportForm)
    PanelDebugNotificationBase mReportPanel;

    @BindView(R.id.ltHurricaneForm)
    PanelDebugNotificationBase mHurricanePanel;

    /**
     * The list order is alert, rain alert, report, hurricane, and sending uses the first visible
     * form in that order.
     */
    @BindViews({R.id.ltAlertForm, R.id.ltRainAlertForm, R.id.ltReportForm, R.id.ltHurricaneForm})
    List<PanelDebugNotificationBase> mForms;

    @BindView(R.id.rgPushType)
    RadioGroup mPushTypeRadioGroup;

    @BindView(R.id.cbIgnoreDisplayChecking)
    CheckBox mDisplayCheckingCheckBox;

    public PanelDebugNotifications(Context context) {
        super(context);
        initView();
    }

    public PanelDebugNotifications(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PanelDebugNotifications(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * This four-argument LinearLayout constructor exists only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PanelDebugNotifications(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    protected void initView() {
        setOrientation(LinearLayout.VERTICAL);
        final int padding = getResources().getDimensionPixelSize(R.dimen.grid_2);
        setPadding(padding, padding, padding, padding);

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.panel_debug_notifications, this);
        // Binding must follow inflation because the bound views are children of the inflated
        // layout. The listener is attached afterwards because the radio group field is null until
        // binding.
        ButterKnife.bind(this, this);

        mPushTypeRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every form is hidden first, so an id outside the four cases leaves no form visible.
        for(View v : mForms)
            v.setVisibility(View.GONE);

        switch (checkedId) {
            case R.id.rbAlert:
                mAlertPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.rbRainAlert:
                mRainAlertPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.rbReport:
                mReportPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.rbHurricane:
                mHurricanePanel.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick(R.id.btnSend)
    public void onSendClick() {
        // If no form is visible, nothing is sent. The checkbox state is passed as the second
        // argument of handleMessage.
        for(PanelDebugNotificationBase n : mForms) {
            if(n.getVisibility() == View.VISIBLE) {
                FcmListenerService.handleMessage(getContext(), mDisplayCheckingCheckBox.isChecked(), n.getData());
                break;
            }
        }
    }
}
