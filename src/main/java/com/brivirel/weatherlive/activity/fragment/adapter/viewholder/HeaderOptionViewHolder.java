/*
 * Draws a HeaderOptionItem as a title with an option icon: ButterKnife fills both view fields at
 * construction, and each bind sets the title text, the icon image and the icon's click handler.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.fragment.items.HeaderOptionItem;
import com.brivirel.weatherlive.activity.fragment.items.SectionItem;

public class HeaderOptionViewHolder extends AbstractViewHolder<HeaderOptionItem> {

    @BindView(R.id.headerTextView)
    TextView tvTitle;

    @BindView(R.id.iv_option)
    ImageView ivOption;

    public HeaderOptionViewHolder(View itemView) {
        super(itemView);
        // Fills tvTitle and ivOption from headerTextView and iv_option before any bind can use
        // them.
        ButterKnife.bind(this, itemView);
    }

    @Override
    protected void bindModel(HeaderOptionItem item) {
        tvTitle.setText(item.titleResId);
        ivOption.setImageResource(item.iconResId);
        // Only the icon gets the listener; the title has none set here.
        ivOption.setOnClickListener(item.clickListener);
    }

    @Override
    protected HeaderOptionItem asModel(SectionItem sectionItem) {
        return (HeaderOptionItem)sectionItem;
    }
}
