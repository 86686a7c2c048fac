/*
 * Exception that passes the main_sync_operation_title string resource to
 * PrimeAndroidAppException's constructor.
 */
package com.alteren.osmobile.communication;

import com.alteren.osmobile.R;
import com.alteren.osmobile.util.taskcontrol.PrimeAndroidAppException;

public class SynchronizingProcessAlreadyStarted extends PrimeAndroidAppException {
	private static final long serialVersionUID = -1534467816339169740L;

	public SynchronizingProcessAlreadyStarted() {
		super(R.string.main_sync_operation_title);
	}

}
