/*
 * Cancel-button handler that cancels the dialog and then calls the owning callback's
 * onDialogClosed, the same notification the removal handler sends.
 */
package com.brivirel.weatherlive.activity;

import android.content.DialogInterface;

class LocationSelectCancelListener implements DialogInterface.OnClickListener {

	final ActivityLocationSelectBase.LocationSelectCallback presenter;

	LocationSelectCancelListener(ActivityLocationSelectBase.LocationSelectCallback presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		/* close the window */
		dialog.cancel();
		presenter.onDialogClosed();
	}
}
