/*
 * Queued command that shows its text as a long toast and does not advance the queue.
 */
package com.alteren.osmobile.scheduleoperation;

import android.app.Activity;
import android.widget.Toast;

public class OperationSmartReminderTemporarily implements ScheduleCommand {

	private String text;

	public OperationSmartReminderTemporarily(String text) {

		this.text = text;
	}

	@Override
	public void execute(Activity activity) {

		Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
	}
}
