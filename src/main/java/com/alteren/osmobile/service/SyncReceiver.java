/*
 * Hands each received broadcast to SyncService. goAsync keeps the broadcast alive while a new
 * thread enqueues the job, and finish then releases the broadcast.
 */
package com.alteren.osmobile.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SyncReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context contextParam, Intent intent) {
        final PendingResult pendingResult = goAsync();
        final Context context = contextParam;
        Thread thread = new Thread(() -> {
            Intent serviceIntent = new Intent(context, SyncService.class);
            SyncService.enqueueWork(context, serviceIntent);
            pendingResult.finish();
        });
        thread.start();
    }
}
