/*
 * Shows a ClickableLabelItem as one button, whose field ButterKnife fills at construction; each
 * bind sets the button's label and click handler from the item.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.viewholder;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.fragment.items.ClickableLabelItem;
import com.brivirel.weatherlive.activity.fragment.items.SectionItem;

public class ActionViewHolder extends AbstractViewHolder<ClickableLabelItem> {

    @BindView(R.id.action_btn)
    Button mActionButton;

    public ActionViewHolder(View itemView) {
        super(itemView);
        // Fills mActionButton from R.id.action_btn; without it bindModel would dereference a null
        // field.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindModel(ClickableLabelItem model) {
        // Both are set on every bind, so a recycled row shows the new item's values.
        mActionButton.setText(model.labelResId);
        mActionButton.setOnClickListener(model.clickListener);
    }

    @Override
    protected ClickableLabelItem asModel(SectionItem sectionItem) {
        return (ClickableLabelItem) sectionItem;
    }
}
