/*
 * Runs on its own thread because every Data Layer call here blocks. It connects the service's
 * client, sends an empty "app_open" message to each connected node, and shows the open-on-phone
 * confirmation if any send succeeded. The service's notification is cancelled on every return
 * path.
 */
package com.brivirel.weatherlive.wearable;

import android.support.wearable.activity.ConfirmationActivity;

import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

class OpenAppThread extends Thread {
    final NotificationUpdateService service;

    OpenAppThread(NotificationUpdateService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Waits at most 100 ms; success is checked through isConnected below.
        service.googleApiClient.blockingConnect(100, TimeUnit.MILLISECONDS);

        if (!service.googleApiClient.isConnected()) {
            service.cancelNotification();
            return;
        }

        // Now you can use the Data Layer API
        NodeApi.GetConnectedNodesResult result = Wearable.NodeApi.getConnectedNodes(service.googleApiClient).await();
        if (result != null && result.getNodes() != null && !result.getNodes().isEmpty()) {
            // Set by any single successful send, so with two nodes where one send fails the
            // animation still shows.
            boolean hasNode = false;

            Iterator<Node> iterator = result.getNodes().iterator();
            while (iterator.hasNext()) {
                Node node = iterator.next();

                // Sends run one after another, each awaited before moving to the next node.
                MessageApi.SendMessageResult res = Wearable.MessageApi.sendMessage(service.googleApiClient,
                        node.getId(), "app_open", new byte[0]).await();

                if (res.getStatus().isSuccess()) {
                    hasNode = true;
                }
            }

            if (hasNode)
                service.showConfirmationAnimation(ConfirmationActivity.OPEN_ON_PHONE_ANIMATION);

            service.cancelNotification();
            service.googleApiClient.disconnect();
        }
        else {
            service.cancelNotification();
        }
    }
}
