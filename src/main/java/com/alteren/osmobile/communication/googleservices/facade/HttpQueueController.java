/*
 * Lazily creates a single RequestQueue and hands the same one to every caller.
 */
package com.alteren.osmobile.communication.googleservices.facade;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley queue the whole app sends its requests through, so they share the worker
 * threads and the cache and can be cancelled together.
 */
public class HttpQueueController {

    private static HttpQueueController instance;

    private RequestQueue queue;

    private HttpQueueController() {
    }

    public static synchronized HttpQueueController getInstance() {
        if (instance == null) {
            instance = new HttpQueueController();
        }
        return instance;
    }

    /**
     * Creates and starts the queue on first use. It is built on the application context, so the
     * context passed in (an activity, say) is not kept alive by it.
     */
    public synchronized RequestQueue getQueue(Context context) {
        // synchronized on the instance, so two threads arriving first together cannot build two
        // queues; after that the context argument is ignored. Volley.newRequestQueue also starts
        // the queue, so requests added right away run.
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }
}
