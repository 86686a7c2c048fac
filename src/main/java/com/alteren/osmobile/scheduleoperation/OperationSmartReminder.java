/*
 * Queued command that shows an alert dialog built from its text and an empty string, then
 * continues the queue.
 */
package com.alteren.osmobile.scheduleoperation;

import android.app.Activity;
import android.content.DialogInterface;

import com.alteren.osmobile.ui.components.DialogBuilder;

public class OperationSmartReminder implements ScheduleCommand {

	private String text;

	public OperationSmartReminder(String text) {

		this.text = text;
	}

	@Override
	public void execute(final Activity activity) {

		DialogBuilder.createDialogAlert(activity, text, "",
				new DialogBuilder.ButtonCallback() {

			@Override
			protected void onAny(DialogInterface dialog) {

				// Any button closes the alert and, if more operations are waiting, runs the next
				// one.
				dialog.dismiss();
				if(OperationManager.getInstance().hasOperations()) {
					OperationManager.getInstance().executeFirstOperation(activity);
				}
			}
		});
	}
}
