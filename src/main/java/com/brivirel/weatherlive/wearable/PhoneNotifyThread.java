/*
 * Asks connected devices to open the app from a background thread. It connects the service's
 * shared Google API client, sends an app_open message to every connected node, and shows the
 * open-on-phone confirmation if any send succeeded. The notification is cancelled on every path.
 */
package com.brivirel.weatherlive.wearable;

import android.support.wearable.activity.ConfirmationActivity;

import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.concurrent.TimeUnit;

class PhoneNotifyThread extends Thread {

	final NotificationUpdateService service;

	PhoneNotifyThread(NotificationUpdateService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// Waits at most 100 ms; if the client is still not connected, the run ends after
		// cancelling the notification.
		service.googleApiClient.blockingConnect(100, TimeUnit.MILLISECONDS);
		if (!service.googleApiClient.isConnected()) {
			service.cancelNotification();
			return;
		}

		NodeApi.GetConnectedNodesResult result = Wearable.NodeApi.getConnectedNodes(service.googleApiClient).await();
		if (result != null && result.getNodes() != null && !result.getNodes().isEmpty()) {
			boolean res = false;
			for (Node node : result.getNodes()) {

				MessageApi.SendMessageResult messageResult = Wearable.MessageApi.sendMessage(service.googleApiClient, node.getId(),
				"app_open", new byte[0]).await();
				// Every node is still messaged after a success, because sendMessage runs before
				// this check; res ends true if any send succeeded.
				res = res || messageResult.getStatus().isSuccess();
			}
			if (res) {
				service.showConfirmationAnimation(ConfirmationActivity.OPEN_ON_PHONE_ANIMATION);
				service.cancelNotification();
			} else {
				service.cancelNotification();
			}
			service.googleApiClient.disconnect();
		} else {
			service.cancelNotification();
		}
	}
}
