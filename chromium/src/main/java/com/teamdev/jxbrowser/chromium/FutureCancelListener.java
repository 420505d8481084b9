/*
 * Ties a pending task to a notification: when the notification closes, onClose cancels the held
 * Future with true, so a task already running is interrupted.
 */
package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.events.NotificationEvent;
import com.teamdev.jxbrowser.chromium.events.NotificationListener;

import java.util.concurrent.Future;

final class FutureCancelListener implements NotificationListener {
    private Future future;

    FutureCancelListener(NotificationService s, Future future) {
        this.future = future;
    }

    @Override
    public final void onClose(NotificationEvent event) {
        future.cancel(true);
    }
}
