package com.alteren.osmobile.scheduleoperation;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Process-wide FIFO queue of pending UI commands, run one at a time against an Activity.
 */
public class OperationManager {

	private static OperationManager mOperationManager;
	private LinkedList<ScheduleCommand> operations = new LinkedList<>();

	/**
	 * Lazily creates a single instance with no locking, so it is meant to be reached from one
	 * thread.
	 */
	public static OperationManager getInstance() {

		if(mOperationManager == null) {
			mOperationManager = new OperationManager();
		}

		return mOperationManager;
	}

	/**
	 * The first operation is retrieved and executed
	 *
	 * @param activity - activity in which the operation is executed
	 */
	public void executeFirstOperation(Activity activity) {

		// poll returns null on an empty queue, so callers check hasOperations first.
		ScheduleCommand command = getFirstOperation();
		command.execute(activity);
	}

	public boolean hasOperations() {
		return !operations.isEmpty();
	}

	/**
	 * The first operation is returned and removed from the queue
	 */
	private ScheduleCommand getFirstOperation() {
		return operations.poll();
	}

	public void addOperation(ScheduleCommand operation) {

		operations.add(operation);
	}

	public List<ScheduleCommand> getOperations() {
		// Returns the live queue rather than a copy.
		return operations;
	}
}
