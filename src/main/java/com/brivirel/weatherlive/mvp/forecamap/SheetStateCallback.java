/*
 * Keeps the map fragment in step with its bottom sheet: hiding the sheet removes the selected item
 * from the selection tracker and clears it before notifying the fragment, while any other state
 * reports the sheet as visible.
 */
package com.brivirel.weatherlive.mvp.forecamap;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

// callback of hiding/showing bottom sheet
class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {

    final ForecaGoogleMapFragment fragment;

    SheetStateCallback(ForecaGoogleMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        // Every state other than hidden counts as visible.
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            // Removal uses the current selection, so it must happen before the field is nulled.
            fragment.selectionTracker.remove(fragment.selectedItem);
            fragment.selectedItem = null;
            fragment.onSheetHidden();
        } else {
            fragment.onSheetVisible();
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }
}
