/*
 * Callbacks a sync task uses to report start, progress and completion.
 */
package com.alteren.osmobile;

import com.alteren.osmobile.communication.SynchronizationAsyncTask;

public interface SyncListener {
	void onPreExecute();
	void onComplete(boolean error, String message);
	void onProgress(SynchronizationAsyncTask.InfoSync infoSync);
}
