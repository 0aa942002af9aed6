/*
 * Base for dialog fragments whose content is put together by a nested builder instead of the
 * framework's dialog layout. onCreateView creates a DialogBuilder, hands it to the subclass's
 * configure, then calls build. build stacks title, message, progress bar, custom view, list and
 * button panel inside one title layout. setCustomView is the builder's only mutator, so the other
 * parts keep their defaults and build skips them.
 */
package com.brivirel.weatherlive.activity.fragment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivirel.weatherlive.R;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Collects the dialog's parts; build turns them into views, in a fixed order, inside the
     * content area of the title layout.
     */
    protected static class DialogBuilder {
        private DialogFragment owner;

        /**
         * Protected so a subclass's configure can reach system services, such as the layout
         * inflater used by AlarmClockPromoDialog.
         */
        protected Context context;
        private CharSequence title = null,
                message,
                progressMessage,
                // Button
                positiveText,
                negativeText,
                neutralText;
        private Button firstButton;
        private View customView;
        private boolean indeterminate,
                hasCustomPadding;
        private View.OnClickListener positiveListener,
            negativeListener,
            neutralListener;

        // Custom view paddings
        private int paddingLeft, paddingTop, paddingRight, paddingBottom;

        // List things
        private ListAdapter listAdapter;
        private AdapterView.OnItemClickListener listItemClickListener;
        /**
         * Row to preselect; -1 means no preselection, and the default 0 selects the first row.
         */
        private int listSelection;


        private LayoutInflater inflater;
        /**
         * Parent taken from onCreateView; it supplies layout params only, since the title layout
         * is inflated with attachToRoot false.
         */
        private ViewGroup container;

        public DialogBuilder(DialogFragment owner,
                             Context context,
                             LayoutInflater inflater,
                             ViewGroup container) {
            this.owner = owner;
            this.context = context;
            this.container = container;
            this.inflater = inflater;
        }
        /**
         * The title layout is the root even when there is no title, because it holds the content
         * container; a null title hides only the text and the divider.
         */
        private View createTitleView() {
            View root = inflater.inflate(R.layout.dialog_part_title, container, false);

            TextView t = (TextView) root.findViewById(R.id.sdl__title);

            View divider = root.findViewById(R.id.sdl__titleDivider);
            if(title != null) {
                t.setText(title);
            } else {
                t.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }

            return root;
        }

        public DialogBuilder setCustomView(View view) {
            customView = view;
            hasCustomPadding = false;
            return this;
        }

        /**
         * Parts are added in this order: message, progress bar, custom view, list, buttons. Each
         * one appears only when its field is set.
         */
        public View build() {
            View root = createTitleView();

            LinearLayout content = (LinearLayout) root.findViewById(R.id.sdl__content);

            if(message != null) {
                View view = inflater.inflate(R.layout.dialog_part_message, content, false);
                TextView t = (TextView) view.findViewById(R.id.sdl__message);
                t.setText(message);
                content.addView(view);
            }

            // An empty progressMessage, or indeterminate with no message, gives the transparent
            // bar without text. A non-empty message gives the bar with its label.
            if(indeterminate || progressMessage != null) {
                View pb;
                if (progressMessage != null && progressMessage.length() != 0) {
                    pb = inflater.inflate(R.layout.dialog_part_progressbar, content, false);
                    TextView pm = (TextView) pb.findViewById(R.id.sdl__message);
                    pm.setText(progressMessage);
                } else {
                    pb = inflater.inflate(R.layout.dialog_part_progressbar_transparent, content, false);
                }
                content.addView(pb);
            }

            if(customView != null) {
                FrameLayout wrapper = (FrameLayout) inflater.inflate(R.layout.dialog_part_custom, content, false);
                FrameLayout custom = (FrameLayout) wrapper.findViewById(R.id.sdl__custom);
                // Adding a view that already has a parent throws, so build may add a given custom
                // view only once.
                custom.addView(customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if(hasCustomPadding) {
                    custom.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                }
                content.addView(wrapper);
            }

            if(listAdapter != null) {
                ListView lv = (ListView) inflater.inflate(R.layout.dialog_part_list, content, false);
                lv.setAdapter(listAdapter);
                lv.setOnItemClickListener(listItemClickListener);
                if(listSelection != -1) {
                    lv.setSelection(listSelection);
                }
                content.addView(lv);
            }

            addButtonPanel(content);

            return root;
        }

        private void addButtonPanel(LinearLayout content) {
            // The panel exists only if at least one button text is set. Buttons go positive,
            // neutral, negative, with a separator before each one that follows another. With only
            // positive and negative, the panel is positive, separator, negative.
            if(negativeText != null || neutralText != null || positiveText != null) {
                View container = inflater.inflate(R.layout.dialog_part_button_panel, content, false);

                LinearLayout panel = (LinearLayout) container.findViewById(R.id.dialog_button_panel);

                if(positiveText != null) {
                    firstButton = (Button) inflater.inflate(R.layout.dialog_part_button, panel, false);
                    firstButton.setText(positiveText);
                    firstButton.setOnClickListener(positiveListener);
                    panel.addView(firstButton);
                }
                if(neutralText != null) {
                    if(positiveText != null) {
                        addSeparator(panel);
                    }
                    Button cancelButton = (Button) inflater.inflate(R.layout.dialog_part_button, panel, false);
                    cancelButton.setText(neutralText);
                    cancelButton.setOnClickListener(neutralListener);
                    panel.addView(cancelButton);
                }
                if(negativeText != null) {
                    if(positiveText != null || neutralText != null) {
                        addSeparator(panel);
                    }
                    Button cancelButton = (Button) inflater.inflate(R.layout.dialog_part_button, panel, false);
                    cancelButton.setText(negativeText);
                    cancelButton.setOnClickListener(negativeListener);
                    panel.addView(cancelButton);
                }

                content.addView(container);
            }
        }

        private void addSeparator(ViewGroup root) {
            // attachToRoot true adds the separator straight to the panel, in the order of the
            // calls.
            inflater.inflate(R.layout.dialog_part_button_separator, root, true);
        }
    }

    /**
     * Subclasses set up the builder and return it; onCreateView calls build on whatever builder is
     * returned.
     */
    protected abstract DialogBuilder configure(DialogBuilder builder);

    /**
     * Leaves outState empty and skips super, so the fragment's dialog state is not written into
     * the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // no state is saved
    }

    //region dialog overrides
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new builder is made for each view creation, so configure, and anything it counts, runs
        // again whenever the view is rebuilt.
        final View dialogView = configure(new DialogBuilder(this, getActivity(), inflater, container)).build();

        return dialogView;
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, clearing the dismiss message stops tearing down the view from
        // dismissing the dialog and removing the fragment.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }

        super.onDestroyView();
    }
    //endregion
}
