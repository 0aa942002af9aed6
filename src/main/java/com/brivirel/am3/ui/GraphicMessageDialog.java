/*
 * Shows a graphic segment as a non-cancelable alert dialog whose inflated view holds a creative
 * image and a close button. onCreateDialog builds the view, routes its clicks to onClick and
 * starts the image load; GraphicImageListener finishes the setup once Glide reports the result.
 * Clicks go to MessageActivity.performAction: the creative passes its creative action, while the
 * close button and the background pass the close value. The image is loaded again after each
 * configuration change, with the new orientation.
 */
package com.brivirel.am3.ui;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.brivirel.am3.model.attributes.MetricValue;
import com.brivirel.am3.model.segment.GraphicSegment;
import com.brivirel.android.resources.IdResources;
import com.brivirel.ads.advertiser.resources.LayoutResources;
import com.brivirel.ads.advertiser.resources.StyleResources;

import app.analytics.SpotImageLoader;

public class GraphicMessageDialog extends MessageDialogFragment implements View.OnClickListener {
    /**
     * UI element to close message dialog.
     */
    ImageButton closeButton;

    /**
     * UI element that shows the creative and opens its action on click.
     */
    ImageView creativeView;

    private View createMessageView() {
        View messageView = View.inflate(getActivity(), LayoutResources.am3g_fragment_graphic_message, null);

        closeButton = (ImageButton) messageView.findViewById(IdResources.closeBtn);
        closeButton.setOnClickListener(this);

        creativeView = (ImageView) messageView.findViewById(IdResources.creative);

        View rootView = messageView.findViewById(IdResources.root);

        // The close button and the background share this listener, and onClick tells them apart by
        // view id.
        rootView.setOnClickListener(this);

        // The creative gets its own click listener only in GraphicImageListener.onResourceReady,
        // after the image has loaded.
        bindCreative(creativeView);

        return messageView;
    }

    /**
     * Obtains current segment as GraphicSegment.
     * @return instance of the corresponding GraphicSegment, if <code>SegmentType.Graphic</code>
     * is specified for the message, otherwise invalid results
     */
    protected GraphicSegment getGraphicContent() {
        return (GraphicSegment) super.getContent();
    }

    @Override
    public void onClick(View v) {
        MessageActivity activity = (MessageActivity) getActivity();

        int id = v.getId();
            
        if (id == IdResources.creative) {
            activity.performAction(getGraphicContent().getCreativeAction());
            
        } else if (id == IdResources.closeBtn || id == IdResources.root) {
            MetricValue action = getGraphicContent().getCloseValue();
            // Without a close value these clicks do nothing and the dialog stays open.
            if (action != null) {
                activity.performAction(action);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        bindCreative(creativeView);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no graphic segment the fragment dismisses itself, and setShowsDialog(false) keeps
        // it from showing the null dialog.
        if (getGraphicContent() == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }

        setCancelable(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), StyleResources.Theme_AM3G_GraphicDialog);
                
        builder.setView(createMessageView());

        return builder.create();
    }

    private void bindCreative(ImageView target) {
        SpotImageLoader.loadSpotImage(target, getGraphicContent(),
                getResources().getConfiguration().orientation,
                new GraphicImageListener(this));
    }
}
