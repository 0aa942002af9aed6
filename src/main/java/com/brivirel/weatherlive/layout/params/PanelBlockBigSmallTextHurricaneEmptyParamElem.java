/*
 * A fixed placeholder block for when no hurricane is shown: after the inherited setup it sets the
 * empty-storm icon, title and description from resources and makes its first child wrap its
 * content.
 */
package com.brivirel.weatherlive.layout.params;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.brivirel.weatherlive.R;

public class PanelBlockBigSmallTextHurricaneEmptyParamElem extends PanelBlockBigSmallTextHurricaneParamElem {
    public PanelBlockBigSmallTextHurricaneEmptyParamElem(Context context) {
        super(context);
    }

    public PanelBlockBigSmallTextHurricaneEmptyParamElem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelBlockBigSmallTextHurricaneEmptyParamElem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);

        // Requires the parent's inflation to have produced at least one child; the width is
        // changed on the existing params object, so the block sizes to the placeholder content
        // instead of the width set in the layout.
        ViewGroup.LayoutParams layoutParams = getChildAt(0).getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The content is set once at construction and nothing here updates it afterwards.
        mIconImageView.setImageResource(R.drawable.ic_hurricane_empty);
        mValueTextView.setText(R.string.hurricane_empty);
        mDescriptionTextView.setText(R.string.hurricane_empty_description);
    }

}
