/*
 * Shows the user's layout weather parameters as selectable rows, each with a name, an optional
 * 1-based order number and a highlight background. The list comes from UserSettings once, at
 * construction, and getItemId returns each parameter's id. selectedPosition decides which rows
 * show numbers and highlightPosition decides which row gets the pressed color. Each of these
 * setters calls notifyDataSetChanged, so visible rows rebind through getView and bindView.
 */
package com.brivirel.weatherlive.activity.support;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.scale.AppComponent;

import java.util.List;

public class ParamSelectAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<WeatherParam> params;
    /**
     * Rows with a lower index are numbered, so 0 means no row shows a number.
     */
    private int selectedPosition = 0;
    int normalColor;
    int pressedColor;
    /**
     * Starts at ListView.INVALID_POSITION, which matches no row, so every background starts in the
     * normal color.
     */
    int highlightPosition = ListView.INVALID_POSITION;

    private boolean dragEnabled = true;

    public ParamSelectAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        params = UserSettings.getInstance().getLayoutParams();

        // Both colors are resolved once here and reused on every bind.
        Resources resources = context.getResources();
        pressedColor = resources.getColor(R.color.background_tab_pressed);
        normalColor = resources.getColor(R.color.transparent);
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
        notifyDataSetChanged();
    }

    public int getHighlightPosition() {
        return highlightPosition;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    @Override
    public int getCount() {
        return params.size();
    }

    @Override
    public long getItemId(int i) {
        return params.get(i).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A row is inflated only when there is no recycled view. bindView then overwrites each
        // field it uses, so values from the row's earlier use do not remain.
        if (view == null) {
            view = createView(parent);
        }
        bindView(view, getItem(position), position);
        return view;
    }

    public void setHighlightPosition(int highlightPosition) {
        this.highlightPosition = highlightPosition;
        notifyDataSetChanged();
    }

    @Override
    public WeatherParam getItem(int position) {
        return params.get(position);
    }

    private View createView(ViewGroup parent) {
        View view = inflater.inflate(R.layout.li_param_select, parent, false);

        ViewHolder viewHolder = new ViewHolder();
        // The holder is tagged before its fields are filled, and bindView reads it back from the
        // tag.
        view.setTag(viewHolder);
        viewHolder.background = (ViewGroup) view.findViewById(R.id.paramBg);
        viewHolder.typeView = (TextView) view.findViewById(R.id.txtParamType);
        viewHolder.numberView = (TextView) view.findViewById(R.id.txtParamNumber);
        // The typeface is set once per inflated row, so recycled rows keep it.
        viewHolder.numberView.setTypeface(AppComponent.getInstance().regular);
        viewHolder.dragIcon = (ImageView) view.findViewById(R.id.imgDragIcon);
        return view;
    }

    private void bindView(View view, WeatherParam param, int position) {
        final ViewHolder viewHolder = (ViewHolder) view.getTag();
        // UV and wind direction have no fixed name (theirs follows the weather, getNameResFor): no text.
        viewHolder.typeView.setText(param.nameRes == 0 ? null : viewHolder.typeView.getResources().getText(param.nameRes));
        // With selectedPosition 3, rows 0, 1 and 2 show "1", "2" and "3" and later rows hide the
        // number. INVISIBLE, unlike GONE, still takes up its space in the layout.
        if (position < getSelectedPosition()) {
            viewHolder.numberView.setVisibility(View.VISIBLE);
            viewHolder.numberView.setText(String.valueOf(position + 1));
        } else {
            viewHolder.numberView.setVisibility(View.INVISIBLE);
        }

        // The background is set on both branches so that a recycled row loses an earlier
        // highlight.
        if (position == highlightPosition) {
            viewHolder.background.setBackgroundColor(pressedColor);
        } else {
            viewHolder.background.setBackgroundColor(normalColor);
        }

    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        ViewGroup background;
        TextView typeView;
        TextView numberView;
        ImageView dragIcon;
    }

}
