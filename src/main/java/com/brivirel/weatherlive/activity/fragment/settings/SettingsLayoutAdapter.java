/*
 * Lists the compact widget layouts the user can pick, with a divider row between each pair.
 * Positions interleave items and dividers: even positions map to items[position / 2], and odd
 * positions are dividers. Binding highlights the layout that UserSettings currently holds, and
 * clicks or activations are forwarded to the LayoutClickListener with the adapter position.
 */
package com.brivirel.weatherlive.activity.fragment.settings;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.activity.support.SelectableAdapter;
import com.brivirel.weatherlive.layout.support.WidgetType;

import java.util.ArrayList;

public class SettingsLayoutAdapter extends SelectableAdapter<SettingsLayoutAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    private LayoutClickListener listener;
    private ArrayList<LayoutItem> items = new ArrayList<>();
    private UserSettings settings;

    private int highlightColor;
    private int transparentColor;

    public SettingsLayoutAdapter(Context context, LayoutClickListener listener){
        super(context);
        this.listener = listener;
        inflater = LayoutInflater.from(context);

        // A layout is listed only when its WidgetType reports isCompact, in this fixed order.
        if(WidgetType.CIRCLE.isCompact())
            items.add(new LayoutItem(WidgetType.CIRCLE, R.drawable.ic_layout_circle, R.string.layout_circle));
        if(WidgetType.WIDGET_CURRENT_STATE.isCompact())
            items.add(new LayoutItem(WidgetType.WIDGET_CURRENT_STATE, R.drawable.ic_layout_hybrid, R.string.layout_hybrid));
        if(WidgetType.TEXT_ONLY.isCompact())
            items.add(new LayoutItem(WidgetType.TEXT_ONLY, R.drawable.ic_layout_text, R.string.layout_text_only));

        settings = UserSettings.getInstance();
        highlightColor = ContextCompat.getColor(context, R.color.controlHighlight);
        transparentColor = ContextCompat.getColor(context, R.color.transparent);
    }

    @Override
    protected boolean onItemActivated(ViewHolder holder, int pos) {
        if(holder == null)
            return false;
        listener.onItemClick(holder, pos);
        return true;
    }

    public WidgetType getItem(int position){
        // Dividers have no layout and give null; for example position 4 returns items.get(2), and
        // position 3 returns null.
        return position % 2 == 0 ? items.get(position / 2).layoutType : null;
    }

    @Override
    public int getItemCount() {
        // Holds n items plus n - 1 dividers between them; three items give five positions.
        return items.size() * 2 - 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks a layout row and type 2 a divider; isSelectable and onCreateViewHolder both
        // depend on this parity rule.
        return position % 2 == 0 ? 1 : 2;
    }

    @Override
    protected boolean isSelectable(int position) {
        return getItemViewType(position) == 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if(viewType == 1) {
            v = inflater.inflate(R.layout.li_layout_select, parent, false);
        } else {
            v = inflater.inflate(R.layout.li_settings_divider, parent, false);
        }

        return new ViewHolder(v, viewType, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if(holder.getItemViewType() == 1) {
            LayoutItem item = items.get(position/2);
            holder.imgIcon.setImageResource(item.iconRes);
            holder.txtTitle.setText(item.titleRes);
            // The saved layout always wins over the selection focus color; other rows are cleared
            // to transparent.
            if(item.layoutType == settings.getLayout())
                holder.ltElem.setBackgroundColor(highlightColor);
            else if(holder.itemView.isSelected())
                holder.itemView.setBackgroundColor(focusColor);
            else
                holder.ltElem.setBackgroundColor(transparentColor);
        }
    }

    private static final class LayoutItem {
        final WidgetType layoutType;
        final int iconRes;
        final int titleRes;

        private LayoutItem(WidgetType layoutType, int iconRes, int titleRes) {
            this.layoutType = layoutType;
            this.iconRes = iconRes;
            this.titleRes = titleRes;
        }
    }

    static public final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.imgIcon) ImageView imgIcon;
        @BindView(R.id.txtLayoutType) TextView txtTitle;
        @BindView(R.id.ltElem) ViewGroup ltElem;

        private LayoutClickListener listener;

        ViewHolder(View itemView, int viewType, LayoutClickListener listener) {
            super(itemView);
            this.listener = listener;
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION while the adapter is
            // updating, so the listener may receive -1.
            listener.onItemClick(this, getAdapterPosition());
        }
    }

    public interface LayoutClickListener {
        void onItemClick(ViewHolder holder, int pos);
    }
}
