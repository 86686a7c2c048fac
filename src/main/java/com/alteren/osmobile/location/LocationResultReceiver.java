/*
 * Forwards each result that the base ResultReceiver delivers to one receiver that can be replaced
 * or cleared at any time, and drops results while none is set.
 */
package com.alteren.osmobile.location;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Hands location results from LocationInfrastructure to whoever asked for them, on the handler's
 * thread. After dispose() results are dropped, so a screen that gave up waiting is not called.
 */
public class LocationResultReceiver extends ResultReceiver {

    private Receiver mReceiver;

    public LocationResultReceiver(Handler handler) {
        super(handler);
    }

    public void setReceiver(Receiver receiver) {
        // Replaces any earlier receiver, so only the last one set gets later results.
        mReceiver = receiver;
    }

    public void dispose() {
        mReceiver = null;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // The field is read once into a local, so a dispose() between the null check and the call
        // cannot turn the call into a NullPointerException.
        Receiver receiver = mReceiver;
        if (receiver != null) {
            receiver.onReceiveResult(resultCode, resultData);
        }
    }

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }
}
