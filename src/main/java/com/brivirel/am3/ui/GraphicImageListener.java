/*
 * Reacts to the result of the creative image load started by GraphicMessageDialog. A failed load
 * closes the whole message through the hosting MessageActivity, or does nothing if the dialog has
 * no activity. A loaded image shows the close button when a close value exists and makes the
 * creative clickable.
 */
package com.brivirel.am3.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class GraphicImageListener implements RequestListener<Drawable> {
    final GraphicMessageDialog dialog;
    GraphicImageListener(GraphicMessageDialog dialog) {
        this.dialog = dialog;
    }
                            
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        MessageActivity activity = (MessageActivity) dialog.getActivity();

        if (activity != null) {
            activity.closeMessage();
        }

        // Returning false, here and in onResourceReady, lets Glide continue its default handling
        // of the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (dialog.getGraphicContent().getCloseValue() != null) {
            dialog.closeButton.setVisibility(View.VISIBLE);
        }
        dialog.creativeView.setOnClickListener(dialog);

        return false;
    }
}
