/*
 * A queued UI action that OperationManager runs against an activity.
 */
package com.alteren.osmobile.scheduleoperation;

import android.app.Activity;

public interface ScheduleCommand {

	void execute(Activity activity);
}
