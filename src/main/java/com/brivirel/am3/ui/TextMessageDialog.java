package com.brivirel.am3.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.widget.Button;

import app.analytics.AmContext;

import com.brivirel.am3.model.ConfigBlock;
import com.brivirel.am3.model.segment.TextSegment;
import com.brivirel.ads.advertiser.resources.AttrResources;

import java.util.List;

public class TextMessageDialog extends MessageDialogFragment {
    /**
     * Action block for positive button.
     * Not <code>null</code> if the text content has at least one action.
     */
    ConfigBlock positiveAction;
    /**
     * Action block for negative button.
     * Not <code>null</code> if the text content has a negative action or a second action.
     */
    ConfigBlock negativeAction;

    /**
     * Resolves the theme to use for the dialog. If the configured dialog theme is non-zero, it is
     * returned. Otherwise the theme set by the activity's <code>alertDialogTheme</code> attribute is used.
     * @return id of the theme resource to use for initialization of {@link AlertDialog}.
     */
    private int resolveDialogTheme() {
        int theme = AmContext.getConfig().getThemeResId();

        // Zero means no theme is configured, so the activity theme attribute decides.
        if (theme != 0) {
            return theme;
        }

        final TypedValue typedValue = new TypedValue();

        getActivity().getTheme().resolveAttribute(AttrResources.alertDialogTheme, typedValue, true);

        return typedValue.resourceId;
    }

    /**
     * Obtains current segment as TextSegment.
     * @return instance of the corresponding TextSegment, if <code>SegmentType.Text</code>
     * is specified for the message, otherwise invalid results
     */
    protected TextSegment getTextContent() {
        return (TextSegment) super.getContent();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TextSegment textContent = getTextContent();
        if (textContent == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }

        setCancelable(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), resolveDialogTheme());

        builder
                .setTitle(textContent.getTitle())
                .setMessage(textContent.getMessage())
                .setCancelable(false);

        // Clears values left from an earlier dialog build, as after recreation.
        negativeAction = null;
        positiveAction = null;

        negativeAction = textContent.getNegativeAction();

        if (negativeAction != null) {
            // A null listener is passed; the real listener is set in onStart so the click does not
            // auto dismiss the dialog.
            builder.setNegativeButton(negativeAction.getName(), null);
        }

        List<ConfigBlock> actions = textContent.getActions();

        if (actions != null && !actions.isEmpty()) {
            positiveAction = actions.get(0);
            builder.setPositiveButton(positiveAction.getName(), null);

            //without an explicit negative action the second action becomes the negative button
            if (negativeAction == null && actions.size() > 1) {
                negativeAction = actions.get(1);
                builder.setNegativeButton(negativeAction.getName(), null);

            }
        }

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        AlertDialog dialog = (AlertDialog) getDialog();

        if (dialog == null) {
            return;
        }

        attachButtonListeners(dialog);
    }

    private void attachButtonListeners(AlertDialog dialog) {
        // The buttons exist only after the dialog is shown, hence this runs in onStart; a button
        // that was not configured is null.
        Button positiveBtn = dialog.getButton(Dialog.BUTTON_POSITIVE);
        Button negativeBtn = dialog.getButton(Dialog.BUTTON_NEGATIVE);

        if (positiveBtn != null) {
            positiveBtn.setOnClickListener(new PositiveClickListener(this));
        }

        if (negativeBtn != null) {
            negativeBtn.setOnClickListener(new NegativeClickListener(this));
        }
    }
}
