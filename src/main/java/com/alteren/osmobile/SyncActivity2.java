/*
 * Shows a synchronization screen that starts SynchronizationAsyncTask and acts as its
 * SyncListener. The task's progress callbacks move a circular bar and status text. On completion
 * it shows the error panel or returns the message to the caller with result code 1.
 */
package com.alteren.osmobile;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alteren.osmobile.communication.SynchronizationAsyncTask;

/**
 * Gets callbacks from the sync task it starts in onCreate.
 */
public class SyncActivity2 extends BaseActivityAlteRen implements SyncListener {

	private TextView textViewError;
	private TextView textViewUpdate;
	private TextView textViewUpdatePercentual;
	private View containerError;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circular_synchronize_view);

		initializationComponent();
		// The views are bound first because the task's callbacks write to them.
		launchSynchronizationTasks();
	}

	private void initializationComponent() {
		textViewError = (TextView) findViewById(R.id.text_view_error_description);
		containerError= findViewById(R.id.error_layout);
		progressBar= (ProgressBar) findViewById(R.id.circular_progress);
		textViewUpdate= (TextView) findViewById(R.id.text);
		textViewUpdatePercentual =(TextView) findViewById(R.id.number);

		View btnFinish = findViewById(R.id.button_error);
		btnFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The error panel's button only closes the screen, returning no result.
				finish();
			}
		});
	}

	private void launchSynchronizationTasks() {
		SynchronizationAsyncTask threadSync = new SynchronizationAsyncTask(this);
		threadSync.execute();
	}

	@Override
	public void onPreExecute() {}

	@Override
	public void onComplete(boolean error, String message) {
		// On error, message carries the error text. On success, it is returned to the caller
		// as the "IP" extra with result code 1.
		if(error){
			containerError.setVisibility(View.VISIBLE);
			textViewError.setText(message);
		}else{
			getIntent().putExtra("IP", message);
			setResult(1, getIntent());
			finish();
		}
	}

	@Override
	public void onProgress(SynchronizationAsyncTask.InfoSync infoSync) {
		int progress= infoSync.getPercentage();
		String message= infoSync.getMessage();
		// With percentage 0, the bar creeps one step per call up to 81 and shows "80%" at that
		// step; past 81 it stays put. With -1, only the message changes.
		if(progress == 0){ // No percentage given: advance one step at a time
			float currentValue=progressBar.getProgress();
			if(currentValue < 80){
				incrementOne(currentValue);
			}else if(currentValue == 80){
				incrementOne(currentValue);
				textViewUpdatePercentual.setText("80%");
			}
		}else if(progress != -1){
			// Any other value is shown exactly, e.g. 45 sets the bar to 45 and the label to "45%".
			progressBar.setProgress(progress);
			textViewUpdatePercentual.setText(progress+"%");
		}
		textViewUpdate.setText(message);
	}

	private void incrementOne(float currentValue) {
		progressBar.setProgress((int) (currentValue+ 1));
	}
}
