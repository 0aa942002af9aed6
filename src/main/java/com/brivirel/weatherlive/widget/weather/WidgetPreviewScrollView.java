/*
 * ScrollView for the widget preview. After normal measuring, it measures the widgetHostContainer
 * descendant again with EXACTLY specs at the size that descendant was just given.
 */
package com.brivirel.weatherlive.widget.weather;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.brivirel.weatherlive.R;

public class WidgetPreviewScrollView extends ScrollView
{
    public WidgetPreviewScrollView( Context context )
    {
        super(context);
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
    {
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
        View child = findViewById( R.id.widgetHostContainer );
        // If the layout has no such view, the plain ScrollView measurement stands.
        if(child == null)
        {
            return;
        }
        // For example, a child measured at 320 x 180 is measured again at exactly 320 x 180, so
        // its own children lay out against a fixed size.
        int childWidthSpec = View.MeasureSpec.makeMeasureSpec( child.getMeasuredWidth(), View.MeasureSpec.EXACTLY );
        int childHeightSpec = View.MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(),View.MeasureSpec.EXACTLY );
        child.measure( childWidthSpec, childHeightSpec );
    }

    public WidgetPreviewScrollView( Context context, AttributeSet attrs )
    {
        super(context, attrs);
    }

    public WidgetPreviewScrollView( Context context, AttributeSet attrs, int defStyleAttr )
    {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WidgetPreviewScrollView( Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes )
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
