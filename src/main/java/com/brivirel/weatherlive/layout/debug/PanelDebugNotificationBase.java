/*
 * Base for debug forms that build a push-notification payload as a map of strings. Each
 * constructor inflates the subclass layout, binds fields with ButterKnife and then asks the
 * subclass for defaults, all before any subclass field initializers run. getData puts the type
 * key, overwrite id and push key, then lets the subclass add its own entries to the same map.
 */
package com.brivirel.weatherlive.layout.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.notifications.FcmListenerService;

import java.util.HashMap;
import java.util.Map;

public abstract class PanelDebugNotificationBase extends FrameLayout {

    @BindView(R.id.edtPk) EditText mPushKeyEditText;
    @BindView(R.id.edtOverwriteId) EditText mOverrideIdEditText;

    public PanelDebugNotificationBase(Context context) {
        super(context);
        initViews();
    }

    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this);
        ButterKnife.bind(this, this);
        // Called last, because the defaults are written into views that only exist once inflated
        // and bound.
        setDefaultValues();
    }

    /**
     * Called during construction, so implementations return a constant and read no subclass state.
     */
    abstract int getLayoutResId();

    abstract FcmListenerService.PushType getType();

    abstract void fillData(Map<String, String> data);

    abstract void setDefaultValues();

    public Map<String, String> getData() {
        // A new map on every call; HashMap keeps no key order.
        final Map<String, String> data = new HashMap<>();
        data.put("type", getType().key);
        data.put("overwriteid", mOverrideIdEditText.getText().toString());
        data.put("pk", mPushKeyEditText.getText().toString());

        // Runs after the shared keys, so a subclass putting type, overwriteid or pk replaces those
        // values.
        fillData(data);

        return data;
    }

    public PanelDebugNotificationBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PanelDebugNotificationBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
