/*
 * Single selectable report cell with an icon above a description, inflated into itself as a
 * vertical, horizontally centred column. Its icon and text come from the reportIcon and
 * reportDescription XML attributes, or later from setIconResId and setDescriptionResId.
 */
package com.brivirel.weatherlive.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivirel.weatherlive.R;

public class PanelReportItem extends LinearLayout {
    @BindView(R.id.imgIcon)
    ImageView mIcon;
    @BindView(R.id.txtDescription)
    TextView mDescription;

    public PanelReportItem(Context context) {
        super(context);
        init(context, null);
    }

    public PanelReportItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PanelReportItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public PanelReportItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }
    
    private void init(Context context, AttributeSet attrs) {
        inflate(getContext(), R.layout.panel_report_item, this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        ButterKnife.bind(this);

        // In the layout editor a sample icon and text are shown so the cell has content to
        // preview.
        if (isInEditMode()) {
            mIcon.setImageResource(R.drawable.ic_wsymbol_0001_sunny);
            mDescription.setText(R.string.clear);
        }

        // Views built in code pass no attributes, so only the inflated defaults apply.
        if (attrs == null) {
            return;
        }
        
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PanelReportItem);

        // index 1: icon, index 0: description
        int iconResId = typedArray.getResourceId(R.styleable.PanelReportItem_reportIcon, 0);
        // 0 means the attribute is absent, and the inflated icon stays.
        if (iconResId != 0) {
            mIcon.setImageResource(iconResId);
        }

        CharSequence description = typedArray.getText(R.styleable.PanelReportItem_reportDescription);
        if (description != null) {
            mDescription.setText(description);
        }

        // TypedArray instances are pooled and must be recycled after reading.
        typedArray.recycle();
    }

    public void setDescriptionResId(int resId) {
        mDescription.setText(resId);
    }

    public void setIconResId(int resId) {
        mIcon.setImageResource(resId);
    }
}
