/*
 * Runs a synchronization on a background thread and reports its start, progress and outcome to a
 * weakly held SyncListener. The task passes itself as the progress listener to
 * DataTransferManager.synchronizeVisible, so each progress message it receives becomes an InfoSync
 * delivered on the UI thread through onProgressUpdate. After a successful sync it looks up the
 * public IP; onPostExecute then calls onComplete with false and that IP, or with true and the
 * exception's localized message.
 */
package com.alteren.osmobile.communication;

import android.os.AsyncTask;

import com.alteren.osmobile.ApplicationContext;
import com.alteren.osmobile.SyncListener;
import com.alteren.osmobile.controller.impl.ProcessListener;
import com.alteren.osmobile.util.taskcontrol.PrimeAndroidAppException;

import java.lang.ref.WeakReference;

import org.ipify.Ipify;

public class SynchronizationAsyncTask extends AsyncTask<Void, SynchronizationAsyncTask.InfoSync, PrimeAndroidAppException> implements ProcessListener, com.alteren.osmobile.communication.sync.ProcessListener {
	/**
	 * Weak so the task does not keep the listener alive; each callback is skipped once the
	 * listener has been collected.
	 */
	private WeakReference<SyncListener> syncListenerWeakReference;
	private String ip;
	public SynchronizationAsyncTask(SyncListener syncListener) {
		super();
		syncListenerWeakReference = new WeakReference<>(syncListener);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		SyncListener laserxSyncListener = syncListenerWeakReference.get();
		if(laserxSyncListener != null) {
			laserxSyncListener.onPreExecute();
		}
	}

	@Override
	protected PrimeAndroidAppException doInBackground(Void... params) {
		try {
			DataTransferManager.getInstance().synchronizeVisible(ApplicationContext.getAppContext(), this);
			// Reached only when synchronization did not throw, so after a failed sync ip stays
			// null.
			ip = getPublicIp();
		} catch (PrimeAndroidAppException e) {
			// Returned rather than thrown so onPostExecute can report it on the UI thread.
			return e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(PrimeAndroidAppException exception) {
		super.onPostExecute(exception);
		SyncListener syncListener = syncListenerWeakReference.get();
		if(syncListener != null) {
			if(exception == null) {
				syncListener.onComplete(false, ip);
			}
			else {
				// The error flag is true here and the second argument carries the resource message
				// instead of an IP.
				syncListener.onComplete(true, ApplicationContext.getAppContext().getString(exception.getMessageFromResource()));
			}
		}
	}

	@Override
	protected void onProgressUpdate(SynchronizationAsyncTask.InfoSync... values) {
		super.onProgressUpdate(values);
		SyncListener syncListener = syncListenerWeakReference.get();
		if(syncListener != null) {
			// Only the first value is forwarded, since every publishProgress call in this class
			// sends exactly one InfoSync.
			syncListener.onProgress(values[0]);
		}
	}

	@Override
	public void run() {}

	@Override
	public void updateStatusProgress(String msg) {
		// Called by the synchronization on the background thread; publishProgress hands the
		// InfoSync to onProgressUpdate on the UI thread.
		publishProgress(new InfoSync(msg));
	}

	@Override
	public void updateStatusProgress(String msg, int percentage) {
		publishProgress(new InfoSync(percentage, msg));
	}

	@Override
	public void endProcess() {}
	
	private String getPublicIp() 
	{
		// Stays empty when the lookup throws, so callers get an empty string instead of an
		// exception.
		String gottenIp = "";
		try 
		{
			gottenIp = Ipify.getPublicIp(true);
		} 
		catch (Exception e) {}
		return gottenIp;
	}
	
	public static class InfoSync
	{
		/**
		 * Marks progress that carries only a message and no percentage.
		 */
		public final static int INVALID_PERCENTAGE = -1;
		private final int percentage;
		private final String message;
		public InfoSync(int percentage, String message) {
			this.percentage = percentage;
			this.message = message;
		}
		public InfoSync(String message) {
			this.percentage = INVALID_PERCENTAGE;
			this.message = message;
		}
		public int getPercentage() {return percentage;}
		public String getMessage() {return message;}		
	}
}
