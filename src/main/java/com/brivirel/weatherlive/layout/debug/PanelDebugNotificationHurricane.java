/*
 * A debug form that builds a hurricane push payload. setDefaultValues fills its six text fields
 * and the inherited push-key and override-id fields with sample text. fillData copies each field's
 * current text into the caller's map under a fixed key. getLayoutResId and getType tell the parent
 * which layout holds the fields and which push type the form stands for.
 */
package com.brivirel.weatherlive.layout.debug;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import butterknife.BindView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.notifications.FcmListenerService;

import java.util.Map;

public class PanelDebugNotificationHurricane extends PanelDebugNotificationBase {

    @BindView(R.id.edtMessage)
    EditText mMessageEditText;

    @BindView(R.id.edtSubtext)
    EditText mSubtextEditText;

    @BindView(R.id.edtIcon)
    EditText mIconEditText;

    @BindView(R.id.edtLat)
    EditText mLatEditText;

    @BindView(R.id.edtLng)
    EditText mLngEditText;

    @BindView(R.id.edtZoom)
    EditText mZoomEditText;

    public PanelDebugNotificationHurricane(Context context) {
        super(context);
    }

    public PanelDebugNotificationHurricane(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelDebugNotificationHurricane(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getLayoutResId() {
        return R.layout.panel_debug_notifications_hurricane;
    }

    @Override
    FcmListenerService.PushType getType() {
        return FcmListenerService.PushType.HURRICANE;
    }

    /**
     * The coordinates go through Double.toString, so the fields show 17.258 and -102.506. The
     * texts stay editable and are read back only when fillData runs.
     */
    @Override
    @SuppressLint("SetTextI18n")
    void setDefaultValues() {
        mPushKeyEditText.setText("Hurricane Push Key");

        mOverrideIdEditText.setText("102");
        mMessageEditText.setText("Push message");
        mSubtextEditText.setText("Subtext");
        mIconEditText.setText("h_current");
        mLatEditText.setText(Double.toString(17.258));
        mLngEditText.setText(Double.toString(-102.506));
        mZoomEditText.setText("4");
    }

    /**
     * Values are copied as raw strings with no parsing, so an emptied field yields an empty value.
     * Latitude uses the key ltd, and the zoom text is sent under span.
     */
    @Override
    void fillData(Map<String, String> data) {
        data.put("text", mMessageEditText.getText().toString());
        data.put("subtext", mSubtextEditText.getText().toString());
        data.put("icon", mIconEditText.getText().toString());
        data.put("ltd", mLatEditText.getText().toString());
        data.put("lng", mLngEditText.getText().toString());
        data.put("span", mZoomEditText.getText().toString());
    }
}
