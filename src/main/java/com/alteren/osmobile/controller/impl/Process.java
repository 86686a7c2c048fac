/*
 * Runs a ProcessListener's run method on a background thread and routes progress text and
 * completion back to it on the UI thread. doInBackground stores the listener weakly before calling
 * run, so setDescriptionStatusProgress during run reaches updateStatusProgress, and onPostExecute
 * then calls endProcess. Exceptions from run are sent to Crashlytics and the result is always
 * true.
 */
package com.alteren.osmobile.controller.impl;

import android.os.AsyncTask;
import android.util.Log;

import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

import java.lang.ref.WeakReference;

public class Process extends AsyncTask<ProcessListener, String, Boolean> {	
	
	private WeakReference<ProcessListener> listenerWR;
	private static Process instance;
	
	/**
	 * An AsyncTask executes at most once, so a fresh instance replaces the shared one before each
	 * run.
	 */
	public static Process createNewInstance() {
		instance = new Process();
		return instance;
	}
	
	public static Process getInstance() {
		if(instance == null) {
			instance = new Process();
		}
		return instance;
	}
	
	private Process() {
		
	}
	
	@Override
	protected void onPreExecute() {
		Log.i("makemachine", "onPreExecute()");
		super.onPreExecute();
	}
	
	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
		ProcessListener listener = listenerWR.get();
		if(listener != null) {
			listener.updateStatusProgress(values[0]);
		}		
	}
	
	/**
	 * Meant to be called from inside the listener's run, while doInBackground is active and the
	 * listener reference has been set.
	 */
	public void setDescriptionStatusProgress(String description) {
		publishProgress(description);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		ProcessListener listener = listenerWR.get();
		if(listener != null) {
			listener.endProcess();
		}
	}

	@Override
	protected Boolean doInBackground(ProcessListener... params) {

		try {
			listenerWR = new WeakReference<>(params[0]);
			ProcessListener listener = listenerWR.get();
			if(listener != null) {
				listener.run();
			}
		}
		catch(Exception ex) {
			FirebaseCrashlyticsUtils.saveException(ex);
		}

		return true;
	}
}
